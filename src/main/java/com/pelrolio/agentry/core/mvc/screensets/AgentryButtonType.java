/*
 * The kinds of button that the model reports through getButtonType.
 */
package com.pelrolio.agentry.core.mvc.screensets;

public enum AgentryButtonType
{
    Action_Button,
    Toolbar_Button,
    Application_Menu,
    Separator
}
