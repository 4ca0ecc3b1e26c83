package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonInterop;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonType;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's screen buttons (AgentryButtonInterop's natives): caption, type
 * ("action": the Actions menu, "toolbar": the action bar, "menu": the application menu), popup
 * head ("popup") or entry ("onMenu"), enabled state and action from the module file.
 */
@Implements(AgentryButtonInterop.class)
public class ShadowAgentryButtonInterop {

    final JSONObject json = ScreenSets.pending;
    ShadowDetailScreenBaseInterop screen;

    @Implementation
    protected String getCaption(long nativeObjectReference) {
        return json.optString("caption", "");
    }

    @Implementation
    protected AgentryButtonType getButtonType(long nativeObjectReference) {
        switch (json.optString("type", "action")) {
            case "action":
                return AgentryButtonType.Action_Button;
            case "toolbar":
                return AgentryButtonType.Toolbar_Button;
            case "menu":
                return AgentryButtonType.Application_Menu;
            case "separator":
                return AgentryButtonType.Separator;
            default:
                return null;
        }
    }

    @Implementation
    protected boolean isOnButtonMenu(long nativeObjectReference) {
        return json.optBoolean("onMenu", false);
    }

    @Implementation
    protected boolean isPopupMenu(long nativeObjectReference) {
        return json.optBoolean("popup", false);
    }

    @Implementation
    protected boolean enabled(long nativeObjectReference) {
        return json.optBoolean("enabled", true);
    }

    @Implementation
    protected void executeButtonAction(long nativeObjectReference) {
        ScreenSets.run(json.optString("action", ""), screen);
    }
}
