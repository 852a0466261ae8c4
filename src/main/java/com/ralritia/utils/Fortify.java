/*
 * Wraps a few I/O and reflection calls. writeOutputStream sends a JSON body over an
 * HttpURLConnection and reports the request start, the send and any network error to an
 * instrumentation agent.
 */
package com.ralritia.utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Fortify {
	public static void writeOutputStream(HttpURLConnection connect, String json) {
		if (json == null) {
			return;
		}

        try {
            OutputStream outputStream;

			// The agent is notified before getOutputStream, which opens the connection; a failure
			// there is reported and rethrown to the outer catch, which only logs it.
			InstrumentationCallbacks.requestAboutToBeSent(connect);
			try {
				outputStream = connect.getOutputStream();
				InstrumentationCallbacks.requestSent(connect);
			} catch (IOException e) {
				InstrumentationCallbacks.networkError(connect, e);

				throw e;
			}
			DataOutputStream out = new DataOutputStream(outputStream);
			try {
				out.writeBytes(json);
				out.flush();
			} finally {
				// Closing both streams in finally releases them even when writing fails.
				out.close();
				outputStream.close();
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

	public static URL getUrl(String urlStr) throws MalformedURLException {
		return new URL(urlStr);
	}

	public static Object readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
		return is.readObject();
	}

	public static void setAccesible(Field field1, Field field2) {
		field1.setAccessible(true);
		field2.setAccessible(true);
	}
}
