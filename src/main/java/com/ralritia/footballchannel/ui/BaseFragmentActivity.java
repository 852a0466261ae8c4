/*
 * Base for the app's activities. onCreate applies the saved language, caches the application,
 * handler, fragment manager and preference store, and registers with SettingsManager. Each start
 * records the activity with ActivityTracker, each restart reloads the account, and each resume
 * reapplies the language and refreshes the theme. Subclasses supply loadContent, which the
 * MenuCallback refreshContent calls. The activity also holds ActivityAware listeners, which
 * MainActivity notifies on back and which onDestroy clears along with the settings registration.
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralritia.footballchannel.ActivityTracker;
import com.ralritia.footballchannel.ChannelJCApplication;
import com.ralritia.footballchannel.core.service.manager.AccountService;
import com.ralritia.footballchannel.core.service.manager.LoginManager;
import com.ralritia.footballchannel.core.service.manager.MenuCallback;
import com.ralritia.footballchannel.core.service.manager.SettingsManager;
import com.ralritia.footballchannel.event.ActivityAware;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.theme.ThemeAware;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;

public abstract class BaseFragmentActivity extends RoboFragmentActivity
        implements ThemeAware, MenuCallback {

    protected ChannelJCApplication app;
    public Handler handler;
    protected PreferenceStore prefs;
    public SettingsManager userSettings;
    protected AccountService accountService;
    /**
     * addListener skips entries already present, so each listener appears at most once.
     */
    protected List<ActivityAware> listeners = new ArrayList<ActivityAware>();
    private FragmentManager supportFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language is set before initFields and before any subclass calls setContentView, so
        // resources loaded later use it.
        int languageId = ServiceLocator.get(SettingsManager.class)
                .getSettings().getLanguageId();
        DeviceUtils.setLanguage(getBaseContext(),
                languageId);
        initFields();
        userSettings = ServiceLocator.get(SettingsManager.class);
        userSettings.addListener(this);
        accountService = ServiceLocator.get(AccountService.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // SplashActivity relies on this registration when it finishes every tracked activity on
        // back.
        ActivityTracker.getInstance().add(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back from the stopped state, the account is loaded again with
        // this activity as the context.
        accountService.load(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language is applied to this activity here, while onCreate used the base context.
        DeviceUtils.setLanguage(this, userSettings.getSettings().getLanguageId());
        ServiceLocator.get(ThemeManager.class).refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the addListener call in onCreate.
        userSettings.removeListener(this);
        listeners.clear();
    }

    @Override
    public void refreshContent() {
        loadContent();
    }

    @Override
    public void applyTheme(ThemeChangeEvent event) {
        List<View> themeViews = DeviceUtils.getAllViews(this);
        for (View themeAware : themeViews) {
            if (themeAware instanceof ThemeAware) {
                ( (ThemeAware)themeAware ).applyTheme(event);
            }
            if (themeAware instanceof TextView) {
                DeviceUtils.applyFont(this, (TextView)themeAware);
            }
        }
    }

    protected abstract void loadContent();

    public void addListener(ActivityAware listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityAware listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void updateBetButtonVisibility(Button button) {
        LoginManager loginManager = ServiceLocator.get(LoginManager.class);
        // The bet button is shown only while logged in; GONE also removes it from the layout.
        if (loginManager.getLoginState().isLoggedIn()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private void initFields() {
        app = (ChannelJCApplication)getApplication();
        handler = new Handler();
        supportFragmentManager = getSupportFragmentManager();
        // The preferences are opened from a named shared store.
        prefs = PreferenceStore
                .getInstance(this, "CHANNEL_JC_SETTINGS");
    }

}
