/*
 * Keeps the shown screen as an index, starting at 0, into the inherited screen list; each button's
 * state is computed from that index on every call, and Finish returns false and leaves the wizard
 * open when save() fails.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's wizard screen sets (WizardScreenSetInterop's natives): one screen after
 * another; Back on all but the first, Next on all but the last, Finish on the last (it saves the
 * transaction and ends the wizard), Cancel always. Captions from the module file.
 */
@Implements(WizardScreenSetInterop.class)
public class ShadowWizardScreenSetInterop extends ShadowScreenSetInterop {

    private int position;

    @Implementation
    protected boolean backButtonEnabled(long nativeReference) {
        return position > 0;
    }

    @Implementation
    protected boolean nextButtonEnabled(long nativeReference) {
        return position < screens.size() - 1;
    }

    @Implementation
    protected boolean finishButtonEnabled(long nativeReference) {
        return position == screens.size() - 1;
    }

    @Implementation
    protected boolean cancelButtonEnabled(long nativeReference) {
        return true;
    }

    @Implementation
    protected String backButtonCaption(long nativeReference) {
        return json.optString("back", "");
    }

    @Implementation
    protected String nextButtonCaption(long nativeReference) {
        return json.optString("next", "");
    }

    @Implementation
    protected String finishButtonCaption(long nativeReference) {
        return json.optString("finish", "");
    }

    @Implementation
    protected String cancelButtonCaption(long nativeReference) {
        return json.optString("cancel", "");
    }

    @Implementation
    protected boolean handleBackButtonClick(long nativeReference) {
        return move(-1);
    }

    @Implementation
    protected boolean handleNextButtonClick(long nativeReference) {
        return move(1);
    }

    @Implementation
    protected boolean handleFinishButtonClick(long nativeReference) {
        if (!save()) {
            return false;
        }
        ScreenSets.end(real, ScreenResult.UI_OK);
        return true;
    }

    @Implementation
    protected void handleCancelButtonClick(long nativeReference) {
        ScreenSets.end(real, ScreenResult.UI_CANCEL);
    }

    private boolean move(int step) {
        position += step;
        real.activateScreen(screens.get(position));
        real.updateScreenSetUI();
        return true;
    }
}
