/* Stand-in for the FIDO UAF client SDK's CaptureActivity (vendor SDK not served): the activity that hosts a capture screen. */
package com.qualevik.sdk.authenticator.capture;

import androidx.fragment.app.FragmentActivity;

public class CaptureActivity extends FragmentActivity {
}
