package com.pelrolio.standin.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the phone's TabHost (stubs/host): the platform's own class runs, in place of
 * Robolectric's simplified one, which keeps the tab indicators out of the TabWidget and looks for
 * the TabWidget only in an activity's content view.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

    /** The platform's own tab specs, likewise. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
