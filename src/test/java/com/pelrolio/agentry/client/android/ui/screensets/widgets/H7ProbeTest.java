package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.dialog;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;

@RunWith(RobolectricTestRunner.class)
public class H7ProbeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void probe() throws Exception {
        List<Widget<?>> w = start(folder, "[{'name': 'notes', 'kind': 'multilineEdit', 'label': 'Notes', 'value': 'Ring', 'height': 90},"
            + "{'name': 'd', 'kind': 'dateEdit', 'label': 'Date', 'value': '03/15/2024'}]");
        MultiLineTextEditWidget m = (MultiLineTextEditWidget) w.get(0);
        m._editString.performClick();
        idle();
        Dialog d = dialog();
        System.out.println("PROBE dialog " + d + " floating=" + d.getWindow().isFloating() + " attrs=" + d.getWindow().getAttributes()
            + " decor " + d.getWindow().getDecorView().getWidth() + "x" + d.getWindow().getDecorView().getHeight()
            + " bg=" + d.getWindow().getDecorView().getBackground());
        d.findViewById(com.pelrolio.agentry.client.android.R.id.multi_line_cancel).performClick();
        idle();
        Dialog d2 = new Dialog(m.getContext(), com.pelrolio.agentry.client.android.R.style.PopUpWindowDialog);
        System.out.println("PROBE other floating=" + d2.getWindow().isFloating());
        DateEditWidget de = (DateEditWidget) w.get(1);
        de._btnView.performClick();
        idle();
        d = dialog();
        System.out.println("PROBE date dialog " + d + " " + dump(d.getWindow().getDecorView(), 0));
    }

    static String dump(View v, int depth) {
        StringBuilder b = new StringBuilder();
        b.append("\n");
        for (int i = 0; i < depth; i++) b.append("  ");
        b.append(v.getClass().getSimpleName()).append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof TextView) b.append(" '").append(((TextView) v).getText()).append("'");
        if (v.hasOnClickListeners()) b.append(" click");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i), depth + 1));
        return b.toString();
    }
}
