// Stand-in for the vendor supportability library's UploaderListener (not served by any registry).
package com.sap.smp.client.supportability;

/**
 * Told by an Uploader when sending is over: processingError is true when no server response was
 * obtained (the result then carries a hint only), false when result holds the response status.
 */
public interface UploaderListener {

    void onFinished(boolean processingError, UploadResult result);
}
