/*
 * Base for every widget's bridge between native code and a Java widget view. Construction fetches
 * the screen view, builds the widget view by reflection with this object as its controller, and
 * adds that view to the screen. Calls then flow two ways. View-facing methods such as update,
 * setLabel or updateLayout are forwarded to the Java view. Controller queries such as getCaption,
 * isEnabled or getID each make one native call on this object's native reference, between
 * beginNativeMethodCall and endNativeMethodCall. Constructors found for view classes are cached in
 * a static map shared by all instances.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.sap.mobile.platform.core.openui.AutosizeBehavior;
import com.pelrolio.agentry.core.StringFormatType;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenView;
import com.pelrolio.agentry.internal.AgentryManagedObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is the base interop class for the native interop/AUI side of every Widget.
 *
 * @param <WV> The type of the WidgetView that this WidgetInterop is based on.
 */

public abstract class WidgetInterop<WV extends WidgetView>
extends AgentryManagedObject implements WidgetModelController, WidgetView {

	/**
	 * Keeps track of the constructors for WidgetViews
	 */
	private static Map<Class<? extends WidgetView>,
	Constructor<? extends WidgetView>> _widgetConstructors =
	new HashMap<Class<? extends WidgetView>,
				Constructor<? extends WidgetView>>();

	/**
	 * A reference to the detail screen that this widget is in
	 */
	private DetailScreenView _detailScreenView;

	/**
	 * A reference to the widget that this interop is for.
	 */
	protected WV _widget;

	/**
	 * Constructs a new {@code WidgetInterop}.
	 *
	 * @param screen The DetailScreen interop class.
	 * @param widgetClass The class for the widget view.
	 */
	protected WidgetInterop(DetailScreenBaseInterop screen,
			Class<? extends WV> widgetClass) {
		// Read before the view is created so the new view can be registered with this screen just
		// after. Only this constructor assigns the field, and getDetailScreenUI returns this same
		// reference.
		_detailScreenView = screen.getUI();
		// The view's constructor receives this object while it is still being constructed, so any
		// subclass fields are not yet set when the view first sees its controller.
		_widget = createWidget(widgetClass);
		if (_widget != null) {
			// The screen is given the view object, not this interop.
			_detailScreenView.addWidget((WidgetView) _widget);
		}
	}

	@Override
	public void initialize() {
	    // Delegated to the view; _widget is set in the constructor.
	    _widget.initialize();
	}

	/**
	 * Creates the WidgetView for this interop class
	 *
	 * @param widgetClass The class object for the WidgetView that has
	 *     a single parameter that is a subclass of the WidgetModelController
	 *     that this class implements.
	 * @return The WidgetView for this interop class
	 */
	@SuppressWarnings("unchecked")
	private WV createWidget(Class<? extends WV> widgetClass) {
		// Declared outside the try so it can be returned after both catch blocks, each of which
		// throws.
		WV widget;
		try {
			// The cache is keyed by the concrete view class, so the reflective lookup below runs
			// once per class and later widgets of that class reuse the constructor.
			Constructor<? extends WV> constructor =
			(Constructor<? extends WV>) _widgetConstructors.get(widgetClass);
			if (constructor == null) {
				// This cast succeeds only when the view class directly extends a generic class
				// with type arguments; otherwise ClassCastException is raised and reported by the
				// first catch below.
				ParameterizedType superType =
					(ParameterizedType) widgetClass.getGenericSuperclass();
				// The first type argument is taken as the controller interface: a view extending a
				// generic base parameterized with TimeEditWidgetModelController yields
				// TimeEditWidgetModelController.class. A type argument that is itself generic or a
				// type variable is not a Class, so this cast fails and reaches the same catch.
				Class<?> mcInterface =
				(Class<?>) superType.getActualTypeArguments()[0];
				// getConstructor finds only a public constructor whose single parameter type is
				// exactly that interface; if none exists, the NoSuchMethodException is wrapped by
				// the generic catch.
				constructor =
				(Constructor<? extends WV>)
				widgetClass.getConstructor(mcInterface);
				// Stored in a static map shared by every instance, so later lookups skip
				// reflection.
				_widgetConstructors.put(widgetClass, constructor);
			}
			// this implements the controller interface the constructor expects. An exception
			// thrown inside the view constructor arrives as InvocationTargetException and is
			// wrapped by the generic catch.
			widget = constructor.newInstance(this);
		} catch (java.lang.ClassCastException e) {
			// Names the view class so a misdeclared view is easy to find; construction of this
			// interop fails.
			throw new RuntimeException(widgetClass.getName() +
			" does not have a parameterized superclass with a type that " +
			"extends WidgetModelController");
		} catch (Exception e) {
			// Any other reflective failure is rethrown unchecked, so constructors need no throws
			// clause.
			throw new RuntimeException(e);
		}
        // Reached only when a view was built; every failure above ends in an exception.
        return widget;
	}

	/**
	 * Gets the DetailScreenView this widget is within.
	 *
	 * @return DetailScreenView this widget is within.
	 */
	@Override
	public DetailScreenView getDetailScreenUI() {
		return _detailScreenView;
	}

	@Override
	public void setEnabled(boolean enabledstate){
		// View-facing calls like this one go straight to the Java view, with no native begin and
		// end calls.
		_widget.setEnabled(enabledstate);
	}

	@Override
	public void setVisible(boolean visible) {
		// Only the Java view is told; isVisible answers from native code, not from the view.
		_widget.setVisible(visible);
	}

	@Override
    public void setLabel(String label) {
	    // getLabel likewise reads from native code, not from the label set here.
	    _widget.setLabel(label);
	}

	@Override
	public void setHyperlinkEnabled(boolean enabled) {
		_widget.setHyperlinkEnabled(enabled);
	}

	/**
	 * Does nothing at this level; a call has no effect unless a subclass overrides it.
	 */
	@Override
	public void detach() {
		//  As the base implementation of this method do nothing
	}

	/*
	 * WidgetView wrapping methods
	 */

    @Override
    public void update() {
        // These wrappers let the interop stand in for its view: each forwards its arguments to
        // _widget and returns the view's result unchanged.
        _widget.update();
    }

    @Override
    public void updateValidationMessage(boolean valid, String validationText) {
        _widget.updateValidationMessage(valid, validationText);
    }

    @Override
    public void updateFieldStyle() {
        _widget.updateFieldStyle();
    }

    @Override
    public void updateLabelStyle() {
        _widget.updateLabelStyle();
    }

    @Override
    public void updateLayout(int x, int y, int width, int height) {
        _widget.updateLayout(x, y, width, height);
    }

    @Override
    public int getContentHeightForAutosizing(int width) {
        // The height comes from the Java view for the given width, not from native code.
        return _widget.getContentHeightForAutosizing(width);
    }

    @Override
    public void updateBlockingLogItemChange() {
        _widget.updateBlockingLogItemChange();
    }

    @Override
    public String getExtensionString(String propertyName) {
        return _widget.getExtensionString(propertyName);
    }

	/*
	 * Start of native methods
	 */

    @Override
    public boolean hasCaption() {
        // Native-backed methods share one shape. They begin the call, pass
        // getNativeObjectReference to the private native method, and end the call in finally so
        // the pair stays balanced even when the native call throws.
        try {
            beginNativeMethodCall();
            return hasCaption(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean enableContentHyperlinkRecongitionByOS() {
        try {
            beginNativeMethodCall();
            return enableContentHyperlinkRecongitionByOS(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getCaption() {
        try {
            beginNativeMethodCall();
            return getCaption(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getDisplayText() {
        try {
            beginNativeMethodCall();
            return getDisplayText(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getLabel() {
        try {
            beginNativeMethodCall();
            // The native method is named label, not getLabel. In the same way, isEnabled,
            // isReadOnly, isVisible and getDisplayFormat call enabled, readonly, visible and
            // displayFormat.
            return label(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public int getLabelWidth() {
        try {
            beginNativeMethodCall();
            return getLabelWidth(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean isEnabled() {
        try {
            beginNativeMethodCall();
            return enabled(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean isReadOnly() {
        try {
            beginNativeMethodCall();
            return readonly(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean isVisible() {
        try {
            beginNativeMethodCall();
            return visible(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getDisplayFormat() {
        try {
            beginNativeMethodCall();
            return displayFormat(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean useWordWrap() {
        try {
            beginNativeMethodCall();
            return useWordWrap(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean allowCarriageReturn() {
        try {
            beginNativeMethodCall();
            return allowCarriageReturn(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public StringFormatType getStringFormatType() {
        try {
            beginNativeMethodCall();
            // The StringFormatType is returned as native code built it, with no conversion here.
            return getStringFormatType(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public void hasFocus(boolean focus) {
        try {
            beginNativeMethodCall();
            // The native signature takes the reference first and the focus flag second.
            hasFocus(getNativeObjectReference(), focus);
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean forceUpdate() {
        try {
            beginNativeMethodCall();
            return forceUpdate(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionResult executeHyperlinkAction() {
        try {
            beginNativeMethodCall();
            // The ActionResult from the native action is returned unchanged to the caller.
            return executeHyperlinkAction(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

	/**
	 * Returns whether this widget has a hyperlink
	 *
	 * @return A boolean telling whether or not this widget has a hyperlink
	 */
	@Override
	public boolean hasHyperlink() {
		try {
			beginNativeMethodCall();
			return hasHyperlink(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns whether this widget has a special value
	 *
	 * @return A boolean telling whether or not this widget has a special value
	 */
	@Override
	public boolean hasSpecialValue() {
		try {
			beginNativeMethodCall();
			// Unlike the other native-backed methods, this one checks the native object first and
			// returns false without a native call when it is no longer valid. endNativeMethodCall
			// still runs because the return is inside try.
			if(!isNativeObjectValid()) {
			    return false;
			}
			return hasSpecialValue(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns whether or not the special value is shown
	 *
	 * @return A boolean telling whether or not the special value is shown
	 */
	@Override
	public boolean isSpecialValue() {
		try {
			beginNativeMethodCall();
			// Calls native code directly, without the validity check that hasSpecialValue makes.
			return isSpecialValue(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Gets the special value button label.
	 *
	 * @return A String containing the label of the special value button.
	 */
	@Override
	public String getSpecialValueButtonLabel() {
		try {
			beginNativeMethodCall();
			return getSpecialValueButtonLabel(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

    @Override
    public String getSpecialValue() {
        try {
            beginNativeMethodCall();
            return getSpecialValue(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public int getID() {
        try {
            beginNativeMethodCall();
            return getID(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean canAutoSize() {
        try {
            beginNativeMethodCall();
            return canAutoSize(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public void requestLayoutHeight(int newHeight) {
        try {
            beginNativeMethodCall();
            // The requested height goes to native code; this method does not apply it to the Java
            // view.
            requestLayoutHeight(getNativeObjectReference(), newHeight);
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getFieldStyleJSONString() {
        try {
            // The style arrives from native code as a JSON string; no parsing happens here.
            beginNativeMethodCall();
            return getFieldStyleJSONString(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getLabelStyleJSONString() {
        try {
            beginNativeMethodCall();
            return getLabelStyleJSONString(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getPlaceholderText() {
        try {
            beginNativeMethodCall();
            return getPlaceholderText(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    public boolean getAllowsScanButton() {
        try {
            beginNativeMethodCall();
            // Public but without @Override, like scanButtonClicked below; it follows the same
            // begin, native call, end pattern.
            return getAllowsScanButton(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    public void scanButtonClicked() {
        try {
            beginNativeMethodCall();
            // Forwards the click to native code; no Java view method is involved.
            scanButtonClicked(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getInternalName() {
        try {
            beginNativeMethodCall();
            return getInternalName(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String doneButtonText() {
        try {
            beginNativeMethodCall();
            return doneButtonText(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String cancelButtonText() {
        try {
            beginNativeMethodCall();
            return cancelButtonText(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String extensionClassName() {
        try {
            beginNativeMethodCall();
            return extensionClassName(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public void extensionAutosizeBehavior(AutosizeBehavior autosizeBehavior) {
        try {
            beginNativeMethodCall();
            // Native argument order is reference first, then the behaviour value; the three
            // extension methods below follow the same order with the name string.
            extensionAutosizeBehavior(getNativeObjectReference(), autosizeBehavior);
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionEnableType extensionAgentryActionEnableState(String agentryActionName) {
        try {
            beginNativeMethodCall();
            return extensionAgentryActionEnableState(getNativeObjectReference(), agentryActionName);
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionResult executeExtensionAgentryAction(String agentryActionName) {
        try {
            beginNativeMethodCall();
            // The action name is forwarded unchanged after the reference, and the native
            // ActionResult is returned as is.
            return executeExtensionAgentryAction(getNativeObjectReference(), agentryActionName);
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getAgentryString(String agentryObjectName) {
        try {
            beginNativeMethodCall();
            return getAgentryString(getNativeObjectReference(), agentryObjectName);
        } finally {
            endNativeMethodCall();
        }
    }

	/**
	 * Private native counterparts of the public methods. Each takes the native object reference
	 * from getNativeObjectReference, and only this class can call them.
	 */
	private final native boolean hasCaption(long nativeObjectReference);
	private final native boolean enableContentHyperlinkRecongitionByOS(long nativeObjectReference);
	private final native String getCaption(long nativeObjectReference);
	private final native String getDisplayText(long nativeObjectReference);
	private native String label(long nativeObjectReference);
	private native int getLabelWidth(long nativeObjectReference);
	private native boolean enabled(long nativeObjectReference);
	private final native boolean readonly(long nativeObjectReference);
	private final native boolean visible(long nativeObjectReference);
	private final native String displayFormat(long nativeObjectReference);
	private native boolean useWordWrap(long nativeObjectReference);
	private native boolean allowCarriageReturn(long nativeObjectReference);
	private final native StringFormatType getStringFormatType(long nativeObjectReference);
	private final native void hasFocus(long nativeObjectReference, boolean focus);
	private native boolean forceUpdate(long nativeObjectReference);
	private native ActionResult executeHyperlinkAction(long nativeObjectReference);
	private native boolean hasHyperlink(long nativeObjectReference);
	private native boolean hasSpecialValue(long nativeObjectReference);
	private native boolean isSpecialValue(long nativeObjectReference);
	private native String getSpecialValueButtonLabel(long nativeObjectReference);
	private native String getSpecialValue(long nativeObjectReference);
	private native int getID(long nativeObjectReference);
	private native boolean canAutoSize(long nativeObjectReference);
	/**
	 * In the native signature the height follows the reference.
	 */
	private native void requestLayoutHeight(long nativeObjectReference,
	                                        int newHeight);
	private native String getFieldStyleJSONString(long nativeObjectRefernece);
	private native String getLabelStyleJSONString(long nativeObjectRefernece);
	private final native String getPlaceholderText(long nativeObjectRefernece);
	private native boolean getAllowsScanButton(long nativeObjectRefernece);
    private native void scanButtonClicked(long nativeObjectRefernece);
    private native String getInternalName(long nativeObjectRefernece);
    private native String doneButtonText(long nativeObjectRefernece);
    private native String cancelButtonText(long nativeObjectRefernece);
    private native String extensionClassName(long nativeObjectRefernece);
    private native void extensionAutosizeBehavior(long nativeObjectRefernece,
                                                  AutosizeBehavior autosizeBehavior);
    private native ActionEnableType extensionAgentryActionEnableState(long nativeObjectRefernece,
                                                                      String agentryActionName);
    private native ActionResult executeExtensionAgentryAction(long nativeObjectRefernece,
                                                              String agentryActionName);
    private native String getAgentryString(long nativeObjectRefernece,
                                           String agentryObjectName);
}
