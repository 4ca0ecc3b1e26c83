package com.pelrolio.agentry.core.supportability;

/**
 * Controls the amount of data gathered.
 */
public enum AgentryE2ETraceLevel {

    /** Turn Off End-to-End Trace. */
    Off,
    
    /** Low trace. */
    Low,
    
    /** Medium trace. */
    Medium,
    
    /** High trace. */
    High
}
