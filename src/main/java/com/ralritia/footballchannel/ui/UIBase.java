/*
 * Base activity that hosts screens as fragments ("scenes") inside one container view, keeps the
 * current scene's id and type, and turns back presses into scene handling, back-stack pops or
 * finishing. onCreate runs a fixed order: theme, language, content view, fragment manager with its
 * back-stack listener, the subclass's initInBase hook, then a session-timeout broadcast receiver.
 * Subclasses supply the layout, container id, title-bar setters and setScene, and keep
 * mCurrentScene up to date. Touches and key presses reset the session timer, and a timeout
 * broadcast shows a non-cancelable message dialog.
 */
package com.ralritia.footballchannel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.business.manager.account.session.SessionTimeOut;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;
import com.ralritia.footballchannel.widget.account.VAccountMessageDialog;
import com.ralritia.logger.HKJCLogger;

public abstract class UIBase extends FragmentActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Both start at -1 ("no scene yet"), so the first type 0 or 3 scene passed to replaceScene
     * goes onto the back stack.
     */
    private int mCurrentSceneId = -1;
    private int mCurrentSceneType = -1;
    protected SceneBase mCurrentScene;
    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default theme is applied first, and the stored theme only when it differs; either
        // way this happens before setContentView, so the inflated views use it.
        setTheme(ThemeManager.SP4DTheme.GREEN_WHITE.getThemeResId());

        // set theme
        int resID = ThemeManager.getInstance().getTheme().getThemeResId();
        if (resID != ThemeManager.SP4DTheme.GREEN_WHITE.getThemeResId()) {
            setTheme(resID);
        }

        // force language config on activity and application context
        LanguageManager.getInstance().forceUpdateConfig(this);
        // Both the activity and the application context get the chosen language, so strings
        // resolved through either one match.
        LanguageManager.getInstance().forceUpdateConfig(MainApplication.getContext());

        // set content view etc...
        setContentView(getLayoutResId());
        mFragmentManager = this.getSupportFragmentManager();
        // After this, each back-stack change calls onBackStackChanged, where subclasses refresh
        // the current scene.
        mFragmentManager.addOnBackStackChangedListener(this);

        // Runs after the content view and fragment manager exist, so the hook can look up views
        // and show scenes.
        initInBase();

        // register broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralritia.footballchannel.broadcast.session.timeout");
        // Registered per activity instance and unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, filter);
    }

    abstract void initInBase();

    abstract int getLayoutResId();

    abstract int getContainerId();

    void setCurrentSceneType(int sceneType) {
        mCurrentSceneType = sceneType;
    }

    public int getCurrentSceneType() {
        return mCurrentSceneType;
    }

    void setCurrentSceneId(int sceneId) {
        mCurrentSceneId = sceneId;
    }

    public int getCurrentSceneId() {
        return mCurrentSceneId;
    }

    abstract void setActionBarTitle(String title);

    abstract void setActionBarSubTitle(String subTitle);

    abstract void setBackArrow(boolean show);

    public abstract void setScene(int sceneID, Bundle args);


    /**
     * Only scene types 0 and 3 are put on the back stack, and not when the current scene is type
     * 0. For example, with type -1 at start, a type 0 scene is pushed (count 1); a second type 0
     * scene then replaces it without a new entry. Other types always replace in place.
     * commitAllowingStateLoss lets this run even after state is saved, at the cost of the change
     * being lost on restore.
     */
    protected final synchronized void replaceScene(SceneBase scene) {
        if (scene == null || mFragmentManager == null) {
            return;
        }
        String tag = scene.getSceneTag();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        int sceneType = scene.getSceneType();
        if (sceneType == 0 || sceneType == 3) {
            if (mCurrentSceneType != 0) {
                ft.addToBackStack(tag);
            }
        }
        ft.replace(getContainerId(), scene, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Pops only while more than one entry exists, so the root entry stays; false tells
     * onBackPressed to finish instead. The pop runs at once, so the back-stack listener has fired
     * before this returns.
     */
    protected boolean popBackStackScene() {
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            mFragmentManager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    /**
     * Same as above with a caller-given floor: with 3 entries and stackSceneNum 2 it pops one
     * entry; with 2 entries it does nothing and returns false.
     */
    protected boolean popBackStackScene(int stackSceneNum) {
        if (mFragmentManager.getBackStackEntryCount() > stackSceneNum) {
            mFragmentManager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context in the stored language before any resources of this activity are
        // read.
        super.attachBaseContext(LanguageManager.attachBaseContext(context, LanguageManager.getInstance().getLanguage()));
    }

    /**
     * Pops back to the named entry, and with includeTag also removes that entry. A null tag
     * throws; any exception from the pop itself is printed and swallowed.
     */
    public void popBackStackScene(String sceneTag, boolean includeTag) {
        if (sceneTag == null) {
            throw new RuntimeException("UIBase.popBackStackScene --> sceneTag should not be 'null'!");
        }
        try {
            mFragmentManager.popBackStackImmediate(sceneTag,
                    includeTag ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike popBackStackScene(), this also removes the root entry, leaving the back stack empty.
     */
    public void clearStackScenes(){
        while (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        // The current scene gets the first chance to consume back; then one back-stack entry is
        // popped; at the root the activity finishes.
        if (mCurrentScene != null && mCurrentScene.onBackPressed()) return;
        if (!popBackStackScene()) {
            finalBackPressed();
        }
    }

    public void finalBackPressed() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Only ACTION_DOWN resets the timer, so a gesture counts once rather than for every move
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SessionTimeOut.getInstance().reset();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is swallowed without a timer reset or default handling; every other key
        // resets the timer and then gets default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        SessionTimeOut.getInstance().reset();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while finishing, and the dialog is skipped while a React
            // Native page is in front.
            if (isFinishing()) return;
            if (context != null) {
                String action = intent.getAction();
                if ("com.ralritia.footballchannel.broadcast.session.timeout".equals(action)) {
                    boolean isRNPageShow = MainApplication.isRNPageShowFront();
                    HKJCLogger.info("receive session timeout , isRNPageShow is " + isRNPageShow);
                    // show dialog
                    if (!isRNPageShow) {
                        final VAccountMessageDialog dialog = new VAccountMessageDialog(getString(R.string.session_timeout));
                        dialog.setCancelable(false);
                        // Added through a transaction with an empty tag; commitAllowingStateLoss
                        // avoids a crash if the broadcast arrives after state was saved.
                        getSupportFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
                        dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                            @Override
                            public void onDialogButtonClicked() {
                                // Only a UIMain instance closes itself from the dialog button;
                                // other subclasses keep running.
                                if (UIBase.this instanceof UIMain) {
                                    UIBase.this.finish();
                                }
                            }
                        });
                    }
                }
            }
        }
    };
}
