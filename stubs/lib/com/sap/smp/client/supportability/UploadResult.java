// Stand-in for the vendor supportability library's UploadResult (not served by any registry).
package com.sap.smp.client.supportability;

/** Outcome of an upload: the server's status code (null when none was received) and a hint. */
public interface UploadResult {

    Integer getResponseStatusCode();

    String getHint();
}
