/*
 * Marker view type for the about box, adding nothing to View.
 */
package com.pelrolio.agentry.core.mvc;

public interface AboutBoxView extends View
{
}
