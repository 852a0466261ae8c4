package com.ralritia.footballchannel.utils.processes;

import android.app.ActivityManager;
import android.content.Context;

import com.ralritia.footballchannel.MainApplication;

import java.util.List;

public class ProcessManager {

    /**
     * True when a process of the given package is running, as far as the system lets this app see.
     */
    public static boolean isBetAppRunning(String packageName) {
        ActivityManager am = (ActivityManager) MainApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName != null
                    && (process.processName.equals(packageName) || process.processName.startsWith(packageName + ":"))) {
                return true;
            }
        }
        return false;
    }
}
