/*
 * Turns TelephonyCallback's call-state listener into a single abstract method for subclasses to
 * implement.
 */
package com.ralritia.footballchannel.utils;

import android.telephony.TelephonyCallback;

public abstract class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {

    @Override
    public abstract void onCallStateChanged(int i) ;
}
