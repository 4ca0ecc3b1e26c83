/*
 * Hands initialization, start and exit to StandInCore; the locale argument is not passed on.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.AgentryCore;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.ClientOSManagerInterop;
import com.pelrolio.agentry.core.ClientUIManagerInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native entry points of the core (AgentryCore's natives in libAgentryCore).
 */
@Implements(AgentryCore.class)
public class ShadowAgentryCore {

    @Implementation
    protected static void initializeCore(Class<? extends ClientOSManagerInterop> osManagerClass,
            Class<? extends ClientAppManagerInterop> appManagerClass,
            Class<? extends ClientUIManagerInterop> uiManagerClass, String locale, String dBPath,
            String demoDBPath, String recoveryDBPath, String recoveryDemoDBPath) {
        StandInCore.initialize(new String[] {dBPath, demoDBPath, recoveryDBPath, recoveryDemoDBPath},
                osManagerClass, appManagerClass, uiManagerClass);
    }

    @Implementation
    protected static void startCore() {
        StandInCore.start();
    }

    @Implementation
    protected static void exitCore() {
        StandInCore.exit();
    }
}
