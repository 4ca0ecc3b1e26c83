// Stand-in for the vendor UI library's MAFDialog (not served by any registry).
package com.sap.maf.uicontrols.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A dialog with a content area above a row of up to three buttons (neutral, negative, positive).
 * A button stays hidden until its text and listener are set.
 */
public class MAFDialog extends Dialog {

    private final FrameLayout content;
    private final Button neutral;
    private final Button negative;
    private final Button positive;

    public MAFDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        neutral = addButton(buttons);
        negative = addButton(buttons);
        positive = addButton(buttons);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        super.setContentView(root);
    }

    private static Button addButton(LinearLayout bar) {
        Button b = new Button(bar.getContext());
        b.setVisibility(View.GONE);
        bar.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }

    /** Replaces what the content area shows; the button row stays. */
    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positive, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negative, text, listener);
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        setButton(neutral, text, listener);
    }

    private static void setButton(Button b, String text, View.OnClickListener listener) {
        b.setText(text);
        b.setOnClickListener(listener);
        b.setVisibility(View.VISIBLE);
    }
}
