/*
 * Shows a full-screen live-score page for the match whose id arrives in the "matchID" intent
 * extra. onCreate themes the views, builds a LiveScoreController over the page root and the
 * handler, and gives it the LiveScoreService after asking that service to load the match. The
 * lifecycle methods pass resume, pause, back and destroy on to the controller, and start or stop
 * LoginService polling in step with resume and pause. Login results arrive as callbacks and are
 * posted to the handler. A failed verification stops polling and shows a confirm dialog.
 */
package com.ralritia.footballchannel.ui.video;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.core.data.model.VerifyResult;
import com.ralritia.footballchannel.core.data.service.BadgeListener;
import com.ralritia.footballchannel.core.data.service.DateFormatter;
import com.ralritia.footballchannel.core.data.service.EventBus;
import com.ralritia.footballchannel.core.data.service.LiveScoreService;
import com.ralritia.footballchannel.core.data.service.LoginService;
import com.ralritia.footballchannel.core.data.service.LoginType;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.manager.DialogManager;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragmentActivity;
import com.ralritia.footballchannel.ui.main.live.LiveScoreController;
import com.ralritia.footballchannel.util.AppUtils;

import roboguice.inject.InjectView;

public class OtherLiveActivity extends BaseFragmentActivity implements
		BadgeListener, DateFormatter {
	String matchId;
	@InjectView(R.id.last_update_time)
	private TextView lastUpdateTimeView;
	@InjectView(R.id.bet)
	Button betButton;

	private LiveScoreController liveController;

	LoginService statusService;

	/**
	 * One listener instance serves both the back and bet buttons; it is built during field
	 * initialisation, before onCreate runs.
	 */
	private OnClickListener clickListener = new OtherLiveClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.other_live_page);
		// Paired with the unregister in onDestroy; the cast selects the BadgeListener
		// registration.
		ServiceLocator.get(EventBus.class).register((BadgeListener) this);

		// Runs after setContentView because it looks up views in the inflated layout and uses the
		// injected bet button and last-update text view.
		initFields();

		matchId = getIntent().getStringExtra("matchID");
		liveController = new LiveScoreController(this, handler,
				findViewById(R.id.other_live_root), matchId);

		LiveScoreService service = ServiceLocator.get(LiveScoreService.class);
		liveController.setLiveScoreService(service);
		liveController.setLoading(false);

		// Reload when the match is not cached yet or the cached date is not today
		boolean isNewSession = service.getMatch(matchId) == null
				|| !AppUtils.getCurrentDate().equals(service.getDate());
		// The stored date is overwritten only after isNewSession has been computed; doing it first
		// would make the date comparison match. For example, a cached date from the previous day
		// gives isNewSession true even when the match itself is cached.
		service.setDate(AppUtils.getCurrentDate());
		// The service is asked to load the match on every creation; isNewSession only changes what
		// the controller is told.
		service.load(this, matchId);
		liveController.load(isNewSession);

		statusService = ServiceLocator.get(LoginService.class);
		// The listener is removed in onDestroy and also in handleVerifyResult when verification
		// fails.
		statusService.addListener(this);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The controller is told after the superclass handles back, and then finish closes the
		// page explicitly.
		liveController.onBack();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		liveController.resume();
		// Polling runs only between onResume and onPause, matching the stopPolling call there.
		statusService.startPolling(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		liveController.pause();
		statusService.stopPolling();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ServiceLocator.get(EventBus.class).unregister((BadgeListener) this);
		liveController.destroy();
		statusService.removeListener(this);
	}

	@Override
	protected void loadContent() {
	}

	private void initFields() {

		ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);

		View root = findViewById(R.id.other_live_root);
		root.setBackgroundDrawable(themeManager.getDrawable(this,
				ThemeKey.COMMON_PAGE_BG));

		View actionBar = findViewById(R.id.other_live_action_bar);
		actionBar.setBackgroundDrawable(themeManager.getDrawable(this,
				ThemeKey.FINFO_DETAIL_ACTOIN_BAR_BG));

		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(clickListener);
		backButton.setBackgroundDrawable(themeManager.getDrawable(this,
				ThemeKey.FINFO_DETAIL_BACK_BG));

		betButton.setOnClickListener(clickListener);

		Drawable bgDrawable = themeManager.getDrawable(this,
				ThemeKey.TITLE_BAR_BET_BUTTON_BG);
		betButton.setBackgroundDrawable(bgDrawable);
		updateBetButtonVisibility(betButton);

		int textColor = themeManager.getColor(this,
				ThemeKey.TITLE_BAR_BET_BUTTON_COLOR);
		betButton.setTextColor(textColor);

		betButton.setText(R.string.bet_button_text);

		int lastUpdateTextColor = themeManager.getColor(this,
				ThemeKey.OTHER_LIVE_TEXT_COLOR_1);
		lastUpdateTimeView.setTextColor(lastUpdateTextColor);

	}

	@Override
	public void onResultCode(final int resultCode) {
		// Posted to the handler so the text update runs on that handler's thread instead of the
		// callback's.
		handler.post(new OtherLiveTextRunnable(this, resultCode));

	}

	@Override
	public void onMatchResult(final VerifyResult result, final LoginType type,
			final int resultCode) {
		// Callbacks with a non-zero resultCode are dropped without any UI change.
		if (resultCode == 0) {
			handler.post(new OtherLiveResultRunnable(this, result, type,
					resultCode));
		}
	}

	final void handleVerifyResult(VerifyResult result, LoginType type,
			int resultCode) {
		// Only a VERIFY result whose own code is non-zero reacts. The listener is removed and
		// polling stopped before the dialog opens, so this activity stops receiving results first.
		if (type == LoginType.VERIFY && result.getCode() != 0) {
			statusService.removeListener(this);
			statusService.stopPolling();
			String message = result.getMessage();
			DialogManager.getDialogHelper().showConfirmDialog(this, message,
					R.string.alert_button_ok, -1,
					new OtherLiveDialogAction(this), null);
		}
	}

}
