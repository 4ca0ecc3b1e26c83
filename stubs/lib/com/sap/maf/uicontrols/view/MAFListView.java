// Stand-in for the vendor UI library's MAFListView (not served by any registry).
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose fading edges fade into a given colour.
 */
public class MAFListView extends ListView {

    public MAFListView(Context context) {
        super(context);
    }

    public MAFListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAFListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The list's solid colour (its cache colour hint) is what the fading edges are drawn with.
     */
    public void setFadeColor(int color) {
        setVerticalFadingEdgeEnabled(true);
        setCacheColorHint(color);
        invalidate();
    }
}
