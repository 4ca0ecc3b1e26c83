// Stand-in for the tree-view list library's AbstractTreeViewAdapter (outside code that no
// registry serves): lists the visible nodes of a TreeStateManager, indented by level, each row
// led by a "+"/"-" that expands or collapses a node with children.
package pl.polidea.treeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
    private static final int INDENT_DIP = 16;
    private static final int INDICATOR_DIP = 32;

    private final Context _context;
    private final TreeStateManager<T> _treeStateManager;
    private final int _numberOfLevels;
    private final float _density;

    public AbstractTreeViewAdapter(Context context, TreeStateManager<T> treeStateManager, int numberOfLevels) {
        _context = context;
        _treeStateManager = treeStateManager;
        _numberOfLevels = numberOfLevels;
        _density = context.getResources().getDisplayMetrics().density;
    }

    /** The view of a node's own content, made new. */
    public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

    /** Refills a view made by getNewChildView for another node. */
    public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

    public T getTreeId(int position) {
        return _treeStateManager.getVisibleList().get(position);
    }

    @Override
    public int getCount() {
        return _treeStateManager.getVisibleCount();
    }

    @Override
    public Object getItem(int position) {
        return getTreeId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return _numberOfLevels;
    }

    /** Rows of one level share views while there are as many view types as levels. */
    @Override
    public int getItemViewType(int position) {
        int level = _treeStateManager.getLevel(getTreeId(position));
        return Math.max(0, Math.min(level, _numberOfLevels - 1));
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        _treeStateManager.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        _treeStateManager.unregisterDataSetObserver(observer);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TreeNodeInfo<T> info = _treeStateManager.getNodeInfo(getTreeId(position));
        LinearLayout row;
        TextView indicator;
        if (convertView == null) {
            row = new LinearLayout(_context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The expand indicator here is a text label showing "+" or "-", where the library
            // shows image drawables for the expanded and collapsed states.
            indicator = new TextView(_context);
            indicator.setGravity(Gravity.CENTER);
            indicator.setTextSize(20);
            row.addView(indicator, new LinearLayout.LayoutParams((int) (INDICATOR_DIP * _density),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            row.addView(getNewChildView(info), new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        } else {
            row = (LinearLayout) convertView;
            indicator = (TextView) row.getChildAt(0);
            updateView(row.getChildAt(1), info);
        }
        row.setPadding((int) (info.getLevel() * INDENT_DIP * _density), 0, 0, 0);
        if (info.isWithChildren()) {
            indicator.setText(info.isExpanded() ? "-" : "+");
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(info.getId());
                }
            });
        } else {
            indicator.setText("");
            indicator.setOnClickListener(null);
            indicator.setClickable(false);
        }
        return row;
    }

    /**
     * The library's handleItemClick takes the clicked view and the node id as an Object; this stub
     * has an int-position form and a typed-id form instead.
     */
    void handleItemClick(int position) {
        handleItemClick(getTreeId(position));
    }

    /** Expands a collapsed node with children, or collapses an expanded one. */
    protected void handleItemClick(T id) {
        TreeNodeInfo<T> info = _treeStateManager.getNodeInfo(id);
        if (info.isWithChildren()) {
            if (info.isExpanded()) {
                _treeStateManager.collapseChildren(id);
            } else {
                _treeStateManager.expandDirectChildren(id);
            }
        }
    }
}
