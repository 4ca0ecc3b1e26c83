package com.pelrolio.agentry.core.mvc.screensets;

/**
 * Marker type. Wizard views need nothing beyond ScreenSetView.
 */
public interface WizardScreenSetView extends ScreenSetView {

    // No additional data is required for the wizard screen set

}
