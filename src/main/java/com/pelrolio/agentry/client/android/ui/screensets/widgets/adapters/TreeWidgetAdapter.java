/*
 * Supplies the rows of a tree view built on the treeview library's AbstractTreeViewAdapter, keyed
 * by TreeNodeId paths, and tracks which node the user has picked. Each row's label shows the text
 * the TreeAgentryStateManager gives for that node. Clicking a label makes it the current
 * selection, highlights it, unhighlights the label picked before and notifies the
 * OnSelectListener. initSelection loads the model's selection and keeps a copy of it; after that,
 * applySelection sends the current choice to the manager, and restoreSelection sends back the copy
 * taken at start.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TreeWidgetModelController;

import pl.polidea.treeview.AbstractTreeViewAdapter;
import pl.polidea.treeview.TreeNodeInfo;

/** Adapter supplying the views of the tree widget. */
public class TreeWidgetAdapter extends AbstractTreeViewAdapter<TreeNodeId> {

    static final String TAG = "TreeWidgetAdapter";

    /**
     * When false, the Log.i calls in getNewChildView and updateView are skipped.
     */
    final static Boolean LOG = false;

    SelectionManager _selectionManager = new SelectionManager();

    /**
     * Passed to the base adapter: every row uses the same layout.
     */
    private static final int NUMOFVIEWTYPES = 1;

    final TreeAgentryStateManager _manager;
    final LayoutInflater _layoutInflater;
    
    /**
     * May be null, in which case a click only updates the selection.
     */
    OnSelectListener _selectListener;

    /**
     * This class manages the stored state of the starting selection as well as the current selection , updates the UI
     * correctly.
     *
     */
    class SelectionManager {
        /**
         * Copy taken in initSelection, separate from _currentSelection so later clicks leave it
         * unchanged.
         */
        private TreeNodeId _originalSelection;
        private TreeNodeId _currentSelection;
        /**
         * Label now drawn as selected, kept so the next click can unhighlight it.
         */
        private TextView _lastSelectedLabel;

        public void apply() {
            // Sends nothing when there is no current selection, for example after clearLast has
            // reset it.
            if (_currentSelection != null) {
                _manager.sendSelection(_currentSelection);
            }
        }

        void clearLabel(TextView label) {
            TreeWidgetAdapter.clear(label);
            // Rows are recycled, so a label that was highlighted may now show another node;
            // forgetting it here stops clearLast from acting on that label later.
            if (_lastSelectedLabel == label) {
                _lastSelectedLabel = null;
            }
        }

        void clearLast() {
            // With no label recorded, the current selection is left as it was.
            if (_lastSelectedLabel != null) {
                TreeWidgetAdapter.clear(_lastSelectedLabel);
                _lastSelectedLabel = null;
                _currentSelection = null;
            }
        }

        public void initSelection() {
            /* Ask for the current 'Selected' item from the tree implementation. */
            _currentSelection = _manager.initSelection();
 
            // A null selection leaves both fields null; otherwise the original gets its own copy
            // of the path.
            if (_currentSelection == null) {
                _originalSelection = null;
            } else {
                _originalSelection = _currentSelection.dup();
            }

        }

        public boolean isSelected(TreeNodeId id) {
            if (_currentSelection == null) {
                return false;
            } else {
                // The comparison is by path, so a different TreeNodeId instance for the same node
                // still counts as selected.
                return _currentSelection.equals(id);
            }
        }

        public void restoreSelection() {
            // Nothing is sent if there was no selection when initSelection ran.
            if (_originalSelection != null) {
                _manager.sendSelection(_originalSelection);
            }
        }

        void selectLabel(TextView label) {
            TreeWidgetAdapter.select(label);
            _lastSelectedLabel = label;
        }

        public void setSelection(TextView label, TreeNodeId id) {
            // clearLast has to run while _lastSelectedLabel still points at the old label; setting
            // the field first would leave the old label highlighted.
            clearLast();
            _lastSelectedLabel = label;
            _currentSelection = id;
            TreeWidgetAdapter.select(_lastSelectedLabel);
        }
    }

    /**
     * Puts back the normal list-item background; select below swaps in the highlighted one.
     */
    public static void clear(TextView label) {
        label.setBackgroundResource(R.drawable.list_item_selector);
    }

    public static void select(TextView label) {
        label.setBackgroundResource(R.drawable.list_item_selected);
    }

    public TreeWidgetAdapter(Context context, TreeAgentryStateManager treeStateManager,
            TreeWidgetModelController interop, OnSelectListener selectListener) {
        super(context, treeStateManager, NUMOFVIEWTYPES);
        _manager = treeStateManager;
        _layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _selectListener = selectListener;
    }

    public void applySelection() {
        _selectionManager.apply();
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the per-instance counter, so two instances with the same path give
        // different ids.
        return getTreeId(position).toLong();
    }

    @Override
    public View getNewChildView(final TreeNodeInfo<TreeNodeId> treeNodeInfo) {
        if (LOG)
            Log.i(TAG, "getNewChildView(" + treeNodeInfo.getId().toString() + ")");

        // The row is inflated with no parent, and updateView then fills it in.
        View view = _layoutInflater.inflate(R.layout.tree_widget_list_item, null);
        return updateView(view, treeNodeInfo);
    }

    public void initSelection() {
        _selectionManager.initSelection();
    }

    public void restoreSelection() {
        _selectionManager.restoreSelection();
    }

    @Override
    public View updateView(View view, final TreeNodeInfo<TreeNodeId> treeNodeInfo) {
        if (LOG)
            Log.i(TAG, "updateView(" + treeNodeInfo.toString() + ")");

        // Called for fresh and recycled rows alike, so the text, the click listener and the
        // highlight are all set again each time.
        final TextView label = (TextView) view.findViewById(R.id.label);
        label.setText(_manager.requestDisplayString(treeNodeInfo.getId()));

        final TreeNodeId nodeId = treeNodeInfo.getId();

		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The listener holds this row's label and node; the next rebind of the view
				// installs a new listener.
				_selectionManager.setSelection(label, nodeId);
				if(_selectListener != null) {
					// Called only after the selection and highlight have changed, so the listener
					// sees the new state.
					_selectListener.onSelect(nodeId);
				}
			}
		});

        // Needed because a recycled view keeps whatever background it had before.
        if (_selectionManager.isSelected(nodeId)) {
            _selectionManager.selectLabel(label);
        } else {
            _selectionManager.clearLabel(label);
        }

        return view;
    }

    /**
     * Callback for a click on a node's label.
     */
    static public interface OnSelectListener {
    	public void onSelect(TreeNodeId treeNodeId);
    };
}
