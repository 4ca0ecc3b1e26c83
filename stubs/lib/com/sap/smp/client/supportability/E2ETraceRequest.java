// Stand-in for the vendor supportability library's E2ETraceRequest (not served by any registry).
package com.sap.smp.client.supportability;

/** What is recorded about one request: its line, headers, result, sizes and timing. */
public interface E2ETraceRequest {

    /** The value of the correlation (passport) header to send with this request. */
    String getPassportHttpHeader();

    void setRequestLine(String requestLine);

    void setRequestHeaders(String headers);

    void setResponseHeaders(String headers);

    void setReturnCode(String returnCode);

    void setByteCountSent(long bytes);

    void setByteCountReceived(long bytes);

    /** Duration in milliseconds; when never set, endRequest() measures it. */
    void setDuration(long duration);

    void markSending();

    void markSent();

    void markReceiving();

    void markReceived();

    void endRequest();
}
