package com.ralritia.footballchannel.feature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralritia.footballchannel.MainActivity;
import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.ui.UIMain;

/**
 * Base for feature modules that switch UIMain to a given scene.
 */
public class ModuleBase {

    /**
     * Switch scene
     * @param scene scene id, -1 means no page
     * @param args scene arguments
     */
    public void setScene(int scene, Bundle args) {

        if (scene == -1) {
            return;
        }

        // From MainActivity a new UIMain is started with the scene id under "scene_tag". From any
        // other activity, that activity switches scene in place.
        if (isMainActivity()) {
            Activity activity = MainApplication.getCurrentActivity();

            Intent intent = new Intent(MainActivity.instance, UIMain.class); // Start the new Activity
            intent.putExtra("scene_tag", scene);
            intent.putExtras(args);
            activity.startActivity(intent);

        } else { // process the scene jumping in current activity
            // Precondition: outside MainActivity the current activity must be a UIMain, otherwise
            // this cast throws ClassCastException.
            UIMain activity = (UIMain) MainApplication.getCurrentActivity();
            if(activity != null) {
                activity.setScene(scene, args);
            }
        }
    }

    /**
     * verifiy the current activtiy if main activtiy
     * @return true/false
     */
    private boolean isMainActivity() {
        boolean isMainActivtiy = false;
        // Compares the simple class name only, so a subclass of MainActivity does not count as the
        // main activity.
        Activity current = MainApplication.getCurrentActivity();
        if (current == null) {
            return isMainActivtiy;
        }
        String className = current.getClass().getSimpleName();
        if ("MainActivity".equals(className)) {
            isMainActivtiy = true;
        }

        return isMainActivtiy;
    }
}
