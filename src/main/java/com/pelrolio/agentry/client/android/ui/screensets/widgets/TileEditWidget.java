package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.DetailScreen;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetModelController;

/**
 * Widget which allows us to display a tile and provide OK/Cancel buttons for finishing
 * or cancelling a transaction.
 */
public class TileEditWidget extends Widget<TileEditWidgetModelController> {

    /**
     * Layout to hold the tile and the navbar.
     */
    private RelativeLayout _layout;

    /**
     * The navbar containing the OK/Cancel buttons.
     */
    private LinearLayout _navLayout;

    /**
     * The button used to finish a transaction.
     */
    private Button _finishButton;

    /**
     * The button used to cancel a transaction.
     */
    private Button _cancelButton;

    /**
     * Tile for displaying content. This Screen MUST implement the 
     * method getView() since we must use that View, in order to access 
     * and update the UI components.
     */
    DetailScreen _editTile;

    /**
     * Default constructor for the edit widget.
     * @param interop The Model Controller
     */
    public TileEditWidget(TileEditWidgetModelController interop) {
        super(interop);
    }

    /** 
     * {@inheritDoc}
     * 
     */
    public View createContentView() {

        // Attach the layout xml file and inflate the views
        _layout = (RelativeLayout) inflateContentView(
                com.pelrolio.agentry.client.android.R.layout.tile_edit_widget);

        // Load the Tile
        loadTile();


        // With the OK/Cancel buttons hidden, the screen set activity is told to cancel on a back
        // button press instead.
        if (_modelController.hideOKCancelButtons()) {
            _detailScreen.getScreenSetActivity().setCancelOnBackButtonPress();
        }

        // Setup the navbar
        _navLayout = (LinearLayout) _layout.findViewById(R.id.navbar);
        // Hide the navbar until we are in edit mode.
        _navLayout.setVisibility(View.GONE);

        // Setup the listeners (onClick etc...) for the buttons
        _finishButton = (Button) _layout.findViewById(R.id.finish);
        // Button captions come from the model controller, not from the layout file.
        _finishButton.setText(_modelController.finishButtonText());
        _finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If we clicked the button while focus is on an edit field, 
                // need to process the input to save the value
                if (_editTile != null) {
                    _editTile.processInputWithCurrentFocus();
                }

                //now finish transaction
                _modelController.finishTransaction();
            }
        });

        _cancelButton = (Button) _layout.findViewById(R.id.cancel);
        _cancelButton.setText(_modelController.cancelButtonText());
        _cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _modelController.cancelTransaction();
            }
        });

        return _layout;
    }

    /**
     * Load the Tile if it has not been loaded yet or the screen changed.
     */
    private void loadTile() {
        // Check to see if we have a screen change
        boolean screenChanged = _modelController.consumeTileScreenChange();

        // The screen-change flag is consumed on every call, even when the tile is not rebuilt. If
        // createTile() returns null, the previous tile view stays in the container.
        if (_editTile == null || screenChanged) {
            this._editTile = (DetailScreen) _modelController.createTile();
            if (_editTile != null) {
                // This lookup needs _layout to be inflated first, so loadTile() must run after
                // inflateContentView().
                FrameLayout contentFrameLayout =
                    (FrameLayout) _layout.findViewById(
                            com.pelrolio.agentry.client.android.R.id.container);

                // Any earlier tile view is cleared so only the current tile is shown.
                contentFrameLayout.removeAllViews();
                contentFrameLayout.addView(this._editTile.getView());
                // The argument is true only when the tile is built without a screen change, such
                // as on first load.
                _editTile.getModelController().tileDetailScreenPostActivate(
                        !screenChanged);
            }
        }
    }

    /** 
     * {@inheritDoc}
     */
    public void update() {
        loadTile();

        // The navbar is shown only while a transaction is active and the buttons are not hidden.
        // bringToFront() keeps it drawn above the tile in the RelativeLayout.
        if (_modelController.isTransactionActive() 
                && !_modelController.hideOKCancelButtons()) {
            _navLayout.setVisibility(View.VISIBLE);
            _navLayout.bringToFront();
        } else {
            _navLayout.setVisibility(View.GONE);
        }
    }
}
