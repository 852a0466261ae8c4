package com.appdynamics.eumagent.runtime;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Stand-in for the AppDynamics EUM agent's instrumentation callbacks (the agent is not served
 * here). It reports nothing; each hook does only what the hooked call itself does: the stream
 * hook returns the connection's real stream and the click hook sets the listener.
 */
public class InstrumentationCallbacks {

    public static void requestAboutToBeSent(URLConnection connection) {
    }

    public static void requestHarvestable(URLConnection connection) {
    }

    public static void requestSent(URLConnection connection) {
    }

    public static void networkError(URLConnection connection, IOException e) {
    }

    public static InputStream getInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void loadUrlCalled(WebView webView) {
    }

    public static void onPageFinishedCalled(WebViewClient client, WebView view, String url) {
    }
}
