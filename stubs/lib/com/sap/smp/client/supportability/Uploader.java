// Stand-in for the vendor supportability library's Uploader (not served by any registry).
package com.sap.smp.client.supportability;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * The transport the caller supplies: it sends the headers and the payload to its own target and
 * reports to the listener when done.
 */
public interface Uploader {

    /** Opens the payload only when the uploader is ready to send it; may return null. */
    interface PayloadProvider {
        InputStream providePayload() throws IOException;
    }

    void send(Map<String, String> headers, PayloadProvider payloadProvider, UploaderListener listener);
}
