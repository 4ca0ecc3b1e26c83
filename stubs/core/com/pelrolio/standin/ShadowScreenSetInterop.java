package com.pelrolio.standin;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.TransactionUpdateType;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetInterop;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the core's screen sets (ScreenSetInterop's natives; the tabbed and tile screen sets
 * have none of their own): caption, menu texts and navigation from the module file; the screens
 * are built when the UI is initialized. Back and Finish save the open transaction, which may fail
 * validation or warn first.
 */
@Implements(ScreenSetInterop.class)
public class ShadowScreenSetInterop extends ShadowModelControllerInterop {

    @RealObject
    ScreenSetInterop<?> real;
    final JSONObject json = ScreenSets.pending;
    List<DetailScreenBaseInterop> screens = new ArrayList<>();

    @Override
    protected void onUIInitialized(long nativeObjectReference) {
        screens = ScreenSets.buildScreens(this, (ScreenSetView) real.getUI());
        real.screenCreationComplete();
        for (DetailScreenBaseInterop screen : screens) {
            if (screen.isEnabled()) {
                real.activateScreen(screen);
                real.updateScreenSetUI();
                break;
            }
        }
    }

    /** This set's screen with the given name. */
    DetailScreenBaseInterop screen(String name) {
        for (DetailScreenBaseInterop screen : screens) {
            if (name.equals(((ShadowDetailScreenBaseInterop) Shadow.extract(screen)).json.optString("name"))) {
                return screen;
            }
        }
        throw new IllegalArgumentException("No screen " + name);
    }

    @Implementation
    protected String getCaption(long nativeReference) {
        return json.optString("caption", "");
    }

    @Implementation
    protected String getActionsMenuText(long nativeReference) {
        return json.optString("actionsMenu", "");
    }

    @Implementation
    protected String getApplicationMenuText(long nativeReference) {
        return json.optString("appMenu", "");
    }

    @Implementation
    protected boolean isNavigationDrawerEnabled(long nativeReference) {
        return json.optBoolean("drawer", false);
    }

    @Implementation
    protected String getTabStyleJSONString(long nativeReference) {
        return StandInCore.module().style;
    }

    @Implementation
    protected String getButtonStyleJSONString(long nativeReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    @Implementation
    protected boolean isCurrentActionCancelable(long nativeReference) {
        return json.optBoolean("cancelable", true);
    }

    @Implementation
    protected void onScreenActivated(long nativeReference, DetailScreenModelController screen) {
        StandInCore.log("screen " + screen.getCaption());
    }

    @Implementation
    protected boolean processOpenTransactions(long nativeReference, TransactionUpdateType updateType) {
        if (updateType == TransactionUpdateType.CancelTransaction) {
            StandInCore.log("transaction cancelled");
            return true;
        }
        return save();
    }

    @Implementation
    protected void end(long nativeReference, ScreenResult screenResult) {
        ScreenSets.end(real, screenResult);
    }

    /**
     * Saves the open transaction ("transaction" in the module file: its "failure" shows and keeps
     * the screen set; its "warning" asks whether to go on). True when the screen set may close.
     */
    protected boolean save() {
        JSONObject transaction = json.optJSONObject("transaction");
        if (transaction == null) {
            return true;
        }
        String title = transaction.optString("title", "");
        if (transaction.has("failure")) {
            real.displayValidationFailure(transaction.optString("failure"), title, transaction.optString("ok", ""));
            return false;
        }
        if (transaction.has("warning") && !real.displayValidationWarning(transaction.optString("warning"), title,
                transaction.optString("ignore", ""), transaction.optString("abort", ""))) {
            StandInCore.log("transaction kept open");
            return false;
        }
        StandInCore.log("transaction saved");
        return true;
    }
}
