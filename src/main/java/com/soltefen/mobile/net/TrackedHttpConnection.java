/*
 * Wraps an existing HttpURLConnection so that connection calls are forwarded to it while the
 * wrapper records timing and hands the exchange to an Interceptor. Calls that read the response
 * first stamp requestStartTime once, fire InstrumentationCallbacks before and after the delegate
 * call (or networkError on failure), then ask the interceptor to schedule a completion task.
 * getInputStream and getErrorStream can instead return a stream wrapped by the interceptor, and
 * getOutputStream wraps the body stream as RequestData. Shared flags tie these paths together:
 * reported, set atomically in reportRequest, makes sure a request is reported at most once
 * whichever path reports first.
 */
package com.soltefen.mobile.net;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.LongParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers see an ordinary HttpURLConnection, while the interceptor reads headers, timings and
 * request data through the overridden interface methods such as getRequestStartTime and
 * getRequestData.
 */
public class TrackedHttpConnection extends HttpURLConnection implements HttpsRequestEvents, HeaderedRequest {

    public static final Logger LOGGER = LogFactory.getLogger(TrackedHttpConnection.class);

    /**
     * The constructor rejects null, so the methods below call it without checks.
     */
    public final HttpURLConnection delegate;
    /**
     * Supplies the capture config, wraps both streams, schedules the completion task and receives
     * the final report. It is not null-checked, so a null value fails with a NullPointerException
     * on first use.
     */
    public final Interceptor interceptor;
    public final int connectionId;
    /**
     * Headers as seen by this wrapper: seeded with Host from the URL and updated by
     * setRequestProperty and addRequestProperty. Headers set on the delegate directly do not
     * appear here.
     */
    public final Map<String, List<String>> requestHeaders;
    /**
     * Flips to true once, in reportRequest. After that, scheduleCompletion does nothing and the
     * stream getters stop wrapping.
     */
    public AtomicBoolean reported = new AtomicBoolean();
    /**
     * The wrapped body stream from the latest getOutputStream call, or whatever setRequestData
     * stored; null until one of them runs.
     */
    public RequestData requestData;
    /**
     * Guards scheduleCompletion so the completion task is handed to the interceptor at most once.
     */
    public boolean completionScheduled;
    /**
     * Milliseconds since the epoch when a response getter first succeeded; 0 until then.
     * reportRequestBody overwrites it with its own time.
     */
    public long completionTime;
    /**
     * 0 means not yet started; recordRequestStart fills it once and leaves it unchanged
     * afterwards.
     */
    public long requestStartTime;
    /**
     * True once a response stream was wrapped, telling reportPendingRequest to leave the report to
     * that stream.
     */
    public boolean inputStreamCalled;

    public TrackedHttpConnection(URL url, HttpURLConnection delegate, Interceptor interceptor, int connectionId) {
        super(url);
        if (delegate == null) {
            throw new NullPointerException("Internal url-connection must be provided!");
        }
        this.delegate = delegate;
        this.interceptor = interceptor;
        this.connectionId = connectionId;
        requestHeaders = new HashMap<String, List<String>>();
        // Seeds Host so requestHeaders carries it without the caller setting it. Arrays.asList
        // gives a fixed-size list here, unlike the ArrayList that setRequestProperty stores.
        String host = url.getHost();
        if (host != null) {
            requestHeaders.put("Host", Arrays.asList(host));
        }
    }

    /**
     * Returns the URL of the wrapped connection.
     * @return original URL({@link URL})
     */
    @Override
    public URL getOriginalUrl() {
        return delegate.getURL();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        // The delegate is updated first; requestHeaders is then updated through
        // StreamCapture.addHeader, whereas setRequestProperty replaces the entry with a single
        // value.
        delegate.addRequestProperty(field, newValue);
        StreamCapture.addHeader(requestHeaders, field, newValue);
    }

    @Override
    public long getRequestStartTime() {
        return requestStartTime;
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Marks the start time before connecting and fires requestSent rather than requestHarvestable,
     * since no response exists yet. No completion is scheduled here; that waits for a response
     * getter. An IOException is passed to networkError and rethrown unchanged.
     */
    @Override
    public void connect() throws IOException {
        recordRequestStart();
        try {

            InstrumentationCallbacks.requestAboutToBeSent(delegate);

            delegate.connect();

            InstrumentationCallbacks.requestSent(delegate);

        } catch (IOException e) {
            InstrumentationCallbacks.networkError(delegate, e);
            throw e;
        }
    }

    /**
     * Same callback sequence as getResponseCode, but without recordRequestStart or
     * scheduleCompletion. Reading the status through this method leaves the timing fields and
     * completion state untouched.
     */
    @Override
    public int getStatusCode() throws IOException {
        try {

            InstrumentationCallbacks.requestAboutToBeSent(delegate);

            int result = delegate.getResponseCode();

            InstrumentationCallbacks.requestHarvestable(delegate);

            return result;

        } catch (IOException e) {

            InstrumentationCallbacks.networkError(delegate, e);

            throw e;

        }
    }

    @Override
    public void disconnect() {
        // Only closes the delegate; it neither schedules completion nor reports.
        delegate.disconnect();
    }

    /**
     * Reads the response Content-Length as text and hands it to LongParser.parse. Like
     * getStatusCode, it records no start time and schedules no completion.
     */
    @Override
    public long getHeaderContentLength() {
        try {
            String contentString;
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            try {
                // The throw can never run. It makes the IOException catch below legal Java, since
                // getHeaderField declares no checked exception. The same construct recurs in the
                // other header and content getters.
                if (false) {
                    throw (IOException) null;
                }
                contentString = delegate.getHeaderField("Content-Length");
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            return LongParser.parse(contentString);
        }
        catch (Throwable thrown) {
            // sneakyThrow never returns normally; putting throw in front of it ends the method
            // without needing a return value.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // True for the same wrapper or for anything the delegate considers equal, such as the
        // delegate itself. hashCode also comes from the delegate, so the wrapper and its delegate
        // share a hash.
        return this == obj || delegate.equals(obj);
    }

    @Override
    public long getRequestContentLength() {
        // Read from the delegate's request properties rather than from requestHeaders. It
        // therefore reflects a Content-Length set either through this wrapper or on the delegate
        // directly.
        return LongParser.parse(delegate.getRequestProperty("Content-Length"));
    }

    /**
     * Returns a new HashMap, so the caller can add or remove keys without touching the delegate's
     * map; the value lists are the same objects, not copies. Records no start time and schedules
     * no completion.
     */
    @Override
    public Map<String, List<String>> getHeaderFieldsCopy() {
        try {
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            Map<String, List<String>> result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getHeaderFields();
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            return new HashMap<String, List<String>>(result);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    /**
     * The response getters follow this shape: start time, callbacks around the delegate call, then
     * scheduleCompletion. Completion is scheduled only after the delegate returned, so a failed
     * call leaves it unscheduled and a later getter can still schedule it.
     */
    @Override
    public Object getContent() throws IOException {
        recordRequestStart();

        InstrumentationCallbacks.requestAboutToBeSent(delegate);
        Object result;
        try {
            result = delegate.getContent();
            InstrumentationCallbacks.requestHarvestable(delegate);
        }
        catch (IOException e) {
            InstrumentationCallbacks.networkError(delegate, e);
            throw e;
        }

        scheduleCompletion();
        return result;
    }

    @Override
    public String getContentEncoding() {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            String result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getContentEncoding();
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * URLConnection returns -1 here when the length is unknown or above Integer.MAX_VALUE;
     * getContentLengthLong gives the full value.
     */
    @Override
    public int getContentLength() {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            int result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getContentLength();
                InstrumentationCallbacks.requestHarvestable(delegate);
            } catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getContentLengthLong() {
        // Only start time and completion are recorded; unlike getContentLength, no
        // InstrumentationCallbacks fire around the delegate call.
        recordRequestStart();
        long result = delegate.getContentLengthLong();
        scheduleCompletion();
        return result;
    }

    @Override
    public String getContentType() {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            String result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getContentType();
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getDate() {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            long result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getDate();
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    /**
     * Wraps the error stream only when the interceptor has a capture config for this connection
     * and the request is not yet reported. An IOException on that path is logged and the plain
     * stream is returned, since this method declares no checked exception.
     */
    @Override
    public InputStream getErrorStream() {
        try {
            CaptureConfig captureConfig = interceptor.findCaptureConfig(this);
            if (captureConfig != null && reported.get() == false) {
                // Set only when the stream is wrapped. From here on, reportPendingRequest leaves
                // reporting to the stream.
                inputStreamCalled = true;
                // Stamped here as well, because the error body may be read without any other
                // tracked call before it.
                recordRequestStart();
                return interceptor.wrapInputStream(
                        InstrumentationCallbacks.getErrorStream(delegate),
                        this, captureConfig.getCaptureSettings());
            }
        } catch (IOException ex) {
            LOGGER.log('e', "getErrorStream getStatusCode error: " + ex.getMessage(), ex);
        }
        // Reached when no config applies, the request was already reported, or the wrapping path
        // failed. The stream is then fetched through InstrumentationCallbacks without wrapping.
        return InstrumentationCallbacks.getErrorStream(delegate);
    }

    @Override
    public long getExpiration() {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            long result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getExpiration();
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getHeaderField(int pos) {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            String result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getHeaderField(pos);
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            long result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getHeaderFieldDate(field, defaultValue);
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            int result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getHeaderFieldInt(field, defaultValue);
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            String result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getHeaderFieldKey(posn);
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getHeaderFieldLong(String name, long Default) {
        // Same reduced sequence as getContentLengthLong: start time and completion only, no
        // callbacks.
        recordRequestStart();
        long result = delegate.getHeaderFieldLong(name, Default);
        scheduleCompletion();
        return result;
    }

    /**
     * Unlike getHeaderFieldsCopy, returns the delegate's own map, and it does record the start
     * time and schedule completion.
     */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            Map<String, List<String>> result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getHeaderFields();
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    /**
     * Same decision as getErrorStream, but an IOException from findCaptureConfig or from wrapping
     * propagates to the caller. Example: a call after the request has been reported returns the
     * unwrapped stream and logs the URL as filtered.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        CaptureConfig captureConfig = interceptor.findCaptureConfig(this);
        if (captureConfig != null && reported.get() == false) {
            // Set only when the stream is wrapped, as in getErrorStream.
            inputStreamCalled = true;
            recordRequestStart();
            return interceptor.wrapInputStream(
                    InstrumentationCallbacks.getInputStream(delegate),
                    this, captureConfig.getCaptureSettings());
        }
        LOGGER.log('d', "filtering out %s", getOriginalUrl().toString());
        return InstrumentationCallbacks.getInputStream(delegate);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            long result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getLastModified();
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        recordRequestStart();
        OutputStream os;
        Interceptor interceptor = this.interceptor;
        InstrumentationCallbacks.requestAboutToBeSent(delegate);
        try {
            os = delegate.getOutputStream();
            // requestSent fires once the body stream is obtained, because writing can start from
            // there.
            InstrumentationCallbacks.requestSent(delegate);
        }
        catch (IOException e) {
            InstrumentationCallbacks.networkError(delegate, e);
            throw e;
        }
        // Each call replaces requestData with a new wrapper around the delegate's stream. The
        // returned RequestData is what the caller writes the body into.
        requestData = interceptor.wrapOutputStream(os, connectionId);
        return requestData;
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        recordRequestStart();
        InstrumentationCallbacks.requestAboutToBeSent(delegate);
        int result;
        try {
            result = delegate.getResponseCode();
            InstrumentationCallbacks.requestHarvestable(delegate);
        }
        catch (IOException e) {
            InstrumentationCallbacks.networkError(delegate, e);
            throw e;
        }
        scheduleCompletion();
        return result;
    }

    @Override
    public String getResponseMessage() throws IOException {
        recordRequestStart();
        InstrumentationCallbacks.requestAboutToBeSent(delegate);
        String result;
        try {
            result = delegate.getResponseMessage();
            InstrumentationCallbacks.requestHarvestable(delegate);
        }
        catch (IOException e) {
            InstrumentationCallbacks.networkError(delegate, e);
            throw e;
        }
        scheduleCompletion();
        return result;
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public Map<String, List<String>> getRequestHeaders() {
        // Returns the live map, so changes made by the caller alter this wrapper's own record of
        // the headers.
        return requestHeaders;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public long getCompletionTime() {
        return completionTime;
    }

    /**
     * The body runs at most once, and never after reported is set. Example: getResponseCode
     * followed by getHeaderField("ETag") sets completionTime and schedules the task on the first
     * call; the second call sees completionScheduled true and does nothing. The flag is set only
     * after scheduleCompletionTask returns, so if that call throws, a later getter tries again.
     */
    public final void scheduleCompletion() {
        if (!this.completionScheduled && reported.get() == false) {
            completionTime = System.currentTimeMillis();
            interceptor.scheduleCompletionTask(this);
            completionScheduled = true;
            LOGGER.log('d', "Scheduled HTTP completion task for URL %s", getOriginalUrl());
        }
    }

    /**
     * 0 serves as "not set", so the first of connect, getOutputStream or any tracked getter fixes
     * the start time. For example, connect at t=1000 followed by getResponseCode at t=1250 keeps
     * 1000.
     */
    public final void recordRequestStart() {
        if (this.requestStartTime == 0) {
            LOGGER.log('d', "Intercepted request: %s", getOriginalUrl());
            requestStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        // Replaces any earlier values for the field in requestHeaders with a one-element list,
        // matching the replace behaviour of the delegate call. Keys are case-sensitive in the
        // HashMap, so "host" and "Host" end up as separate entries.
        delegate.setRequestProperty(field, newValue);
        List<String> headersList = new ArrayList<>();
        headersList.add(newValue);
        requestHeaders.put(field, headersList);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    public final void reportRequest(byte[] requestBody, long responseSizeBytes, boolean isGzipCompressed, int statusCode) throws IOException {
        // compareAndSet lets only one caller report, even if two threads call this at once; the
        // other one only logs. The flag flips before interceptor.reportRequest runs, so if that
        // call throws, the request still counts as reported.
        if (reported.compareAndSet(false, true) == true) {
            interceptor.reportRequest(this, requestBody, responseSizeBytes, isGzipCompressed, statusCode);
            LOGGER.log('i', "Reporting HTTP request for URL %s", getOriginalUrl());
        } else {
            LOGGER.log('d', "HTTP request for URL %s is ignored since it is already reported", getOriginalUrl());
        }
    }

    @Override
    public Object getContent(Class[] classes) throws IOException {
        recordRequestStart();
        InstrumentationCallbacks.requestAboutToBeSent(delegate);
        Object result;
        try {
            result = delegate.getContent(classes);
            InstrumentationCallbacks.requestHarvestable(delegate);
        }
        catch (IOException e) {
            InstrumentationCallbacks.networkError(delegate, e);
            throw e;
        }
        scheduleCompletion();
        return result;
    }

    @Override
    public String getHeaderField(String field) {
        try {
            recordRequestStart();
            InstrumentationCallbacks.requestAboutToBeSent(delegate);
            String result;
            try {
                if (false) {
                    throw (IOException) null;
                }
                result = delegate.getHeaderField(field);
                InstrumentationCallbacks.requestHarvestable(delegate);
            }
            catch (IOException e) {
                InstrumentationCallbacks.networkError(delegate, e);
                throw e;
            }
            scheduleCompletion();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void reportRequestBody(byte[] requestBody, long responseSizeBytes, boolean isGzipCompressed) throws IOException {
        // Overwrites completionTime with the current time even if scheduleCompletion set it
        // earlier. It then reports with status code 0, the only status this path passes.
        this.completionTime = System.currentTimeMillis();
        reportRequest(requestBody, responseSizeBytes, isGzipCompressed, 0);
    }

    /**
     * Reports the request unless getInputStream or getErrorStream was called,
     * in which case the request is reported later.
     * @throws IOException
     */
    @Override
    public void reportPendingRequest(int statusCode) throws IOException {
        // Example: getResponseCode alone leaves inputStreamCalled false, so the status is reported
        // here with no body and size 0. After getInputStream has wrapped the stream, this call
        // only logs.
        if (!inputStreamCalled) {
            reportRequest(null, 0, false, statusCode);
        } else {
            LOGGER.log('d', "Not reporting request for URL %s since getInputStreamCalled was called and will be reported later", getOriginalUrl());
        }
    }

    /**
     * A later getOutputStream call replaces whatever is stored here with its own wrapper.
     */
    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it; lets the
     * IOException handlers above pass the network error on to the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // as-is, without wrapping or conversion.
        throw (T) thrown;
    }
}
