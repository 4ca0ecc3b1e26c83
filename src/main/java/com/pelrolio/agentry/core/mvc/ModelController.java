/*
 * Screen contract: createUI plus four notifications for UI lifecycle changes.
 */
package com.pelrolio.agentry.core.mvc;

public interface ModelController {

	void createUI();

	void onUIInitialized();

	void onUIVisible();

	void onUIHidden();

	void onUIDestroyed();

}
