/*
 * Sets up process-wide state at launch: it logs the display metrics, starts the bootstrap, loads
 * the app configuration, then applies the saved language and color scheme and configures the Adobe
 * Mobile SDK. The order matters because initLanguage calls SettingsManager.init, and
 * applyColorScheme reads the settings only after that. If loading the configuration throws,
 * onCreate returns early and skips the language, theme and Adobe setup.
 */
package com.ralritia.footballchannel;

import android.app.Application;

import com.adobe.mobile.Config;
import com.ralritia.footballchannel.core.bootstrap.AppBootstrap;
import com.ralritia.footballchannel.core.service.manager.SettingsManager;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.util.AppConfig;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.util.Logger;

import java.io.IOException;

public class ChannelJCApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.debug("ChannelJCApplication", "density = "
				+ getResources().getDisplayMetrics().density);
		Logger.debug("ChannelJCApplication", "densityDpi = "
				+ getResources().getDisplayMetrics().densityDpi);
		Logger.debug("ChannelJCApplication", "widthPixels = "
				+ getResources().getDisplayMetrics().widthPixels);
		Logger.debug("ChannelJCApplication", "heightPixels = "
				+ getResources().getDisplayMetrics().heightPixels);

		AppBootstrap.getInstance().init(getApplicationContext());

		try {
			AppConfig.load(getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		initLanguage();
		applyColorScheme();
		Config.setContext(getApplicationContext());// Adobe initialize
		Config.setDebugLogging(false);
	}

	private void applyColorScheme() {
		ServiceLocator.get(ThemeManager.class).initialize();
		// Code 3000 selects green-black and 3001 selects gold-black. Any other value, such as an
		// unset or unknown code, falls back to green-black, so a theme is always set.
		switch (ServiceLocator.get(SettingsManager.class).getSettings().getColorScheme()) {
		case 3000:
			ServiceLocator.get(ThemeManager.class)
					.setTheme(ThemeChangeEvent.GREEN_BLACK);
			break;
		case 3001:
			ServiceLocator.get(ThemeManager.class).setTheme(ThemeChangeEvent.GOLD_BLACK);
			break;
		default:
			ServiceLocator.get(ThemeManager.class)
					.setTheme(ThemeChangeEvent.GREEN_BLACK);
			break;
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private void initLanguage() {
		SettingsManager settingsManager = ServiceLocator
				.get(SettingsManager.class);
		// init must run before getSettings so that the language id comes from initialized
		// settings.
		settingsManager.init(getApplicationContext());
		DeviceUtils.setLanguage(getBaseContext(), settingsManager
				.getSettings().getLanguageId());
	}

}
