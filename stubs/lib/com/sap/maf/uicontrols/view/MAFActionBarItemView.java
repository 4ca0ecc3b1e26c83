// Stand-in for the vendor UI library's MAFActionBarItemView (not served by any registry).
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Shows an action's icon (and its text unless iconOnly) and runs the action when clicked. The
 * view takes the item's id, so layout rules and focus links can name it.
 */
public class MAFActionBarItemView extends LinearLayout implements View.OnClickListener {

    private final MAFActionBarItem item;

    public MAFActionBarItemView(Context context, MAFActionBarItem item, String flavor, boolean iconOnly) {
        super(context);
        this.item = item;
        setId(item.getId());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);

        StateListDrawable bg = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(
                MAFColorPalette.getInstance().getCalendarMonthViewDayTileBackgroundSelected(flavor));
        bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
        bg.addState(new int[] { android.R.attr.state_focused }, pressed);
        bg.addState(new int[] {}, new ColorDrawable(0x00000000));
        setBackgroundDrawable(bg);

        if (item.getIcon() > 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.getIcon());
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (item.getText() > 0) {
            CharSequence text = context.getResources().getText(item.getText());
            if (iconOnly) {
                setContentDescription(text);
            } else {
                TextView label = new TextView(context);
                label.setText(text);
                addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        item.performAction();
    }
}
