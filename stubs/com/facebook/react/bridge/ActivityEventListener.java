// Stand-in for React Native's ActivityEventListener (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/** Receives the React activity's results and new intents. */
public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
