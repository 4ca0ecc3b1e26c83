/*
 * Lets the model side push a button's enabled state to its view.
 */
package com.pelrolio.agentry.core.mvc.screensets;

public interface AgentryButtonView
{
    void setEnabled(boolean enabled);
}
