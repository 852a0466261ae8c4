/*
 * Tracks whether a Bluetooth audio, headset, health or network connection is present, and pushes
 * changes to the React Native side as a Bluetooth_State_changed event. A single static instance is
 * registered and unregistered on a given context. Its constructor seeds the static isConnection
 * flag by polling the adapter. Connect, disconnect and adapter-off broadcasts update the flag, and
 * when it changes, sendEvent emits the flag two seconds later on the main thread. getIsConnection
 * exposes the flag to other code.
 */
package com.ralritia.footballchannel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.ralritia.footballchannel.utils.EventEmitter;
import com.ralritia.footballchannel.utils.HKJCLog;

public class BluetoothStateReceiver extends BroadcastReceiver {

    private final boolean SET_ACCESSIBLE = true;
    /**
     * Static and shared by every instance; each constructor call polls again and overwrites it.
     */
    private static boolean isConnection;
    private Handler mHandler;
    /**
     * Created when the class loads, so the first poll happens then. Registration and
     * unregistration both use this same object.
     */
    private static BluetoothStateReceiver mBlueStateReceiver = new BluetoothStateReceiver();

    public BluetoothStateReceiver() {
        try {
            mHandler = new Handler(Looper.getMainLooper());
            // getDefaultAdapter returns null on devices without Bluetooth, so the poll throws and
            // the catch leaves the flag false.
            isConnection = isConnection(BluetoothAdapter.getDefaultAdapter());
        } catch (Exception e) {
            HKJCLog.e("BluetoothStateReceiver","error message:"+e.getMessage());
        }
    }

    public static void registerBlueStateReceiver(Context context) {
        if(context == null){
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");

        context.registerReceiver(mBlueStateReceiver, intentFilter);
    }

    public static void unregisterBlueStateReceiver(Context context) {
        if(context == null){
            return;
        }
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered on
        // this context, so each call must pair with registerBlueStateReceiver.
        context.unregisterReceiver(mBlueStateReceiver);
    }

    /**
     * Polls the adapter. A2DP, headset or health in STATE_CONNECTED counts as connected; failing
     * those, a connected Bluetooth network counts. A disabled adapter gives false. The result is
     * also written to the static flag, so calling this has a side effect.
     */
    private boolean isConnection(BluetoothAdapter adapter) {
        boolean isConnected = false;
        if (adapter.isEnabled()) {
            int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int health = adapter.getProfileConnectionState(BluetoothProfile.HEALTH);

            // -1 is not a profile state value, so it marks that no profile is connected. Only the
            // test against -1 uses connect afterwards.
            int connect = -1;// default value

            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                connect = a2dp;
            } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                connect = headset;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                connect = health;
            }

            if (connect != -1) {
                isConnected = true;
            } else if (connect == -1) {
                // 判断蓝牙网络连接
                ConnectivityManager conMan = (ConnectivityManager) MainApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                // A NetworkInfo for TYPE_BLUETOOTH counts as connected only when that network is
                // up.
                NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
                if (mobile == null || !mobile.isConnected()) {
                    isConnected = false;
                } else {
                    isConnected = true;
                }
            }
        } else {
            isConnected = false;
        }
        isConnection = isConnected;
        return isConnection;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                // An event is sent only when the flag actually flips, so repeated broadcasts do
                // not produce duplicates. A device whose class is known and is neither audio nor
                // health, such as a watch or a keyboard, is not tracked.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothClass deviceClass = device == null ? null : device.getBluetoothClass();
                if (deviceClass != null && deviceClass.getMajorDeviceClass() != BluetoothClass.Device.Major.AUDIO_VIDEO
                        && deviceClass.getMajorDeviceClass() != BluetoothClass.Device.Major.HEALTH) {
                    break;
                }
                if (!isConnection) {
                    isConnection = true;
                    sendEvent();
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                // Another device may still be connected, so the state is polled again.
                if (isConnection && !isConnection(BluetoothAdapter.getDefaultAdapter())) {
                    sendEvent();
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // ERROR is the fallback for a missing extra and matches neither off state. Turning
                // on is not handled here, so the flag becomes true again only on a later ACL
                // connect.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                //蓝牙断开
                if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                    if (isConnection) {
                        isConnection = false;
                        sendEvent();
                    }
                }
                break;
        }
    }

    /**
     * The Runnable reads the static flag when it runs, not when it is posted. Two flips within the
     * 2000 ms delay therefore send two events that both carry the latest value.
     */
    public void sendEvent() {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WritableMap params = Arguments.createMap();
                    params.putBoolean("isConnection", isConnection);
                    EventEmitter.sendEvent("Bluetooth_State_changed", params);
                }
            }, 2000);
        }
    }

    public static boolean getIsConnection(){
        return isConnection;
    }
}
