package com.ralritia.footballchannel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.widget.account.VAccountMessageDialog;

import java.net.InetAddress;

public class NetworkConnectUtil {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoNetworkConnectedAlert(FragmentActivity activity) {
        showNoNetworkConnectedAlert(activity, null);
    }

    /**
     * Shows the network error message; the listener, when given, hears the button.
     */
    public static void showNoNetworkConnectedAlert(FragmentActivity activity, VAccountMessageDialog.DialogButtonListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        VAccountMessageDialog dialog = new VAccountMessageDialog(activity.getString(R.string.alert_message_network_error));
        dialog.show(activity.getSupportFragmentManager(), "");
        if (listener != null) {
            dialog.setListener(listener);
        }
    }

    /**
     * Looks the host name up and returns its address; the host as given when it cannot be
     * resolved. Blocks: call it off the main thread.
     */
    public static String getNewHost(String host) {
        if (host == null || host.isEmpty()) {
            return host;
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }
}
