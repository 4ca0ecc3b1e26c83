/*
 * View type for the server-selection dialog; it adds nothing to View.
 */
package com.pelrolio.agentry.core.mvc;

public interface ServerSelectionView extends View 
{
}
