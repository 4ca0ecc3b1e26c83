package com.pelrolio.agentry.client.android.ui.screensets;

import android.view.View;
import android.widget.LinearLayout;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TextDisplayWidget;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonModelController;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonView;
import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;

/**
 * Concrete implementation class for a detail screen that is on a list tile
 */
public class ListTileDetailScreen extends DetailScreenBase<ListTileDetailScreenModelController> implements
		ListTileDetailScreenView
{
	/**
	 * Normal until setTileType is called.
	 */
	protected TileType _type = TileType.Normal;

	/*****************************************************************************************************************
	 * Constructor.
	 * 
	 * @param coreMC the detail screen model controller
	 * @param screenSetView the framework {@link ScreenSetView}
	 */
	public ListTileDetailScreen(ListTileDetailScreenModelController coreMC, ScreenSetView screenSetView)
	{
		super(coreMC, screenSetView, R.layout.list_tile_detail_screen);
	}
	
	/*****************************************************************************************************************
	 * Constructor.
	 * 
	 * @param coreMC the detail screen model controller
	 * @param screenSetView the framework {@link ScreenSetView}
	 * @param layout the resource id of the layout to use for this detail screen.
	 */
	public ListTileDetailScreen(ListTileDetailScreenModelController coreMC, ScreenSetView screenSetView, int layout)
	{
		super(coreMC, screenSetView, layout);
	}

	/*****************************************************************************************************************
	 * {@inheritDoc}
	 * 
	 * This method returns a dummy button that ignores enabling, so the caller never gets null.
	 */
	public AgentryButtonView createButton(AgentryButtonModelController buttonMC)
	{
		// Tiles show no buttons. The returned button ignores setEnabled, so callers get a non-null
		// view they can safely enable or disable.
		AgentryButtonView dummy = new AgentryButtonView()
		{
			public void setEnabled(boolean enabled)
			{
			}
		};
		return dummy;
	}

	/**
	 * Gets the minimum height that a row containing widget on this detail screen would have.
	 * @return the minimum layout row height
	 */
	public int getMinimumLayoutRowHeight()
	{
		// Tiles use their own row height resources, separate from full detail screens.
		if (isLabelPositionTop())
		{
			return (int) getView().getResources().getDimension(R.dimen.tile_minimum_row_height_with_labels_on_top);
		}
		return (int) getView().getResources().getDimension(R.dimen.tile_minimum_row_height);
	}

	/*****************************************************************************************************************
	 * Get the type of the tile. Different types have different graphics for some widgets
	 * 
	 * @return the tile type
	 */
	public TileType getTileType()
	{
		return _type;
	}

	/*****************************************************************************************************************
	 * Retarget to the instructed row
	 * 
	 * @param newRow the row to retarget to
	 */
	public void retargetToRow(long newRow)
	{
		// Only forwards the row; the model controller performs the retarget.
		_modelController.retargetToRow(newRow);
	}

	/*****************************************************************************************************************
	 * Set the detail screen type for use in the controls
	 */
	public void setTileType(TileType t)
	{
		_type = t;
	}

	/**
	 * String representation of this detail screen, built from its text display widgets.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		// Gives an empty string unless the root is a LinearLayout whose first child is a
		// WidgetRelativeLayout.
		if (getView() instanceof LinearLayout)
		{
			LinearLayout linearLayout = (LinearLayout) getView();

			if (linearLayout.getChildCount() > 0)
			{
				// Only text display widgets directly in that container count. Two of them with
				// texts a and b give "a\nb\n".
				View firstChild = linearLayout.getChildAt(0); // Only the first child is inspected

				if (firstChild instanceof WidgetRelativeLayout)
				{
					WidgetRelativeLayout widgetRelativeLayout = (WidgetRelativeLayout) firstChild;

					for (int i = 0; i < widgetRelativeLayout.getChildCount(); i++)
					{
						View view = widgetRelativeLayout.getChildAt(i);
						if (view instanceof TextDisplayWidget)
						{
							builder.append(((TextDisplayWidget) view).toString() + "\n"); //$NON-NLS-1$
						}
					}
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Represents the style of a tile.
	 */
	public static enum TileType
	{
		/** A standard tile */
		Normal,
		/** A tile that is presented in a list search */
		Search,
		/** A tile that is used for selecting an item off a list */
		Selected
	}
}
