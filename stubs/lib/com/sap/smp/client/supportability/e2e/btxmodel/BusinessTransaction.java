// Stand-in for the vendor supportability library's BusinessTransaction model (not served by any registry).
package com.sap.smp.client.supportability.e2e.btxmodel;

import com.sap.smp.client.supportability.E2ETraceRequest;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The record of one traced transaction: its steps, each step's requests with their headers, sizes
 * and timing. toXML() writes the trace document from what was recorded. All recording is guarded
 * by this object's lock.
 */
public class BusinessTransaction {

    /** A 16-byte identifier. */
    public static final class Guid {
        private final byte[] bytes;

        public Guid(byte[] bytes) {
            this.bytes = bytes.clone();
        }

        public static Guid random() {
            UUID u = UUID.randomUUID();
            return new Guid(ByteBuffer.allocate(16).putLong(u.getMostSignificantBits())
                    .putLong(u.getLeastSignificantBits()).array());
        }

        /** Upper-case hex, two digits per byte. */
        public String toHexBinary() {
            return hex(bytes);
        }
    }

    private final Guid guid;
    private final String name;
    private final int traceFlags;
    private final long startTime = System.currentTimeMillis();
    private long endTime;
    private String application;
    private String device;
    private final List<Step> steps = new ArrayList<Step>();

    public BusinessTransaction(Guid guid, String name, int traceFlags) {
        this.guid = guid;
        this.name = name;
        this.traceFlags = traceFlags;
    }

    public Guid getGuid() {
        return guid;
    }

    public synchronized void setClient(String application, String device) {
        this.application = application;
        this.device = device;
    }

    public synchronized Step addStep() {
        Step s = new Step(steps.size() + 1);
        steps.add(s);
        return s;
    }

    public synchronized void end(long time) {
        endTime = time;
    }

    /** One step: the requests recorded while it was active. */
    public final class Step {
        private final int number;
        private final Guid id = Guid.random();
        private final long startTime = System.currentTimeMillis();
        private long endTime;
        private int requestCount;
        private final List<Request> requests = new ArrayList<Request>();

        private Step(int number) {
            this.number = number;
        }

        public void end(long time) {
            synchronized (BusinessTransaction.this) {
                endTime = time;
            }
        }

        /** A request that is recorded in this step. */
        public Request addRequest() {
            synchronized (BusinessTransaction.this) {
                Request r = newRequest();
                requests.add(r);
                return r;
            }
        }

        /** A request with its own passport that is not recorded in the document. */
        public Request newRequest() {
            synchronized (BusinessTransaction.this) {
                return new Request(this, ++requestCount);
            }
        }
    }

    /**
     * One request. Its passport is the hex form of: trace flags (4 bytes), transaction GUID (16),
     * step ID (16), request number in the step (4), so a server can correlate it with this record.
     */
    public final class Request implements E2ETraceRequest {
        private final int number;
        private final String passport;
        private String requestLine;
        private String requestHeaders;
        private String responseHeaders;
        private String returnCode;
        private long bytesSent;
        private long bytesReceived;
        private long duration = -1;
        private final long startTime = System.currentTimeMillis();
        private long sending;
        private long sent;
        private long receiving;
        private long received;
        private long endTime;

        private Request(Step step, int number) {
            this.number = number;
            this.passport = hex(ByteBuffer.allocate(40).putInt(traceFlags).put(guid.bytes).put(step.id.bytes)
                    .putInt(number).array());
        }

        @Override
        public String getPassportHttpHeader() {
            return passport;
        }

        @Override
        public void setRequestLine(String requestLine) {
            synchronized (BusinessTransaction.this) {
                this.requestLine = requestLine;
            }
        }

        @Override
        public void setRequestHeaders(String headers) {
            synchronized (BusinessTransaction.this) {
                this.requestHeaders = headers;
            }
        }

        @Override
        public void setResponseHeaders(String headers) {
            synchronized (BusinessTransaction.this) {
                this.responseHeaders = headers;
            }
        }

        @Override
        public void setReturnCode(String returnCode) {
            synchronized (BusinessTransaction.this) {
                this.returnCode = returnCode;
            }
        }

        @Override
        public void setByteCountSent(long bytes) {
            synchronized (BusinessTransaction.this) {
                this.bytesSent = bytes;
            }
        }

        @Override
        public void setByteCountReceived(long bytes) {
            synchronized (BusinessTransaction.this) {
                this.bytesReceived = bytes;
            }
        }

        @Override
        public void setDuration(long duration) {
            synchronized (BusinessTransaction.this) {
                this.duration = duration;
            }
        }

        @Override
        public void markSending() {
            synchronized (BusinessTransaction.this) {
                sending = System.currentTimeMillis();
            }
        }

        @Override
        public void markSent() {
            synchronized (BusinessTransaction.this) {
                sent = System.currentTimeMillis();
            }
        }

        @Override
        public void markReceiving() {
            synchronized (BusinessTransaction.this) {
                receiving = System.currentTimeMillis();
            }
        }

        @Override
        public void markReceived() {
            synchronized (BusinessTransaction.this) {
                received = System.currentTimeMillis();
            }
        }

        /** Stamps the end; a duration never set is measured from the first byte sent (or creation). */
        @Override
        public void endRequest() {
            synchronized (BusinessTransaction.this) {
                endTime = System.currentTimeMillis();
                if (duration < 0) {
                    duration = endTime - (sending != 0 ? sending : startTime);
                }
            }
        }
    }

    /** The trace document of everything recorded so far. */
    public synchronized String toXML() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BusinessTransaction");
        attr(sb, "id", guid.toHexBinary());
        attr(sb, "name", name);
        attr(sb, "application", application);
        attr(sb, "device", device);
        attr(sb, "traceFlags", String.valueOf(traceFlags));
        attr(sb, "start", time(startTime));
        attr(sb, "end", time(endTime));
        sb.append(">\n");
        for (Step s : steps) {
            sb.append("  <TransactionStep");
            attr(sb, "number", String.valueOf(s.number));
            attr(sb, "id", s.id.toHexBinary());
            attr(sb, "start", time(s.startTime));
            attr(sb, "end", time(s.endTime));
            sb.append(">\n");
            for (Request r : s.requests) {
                sb.append("    <Message");
                attr(sb, "number", String.valueOf(r.number));
                attr(sb, "passport", r.passport);
                attr(sb, "requestLine", r.requestLine);
                attr(sb, "returnCode", r.returnCode);
                attr(sb, "bytesSent", String.valueOf(r.bytesSent));
                attr(sb, "bytesReceived", String.valueOf(r.bytesReceived));
                attr(sb, "duration", r.duration < 0 ? null : String.valueOf(r.duration));
                attr(sb, "start", time(r.startTime));
                attr(sb, "firstByteSent", time(r.sending));
                attr(sb, "lastByteSent", time(r.sent));
                attr(sb, "firstByteReceived", time(r.receiving));
                attr(sb, "lastByteReceived", time(r.received));
                attr(sb, "end", time(r.endTime));
                sb.append(">\n");
                element(sb, "RequestHeaders", r.requestHeaders);
                element(sb, "ResponseHeaders", r.responseHeaders);
                sb.append("    </Message>\n");
            }
            sb.append("  </TransactionStep>\n");
        }
        return sb.append("</BusinessTransaction>\n").toString();
    }

    private static void attr(StringBuilder sb, String name, String value) {
        if (value != null) {
            sb.append(' ').append(name).append("=\"").append(escape(value).replace("\"", "&quot;")
                    .replace("\r", "&#13;").replace("\n", "&#10;")).append('"');
        }
    }

    private static void element(StringBuilder sb, String name, String value) {
        if (value != null) {
            sb.append("      <").append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
        }
    }

    /** A null for a time never stamped (0), else UTC ISO 8601. */
    private static String time(long millis) {
        if (millis == 0) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
