package com.pelrolio.agentry.core.supportability;

import com.pelrolio.agentry.internal.AgentryManagedObject;

/**
 * Trace request adapter.
 */
public class AgentryE2ETraceRequestInterop extends AgentryManagedObject {

    /**
     * Null until setAdapter is called, as AgentryE2ETraceManagerInterop.newTraceRequest does.
     * Every forwarding method dereferences it without a check, and none takes the read lock, since
     * nothing here reads the native reference.
     */
    AgentryE2ETraceRequestAdapter _adapter;

    /**
     * Replaces any earlier adapter; the previous one is no longer reachable from this object.
     */
    public void setAdapter(AgentryE2ETraceRequestAdapter reqAdapterIn) {
        _adapter = reqAdapterIn;
    }

    /**
     * Returns null if no adapter was set; addTraceRequest on the manager passes that value through
     * unchanged.
     */
    public AgentryE2ETraceRequestAdapter getAdapter() {
        return _adapter;
    }

    public String getPassportHeader(){
        return _adapter.getPassportHeader();
    }

    /**
     * Sets the trace request headers.
     * @param requestHeaders
     */
    public void setRequestHeaders(String requestHeaders){
        _adapter.setRequestHeaders(requestHeaders);
    }

    /**
     * Sets the trace response headers.
     * @param responseHeaders
     */
    public void setResponseHeaders(String responseHeaders){
        _adapter.setResponseHeaders(responseHeaders);
    }

    /**
     * Sets the trace requestLineString
     * @param requestLine
     */
    public void setRequestLine(String requestLine){
         _adapter.setRequestLine(requestLine);
    }

    /**
     * Sets the HTTP return code.
     * @param httpReturnCode
     */
    public void setReturnCode(String httpReturnCode){
         _adapter.setReturnCode(httpReturnCode);
    }

    /**
     * Sets the trace Bytes Sent.
     * @param bytesSet
     */
    public void setBytesSent(long bytesSet){
         _adapter.setBytesSent(bytesSet);
    }

    /**
     * Sets the trace Bytes Received.
     * @param bytesReceived
     */
    public void setBytesReceived(long bytesReceived){
         _adapter.setBytesReceived(bytesReceived);
    }

    /**
     * Sets the trace duration.
     * @param duration
     */
    public void setDuration(long duration){
         _adapter.setDuration(duration);
    }

    /**
     * Marks the request's first byte sent time.
     */
    public void markFirstByteSent(){
         _adapter.markFirstByteSent();
    }

    /**
     * Marks the request's last byte sent time.
     */
    public void markLastByteSent(){
         _adapter.markLastByteSent();
    }

    /**
     * Marks the request's first byte received time.
     */
    public void markFirstByteReceived(){
         _adapter.markFirstByteReceived();
    }
    
    /**
     * Marks the request's last byte received time.
     */
    public void markLastByteReceived(){
         _adapter.markLastByteReceived();
    }
}
