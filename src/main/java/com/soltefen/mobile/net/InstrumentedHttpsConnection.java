/*
 * Forwards the HttpsURLConnection API to a wrapped delegate while collecting the request's timing,
 * headers, body and status for a single report. Most response-reading methods record interceptTime
 * on first use and surround the delegate call with InstrumentationCallbacks notifications. On
 * success they ask the Interceptor, once, to schedule a completion task. Request headers are
 * mirrored into requestHeaders, and the request body stream is wrapped so that it also serves as
 * the RequestData. The report goes through reportOnce from one of two paths: reportRequest with a
 * status code, or onStreamClosed when a wrapped input or error stream finishes. The reported flag
 * lets only the first of these calls through.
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
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Proxies functionality to a delegated {@link HttpsURLConnection}.
 */
public class InstrumentedHttpsConnection extends HttpsURLConnection implements HttpsRequestEvents, HeaderedRequest {

    public static final Logger logger = LogFactory.getLogger(InstrumentedHttpsConnection.class);
    public final Interceptor interceptor;
    /**
     * The constructor throws NullPointerException when no delegate is given, so the forwarding
     * methods below dereference it without checks.
     */
    public final HttpsURLConnection delegate; // Should never be null
    /**
     * Mirror of the headers the caller set through this wrapper, keyed by field name; it starts
     * with a Host entry taken from the URL.
     */
    public final Map<String, List<String>> requestHeaders;
    public RequestData requestData;
    /**
     * An interceptTime of 0 means no intercepting call has happened yet; markIntercepted depends
     * on that value. completionTime is set when completion is scheduled and set again when a
     * wrapped stream closes.
     */
    public long interceptTime, completionTime;
    /**
     * completionScheduled keeps scheduleCompletion to one task per connection. inputStreamCalled
     * moves reporting from reportRequest to the stream-close path.
     */
    public boolean completionScheduled, inputStreamCalled;
    /**
     * Used only to cap the request body captured by wrapOutputStream; the response capture limit
     * comes from the CaptureConfig instead.
     */
    public final int bufferLimit;
    /**
     * Atomic so that compareAndSet in reportOnce lets exactly one report through even if the two
     * reporting paths run on different threads; the other fields are plain and unsynchronized.
     */
    public final AtomicBoolean reported = new AtomicBoolean();

    public InstrumentedHttpsConnection(URL url, HttpsURLConnection internal, Interceptor interceptor, int bufferLimit) {
        // The superclass needs a URL, but the getters here read from the delegate, so the
        // inherited connection state is not what callers observe.
        super(url);
        if (internal == null) {
            throw new NullPointerException("Internal url-connection must be provided !");
        }

        delegate = internal;
        this.interceptor = interceptor;
        this.bufferLimit = bufferLimit;
        requestHeaders = new HashMap<String, List<String>>();
        String host = url.getHost();
        if (host != null) {
            requestHeaders.put("Host", Collections.singletonList(host));
        }
    }

    /**
     * Runs after a successful response read. The first call records completionTime and hands this
     * connection to the interceptor. Later calls do nothing, and so does any call made after the
     * request has already been reported.
     */
    private void scheduleCompletion() {
        if (!completionScheduled) {
            if (!reported.get()) {
                completionTime = System.currentTimeMillis();
                interceptor.scheduleCompletionTask(this); // Schedule completion
                completionScheduled = true;
                logger.log('d', "Scheduled HTTPS completion task for URL %s", getRequestUrl());
            }
        }
    }

    /**
     * Records the wall-clock time of the first intercepting call. Any later call sees a non-zero
     * value and keeps the original time, so the measured span starts at the earliest of connect,
     * getOutputStream or a response getter.
     */
    private void markIntercepted() {
        // the intercept time is recorded only once
        if (interceptTime == 0) {
            logger.log('d', "Intercepted request: %s", getRequestUrl());
            interceptTime = System.currentTimeMillis();
        }
    }

    @Override
    public URL getRequestUrl() {
        return delegate.getURL();
    }

    /**
     * Forwards first, so a delegate that rejects the header (for example after connecting) throws
     * before the mirror changes. StreamCapture.addHeader then adds the value to the list for that
     * field rather than replacing it.
     */
    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
        StreamCapture.addHeader(requestHeaders, field, newValue);
    }

    @Override
    public long getInterceptTime() {
        return interceptTime;
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Opens the connection with the same bracketing as the getters: requestAboutToBeSent, the
     * delegate call, then requestSent on success or networkError on IOException. Nothing has been
     * read yet, so completion is not scheduled here.
     */
    @Override
    public void connect() throws IOException {
        markIntercepted();
        HttpURLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            HttpURLConnection httpURLConnection = delegate;
            httpURLConnection.connect();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestSent(urlConnection);
        } catch (IOException iOException) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, iOException);
            throw iOException;
        }
    }

    /**
     * Reads the status with the callbacks but without markIntercepted or scheduleCompletion.
     * Calling it neither starts the timing nor schedules a completion task.
     */
    @Override
    public int fetchResponseCode() throws IOException {
        HttpURLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            int returnValue = connection.getResponseCode();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            return returnValue;
        } catch (IOException exception) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, exception);
            throw exception;
        }
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    /**
     * Reads the response Content-Length header without touching the timing or scheduling state and
     * converts the text with LongParser. Exceptions are rethrown unchanged after any IOException
     * is passed to networkError.
     */
    @Override
    public long getContentLengthHeader() {
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            String headerField = urlConnection.getHeaderField("Content-Length");
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            return LongParser.parse(headerField);
        } catch (Exception iOException) {
            if (iOException instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, (IOException) iOException);
            }
            throw iOException;
        }
    }

    /**
     * A connection counts as equal to itself or to whatever its delegate reports equal. hashCode
     * uses the delegate's value so the two stay consistent for the delegate case.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || delegate.equals(o);
    }

    /**
     * Reads the Content-Length the caller set on the request, not the response header, and parses
     * it with LongParser.
     */
    @Override
    public long getRequestContentLength() {
        return LongParser.parse(delegate.getRequestProperty("Content-Length"));
    }

    /**
     * Like getHeaderFields, but without the timing or scheduling side effects. It returns a new
     * HashMap so callers can add or remove keys without touching the delegate's map; the value
     * lists are still shared, since the copy is shallow.
     */
    @Override
    public Map<String, List<String>> getHeaderFieldsCopy() {

        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            return new HashMap<String, List<String>>(headerFields);
        } catch (Exception iOException) {
            if (iOException instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, (IOException) iOException);
            }
            throw iOException;
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    /**
     * The pattern shared by the response getters is: mark the intercept time, call
     * requestAboutToBeSent, call the delegate, call requestHarvestable, then schedule completion.
     * If an IOException is thrown, networkError is called and the exception is rethrown, so a
     * failed read never schedules completion.
     */
    @Override
    public Object getContent() throws IOException {
        markIntercepted();
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            Object object = urlConnection.getContent();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            scheduleCompletion();
            return object;
        } catch (IOException iOException) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, iOException);
            throw iOException;
        }
    }

    /**
     * The catch covers every Exception. Only an IOException is passed to networkError; anything
     * else is rethrown without a callback, and no completion is scheduled in either case.
     */
    @Override
    public String getContentEncoding() {
        markIntercepted();
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            String contentEncoding = urlConnection.getContentEncoding();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            scheduleCompletion();
            return contentEncoding;
        } catch (Exception iOException) {
            if (iOException instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, (IOException) iOException);
            }
            throw iOException;
        }
    }

    /**
     * Same bracketing as getContent. The int result follows URLConnection semantics, so a length
     * that does not fit in an int comes back as -1.
     */
    @Override
    public int getContentLength() {
        markIntercepted();
        URLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            int returnValue = connection.getContentLength();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return returnValue;
        } catch (Exception exception) {
            if (exception instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, (IOException) exception);
            }
            throw exception;
        }
    }

    /**
     * Unlike getContentLength, this calls the delegate directly with no InstrumentationCallbacks
     * bracketing. It still marks the intercept time and schedules completion.
     */
    @Override
    public long getContentLengthLong() {
        markIntercepted();
        long contentLengthLongReturnValue = delegate.getContentLengthLong();
        scheduleCompletion();
        return contentLengthLongReturnValue;
    }

    @Override
    public String getContentType() {
        markIntercepted();
        URLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            String returnValue = connection.getContentType();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return returnValue;
        } catch (Exception exception) {
            if (exception instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, (IOException) exception);
            }
            throw exception;
        }
    }

    @Override
    public long getDate() {
        markIntercepted();
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            long date = urlConnection.getDate();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            scheduleCompletion();
            return date;
        } catch (Exception iOException) {
            if (iOException instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, (IOException) iOException);
            }
            throw iOException;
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
     * Same wrapping decision as getInputStream, applied to the error body. A capture configuration
     * must exist and no report may have been sent yet.
     */
    @Override
    public InputStream getErrorStream() {
        try {
            CaptureConfig config = interceptor.getCaptureConfig(this);
            if (config != null && !reported.get()) {
                // Set only when the stream is wrapped. From here on, reportRequest leaves reporting
                // to the stream-close path.
                inputStreamCalled = true;
                // Marking the intercept here covers callers that go straight to the error body
                // without any earlier getter call.
                markIntercepted();
                InputStream intercepted = InstrumentationCallbacks.getErrorStream(delegate);
                // The wrapped stream captures up to config.getLimit() bytes of the body and ends
                // in the stream-close reporting path.
                return interceptor.wrapInputStream(intercepted, this, config.getLimit());
            }
        } catch (IOException e) {
            // An IOException from the capture setup is logged rather than thrown, and the method
            // falls through to return the unwrapped error stream.
            logger.log('e', "getErrorStream statusCode error: " + e.getMessage(), e);
        }
        // Reached when capture is disabled, when the request was already reported, or after a
        // logged failure above; the caller gets the plain error stream.
        return InstrumentationCallbacks.getErrorStream(delegate);
    }

    @Override
    public long getExpiration() {
        markIntercepted();
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            long expiration = urlConnection.getExpiration();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            scheduleCompletion();
            return expiration;
        } catch (Exception iOException) {
            if (iOException instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, (IOException) iOException);
            }
            throw iOException;
        }
    }

    @Override
    public String getHeaderField(int n) {
        markIntercepted();
        URLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            String returnValue = connection.getHeaderField(n);
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return returnValue;
        } catch (Exception exception) {
            if (exception instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, (IOException) exception);
            }
            throw exception;
        }
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        markIntercepted();
        URLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            long fieldDate = connection.getHeaderFieldDate(field, defaultValue);
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return fieldDate;
        } catch (Exception exception) {
            if (exception instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, (IOException) exception);
            }
            throw exception;
        }
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        markIntercepted();
        URLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            int fieldInt = connection.getHeaderFieldInt(field, defaultValue);
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return fieldInt;
        } catch (Exception exception) {
            if (exception instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, (IOException) exception);
            }
            throw exception;
        }
    }

    @Override
    public String getHeaderFieldKey(int n) {
        markIntercepted();
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            String headerFieldKey = urlConnection.getHeaderFieldKey(n);
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            scheduleCompletion();
            return headerFieldKey;
        } catch (Exception iOException) {
            if (iOException instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, (IOException) iOException);
            }
            throw iOException;
        }
    }

    /**
     * Like getContentLengthLong, this skips the InstrumentationCallbacks bracketing but still
     * marks the intercept time and schedules completion.
     */
    @Override
    public long getHeaderFieldLong(String field, long defaultValue) {
        markIntercepted();
        long headerFieldLongReturnValue = delegate.getHeaderFieldLong(field, defaultValue);
        scheduleCompletion();
        return headerFieldLongReturnValue;
    }

    /**
     * Returns the delegate's own map, unlike getHeaderFieldsCopy, so the caller sees exactly what
     * URLConnection gives back.
     */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        markIntercepted();
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            Map<String, List<String>> headerfields = urlConnection.getHeaderFields();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            scheduleCompletion();
            return headerfields;
        } catch (Exception iOException) {
            if (iOException instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, (IOException) iOException);
            }
            throw iOException;
        }
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    /**
     * Returns a capturing stream only when the interceptor supplies a CaptureConfig and no report
     * has gone out yet. For example, after getResponseCode schedules completion, a following
     * getInputStream still wraps the stream as long as reported is false.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        CaptureConfig config = interceptor.getCaptureConfig(this);
        if (config != null && !reported.get()) {
            // Setting this before wrapping makes reportRequest defer, so the body captured at
            // close is part of the single report rather than being skipped by an earlier
            // status-only report.
            inputStreamCalled = true;
            markIntercepted();
            InputStream in = InstrumentationCallbacks.getInputStream(delegate);
            return interceptor.wrapInputStream(in, this, config.getLimit());
        }
        // Unlike getErrorStream, any IOException from the config lookup or from wrapping reaches
        // the caller here instead of falling back.
        return InstrumentationCallbacks.getInputStream(delegate);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        markIntercepted();
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        try {
            long lastModified = urlConnection.getLastModified();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(urlConnection);
            scheduleCompletion();
            return lastModified;
        } catch (Exception iOException) {
            if (iOException instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, (IOException) iOException);
            }
            throw iOException;
        }
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    @Override
    public Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    /**
     * Obtains the request body stream with the requestAboutToBeSent and requestSent bracketing and
     * marks the intercept time, because writing a body starts the request.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        markIntercepted();
        URLConnection urlConnection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(urlConnection);
        OutputStream stream;
        try {
            stream = urlConnection.getOutputStream();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestSent(urlConnection);
        } catch (IOException iOException) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(urlConnection, iOException);
            throw iOException;
        }
        // The wrapper is stored and returned in one step, so the stream the caller writes to is
        // the same object later exposed by getRequestData. The capture is capped at bufferLimit.
        return requestData = interceptor.wrapOutputStream(stream, bufferLimit);
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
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
    public String getRequestProperty(String s) {
        return delegate.getRequestProperty(s);
    }

    /**
     * A typical first call after setup. The interceptTime set here starts the timing unless an
     * earlier call already did, and completionTime is recorded when the status arrives.
     */
    @Override
    public int getResponseCode() throws IOException {
        markIntercepted();
        HttpURLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            int returnValue = connection.getResponseCode();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return returnValue;
        } catch (IOException exception) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, exception);
            throw exception;
        }
    }

    @Override
    public String getResponseMessage() throws IOException {
        markIntercepted();
        HttpURLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            String responseMessage = connection.getResponseMessage();
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return responseMessage;
        } catch (IOException exception) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, exception);
            throw exception;
        }
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    /**
     * Returns the live mirror, not a copy, so changes made by the caller show up in later reads
     * and in the report.
     */
    @Override
    public Map<String, List<String>> getRequestHeaders() {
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

    @Override
    public void setAllowUserInteraction(boolean b) {
        delegate.setAllowUserInteraction(b);
    }

    @Override
    public void setChunkedStreamingMode(int n) {
        delegate.setChunkedStreamingMode(n);
    }

    @Override
    public void setConnectTimeout(int n) {
        delegate.setConnectTimeout(n);
    }

    @Override
    public void setDefaultUseCaches(boolean b) {
        delegate.setDefaultUseCaches(b);
    }

    @Override
    public void setDoInput(boolean b) {
        delegate.setDoInput(b);
    }

    @Override
    public void setDoOutput(boolean b) {
        delegate.setDoOutput(b);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        delegate.setHostnameVerifier(hostnameVerifier);
    }

    @Override
    public void setIfModifiedSince(long l) {
        delegate.setIfModifiedSince(l);
    }

    @Override
    public void setInstanceFollowRedirects(boolean b) {
        delegate.setInstanceFollowRedirects(b);
    }

    @Override
    public void setReadTimeout(int n) {
        delegate.setReadTimeout(n);
    }

    @Override
    public void setRequestMethod(String s) throws ProtocolException {
        delegate.setRequestMethod(s);
    }

    /**
     * Replaces any earlier values for the field with a new single-element list, matching
     * setRequestProperty's replace semantics. For example, two addRequestProperty("Accept", ...)
     * calls followed by setRequestProperty("Accept", "c") leave Accept -> [c].
     */
    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
        List<String> values = new ArrayList<String>();
        values.add(newValue);
        requestHeaders.put(field, values);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        delegate.setSSLSocketFactory(sslSocketFactory);
    }

    @Override
    public void setUseCaches(boolean b) {
        delegate.setUseCaches(b);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    /**
     * compareAndSet(false, true) lets only the first caller through. If onStreamClosed and
     * reportRequest both run, whichever flips the flag first sends its data to interceptor.report,
     * and the other only logs that the request was ignored. Once reported is true,
     * scheduleCompletion and the stream-wrapping checks also stand down.
     */
    private void reportOnce(byte[] data, long bytesWritten, boolean truncated, int statusCode) throws IOException {
        if (reported.compareAndSet(false, true)) {
            interceptor.report(this, data, bytesWritten, truncated, statusCode);
            logger.log('i', "Reporting HTTPS request for URL %s", getRequestUrl());
        } else {
            logger.log('d', "HTTPS request for URL %s is ignored since it is already reported", getRequestUrl());
        }
    }

    /**
     * Same bracketing as getContent(); the classes array is passed through unchanged.
     */
    @Override
    public Object getContent(Class[] classes) throws IOException {
        markIntercepted();
        URLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            Object returnValue = connection.getContent(classes);
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return returnValue;
        } catch (IOException exception) {
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, exception);
            throw exception;
        }
    }

    @Override
    public String getHeaderField(String field) {
        markIntercepted();
        URLConnection connection = delegate;
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(connection);
        try {
            String returnValue = connection.getHeaderField(field);
            com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(connection);
            scheduleCompletion();
            return returnValue;
        } catch (Exception exception) {
            if (exception instanceof IOException) {
                com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(connection, (IOException) exception);
            }
            throw exception;
        }
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * Called with the bytes captured from a wrapped stream, the total bytes read and whether the
     * capture limit was hit. completionTime is moved to the close time. The status code is passed
     * as 0 because this path has no status of its own.
     */
    @Override
    public void onStreamClosed(byte[] data, long bytesRead, boolean limitReached) throws IOException {
        completionTime = System.currentTimeMillis();
        reportOnce(data, bytesRead, limitReached, 0);
    }

    /**
     * The status-only reporting path, which sends no body data and a byte count of 0.
     */
    @Override
    public void reportRequest(int statusCode) throws IOException {
        // Once a stream has been wrapped, this path stays silent and leaves the single report to
        // onStreamClosed, so the captured body is not lost to an earlier status-only report.
        if (!inputStreamCalled) {
            reportOnce(null, 0, false, statusCode);
        } else {
            logger.log('d', "Not reporting request for URL %s since getInputStreamCalled was called and will be reported later", getRequestUrl());
        }
    }
}
