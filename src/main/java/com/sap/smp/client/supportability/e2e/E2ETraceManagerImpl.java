/*
 * Keeps one active end-to-end trace transaction and converts between E2ETraceLevel and the integer
 * trace flags held by the TraceController singleton. It stores a transaction's BTX XML in the
 * app-private file BTX.xml and uploads it through a caller's Uploader. init must run first with a
 * non-null Context, because startTransaction and every file helper throw IllegalStateException
 * without one. A read-write lock guards activeTransaction in getActiveTransaction,
 * startTransaction and getRequestTracingStatus; getBTX and uploadBTX read the volatile field
 * directly. BTXUploaderListener deletes the file only on HTTP 201, so after a failed upload a
 * later uploadBTX can resend it.
 */
package com.sap.smp.client.supportability.e2e;

import android.content.Context;
import android.util.Log;

import com.sap.smp.client.supportability.E2ETrace;
import com.sap.smp.client.supportability.E2ETraceException;
import com.sap.smp.client.supportability.E2ETraceLevel;
import com.sap.smp.client.supportability.E2ETraceManager;
import com.sap.smp.client.supportability.E2ETraceStep;
import com.sap.smp.client.supportability.E2ETraceTransaction;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.supportability.UploadListener;
import com.sap.smp.client.supportability.UploadResult;
import com.sap.smp.client.supportability.Uploader;
import com.sap.smp.client.supportability.UploaderListener;
import com.sap.smp.client.supportability.e2e.btxmodel.BusinessTransaction;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class E2ETraceManagerImpl implements E2ETraceManager {
    private static final String LOG_TAG = "SAP-E2ETraceManager";
    /**
     * Fallback hint for any non-201 status that has no entry in errorMap.
     */
    private static final String HINT_UNEXPECTED_SERVER_STATUS = "Unexpected server status received";
    /**
     * Every helper uses this single name, so at most one persisted BTX exists: each write replaces
     * it, and startTransaction or a 201 upload deletes it.
     */
    private static final String BTX_FILENAME = "BTX.xml";
    private final TraceController btxController = TraceController.getInstance();
    /**
     * Maps five HTTP failure statuses to hints for onResponseReceived; the static block fills it
     * once, and after that it is only read.
     */
    private static Map<Integer, String> errorMap = new HashMap<Integer, String>();
    /**
     * Assigned only under the write lock in startTransaction and never reset to null, so a
     * transaction stays here until the next start. Being volatile, it lets the unlocked reads in
     * getBTX and uploadBTX see the latest value.
     */
    private volatile E2ETraceTransactionImpl activeTransaction;
    private final ReadWriteLock rwl = new ReentrantReadWriteLock();
    /**
     * Set by init; null until then.
     */
    private Context ctx;

    static {
        errorMap.put(HttpURLConnection.HTTP_BAD_REQUEST, "Wrong content type");
        errorMap.put(HttpURLConnection.HTTP_UNAUTHORIZED, "Authentication failure");
        errorMap.put(HttpURLConnection.HTTP_FORBIDDEN, "Registration failure");
        errorMap.put(HttpURLConnection.HTTP_NOT_FOUND, "Missing or wrong registration ID");
        errorMap.put(HttpURLConnection.HTTP_BAD_METHOD, "Only POST operation is allowed");
    }

    /**
     * Must come before any call that touches the BTX file; calling it again replaces the context
     * and leaves the active transaction as it is.
     */
    @Override
    public void init(final Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        this.ctx = ctx;
    }

    @Override
    public E2ETraceLevel getE2ETraceLevel() {
        // Flags other than the four values that traceLevel2Flags produces read back as NONE, with
        // a logged warning.
        int traceFlags = btxController.getTraceFlags();
        return traceFlags2Level(traceFlags);
    }

    @Override
    public void setE2ETraceLevel(final E2ETraceLevel level) {
        // A null level is treated as NONE, which stores Integer.MIN_VALUE.
        int traceFlags = traceLevel2Flags((level == null) ? E2ETraceLevel.NONE : level);
        btxController.setTraceFlags(traceFlags);
    }

    @Override
    public E2ETrace getActiveTrace() {
        // Returns null when there is no transaction or it has no active step; both casts assume
        // the Impl types that this class creates.
        E2ETraceStepImpl step = null;
        E2ETraceTransactionImpl tmpT = (E2ETraceTransactionImpl) getActiveTransaction();
        if (tmpT != null) {
            step = (E2ETraceStepImpl) tmpT.getActiveStep();
        }
        return step;
    }

    @Override
    public E2ETraceTransaction getActiveTransaction() {
        // The read lock only orders this read against startTransaction's write; the returned
        // transaction can be replaced as soon as the lock is released.
        rwl.readLock().lock();
        try {
            return activeTransaction;
        } finally {
            rwl.readLock().unlock();
        }
    }

    @Override
    public E2ETraceTransaction startTransaction(final String name) {
        // Checked before locking, so a null name changes nothing.
        if(name == null) {
            throw new IllegalArgumentException("Transaction name must not be null");
        }

        rwl.writeLock().lock();
        try {
            // An unended previous transaction is ended inside the write lock before it is
            // replaced; one that has already ended is simply dropped.
            if(activeTransaction != null
                    && activeTransaction.getStatus() != E2ETraceTransaction.TransactionStatus.Ended) {

                Log.w(LOG_TAG, "startTransaction() was called while the currently active is not yet ended. Ending the current and starting this new transaction.");

                activeTransaction.endTransaction();
            }

            // Removes the previous transaction's BTX file so uploadBTX cannot send it. Without
            // init this throws IllegalStateException after the old transaction was already ended,
            // and the finally block still releases the lock.
            deletePersistedBTX();

            BusinessTransaction bt = btxController.createTransaction(name, null);

            E2ETraceTransactionImpl mTransaction = new E2ETraceTransactionImpl(this, bt, ctx);

            // Published while the write lock is still held, so readers holding the read lock see
            // either the old transaction or the fully built new one.
            activeTransaction = mTransaction;

            // The new transaction's GUID, in hex, becomes the client log manager's root context
            // id.
            final String rootContextID = bt.getGuid().toHexBinary();

            Supportability.getInstance().getClientLogManager(ctx).setRootContextId(rootContextID);

            return mTransaction;
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void endTransaction(final E2ETraceTransaction transaction) {
        // Null is ignored. activeTransaction is not cleared (only startTransaction assigns it), so
        // afterwards getRequestTracingStatus reports ActiveTransactionEnded.
        if(transaction != null) {
            transaction.endTransaction();
        }
    }

    @Override
    public String getBTX() throws E2ETraceException {
        // Null only when no transaction was ever started; an ended transaction still answers,
        // because the field is never cleared.
        return activeTransaction != null ? activeTransaction.getBTX() : null;
    }

    @Override
    public void uploadBTX(final Uploader uploader, final UploadListener uploadListener)
            throws E2ETraceException {
        if (uploader == null) {
            throw new IllegalArgumentException(
                    "Uploader must not be null");
        }

        // With no active transaction, an upload can still go ahead from a BTX file left on disk.
        if (activeTransaction == null) {
            // Opened only to test that the file exists. It is closed at once because the payload
            // provider opens the file again when the Uploader asks for it.
            final InputStream persisted = getPersistedBTX();
            if (null == persisted) {
                // Failure result with no status code; it goes to the listener when there is one,
                // and it is always logged.
                UploadResult upResult = new UploadResult() {
                    public String eMsg = "uploadBTX() was called while having no active transaction!";

                    @Override
                    public Integer getResponseStatusCode() {
                        return null;
                    }

                    @Override
                    public String getHint() {
                        return eMsg;
                    }
                };
                if (uploadListener != null) {
                    uploadListener.onUploadFailure(upResult);
                }
                Log.w(LOG_TAG, upResult.getHint());
            }
            else
            {
                try {
                    persisted.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "Failed to close persisted BTX input stream", e);
                }
                performUpload(uploader, uploadListener);
            }
        } else {
            // getBTX() persists the active transaction before uploading it
            activeTransaction.getBTX();
            performUpload(uploader, uploadListener);
        }
    }

    /**
     * Sends the file as multipart/form-data. The payload is opened lazily on each providePayload
     * call, so the Uploader gets whatever BTX.xml holds at that moment, or null if the file has
     * been deleted; this class never closes that stream.
     */
    private void performUpload(final Uploader uploader, final UploadListener uploadListener){
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "multipart/form-data");

        // Results come back through this listener, which deletes the file on HTTP 201 and relays
        // outcomes to uploadListener, or to a logging default when uploadListener is null.
        UploaderListener uploaderListener = new BTXUploaderListener(E2ETraceManagerImpl.this, uploadListener);

        uploader.send(headers, new Uploader.PayloadProvider() {

            @Override
            public InputStream providePayload() throws IOException {
                return getPersistedBTX();
            }
        }, uploaderListener);
    }

    /**
     * Decides, in this order, whether a request may be traced: no transaction, transaction ended,
     * no active step, step ended, else Allowed. Only the transaction reads are locked; the step's
     * status is checked after unlocking. Example: a started transaction whose active step is null
     * yields NoActiveStep.
     */
    RequestTracingStatus getRequestTracingStatus() {
        E2ETraceStepImpl step = null;
        rwl.readLock().lock();
        try {
            if(activeTransaction == null) {
                return RequestTracingStatus.NoActiveTransaction;
            }

            if(activeTransaction.getStatus() == E2ETraceTransaction.TransactionStatus.Ended) {
                return RequestTracingStatus.ActiveTransactionEnded;
            }

            step = (E2ETraceStepImpl)activeTransaction.getActiveStep();
        } finally {
            rwl.readLock().unlock();
        }

        if(step == null) {
            return RequestTracingStatus.NoActiveStep;
        }

        if(step.getStatus() == E2ETraceStep.StepStatus.Ended) {
            return RequestTracingStatus.ActiveStepEnded;
        }

        return RequestTracingStatus.Allowed;
    }

    private int traceLevel2Flags(final E2ETraceLevel traceLevel) {
        // Start with NO trace.
        int traceFlags = Integer.MIN_VALUE;
        // Each level maps to one fixed flag value that traceFlags2Level must map back. That way
        // setE2ETraceLevel(MEDIUM) followed by getE2ETraceLevel returns MEDIUM, and changing only
        // one side breaks that round trip.
        switch (traceLevel) {
            case NONE:
                break;
            case LOW:
                traceFlags = 0;
                break;
            case MEDIUM:
                traceFlags = 2697;
                break;
            case HIGH:
                traceFlags = 3487;
                break;
            // An unmatched level keeps Integer.MIN_VALUE, which is the NONE value.
            default:
                Log.w(LOG_TAG, "No matching traceflag for level:" + traceLevel
                        + ", setting NONE.");
                break;
        }
        return traceFlags;
    }

    private E2ETraceLevel traceFlags2Level(final int traceFlags) {
        E2ETraceLevel level;
        switch (traceFlags) {
            case Integer.MIN_VALUE:
                level = E2ETraceLevel.NONE;
                break;
            case 0:
                level = E2ETraceLevel.LOW;
                break;
            case 2697:
                level = E2ETraceLevel.MEDIUM;
                break;
            case 3487:
                level = E2ETraceLevel.HIGH;
                break;
            // Any other value, for instance 1, reads back as NONE.
            default:
                Log.w(LOG_TAG, "No matching tracelevel for flag:" + traceFlags
                        + ", setting NONE.");
                level = E2ETraceLevel.NONE;
                break;
        }
        return level;
    }

    /**
     * Returns an open stream that the caller must close, or null when no BTX file exists.
     */
    private InputStream getPersistedBTX() {
        if (ctx == null) {
            throw new IllegalStateException(
                    "Context is not initialized.");
        }
        FileInputStream fis = null;
        try {
            fis = ctx.openFileInput(BTX_FILENAME);
        } catch(FileNotFoundException ex) {
            // no persisted BTX, null is returned
        }
        return fis;
    }

    /**
     * Writes the whole string as UTF-8; MODE_PRIVATE replaces any earlier file. Any failure,
     * including a null btx, is wrapped in E2ETraceException. The stream is closed in finally, and
     * if that close fails its exception replaces any earlier one.
     */
    void persistBTX(final String btx) throws E2ETraceException {
        if (ctx == null) {
            throw new IllegalStateException(
                    "Context is not initialized.");
        }
        FileOutputStream fos = null;
        try {
            fos = ctx.openFileOutput(BTX_FILENAME, Context.MODE_PRIVATE);
            fos.write(btx.getBytes("UTF-8"));
        } catch (Exception ex) {
            throw new E2ETraceException("Failed to persist BTX", ex);
        } finally {
            if(fos != null) {
                closeQuietly(fos);
            }
        }
    }

    /**
     * A failed close is rethrown as E2ETraceException, not swallowed.
     */
    private static void closeQuietly(final OutputStream out) throws E2ETraceException {
        try {
            out.close();
        } catch (IOException e) {
            throw new E2ETraceException("Failed to close BTX output stream after persisting", e);
        }
    }

    private void deletePersistedBTX() {
        if (ctx == null) {
            throw new IllegalStateException(
                    "Context is not initialized.");
        }
        // The boolean result is ignored, so a missing file is not an error.
        ctx.deleteFile(BTX_FILENAME);
    }

    // ===============
    // Inner classes
    // ===============
    private static class BTXUploaderListener implements UploaderListener {
        /**
         * Used only to delete the BTX file after a 201 response.
         */
        private final E2ETraceManagerImpl manager;
        /**
         * Default listener that only logs, used when the caller gives none.
         */
        private UploadListener uploadListener = new UploadListener() {
            @Override
            public void onUploadSuccess() {
                Log.i(LOG_TAG, "Upload was successful.");
            }

            @Override
            public void onUploadFailure(UploadResult result) {
                Log.w(LOG_TAG, "Upload failed with result: " + result);
            }
        };

        /**
         * The field initializer has already run when this body executes, so a null uploadListener
         * keeps the logging default.
         */
        private BTXUploaderListener(final E2ETraceManagerImpl manager, final UploadListener uploadListener) {
            this.manager = manager;
            this.uploadListener = uploadListener == null ? this.uploadListener : uploadListener;
        }

        /**
         * On a processing error no status code is examined: the uploader's result goes to the
         * listener unchanged and the file is kept.
         */
        @Override
        public void onFinished(final boolean processingError, final UploadResult result) {
            if (processingError) {
                //clients should be notified and BTX should NOT be deleted!
                onProcessingError(result);
            } else {
                onResponseReceived(result);
            }
        }

        private void onResponseReceived(final UploadResult result) {
            Integer responseCode = result.getResponseStatusCode();
            // Only 201 counts as success; any other status, including 200, keeps the file.
            if (responseCode == HttpURLConnection.HTTP_CREATED){
                //server returns code 201 on success, if transaction upload was successfully - remove BTX!
                //clients should be notified if upload was successfully
                manager.deletePersistedBTX();
                uploadListener.onUploadSuccess();
            } else {
                //BTX should NOT be deleted as upload failed
                String hint = errorMap.get(responseCode);
                // Example: 401 gives "Authentication failure", while 500, which has no entry in
                // errorMap, gives the unexpected-status hint.
                hint = hint == null ? HINT_UNEXPECTED_SERVER_STATUS : hint;

                // A new result pairs the server's status with the looked-up hint, rather than
                // passing on the uploader's own result.
                UploadResult res = new UploadResultImpl(responseCode, hint);
                //inform about the failure, so clients could act accordingly
                uploadListener.onUploadFailure(res);
            }
        }

        private void onProcessingError(final UploadResult result) {
            uploadListener.onUploadFailure(result);
        }
    }

    // ===============
    // Result object
    // ===============
    private static class UploadResultImpl implements UploadResult {
        private final Integer responseCode;
        private final String hint;

        private UploadResultImpl(final Integer responseCode, final String hint) {
            this.responseCode = responseCode;
            this.hint = hint;
        }

        @Override
        public Integer getResponseStatusCode() {
            return responseCode;
        }

        @Override
        public String getHint() {
            return hint;
        }

        /**
         * Produces e.g. "ResponseCode:404, Hint:Missing or wrong registration ID"; the default
         * listener's failure log shows this text for results built here.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("ResponseCode:").append(responseCode);
            builder.append(", Hint:").append(hint);
            return builder.toString();
        }
    }
}
