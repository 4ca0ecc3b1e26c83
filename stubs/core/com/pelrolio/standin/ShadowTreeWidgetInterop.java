package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.TreeWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the core's trees (TreeWidgetInterop's natives): "nodes" (each with "text", "detail"
 * and "children"); "selected": the path (row at each level) of the node chosen at first. As the
 * core does, it stands at one node (the path from the top): the rows are that node's children,
 * and the UI moves it down (selectNodeForRow) and up (selectParentNode). A detail pane shows
 * when any node has a "detail".
 */
@Implements(TreeWidgetInterop.class)
public class ShadowTreeWidgetInterop extends ShadowListFilterWidgetInterop {

    /** The node the core stands at: the row at each level from the top. */
    private final List<Integer> at = new ArrayList<>();
    /** The chosen node's path, or null. */
    private List<Integer> chosen;

    public ShadowTreeWidgetInterop() {
        JSONArray path = json.optJSONArray("selected");
        if (path != null) {
            chosen = new ArrayList<>();
            for (int i = 0; i < path.length(); i++) {
                chosen.add(path.optInt(i));
            }
            at.addAll(chosen.subList(0, chosen.size() - 1));
        }
    }

    /** The children of the node at this path (the top's for an empty one). */
    private JSONArray children(List<Integer> path) {
        JSONArray nodes = json.optJSONArray("nodes");
        for (int row : path) {
            JSONObject node = nodes == null ? null : nodes.optJSONObject(row);
            nodes = node == null ? null : node.optJSONArray("children");
        }
        return nodes == null ? new JSONArray() : nodes;
    }

    private JSONObject node(List<Integer> parent, int row) {
        JSONObject node = children(parent).optJSONObject(row);
        return node == null ? new JSONObject() : node;
    }

    private JSONObject child(int row) {
        return node(at, row);
    }

    @Override
    protected String text() {
        if (value != null || chosen == null) {
            return super.text();
        }
        return node(chosen.subList(0, chosen.size() - 1), chosen.get(chosen.size() - 1)).optString("text");
    }

    @Implementation
    protected int getNodeSelectionDepth(long nativeObjectReference) {
        return at.size();
    }

    @Implementation
    protected void selectParentNode(long nativeObjectReference) {
        if (!at.isEmpty()) {
            at.remove(at.size() - 1);
        }
    }

    @Implementation
    protected void selectNodeForRow(int row, long nativeObjectReference) {
        at.add(row);
    }

    @Implementation
    protected void resetToSelection(long nativeObjectReference) {
        at.clear();
        if (chosen != null) {
            at.addAll(chosen.subList(0, chosen.size() - 1));
        }
    }

    @Implementation
    protected int getChildrenCountForRow(int displayedRow, long nativeObjectReference) {
        JSONArray children = child(displayedRow).optJSONArray("children");
        return children == null ? 0 : children.length();
    }

    @Implementation
    protected String displayStringForNodeAtDepth(int depth, long nativeObjectReference) {
        return depth < 0 || depth >= at.size() ? "" : node(at.subList(0, depth), at.get(depth)).optString("text");
    }

    @Override
    protected int displayRowCount(long nativeObjectReference) {
        return children(at).length();
    }

    @Override
    protected String displayStringForRowAndColumn(int row, int column, long nativeObjectReference) {
        return child(row).optString("text");
    }

    @Override
    protected int selectedPosition(long nativeObjectReference) {
        return chosen != null && chosen.subList(0, chosen.size() - 1).equals(at) ? chosen.get(chosen.size() - 1) : -1;
    }

    /** Chooses the node at this row under the node the core stands at. */
    @Override
    protected ProcessInputReturn processInput(int inputPosition, long nativeObjectReference) {
        List<Integer> path = new ArrayList<>(at);
        path.add(inputPosition);
        boolean changed = !path.equals(chosen);
        chosen = path;
        specialChosen = false;
        StandInCore.log("tree " + name() + ": \"" + child(inputPosition).optString("text") + "\" " + path + " chosen");
        if (changed) {
            changed();
        }
        return new ProcessInputReturn(true, false, changed);
    }

    @Override
    protected ProcessInputReturn processInputSpecialValue(long nativeObjectReference) {
        chosen = null;
        return super.processInputSpecialValue(nativeObjectReference);
    }

    @Override
    protected boolean useDetailPane(long nativeObjectReference) {
        return hasDetail(json.optJSONArray("nodes"));
    }

    private static boolean hasDetail(JSONArray nodes) {
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject node = nodes.optJSONObject(i);
            if (node != null && (node.has("detail") || hasDetail(node.optJSONArray("children")))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String detailTextForRow(int row, long nativeObjectReference) {
        return child(row).optString("detail", "");
    }
}
