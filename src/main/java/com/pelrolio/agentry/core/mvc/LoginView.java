/*
 * Marker type for the login view; it adds nothing to View.
 */
package com.pelrolio.agentry.core.mvc;

public interface LoginView extends View {
}
