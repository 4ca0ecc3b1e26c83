package com.pelrolio.standin;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonInterop;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenInterop;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.OverlayScreenSetInterop;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetInterop;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetInterop;
import com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetInterop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Stand-in core: opens a module's first screen set and builds its screens, buttons and widgets from
 * the module file, as the native core does in onUIInitialized. A screen set opened by a button's
 * action lies over the one below (the module menu below the first); ending it shows that one again.
 */
public final class ScreenSets {

    /** The default style string the core hands over for screen sets and widgets. */
    static final String DEFAULT_STYLE = "{\"properties\":{\"isDefault\":true}}";

    /** The module-file entry of the model object being built; its shadow reads it when created. */
    static JSONObject pending = new JSONObject();
    private static int nextId = 1;
    private static JSONObject module = new JSONObject();
    static final List<ScreenSetInterop<?>> opened = new ArrayList<>();

    private ScreenSets() {
    }

    /** Opens the module's first screen set. */
    public static void open(JSONObject module) {
        ScreenSets.module = module;
        JSONArray sets = module.optJSONArray("screenSets");
        if (sets == null || sets.length() == 0) {
            StandInCore.log("module " + module.optString("name") + " has no screen sets");
            return;
        }
        openSet(sets.optJSONObject(0));
    }

    private static void openSet(JSONObject json) {
        if (json == null) {
            StandInCore.log("no such screen set");
            return;
        }
        String kind = json.optString("kind", "tabbed");
        ScreenSetInterop<?> set = build(json, () -> kind.equals("wizard") ? new WizardScreenSetInterop()
                : kind.equals("overlay") ? new OverlayScreenSetInterop() : new TabbedScreenSetInterop());
        StandInCore.log(kind + " screen set " + json.optString("name"));
        opened.add(set);
        set.createUI();
    }

    /** The module's screen set of this name, or null. */
    static JSONObject screenSet(String name) {
        JSONArray sets = module.optJSONArray("screenSets");
        for (int i = 0; sets != null && i < sets.length(); i++) {
            if (name.equals(sets.optJSONObject(i).optString("name"))) {
                return sets.optJSONObject(i);
            }
        }
        return null;
    }

    /** Builds a model object whose shadow takes json as its module-file entry. */
    static <T> T build(JSONObject json, Supplier<T> constructor) {
        JSONObject outer = pending;
        pending = json == null ? new JSONObject() : json;
        try {
            return constructor.get();
        } finally {
            pending = outer;
        }
    }

    /** A new ID, unique among all screens and widgets. */
    static int nextId() {
        return nextId++;
    }

    /** Builds the screens of a screen set into its view: each screen, then its buttons and widgets. */
    static List<DetailScreenBaseInterop> buildScreens(ShadowScreenSetInterop set, ScreenSetView view) {
        List<DetailScreenBaseInterop> screens = new ArrayList<>();
        JSONArray list = set.json.optJSONArray("screens");
        for (int i = 0; list != null && i < list.length(); i++) {
            DetailScreenInterop screen = build(list.optJSONObject(i), () -> new DetailScreenInterop(view));
            fill(screen, set, view);
            screens.add(screen);
        }
        return screens;
    }

    /**
     * Builds a tile's screen (no screen set of its own, e.g. a list tile's detail screen) with its
     * buttons and widgets, from its module-file entry, in the view of the screen set it shows in.
     */
    public static <S extends DetailScreenBaseInterop> S tile(JSONObject json, ScreenSetView view, Supplier<S> constructor) {
        S screen = build(json, constructor);
        fill(screen, null, view);
        return screen;
    }

    private static void fill(DetailScreenBaseInterop screen, ShadowScreenSetInterop set, ScreenSetView view) {
        ShadowDetailScreenBaseInterop shadow = Shadow.extract(screen);
        shadow.set = set;
        JSONArray buttons = shadow.json.optJSONArray("buttons");
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            AgentryButtonInterop button = build(buttons.optJSONObject(i), () -> new AgentryButtonInterop(screen));
            ((ShadowAgentryButtonInterop) Shadow.extract(button)).screen = shadow;
        }
        shadow.widgets = Widgets.build(screen, view);
        screen.screenElementCreationComplete();
        String focus = shadow.json.optString("focus", "");
        if (!focus.isEmpty()) {
            screen.setFocusOnWidget(shadow.widget(focus).getID(), DetailScreenModelController.WidgetFocusReason.WidgetFocusAuto);
        }
    }

    /** The core's side of ending a screen set: its UI goes. */
    static void end(ScreenSetInterop<?> set, ScreenResult result) {
        StandInCore.log("screen set " + ((ShadowScreenSetInterop) Shadow.extract(set)).json.optString("name")
                + " ended: " + result);
        opened.remove(set);
        set.destroyUI();
    }

    /** Ends every open screen set, the top one first (a logout or a reset). */
    static void endAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            end(opened.get(i), ScreenResult.UI_CANCEL);
        }
    }

    /**
     * Runs a button's action: "open SET" (another screen set of the module, on top), "close" (ends
     * this screen set), "show SCREEN" (activates a screen of this set), "set WIDGET TEXT" (a widget
     * on this screen shows TEXT).
     */
    static void run(String action, ShadowDetailScreenBaseInterop screen) {
        StandInCore.log("action " + action);
        String[] words = action.split(" ", 3);
        ShadowScreenSetInterop set = screen.set;
        switch (words[0]) {
            case "open":
                openSet(screenSet(words[1]));
                break;
            case "close":
                end(set.real, ScreenResult.UI_OK);
                break;
            case "show":
                set.real.activateScreen(set.screen(words[1]));
                set.real.updateScreenSetUI();
                break;
            case "set":
                ShadowWidgetInterop widget = Shadow.extract(screen.widget(words[1]));
                widget.value = words.length > 2 ? words[2] : "";
                screen.widget(words[1]).update();
                break;
            default:
                StandInCore.log("unknown action " + action);
        }
    }
}
