package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetInterop;
import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ButtonType;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the core's button widgets (ButtonWidgetInterop's natives): "style" push (default),
 * checkbox or radio; "text" (none: an image button), "image" (a file, see Images); the value
 * "true"/"false" is the selected state. A push runs "action" (as a screen button's; see
 * ScreenSets.run); a check box toggles; a radio button is chosen and the other radio buttons of its
 * "group" on the screen are not.
 */
@Implements(ButtonWidgetInterop.class)
public class ShadowButtonWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected ButtonType getButtonType(long nativeRef) {
        switch (json.optString("style")) {
            case "checkbox":
                return ButtonType.ButtonStyleCheckbox;
            case "radio":
                return ButtonType.ButtonStyleRadio;
            default:
                return ButtonType.ButtonStylePush;
        }
    }

    @Implementation
    protected String getButtonText(long nativeRef) {
        return json.optString("text", "");
    }

    @Implementation
    protected AgentryImage getButtonImage(long nativeRef) {
        return Images.read(json.optString("image"));
    }

    @Implementation
    protected boolean selected(long nativeRef) {
        return Boolean.parseBoolean(text());
    }

    @Implementation
    protected boolean supportsAction(long nativeRef) {
        return json.has("action");
    }

    @Implementation
    protected ProcessInputReturn processInput(long nativeRef) {
        String name = json.optString("name");
        switch (getButtonType(nativeRef)) {
            case ButtonStyleCheckbox:
                value = String.valueOf(!selected(nativeRef));
                break;
            case ButtonStyleRadio:
                for (WidgetInterop<?> widget : screen.widgets) {
                    ShadowWidgetInterop other = Shadow.extract(widget);
                    if (other != this && other instanceof ShadowButtonWidgetInterop
                            && json.optString("group").equals(other.json.optString("group"))) {
                        other.value = "false";
                        widget.update();
                    }
                }
                value = "true";
                break;
            default:
                StandInCore.log("button " + name + " pressed");
                if (json.has("action")) {
                    ScreenSets.run(json.optString("action"), screen);
                }
                return new ProcessInputReturn(true, false, false);
        }
        StandInCore.log("button " + name + " selected = " + value);
        real.update();
        return new ProcessInputReturn(true, false, true);
    }
}
