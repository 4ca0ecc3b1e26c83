/*
 * Specializes the list tile detail screen for transactional tiles by inflating a layout that also
 * holds an inline button container with save and cancel buttons. The superclass constructor
 * inflates the view first, then the field initializers look these three views up in it, and the
 * getters hand them to callers. Row height comes from a transaction-specific dimension when labels
 * sit on top.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.widget.Button;
import android.widget.LinearLayout;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;

/**
 * Concrete implementation class for a detail screen that is on a transactional list tile
 * 
 */
public class ListTransactionTileDetailScreen extends ListTileDetailScreen implements
	ListTransactionTileDetailScreenView
{
	/**
	 * Field initializers run after the superclass constructor returns, so _view is already
	 * inflated when getView() is called here.
	 */
	private LinearLayout _inLineButtonContainer = (LinearLayout)getView().
			findViewById(R.id.inline_button_container);
	
	private Button _save = (Button)getView().
			findViewById(R.id.inline_save);
	
	private Button _cancel = (Button)getView().
			findViewById(R.id.inline_cancel);

	/*****************************************************************************************************************
	 * Constructor.
	 * 
	 * @param coreMC the detail screen model controller
	 * @param screenSetView the framework {@link ScreenSetView}
	 */
	public ListTransactionTileDetailScreen(ListTransactionTileDetailScreenModelController coreMC,
			ScreenSetView screenSetView)
	{
		// This layout is the one searched by the field initializers, so it must contain the inline
		// container and button ids.
		super(coreMC, screenSetView, R.layout.list_transaction_tile_detail_screen);
	}
	
	/*****************************************************************************************************************
	 * {@inheritDoc}
	 */
	public LinearLayout getInLineButtonContainer()
	{
		return _inLineButtonContainer;
	}
	
	/*****************************************************************************************************************
	 * {@inheritDoc}
	 */
	public Button getInlineSaveButton()
	{
		return _save;
	}
	
	/*****************************************************************************************************************
	 * {@inheritDoc}
	 */
	public Button getInlineCancelButton()
	{
		return _cancel;
	}
	
	/*****************************************************************************************************************
	 * {@inheritDoc}
	 */
	public int getMinimumLayoutRowHeight()
	{
		if (isLabelPositionTop()) {
			return (int) getView().getResources()
					.getDimension(R.dimen.transaction_tile_minimum_row_height_with_labels_on_top);
		}
		// With labels beside widgets, this uses the same dimension as ordinary detail screens, not
		// the tile row height.
		return (int) getView().getResources().getDimension(R.dimen.minimum_row_height);
	}
}
