/*
 * Marker type for the idle-timeout view; it adds nothing to View.
 */
package com.pelrolio.agentry.core.mvc;

public interface IdleTimeoutView extends View {

}
