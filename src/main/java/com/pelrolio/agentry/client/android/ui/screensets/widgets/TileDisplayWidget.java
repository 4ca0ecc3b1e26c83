package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelrolio.agentry.client.android.ui.screensets.DetailScreen;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileDisplayWidgetModelController;

/**
 * Display widget for tiles.
 */
public class TileDisplayWidget extends Widget<TileDisplayWidgetModelController> {

    /**
     * Tile for displaying content. This Screen MUST implement the 
     * method getView() since we must use that View, in order to access 
     * and update the UI components.
     */
    private DetailScreen _displayTile;

    /**
     * Frame Layout used to contain the tile view.
     */
    private FrameLayout _tileContainer;

    /**
     * Default constructor for the display widget.
     * @param interop The model controller.
     */
    public TileDisplayWidget(TileDisplayWidgetModelController interop) {
        super(interop);
    }

    /** 
     * {@inheritDoc}
     */
    protected View createContentView() {

        // The container must exist before loadTile() runs, because loadTile() adds the tile view
        // into it.
        _tileContainer = new FrameLayout(this.getContext());
        //fill the parent
        _tileContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT));

        loadTile();
        return _tileContainer;
    }

    /**
     * Load the display tile if it doesn't already exist.
     */
    private void loadTile() {
        // Check to see if we have a screen change
        boolean screenChanged = _modelController.consumeTileScreenChange();

        // The screen-change flag is consumed on every call, before this check. The tile is rebuilt
        // only when there is none yet or the screen changed. If createTile() returns null, the
        // container keeps whatever it held.
        if (_displayTile == null || screenChanged) {
            this._displayTile = (DetailScreen) _modelController.createTile();
            if (_displayTile != null) {
                this._tileContainer.removeAllViews();
                _tileContainer.addView(this._displayTile.getView(), 
                        ViewGroup.LayoutParams.MATCH_PARENT, 
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The argument is true only when the tile is built without a screen change, such
                // as on first load.
                _displayTile.getModelController().tileDetailScreenPostActivate(
                        !screenChanged);
            }
        }
    }

    /** 
     * {@inheritDoc}
     */
    public void setEnabled(boolean enabledstate) {
        super.setEnabled(enabledstate);    
    }

    /** 
     * {@inheritDoc}
     */
    public void update() {
        loadTile();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A view can have only one parent, so the tile view is detached here to let it be added to
        // a container again later.
        if (this._displayTile != null && this._displayTile.getView().getParent() != null) {
            ((ViewGroup) this._displayTile.getView().getParent()).removeAllViews();
        }
    }
}
