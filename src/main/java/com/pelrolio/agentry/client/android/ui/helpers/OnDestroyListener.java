/*
 * Declares a callback interface whose single method takes no arguments and returns nothing.
 */
package com.pelrolio.agentry.client.android.ui.helpers;

public interface OnDestroyListener {
    public void onDestroy();
}
