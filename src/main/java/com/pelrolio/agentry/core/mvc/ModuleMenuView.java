/*
 * Marker type for the module menu view; it adds nothing to View.
 */
package com.pelrolio.agentry.core.mvc;

public interface ModuleMenuView extends View {

}
