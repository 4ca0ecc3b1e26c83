package com.pelrolio.agentry.core;

/**
 * allowBoth is its own constant, not a mix of the other two, so test for it explicitly.
 */
public enum ImageCaptureType {
	allowNeither, //don't show file browser or camera
	allowFileBrowser, //allow file browser 
	allowCamera, //allow camera
	allowBoth //allow both file browser and camera
}
