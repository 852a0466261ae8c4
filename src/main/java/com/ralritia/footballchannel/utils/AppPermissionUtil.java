/*
 * Checks and requests runtime permissions and the battery-optimization exemption. Each request
 * method gathers the permissions not yet granted into a list and, if any are missing, asks for all
 * of them in one system dialog with request code 0. Each returns true only when a dialog was
 * requested, so the caller knows to wait for onRequestPermissionsResult. checkOptimization opens
 * the system screen for ignoring battery optimizations when the app is not already exempt.
 */
package com.ralritia.footballchannel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralritia.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class AppPermissionUtil {
    /**
     * Request code that both request methods pass, to be matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;

    public static final int PERMISSION_REQUEST_CODE_CALENDAR = 1;


    /**
     * 申请所有权限
     */
    public static boolean requestAllPermission(Activity activity) {
        // Before API 23, permissions are granted at install time, so there is nothing to request
        // and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        List<String> required = new ArrayList<>();

        /**
         * camera Permission
         */
        if (!AppUtil.isPermissionGranted(activity, Manifest.permission.CAMERA)) {
            required.add(Manifest.permission.CAMERA);
        }

        /**
         * calender Permission
         */
        if (!AppUtil.isPermissionGranted(activity, Manifest.permission.READ_CALENDAR) || !AppUtil.isPermissionGranted(activity, Manifest.permission.WRITE_CALENDAR)) {
            required.add(Manifest.permission.READ_CALENDAR);
            required.add(Manifest.permission.WRITE_CALENDAR);
        }


        /**
         * phone state Permission
         */
        if (!AppUtil.isPermissionGranted(activity, Manifest.permission.READ_PHONE_STATE)) {
            required.add(Manifest.permission.READ_PHONE_STATE);
        }

        // When nothing is missing, no dialog is shown and false is returned.
        if (required.size() == 0)
            return false;
        // The user's answer arrives later, asynchronously, in the activity's
        // onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(activity, required.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return true;
    }


    /**
     * Follows the same pattern for fine location alone, checked through ContextCompat instead of
     * AppUtil.
     */
    public static boolean requestLocationPermission(Activity activity) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        List<String> required = new ArrayList<>();


        /**
         * LOCATION Permission
         */
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            required.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (required.size() == 0)
            return false;
        ActivityCompat.requestPermissions(activity, required.toArray(new String[required.size()]), PERMISSION_REQUEST_CODE);
        return true;
    }

    /**
     * True only when both calendar permissions are granted.
     */
    public static boolean isCalendarPermissionGranted(@NonNull Activity activity) {
        return AppUtil.isPermissionGranted(activity, Manifest.permission.READ_CALENDAR) && AppUtil.isPermissionGranted(activity, Manifest.permission.WRITE_CALENDAR);
    }

    public static boolean isCameraPermissionGranted(@NonNull Activity activity) {
        return AppUtil.isPermissionGranted(activity, Manifest.permission.CAMERA);
    }

    /**
     * 手动获取后台运行权限
     */
    public static void checkOptimization(Context context) {
        // Runs only on API 24 and above; on older versions the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断当前app是否有忽略电池优化的权限，已有则不用处理，没有则申请
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // The request screen needs the package URI to know which app the exemption
                        // is for.
                        intent.setData(Uri.parse("package:" + packageName));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
