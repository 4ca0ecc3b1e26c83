package com.pelrolio.agentry.core.supportability;

/**
 * Interface for Trace Manager.
 */
public interface AgentryE2ETraceManagerAdapter {

    /**
     * End to End Trace setting.
     * @param trcLevel
     */
    public void setTraceLevel(AgentryE2ETraceLevel trcLevel);
    

    /**
     * End to End Trace setting.
     * @param key
     */
    public void startTrace(String key);
    
    /**
     * End to End Trace setting.
     * No Parameters.
     */
    public void stopTrace();
    
    /**
     * End to End Trace setting.
     * No Parameters.
     */
    public boolean isTraceStarted();
    
    /**
     * A String
     * @return the trace results.
     */
    public String getTraceResults();
    
    /**
     * A Trace request adapter instance
     * @return the request adapter.
     */
    public AgentryE2ETraceRequestAdapter newTraceRequest();
    
    /**
     * Adds a request
     * @param reqInterop
     */
    public void addTraceRequest(AgentryE2ETraceRequestAdapter reqInterop);
}
