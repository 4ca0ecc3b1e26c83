package com.pelrolio.agentry.client.android.ui.screensets;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListViewWidget;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListWidgetView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H8ProbeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void probe() throws Exception {
        Activity activity = start(folder, "[{'name': 'main', 'caption': 'L', 'screens': [{'name': 'home', 'caption': 'Home', 'widgets': ["
                + "{'name': 'parts', 'kind': 'listView', 'label': 'Parts', 'height': 400, 'columns': ['Part'], 'rows': [['Valve'], ['Pump'], ['Hose'], ['Gasket']],"
                + " 'special': 'None', 'header': 'H', 'headerStyle': {'isDefault': false, 'textPointSize': 20}, 'selectedRowStyle': {'isDefault': false, 'fontFace': 'Default', 'textStyle': 'Bold'}}]}]}]");
        View screen = activity.findViewById(R.id.widgetContainer);
        TextView label = text(screen, "Parts");
        System.out.println("PROBE label typeface style=" + (label.getTypeface() == null ? -1 : label.getTypeface().getStyle()));
        ListView list = activity.findViewById(R.id.list_view_widget_listview);
        ListViewWidget widget = (ListViewWidget) list.getParent().getParent().getParent().getParent();
        shadowOf(Looper.getMainLooper()).idle();
        int pos = 3;
        list.performItemClick(list.getChildAt(pos), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        rows(list);
        System.out.println("PROBE itemAdded");
        ((ListWidgetView) widget).itemAdded(0, 0, 0, false);
        System.out.println("PROBE itemRemoved");
        ((ListWidgetView) widget).itemRemoved(0, 0, 0, false);
        System.out.println("PROBE allItemsChanged");
        ((ListWidgetView) widget).allItemsChanged();
        System.out.println("PROBE itemsSortChanged");
        ((ListWidgetView) widget).itemsSortChanged(-1, true);
        shadowOf(Looper.getMainLooper()).idle();
        rows(list);
    }

    private static void rows(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = (TextView) ((android.view.ViewGroup) row).getChildAt(1);
            System.out.println("PROBE row " + i + " " + t.getText() + " style=" + (t.getTypeface() == null ? -1 : t.getTypeface().getStyle())
                    + " bg=" + (shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.list_item_selected ? "selected" : "default"));
        }
    }
}
