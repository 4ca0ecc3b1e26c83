package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.TreeWidgetPopupDialog;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TreeWidgetModelController;

/**
 * TreeWidget is a ListWidget that shows its tree in a pop-up dialog
 * launched from a button.
 */
public class TreeWidget extends ListWidget<TreeWidgetModelController> implements View.OnClickListener, TreeWidgetPopupDialog.TreeWidgetListener, ResultCallback {
    /**
     * While false, the scan button is never added to the dialog, even when a scanner is available.
     */
    static final Boolean HAS_SCAN_BUTTON = false;

    /**
     * if the input string ends in a colon, clip it off.
     *
     * @param s the string to process
     * @return the string with the colon clipped off.  Returns the original string
     * if there is no colon at the end.  Returns null if the input is null.
     */
    public static String clipColonIfAtTheEndOf(String s) {
        // Null passes through unchanged. Only one trailing colon is removed: "Area:" becomes
        // "Area", "A::" becomes "A:", and ":" becomes "".
        if (s == null) {
            return null;
        }

        if (s.endsWith(":")) {
            return new String(s.substring(0, s.length() - 1));
        } else {
            return s;
        }
    }

    /**
     * Depth 0 means no node is selected yet, so the caption is used. At depth n, the label at
     * index n - 1 is shown, which is the deepest selected node. For example, depth 2 shows the
     * node at depth 1.
     */
    public static String getHeaderViaInterop(TreeWidgetModelController interop) {

        String header;
        int nodeDepth = interop.getNodeSelectionDepth();
        if (nodeDepth == 0) {
            //
            //  At the top level, use the caption without a trailing colon.
            //
            String newHeader = interop.getCaption();
            header = clipColonIfAtTheEndOf(newHeader);
        } else {
            //
            //  Otherwise use the description of the last selected node.
            //
            header = interop.getDisplayStringForNodeAtDepth(nodeDepth - 1);
        }
        return header;
    }

    public TreeWidget(TreeWidgetModelController interop){
        super(interop);
    }

    /**
     * Refreshes are dropped once the activity is ending, so the dialog is not touched then.
     */
    @Override
    public void allItemsChanged() {
        // ignore changes while the activity is ending
        if (! getScreenSetActivity().isActivityEnding()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void update() {
        // ignore updates while the activity is ending
        if (! getScreenSetActivity().isActivityEnding()) {
            super.update();
        }
    }

    private Button _displayButton;
    private TreeWidgetPopupDialog _dialog;

    @Override
    public View createContentView() {
        // Registers this widget with the activity so barcode results reach onActivityResult. This
        // happens each time the content view is created.
        View nonCaptionView = inflateContentView(R.layout.tree_widget);

        /*
         * Register for any responses from barcodes
         */
        _detailScreen.getScreenSetActivity().registerWidgetListener(this);

        _displayButton = (Button)nonCaptionView.findViewById(R.id.treeWidgetLaunchButton);
        _displayButton.setOnClickListener(this);

        return nonCaptionView;
    }

    @Override
    protected TextView[] getContentTextViews() {
        TextView[] textViews = {_displayButton};
        return textViews;
    }

    /**
     * Every item-level change refreshes the whole dialog list; the positions and section flags are
     * not used.
     */
    @Override
    public void itemAdded(int absPosition, int section, int position,
            boolean newSection) {

        notifyDataSetChanged();
    }

    @Override
    public void itemChanged(int absPosition, int section, int position) {

        notifyDataSetChanged();

    }

    @Override
    public void itemRemoved(int absPosition, int section, int position,
            boolean newSection) {

        notifyDataSetChanged();
    }

    /**
     * Only an open dialog is refreshed. A closed one is replaced by a new dialog on the next
     * click.
     */
    void notifyDataSetChanged() {
        if (_dialog != null) {
            if (_dialog.isShowing()) {

                _dialog.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        /*
         * Parse any barcode scan result returned to this widget
         */
        String contents = barcodeParseActivityResult(requestCode, resultCode, result);
        // Nothing happens for a null parse result, or when no dialog has been opened yet.
        if(contents != null)
        {
            /*
             * successful return data
             */
            if(_dialog != null)
            {
                _dialog.setSearchString(contents);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.treeWidgetLaunchButton) {

            // A new dialog is created unless one is already showing, so repeat clicks never stack
            // dialogs.
            if ((_dialog == null) || (!_dialog.isShowing())) {

                _dialog = new TreeWidgetPopupDialog(getContext(), R.style.PopUpWindowDialog, this._modelController);
                _dialog.setListener(this);

                if (AgentryAndroidClient.getInstance().isBarcodeScannerAvailable()
                        && HAS_SCAN_BUTTON) {

                    ImageButton barcodeScan = _dialog.createScanButton();
                    /*
                     * Setup the barcode scan button listeners
                     */
                    barcodeScanSetupButton(barcodeScan, this);
                }

                _dialog.show();
            }
        }
    }

    @Override
    public void performClickActions() {

        if(!_enabled)
        {
            //do nothing if widget is disabled
            return;
        }

        _displayButton.performClick();

    }

    /**
     * Cancel refreshes the widget so the button matches the model after the dialog closes. OK
     * triggers no refresh here.
     */
    @Override
    public void pressedCancel() {
        update();
    }

    @Override
    public void pressedOk() {
    }

}
