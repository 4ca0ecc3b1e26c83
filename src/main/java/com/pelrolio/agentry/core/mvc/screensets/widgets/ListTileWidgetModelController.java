package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenView;

/**
 * A ListWidgetModelController separates the business logic of a list widget from
 * its platform specific UI elements. At run-time the application developer uses
 * modeling tools & Java code to map a list widget on a screen and implement the
 * business logic. There is a ListWidgetModelController for each list widget on a
 * screen.
 * 
 */
public interface ListTileWidgetModelController extends ListWidgetModelController, ScanEnabledWidgetModelController {

  // -------------------------------------------------------------
  // Standard actions

  /**
   * Will return TRUE only if the ListViewWidget is collection enabled and the
   * collaboration unit supports an add transaction for the top unit.
   * 
   * @return true if the ListViewWidget can support the add transaction action,
   *         false otherwise
   * 
   */
  public abstract boolean hasAddAction();

  /**
   * Will return TRUE only if the ListViewWidget is collection enabled and the
   * collaboration unit supports an add transaction for the top unit.
   */
  public abstract ActionEnableType getAddActionEnableType();

  /**
   * Allows the implementation to executePatchTransactionAction any logic needed
   * based on the add. Should return true if add transaction should be executed
   * 
   * 
   * @return an ActionResult describing the result of the action
   */
  public abstract ActionResult executeAddAction();

  /**
   * Will return TRUE only if the ListViewWidget is collection enabled and the
   * collaboration unit supports an edit transaction for the top unit.
   *
   */
  public abstract boolean hasEditAction();

  /**
   * Will return TRUE only if the ListViewWidget is collection enabled and the
   * collaboration unit supports an edit transaction for the top unit.
   *
   * @param rowIndex Index of the row being checked for the Edit Action Enable Type.
   */
  public abstract ActionEnableType getEditActionEnableType(int rowIndex);

  /**
   * Allows the implementation to executePatchTransactionAction any logic needed
   * based on the edit. Should return true if edit transaction should be
   * executed
   * 
   * @return an ActionResult describing the result of the action
   */
  public abstract ActionResult executeEditAction();

  /**
   * Will return TRUE only if the ListViewWidget an action to be triggered
   * always on single click.
   * 
   * @param rowIndex
   *          Index of the row being checked for the Action Enable Type.
   */
  public abstract ActionEnableType getSingleClickActionEnableType(int rowIndex);

  /**
   * Allows the implementation to executePatchTransactionAction any logic needed
   * based on a single TAP/click. Should return true if the TAP/click
   * transaction should be executed
   *
   *@return an ActionResult describing the result of the action
   */
  public abstract ActionResult executeSingleClickAction();

  /**
   * Will return TRUE only if the ListViewWidget has a single click action for
   * the list widget.
   */
  public abstract boolean hasSingleClickAction();

  // -------------------------------------------------------------
  // Display, etc. tiles

  /**
   * Display the link selected tile screen on behalf of a tile.
   * 
   * @param rowIndex
   *          Index of the row containing the item to be displayed in the link
   *          selected tile.
   * @return The tile screen controller to autogenerate
   */
  public ListTileDetailScreenView createSelectedTile(int rowIndex);

  /**
   * Display the display tile screen on behalf of a tile.
   * 
   * @param rowIndex
   *          Index of the row containing the item to be displayed in the
   *          display tile.
   * @return The tile screen controller to display
   */
  public ListTileDetailScreenView createDisplayTile(int rowIndex);

  /**
   * Display the search tile screen on behalf of a tile.
   * 
   * @param rowIndex
   *          Index of the row containing the item to be displayed in the search
   *          tile.
   * @return The tile screen controller to display
   */
  public ListTileDetailScreenView createSearchTile(int rowIndex);

  /**
   * Display the add tile screen on behalf of a tile.
   * 
   * @return The controller to display
   */
  public ListTransactionTileDetailScreenView createAddTile();

  /**
   * Display the edit tile screen on behalf of a tile.
   * 
   * @param rowIndex
   *          Index of the row containing the item to be displayed in the edit
   *          tile.
   * @return The controller to display
   */
  public ListTransactionTileDetailScreenView createEditTile(int rowIndex);

  /**
   * Will return TRUE only if the ListViewWidget is collection enabled and the
   * collaboration unit supports an inline add transaction for the top unit.
   * 
   * @return true if the ListViewWidget can support the inline add transaction
   *         action, false otherwise
   * 
   */
  public abstract boolean hasInlineAddTile();

  /**
   * The action that is executed when an inline add action is initiated.
   */
  public ActionResult executeInlineAddTileAsAction();

  /**
   * Will return TRUE only if the ListViewWidget is collection enabled and the
   * collaboration unit supports an inline edit transaction for the top unit.
   * 
   * @return true if the ListViewWidget can support the inline edit transaction
   *         action, false otherwise
   * 
   */
  public abstract boolean hasInlineEditTile();

  /**
   * The action that is executed when an inline edit action is initiated.
   */
  public ActionResult executeInlineEditTileAsAction();

  /**
   * @return true if inline add action is enabled
   */
  public abstract boolean inlineAddEnabled();

  /**
   * @return true if inline edit action is enabled
   */
  public abstract boolean inlineEditEnabled();

  // -------------------------------------------------------------
  // Support for Scan Enabled Widget

  /**
   * Feature in different view of screen like List Tile and List Filter and List
   * ( FS Tiles) select the first element in the list of filtered results when
   * user press enter on keypad. In case of Property Hub, being a multi select,
   * user can select the property if it matches the value entered by the user
   * 
   * @param value_
   *          the value entered by the user in the search field.
   */
  public void selectPropertyFromSearchResults(int value_);

  /**
   * Text that should be displayed as Watermark before the user input. Will be
   * called in the "create" or "display" phase of the widget
   *
   * @return search field hint text
   */
  public abstract String getSearchFieldHintText();
}
