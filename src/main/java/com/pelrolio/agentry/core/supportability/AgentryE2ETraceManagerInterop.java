package com.pelrolio.agentry.core.supportability;

import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.internal.AgentryManagedObject;

/**
 * A managed object that forwards End to End Trace calls to a trace manager adapter.
 */
public class AgentryE2ETraceManagerInterop extends AgentryManagedObject { 

    /**
     * Set once in the constructor and never reassigned; every method forwards to it, so a null
     * from createE2ETraceManager fails on first use.
     */
    AgentryE2ETraceManagerAdapter _adapter;

    public AgentryE2ETraceManagerInterop () {
        _adapter = ClientUIManagerInterop.getInstance().createE2ETraceManager();
    }

    /**
     * End to End Trace setting.
     * @param trcLevel
     */
    public void setTraceLevel(AgentryE2ETraceLevel trcLevel){
         _adapter.setTraceLevel(trcLevel);
    }
    

    /**
     * End to End Trace setting.
     * @param key
     */
    public void startTrace(String key){
         _adapter.startTrace(key);
    }
    
    /**
     * End to End Trace setting.
     * No Parameters.
     */
    public void stopTrace(){
         _adapter.stopTrace();
    }
    
    /**
     * End to End Trace setting.
     * No Parameters.
     */
    public boolean isTraceStarted(){
         return _adapter.isTraceStarted();
    }
    
    /**
     * A String
     * @return the trace results.
     */
    public String getTraceResults(){
         return _adapter.getTraceResults();
    }

    /**
     * Creates a new Trace Request Adapter instance and attaches it to the given request.
     * @param reqInterop
     */
    public void newTraceRequest(AgentryE2ETraceRequestInterop  reqInterop){
         // The request interop holds no adapter until this runs, so its forwarding methods cannot
         // be used before this call.
         AgentryE2ETraceRequestAdapter requestAdapter = _adapter.newTraceRequest(); 
         reqInterop.setAdapter(requestAdapter);
    }


    /**
     * Adds a request
     * @param request
     */
    public void addTraceRequest(AgentryE2ETraceRequestInterop request){
         // Hands over the request's adapter, so the request must have been passed through
         // newTraceRequest first.
         _adapter.addTraceRequest(request.getAdapter());
    }
}
