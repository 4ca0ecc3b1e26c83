// Stand-in for the tree-view list library's TreeNodeInfo (outside code that no registry serves):
// what the list needs to know of one node.
package pl.polidea.treeview;

public class TreeNodeInfo<T> {
    private final T _id;
    private final int _level;
    private final boolean _withChildren;
    private final boolean _visible;
    private final boolean _expanded;

    public TreeNodeInfo(T id, int level, boolean withChildren, boolean visible, boolean expanded) {
        _id = id;
        _level = level;
        _withChildren = withChildren;
        _visible = visible;
        _expanded = expanded;
    }

    public T getId() {
        return _id;
    }

    public int getLevel() {
        return _level;
    }

    public boolean isWithChildren() {
        return _withChildren;
    }

    public boolean isVisible() {
        return _visible;
    }

    public boolean isExpanded() {
        return _expanded;
    }

    @Override
    public String toString() {
        return "TreeNodeInfo[id=" + _id + ", level=" + _level + ", withChildren=" + _withChildren
                + ", visible=" + _visible + ", expanded=" + _expanded + "]";
    }
}
