/*
 * Callback fired by an entry whenever its enabled state is set.
 */
package com.pelrolio.agentry.client.android.ui.screensets.helpers;

public interface OnEnabledListener {
    void onEnabled(IActionBarButton button, boolean enabled);
}
