// Stand-in for the tree-view list library's TreeStateManager (outside code that no registry
// serves): the tree's nodes and which of them are expanded, told to the list through
// DataSetObservers.
package pl.polidea.treeview;

import android.database.DataSetObserver;

import java.io.Serializable;
import java.util.List;

public interface TreeStateManager<T> extends Serializable {
    TreeNodeInfo<T> getNodeInfo(T id);

    List<T> getChildren(T id);

    T getParent(T id);

    void removeNodeRecursively(T id);

    void addBeforeChild(T parent, T newChild, T beforeChild);

    void addAfterChild(T parent, T newChild, T afterChild);

    void expandDirectChildren(T id);

    void expandEverythingBelow(T id);

    void collapseChildren(T id);

    T getNextSibling(T id);

    T getPreviousSibling(T id);

    boolean isInTree(T id);

    int getVisibleCount();

    List<T> getVisibleList();

    Integer[] getHierarchyDescription(T id);

    int getLevel(T id);

    void clear();

    void refresh();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
