// Stand-in for the vendor supportability library's UploadListener (not served by any registry).
package com.sap.smp.client.supportability;

/** Told by the trace manager whether an upload of the trace document succeeded. */
public interface UploadListener {

    void onUploadSuccess();

    void onUploadFailure(UploadResult result);
}
