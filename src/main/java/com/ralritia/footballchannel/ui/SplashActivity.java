/*
 * Startup screen. When the activity is not the task root it finishes at once; otherwise it
 * animates the loading icon, checks for an external launch intent and shows version details. In
 * DEV it waits for a server choice, and otherwise it starts loading right away. startLoading goes
 * straight to main when offline, or sets a LoginResultCallback and loads the account. The move to
 * main and progress updates are posted to handler2, and onDestroy clears the callback and the
 * animation.
 */
package com.ralritia.footballchannel.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritia.footballchannel.ActivityTracker;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.core.service.manager.AccountService;
import com.ralritia.footballchannel.core.service.manager.BadgeListener;
import com.ralritia.footballchannel.core.service.manager.LoginManager;
import com.ralritia.footballchannel.core.service.manager.ProgressListener;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.util.AppConfig;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.ConnectionState;
import com.ralritia.footballchannel.util.DeviceUtils;

import java.text.MessageFormat;
import java.util.List;

import roboguice.inject.InjectView;

public class SplashActivity extends BaseFragmentActivity implements
		ProgressListener {

	@InjectView(R.id.splash_version)
	private TextView splashVersionText;
	@InjectView(R.id.internal_version)
	private TextView internalVersionText;
	@InjectView(R.id.internal_date)
	private TextView internalDateText;
	@InjectView(R.id.splash_loading_icon)
	private ImageView loadingIcon;
	LoginManager loginManager;
	@InjectView(R.id.server_selection_layout)
	LinearLayout serverSelectionLayout;
	@InjectView(R.id.server_selection_dev)
	private TextView devServerButton;
	@InjectView(R.id.server_selection_sit)
	private TextView sitServerButton;
	@InjectView(R.id.server_selection_sat)
	private TextView satServerButton;
	@InjectView(R.id.server_selection_uat)
	private TextView uatServerButton;
	@InjectView(R.id.server_selection_prod)
	private TextView prodServerButton;

	/**
	 * Set whenever the external action launches the screen, even when the package check below
	 * showed an error.
	 */
	boolean openedFromExternal = false;
	BadgeListener dataListener = new SplashDataListener(this);
	Handler handler2 = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// A non-root instance finishes without any setup, including the version texts.
		if (!isTaskRoot()) {
			finish();
		} else {
			Animation loadingAnimation = AnimationUtils.loadAnimation(this,
					R.anim.anim_splash_loading);
			loadingIcon.startAnimation(loadingAnimation);

			Intent intent = getIntent();

			if (intent != null
					&& "com.ralritia.footballchannel.foraosbs".equals(
							intent.getAction())) {
				String packageName = intent.getStringExtra("packageName");
				// A missing, empty or different package name shows the error alert, but
				// openedFromExternal is still set afterwards.
				if (packageName == null || packageName.equals("")
						|| !packageName.equals("com.ralritia.bet")) {
					AppUtils.showAlert(this, getString(R.string.another_app_open_error), getString(R.string.alert_button_ok), new AnotherAppDialogListener(this));
				}
				openedFromExternal = true;
			}

			// In DEV, loading does not start here; it waits until one of the server buttons is
			// tapped.
			if (AppConfig.getEnvironment().equals("DEV")) {
				serverSelectionLayout.setVisibility(View.VISIBLE);
				devServerButton.setOnClickListener(new DevServerClickListener(this));
				sitServerButton.setOnClickListener(new SitServerClickListener(this));
				satServerButton.setOnClickListener(new SatServerClickListener(this));
				uatServerButton.setOnClickListener(new UatServerClickListener(this));
				prodServerButton.setOnClickListener(new ProdServerClickListener(this));
			} else {
				startLoading();
			}

			String appVersion = AppUtils.getVersionName(this);
			// The app's version name is substituted into the splash_version MessageFormat pattern.
			splashVersionText.setText(MessageFormat.format(
					getString(R.string.splash_version), appVersion));
			String betVersion = AppConfig.getInternalVersion();
			internalVersionText.setText(betVersion);
			internalDateText.setText(R.string.builddate);
		}
	}

	final void startLoading() {
		ConnectionState connectionState = AppUtils.getConnectionState(this);
		if (connectionState == ConnectionState.NO_CONNECT) {
			goToMain();
		} else {
			accountService.setCallback(new LoginResultCallback(this));
			accountService.load(this);
		}
	}




	@Override
	public void applyTheme(ThemeChangeEvent event) {
		List<View> themeViews = DeviceUtils.getAllViews(this);
		// The font is loaded from assets on every call, and only TextViews receive it. Unlike the
		// base class, ThemeAware views get no event.
		Typeface font = Typeface.createFromAsset(getAssets(),
			"font/roboto-condensed.ttf");
		for (View themeAware : themeViews) {
			if (themeAware instanceof TextView) {
				( (TextView) themeAware ).setTypeface(font);
			}
		}
	}

	final void goToMain() {
		handler2.post(new GoToMainRunnable(this));
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first, and finishAll then closes every activity tracked
		// through BaseFragmentActivity.onStart.
		super.onBackPressed();

		ActivityTracker.getInstance().finishAll();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the callback stops a late load result from reaching this destroyed activity.
		accountService.setCallback(null);
		loadingIcon.clearAnimation();
	}

	@Override
	protected void loadContent() {

	}


	@Override
	public void onProgressChanged(int loadedCount) {
		handler2.post(new ProgressUpdateRunnable(this, loadedCount));
	}

	final boolean isSessionInvalid() {
		// This reads the result from the shared AccountService, so getResult must be non-null when
		// this is called.
		return ServiceLocator.get(AccountService.class).getResult().getCode() == -9999;
	}
}
