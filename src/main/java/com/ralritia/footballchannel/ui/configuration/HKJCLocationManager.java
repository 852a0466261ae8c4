/*
 * Singleton that leads the user to turn on location services and grant location permission, and
 * reads the last known location. checkLocationService first decides whether to show a dialog that
 * opens the system location settings; otherwise it moves on to the permission request. Each prompt
 * is offered at most once: the caller passes in "already shown" flags, and the code saves "1"
 * under a storage key each time it shows one. Every check and UI step goes through
 * MainApplication.getCurrentActivity(), so with no live activity permissions count as not granted
 * and nothing is requested.
 */
package com.ralritia.footballchannel.ui.configuration;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ReactInteraction;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.widget.dialog.DCommonTwoButton;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HKJCLocationManager {

    private static String TAG = HKJCLocationManager.class.getSimpleName();
    private static HKJCLocationManager instance;
    /**
     * Request code passed to requestPermissions; the activity's permission result callback
     * receives this value.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Whether the permission request was already made; seeded by the caller and set to true just
     * before requesting, so one instance asks only once.
     */
    private boolean hasShowLocationPermissionMsg;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized HKJCLocationManager getInstance() {
        if(instance == null) {
            instance = new HKJCLocationManager();
        }
        return instance;
    }

    public void checkLocationService(boolean hasShowLocationServiceMsg, boolean hasShowLocationPermissionMsg, boolean isLoadFinish){
        HKJCLogger.debug("to location service and permission", TAG, "checkLocationService");
        setHasShowLocationPermissionMsg(hasShowLocationPermissionMsg);
        // The settings dialog needs all three: services off, the dialog not shown before, and
        // loading finished. Otherwise the permission check runs, which itself requires services
        // on, so with services off and the dialog already shown nothing happens.
        if(!isLocationServiceEnable() && (!hasShowLocationServiceMsg) && isLoadFinish) {
            // Saves that the dialog was shown before it appears.
            ReactInteraction.getInstance().saveStorage("KyHasShowLocationServiceMsg", "1");
            showLocationServiceDialog();
            HKJCLogger.debug("show dialog", TAG, "checkLocationService");
        } else {
            checkLocationPermission();
        }
    }

    public void checkLocationPermission()
    {
        Activity activity = MainApplication.getCurrentActivity();
        // No live activity to request permission from.
        if(activity == null || activity.isFinishing()) {
            return;
        }
        // Asks only when services are on, at least one location permission is missing, and no
        // request was made yet.
        if(isLocationServiceEnable() && (!isLocationPermissionGranted()) && (!hasShowLocationPermissionMsg)) {
            setHasShowLocationPermissionMsg(true);
            ReactInteraction.getInstance().saveStorage("KyHasShowLocationPermissionMsg", "1");
            requestLocationPermission();
            HKJCLogger.debug("require location permission", TAG, "checkLocationService");
        }
    }

    /**
     * GPS last fix first, passive provider as fallback. Returns null without permission, without a
     * current activity, or with no cached fix. A SecurityException is logged and also yields null.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) MainApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location result = null;

        try {
            if(isLocationPermissionGranted()) {
                result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if(result == null) {
                    result = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            HKJCLogger.exception(e.getMessage(), TAG, "getLocationByGPSOrPassive", e);
        }
        return result;
    }

    private void showLocationServiceDialog() {
        final String alertMessage = MainApplication.getContext().getString(R.string.ALERT_LOCATION_SERVICE);
        final String okBtnMsg = MainApplication.getContext().getString(R.string.dialog_button_ok);
        final String cancelBtnMsg = MainApplication.getContext().getString(R.string.BTN_GLOBAL_NO_THANKS);
        final DCommonTwoButton dialog = new DCommonTwoButton(okBtnMsg, cancelBtnMsg, alertMessage, R.layout.dialog_location_service_two_button, true);
        dialog.setCancelable(false);
        dialog.setCancelable(false);
        dialog.setListener(new DCommonTwoButton.Listener() {
            @Override
            public boolean onConfirmClick(View v) {
                dialog.dismiss();
                openLocationService();
                return false;
            }

            @Override
            public boolean onCancelClick(View v) {
                dialog.dismiss();
                return false;
            }
        });

        // Requires the current activity to be a FragmentActivity, since the dialog is shown
        // through its fragment manager.
        dialog.show(((FragmentActivity) MainApplication.getCurrentActivity()).getSupportFragmentManager(), "");
    }

    /**
     * Returns true if the GPS or network location provider is enabled
     */
    public boolean isLocationServiceEnable() {
        HKJCLogger.debug("checking google location service", TAG, "isLocationServiceEnable");
        // Check if Location services are enabled
        LocationManager lm = (LocationManager) MainApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        // With no LocationManager the service counts as off.
        if(lm != null) {
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gps_enabled || network_enabled) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the system location settings with a result code, so the current activity is called
     * back on return. Any exception, such as having no current activity, is swallowed.
     */
    private void openLocationService()
    {
        try
        {
            HKJCLogger.debug("open location setting page", TAG, "openLocationService");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            MainApplication.getCurrentActivity().startActivityForResult(intent, IBULabel.ResponseCode.HKJC_ACTIVITY_BACK_FROM_LOCATION);
        }
        catch (Exception e) { }
    }

    /**
     * Both fine and coarse location must be granted; either one alone counts as not granted.
     */
    private boolean isLocationPermissionGranted() {
        return isPermissionGranted(MainApplication.getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) &&
        isPermissionGranted(MainApplication.getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Requests only the permissions still missing. Returns true when a request was issued, and
     * false below API 23 or when nothing is missing.
     */
    private boolean requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();

            if (ContextCompat.checkSelfPermission(MainApplication.getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (ContextCompat.checkSelfPermission(MainApplication.getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (permissionList.size() == 0) {
                return false;
            } else {
                String[] permissions = permissionList.toArray(new String[0]);
                ActivityCompat.requestPermissions(MainApplication.getCurrentActivity(), permissions, PERMISSION_REQUEST_CODE);

                return true;
            }
        }

        return false;
    }

    /**
     * False for a null or finishing activity or an empty permission name. Below API 23 permissions
     * are granted at install, so the result is true.
     */
    private boolean isPermissionGranted(Activity activity, String permission) {
        if (activity == null || activity.isFinishing() || StringUtils.isEmpty(permission)) {
            return false;
        }

        //when os < marshmallow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void setHasShowLocationPermissionMsg(boolean hasShowLocationPermissionMsg) {
        this.hasShowLocationPermissionMsg = hasShowLocationPermissionMsg;
    }
}
