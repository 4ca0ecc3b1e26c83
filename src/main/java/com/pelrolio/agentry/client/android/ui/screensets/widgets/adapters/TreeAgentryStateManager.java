/*
 * Adapts a tree-view state manager to a TreeWidgetModelController that shows only one parent's
 * rows at a time. NodeInfoManager records which parent the controller is positioned under and
 * moves it up or down before each query, so queries change the controller's position and depend on
 * the order they are made in. TreeNode objects keep only expansion state and build their children
 * from controller row counts the first time they expand. The visible list is a depth-first walk of
 * the expanded nodes, cached until an expand or collapse marks it stale and tells the registered
 * DataSetObservers. The add, remove and clear operations only log an error.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters;

import android.database.DataSetObserver;
import android.util.Log;

import com.pelrolio.agentry.core.mvc.screensets.widgets.TreeWidgetModelController;

import java.util.ArrayList;
import java.util.List;

import pl.polidea.treeview.TreeNodeInfo;
import pl.polidea.treeview.TreeStateManager;

public class TreeAgentryStateManager implements TreeStateManager<TreeNodeId> {

	final static String TAG = "TreeAgentryStateManager";

	private static final long serialVersionUID = 99L;
	final static Boolean LOG = false;

	/**
	 * The root has a null id. _children stays null until expand runs, and expanded is a separate
	 * flag.
	 */
	class TreeNode {
		private final TreeNodeId _id;
		private boolean _isExpanded;
		private ArrayList<TreeNode> _children;

		public TreeNode(TreeNodeId id) {
			_id = id;
		}

		/**
		 * Clears the flag through the whole subtree but keeps the children lists, so a later
		 * chkExpand reuses them with every descendant collapsed.
		 */
		public void collapseChildren() {
			_isExpanded = false;
			if (_children != null) {
				for (TreeNode node : _children) {
					node.collapseChildren();
				}
			}
		}

		/**
		 * Asks the controller only on the first expansion. After that the cached children are
		 * reused, so rows added to the model later are not picked up.
		 */
		public void chkExpand() {
			if (_children == null) {
				expand();
			}
		}

		/**
		 * Positions the controller under this node and returns the id of its selected row, or null
		 * when the controller reports -1.
		 */
		TreeNodeId getSelectedChild() {
			_nodeManager.resetAsParent(_id);
			int row = _nodeManager.getSelectedRow();
			return row == -1 ? null
					: _id == null ? new TreeNodeId(row) : _id.appendNew(row);
		}

		/**
		 * Replaces any earlier children with one per row the controller reports under this node.
		 * Each child id is this id with the row index appended, or just the row index under the
		 * root.
		 */
		public void expand() {
			_nodeManager.resetAsParent(_id);
			_isExpanded = true;
			_children = new ArrayList<TreeNode>();
			int count = _nodeManager.getNumRows();
			for (int row = 0; row < count; row++) {
				TreeNodeId childId;
				if (_id == null) {
					childId = new TreeNodeId(Integer.valueOf(row).intValue());
				} else {
					childId = _id.appendNew(row);
				}
				_children.add(new TreeNode(childId));
			}
		}

		/**
		 * Descends one id entry per level. For entries [2,0,5] it takes child 2, then that node's
		 * child 0, then its child 5. Every node on the path must already have been expanded,
		 * because only expand creates _children.
		 */
		TreeNode getNode(TreeNodeId id) {
			TreeNode node = getNode(id, 0);
			for (int i = 1; i < id.getDepth(); i++) {
				node = node.getNode(id, i);
			}

			return node;
		}

		private TreeNode getNode(TreeNodeId id, int lvl) {
			return _children.get(id.getLevel(lvl));
		}

		public int getNumChildren() {
			return _children.size();
		}

		/**
		 * Counts this node plus every descendant created so far, whether or not it is expanded.
		 */
		public int getNumNodes() {
			int total = 1;
			if (_children != null) {
				for (TreeNode node : _children) {
					total += node.getNumNodes();
				}
			}

			return total;
		}

		public boolean isExpanded() {
			return _isExpanded;
		}

		public void setExpanded(boolean expanded) {
			_isExpanded = expanded;
		}

		// TODO: OPTIMIZE - maintain our list - we just add/remove a node
		// at one time.
		public void walkThrough(ArrayList<TreeNodeId> list) {

			if (_id != null) {
				list.add(_id);
			}

			if (_isExpanded && _children != null) {
				for (TreeNode node : _children) {
					node.walkThrough(list);
				}
			}
		}
	}

	/**
	 * _lastDepth is the parent id the controller is currently positioned under; null means the
	 * root.
	 */
	class NodeInfoManager {
		private final TreeWidgetModelController _modelController;
		private TreeNodeId _lastDepth;

		NodeInfoManager(TreeWidgetModelController modelController) {
			_modelController = modelController;
		}

		/**
		 * Only depths are compared, not the row indices along the path. With no recorded parent, a
		 * null parent or one of depth 0 or less counts as a match.
		 */
		boolean atThisParent(TreeNodeId parent) {
			if (_lastDepth == null) {
				return parent == null || parent.getDepth() <= 0 ? true : false;
			} else if (parent == null) {
				return false;
			}

			return _lastDepth.getDepth() != parent.getDepth() ? false : true;
		}

		/**
		 * Moves the controller under the id's parent first, so the leaf row index refers to the
		 * right level.
		 */
		public void sendSelection(TreeNodeId id) {
			if (LOG) {
				Log.i(TAG, "sendSelection(" + id.toString() + ")");
			}
			resetAsLeaf(id);
			_modelController.processInput(id.getLeaf());
		}

		/**
		 * When atThisParent matches, the controller is not moved, and the row is read at column 0
		 * under its current parent.
		 */
		public String requestDisplayString(TreeNodeId id) {
			TreeNodeId parent = id.getParent();
			if (!atThisParent(parent)) {
				resetAsParent(parent);
			}

			return _modelController.getDisplayStringForRowAndColumn(
					id.getLeaf(), 0);
		}

		/**
		 * A null leaf gives a null parent, which positions the controller at the root.
		 */
		public void resetAsLeaf(TreeNodeId leafNode) {
			TreeNodeId parent = leafNode != null ? leafNode.getParent()
					: leafNode;
			resetAsParent(parent);
		}

		/**
		 * Returns early when already at the target. Otherwise it climbs to the root with one
		 * selectParentNode per level of _lastDepth, then descends by selecting each row index of
		 * the target in turn. For example, going from [1,3] to [2] makes two selectParentNode
		 * calls, then selectNodeForRow(2). This only works if nothing else moves the controller
		 * behind this class's back.
		 */
		public void resetAsParent(TreeNodeId parentNode) {

			if (_lastDepth == null && parentNode == null) {
				return;
			}
			if (_lastDepth != null && parentNode != null
					&& _lastDepth.equals(parentNode)) {
				return;
			}
			if (LOG) {
				Log.i(TAG,
						"resetAsParent("
								+ (parentNode != null ? parentNode.toString()
										: "NULL") + ")");
			}
			if (_lastDepth != null) {
				for (int i = 0; i < _lastDepth.getDepth(); i++) {
					_modelController.selectParentNode();
				}
			}
			if (parentNode != null) {
				for (int i = 0; i < parentNode.getDepth(); i++) {
					_modelController.selectNodeForRow(parentNode.getLevel(i));
				}
			}

			_lastDepth = parentNode;
		}

		public int getSelectedRow() {
			return _modelController.getSelectedPosition();
		}

		public int getNumRows() {
			return _modelController.getDisplayRowCount();
		}

		public int getNumChildren(int aRow) {
			return _modelController.getChildrenCountForRow(aRow);
		}

		public TreeNodeId getInitialSelectedNode() {
			// Have to scan the list each time since CORE doesn't have a way
			// to currently specify.
			//
			// 1) Get the initially selected value up top the root
			// 2) Record info about each level's selected items.
			// e.g. {customers->Example Customer, sales orders->143, part
			// numbers->2ba10149}
			// 3) Search list for row where customers==Example Customer, expand,
			// check rows under it for "sales orders" of 143 and expand, etc.

			int depth = _modelController.getNodeSelectionDepth();
			// The depth and the selected row are read before the climb to the root, so the row is
			// an index within the deepest selected parent.
			String[] array = new String[depth];
			int initialSelectedNodeRow = _modelController.getSelectedPosition();

			// Record the currently expanded string at each depth.
			for (int i = 0; i < depth; i++) {
				array[i] = _modelController.getDisplayStringForNodeAtDepth(i);
			}

			// Back out to the root node.
			for (int i = 0; i < depth; i++) {
				_modelController.selectParentNode();
			}

			// The path starts empty and grows one row index per level as matches are found.
			TreeNodeId node = new TreeNodeId(null);
			for (int i = 0; i < depth; i++) {
				String match = array[i];
				int row = 0;
				int nrows = _modelController.getDisplayRowCount();

				for (; row < nrows; row++) {
					String value = _modelController
							.getDisplayStringForRowAndColumn(row, 0);
					// Matching is by display text, so when several rows have the same text the
					// first one is used.
					if (match.equals(value)) {
						if (node != null) {
							node.append(row);
						}
						// If there was a previous selection, get back to it.
						if (_lastDepth != null) {
							// Climbs from the recorded parent to the root, then descends along the
							// path built so far, leaving the controller under the newly matched
							// row.
							for (int target = 0; target < _lastDepth.getDepth(); target++) {
								_modelController.selectParentNode();
							}
						}
						// make this selection.
						if (node != null) {
							for (int target = 0; target < node.getDepth(); target++) {
								_modelController.selectNodeForRow(node
										.getLevel(target));
							}
						}
						_lastDepth = node;
						break;
					}
				}

				// Could not find the node, return null.
				if (row >= nrows) {
					Log.e(TAG, "Failed to locate '" + match + "\"");
					return null;
				}
			}

			if (node != null) {
				// Add the selected row.
				if (initialSelectedNodeRow >= 0) {
					// The selected row becomes the leaf. A negative value, meaning no selection,
					// adds nothing.
					node.append(initialSelectedNodeRow);
				}

				if (LOG) {
					Log.i(TAG, "getInitialSelectedNode() -->" + node.toString());
				}

				// An empty path, with no depth levels and no selected row, gives null.
				if (node.getDepth() > 0) {
					return node;
				}
			}
			return null;
		}
	}

	/**
	 * Compares depths only. Two nulls count as equal depth; a single null does not.
	 */
	public static boolean equalDepth(TreeNodeId aParent, TreeNodeId aChild) {
		if (aParent == null) {
			return aChild == null ? true : false;
		}
		if (aChild == null) {
			return false;
		}
		if (aParent.getDepth() != aChild.getDepth()) {
			return false;
		}

		return true;
	}

	/**
	 * Rebuilt by buildList only when _visibleListOutOfDate is set, so it stays stale until an
	 * expand or collapse sets that flag.
	 */
	ArrayList<TreeNodeId> _visibleList = new ArrayList<TreeNodeId>();
	boolean _visibleListOutOfDate = true;

	TreeNode _topNode;
	ArrayList<DataSetObserver> _observers = new ArrayList<DataSetObserver>();

	final NodeInfoManager _nodeManager;

	public TreeAgentryStateManager(TreeWidgetModelController modelController) {
		_nodeManager = new NodeInfoManager(modelController);
	}

	@Override
	public void addAfterChild(TreeNodeId parent, TreeNodeId newChild,
			TreeNodeId afterChild) {
		Log.e(TAG,
				"addAfterChild() not implemented: CORE handles node management.");
	}

	@Override
	public void addBeforeChild(TreeNodeId parent, TreeNodeId newChild,
			TreeNodeId beforeChild) {
		Log.e(TAG,
				"addBeforeChild() not implemented: CORE handles node management.");
	}

	/**
	 * Returns the cached list unless an expand or collapse marked it stale.
	 */
	void buildList() {
		if (_visibleListOutOfDate) {
			_visibleList.clear();
			getTopNode().walkThrough(_visibleList);
			_visibleListOutOfDate = false;
		}
	}

	@Override
	public void clear() {
		Log.e(TAG, "clear() not implemented: CORE handles node management.");
	}

	@Override
	public void collapseChildren(TreeNodeId id) {
		if (LOG) {
			Log.i(TAG, getLogString("collapseChildren", id));
		}
		// A null id collapses from the root.
		TreeNode node = id == null ? getTopNode() : getTopNode().getNode(id);
		node.collapseChildren();
		_visibleListOutOfDate = true;
		notifyDataSetChanged();
	}

	@Override
	public void expandDirectChildren(TreeNodeId id) {
		if (LOG) {
			Log.i(TAG, getLogString("expandDirectChildren", id));
		}
		// hasChildren asks the controller rather than the cached tree. setExpanded comes first so
		// a node expanded earlier is reopened with its existing children, and chkExpand queries
		// the controller only the first time.
		if (hasChildren(id)) {
			TreeNode node = getTopNode().getNode(id);
			node.setExpanded(true);
			node.chkExpand();
			_visibleListOutOfDate = true;
			notifyDataSetChanged();
		}
	}

	@Override
	public void expandEverythingBelow(TreeNodeId id) {
		Log.e(TAG,
				"expandedEverythingBelow() DENIED: this could potentially cause too severe a burden on MEMORY.");
	}

	@Override
	public List<TreeNodeId> getChildren(TreeNodeId id) {
		// Builds ids straight from the controller's child count for the leaf row, without using
		// the cached TreeNode tree, and leaves the controller positioned under id's parent.
		ArrayList<TreeNodeId> childList = new ArrayList<TreeNodeId>();

		_nodeManager.resetAsLeaf(id);

		int row = 0;
		int count = _nodeManager.getNumChildren(id.getLeaf());

		if (count <= 0) {
			return childList;
		}

		for (; row < count; row++) {
			childList.add(id.appendNew(row));
		}

		return childList;
	}

	@Override
	public Integer[] getHierarchyDescription(TreeNodeId id) {
		return id.getNodes();
	}

	@Override
	public int getLevel(TreeNodeId id) {
		return id.getDepth();
	}

	private String getLogString(String method, TreeNodeId id) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(method);
		sbuf.append("(");
		if (id != null) {
			sbuf.append(id.toString());
		}
		sbuf.append(")");
		return sbuf.toString();
	}

	@Override
	public TreeNodeId getNextSibling(TreeNodeId id) {
		_nodeManager.resetAsLeaf(id);
		int curLevelCount = 0;
		curLevelCount = _nodeManager.getNumRows();

		// With 5 rows at this level, leaf 4 has no next sibling and gives null, while leaf 3 gives
		// leaf 4.
		TreeNodeId next = id.getLeaf() < curLevelCount - 1 ? id
				.getNextSibling() : null;
		return next;
	}

	@Override
	public TreeNodeInfo<TreeNodeId> getNodeInfo(TreeNodeId id) {
		boolean hasChildren = hasChildren(id);
		// hasChildren moves the controller; isVisible and isExpanded read the cached tree, so
		// every node on id's path must already have been expanded.
		TreeNodeInfo<TreeNodeId> info = new TreeNodeInfo<TreeNodeId>(id,
				id.getDepth(), hasChildren, isVisible(id), isExpanded(id));

		if (LOG) {
			Log.i(TAG, "getNodeInfo(" + info.toString() + ")");
		}
		return info;
	}

	@Override
	public TreeNodeId getParent(TreeNodeId id) {
		return id.getParent();
	}

	@Override
	public TreeNodeId getPreviousSibling(TreeNodeId id) {
		// Needs no controller query, because index 0 is always the first sibling.
		TreeNodeId prev = id.getLeaf() > 0 ? id.getPreviousSibling() : null;
		return prev;
	}

	public TreeNodeId initSelection() {
		TreeNodeId selectedNode = _nodeManager.getInitialSelectedNode();
		if (selectedNode != null) {
			// Expand each level
			for (int i = 1; i < selectedNode.getDepth(); i++) {
				// Expands the nodes given by getNode(1) up to getNode(depth-1), the same ones
				// isVisible checks, so the selected node can appear in the visible list.
				expandDirectChildren(selectedNode.getNode(i));
			}
		}

		return selectedNode;
	}

	/**
	 * The root is built and expanded the first time it is needed, without notifying observers.
	 */
	TreeNode getTopNode() {
		if (_topNode == null) {
			_topNode = new TreeNode(null);

			// Expands the root node but does not update the asynch listeners
			// since we're just starting up.
			_topNode.expand();
		}
		return _topNode;
	}

	@Override
	public int getVisibleCount() {
		buildList();
		return _visibleList.size();
	}

	@Override
	public List<TreeNodeId> getVisibleList() {
		buildList();
		return _visibleList;
	}

	boolean hasChildren(TreeNodeId id) {
		_nodeManager.resetAsLeaf(id);
		// Moves the controller under id's parent as a side effect.
		return _nodeManager.getNumChildren(id.getLeaf()) > 0 ? true : false;
	}

	boolean isExpanded(TreeNodeId id) {
		// A null id means the root. Any other id needs every node on its path to have been
		// expanded.
		TreeNode node = id == null ? getTopNode() : getTopNode().getNode(id);
		return node.isExpanded();
	}

	//
	// The CORE doesn't support removal of elements, so it's safe to assume each
	// node will be valid.
	// TODO: Implement a check using NodeInfoManager when we have a
	// cleaner way to access nodes (using the N depths of their parents).
	@Override
	public boolean isInTree(TreeNodeId id) {
		return true;
	}

	/*
	 * Although this is a huge performance hit (recursing through all the
	 * parents) nothing is expanded at the first - so everything is invisible by
	 * default so this shouldn't be a big deal.
	 */
	boolean isVisible(TreeNodeId id) {
		// Ids of depth 1 or less are always visible. Deeper ids are visible only if getNode(i) is
		// expanded for every i from 1 up to depth-1.
		if (id.getDepth() > 1) {
			for (int i = 1; i < id.getDepth(); i++) {
				if (!isExpanded(id.getNode(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/* -------------- TreeWidgetController support ---------------------- */
	public void notifyDataSetChanged() {
		// Observers are told in the order they registered.
		for (DataSetObserver obs : _observers) {
			obs.onChanged();
		}
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		_observers.add(observer);
	}

	@Override
	public void removeNodeRecursively(TreeNodeId id) {
		Log.e(TAG,
				"removeNodeRecursively() not implemented: CORE handles node management.");
	}

	public String requestDisplayString(TreeNodeId treeNode) {
		return _nodeManager.requestDisplayString(treeNode);
	}

	public void resetAsLeaf(TreeNodeId treeNode) {
		_nodeManager.resetAsLeaf(treeNode);
	}

	/*
	 * Sends a selection to the model controller; the node info manager
	 * re-positions itself as needed before sending.
	 */
	public void sendSelection(TreeNodeId id) {
		_nodeManager.sendSelection(id);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		_observers.remove(observer);
	}
}
