// Stand-in for the tree-view list library's TreeViewList (outside code that no registry serves):
// a ListView whose rows expand or collapse their node when clicked.
package pl.polidea.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class TreeViewList extends ListView {

    public TreeViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getAdapter() instanceof AbstractTreeViewAdapter) {
                    ((AbstractTreeViewAdapter<?>) getAdapter()).handleItemClick(position);
                }
            }
        });
    }
}
