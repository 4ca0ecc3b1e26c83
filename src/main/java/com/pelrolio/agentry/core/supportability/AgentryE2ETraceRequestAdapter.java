package com.pelrolio.agentry.core.supportability;

/**
 * A interface for End 2 End Trace.
 */
public interface AgentryE2ETraceRequestAdapter {

    /**
     *
     * @return the passport header.
     */
    public String getPassportHeader();

    /**
     * Sets the trace request headers.
     * @param requestHeaders
     */
    public void setRequestHeaders(String requestHeaders);

    /**
     * Sets the trace response headers.
     * @param responseHeaders
     */
    public void setResponseHeaders(String responseHeaders);

    /**
     * Sets the trace requestLineString
     * @param requestLine
     */
    public void setRequestLine(String requestLine);
    

    /**
     * Sets the HTTP return code.
     * @param httpReturnCode
     */
    public void setReturnCode(String httpReturnCode);

    /**
     * Sets the trace Bytes Sent.
     * @param bytesSet
     */
    public void setBytesSent(long bytesSet);

    /**
     * Sets the trace Bytes Received.
     * @param bytesReceived
     */
    public void setBytesReceived(long bytesReceived);

    /**
     * Sets the trace duration.
     * @param duration
     */
    public void setDuration(long duration);

    /**
     * Marks the request's first byte sent time.
     */
    public void markFirstByteSent();

    /**
     * Marks the request's last byte sent time.
     */
    public void markLastByteSent();

    /**
     * Marks the request's first byte received time.
     */
    public void markFirstByteReceived();
    
    /**
     * Marks the request's last byte received time.
     */
    public void markLastByteReceived();
}
