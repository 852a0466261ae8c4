/*
 * Plays a match video stream full screen, with a top and a right control bar, a volume dial and an
 * optional scrolling live-score line. onCreate reads the stream and match details from intent
 * extras and wires the buttons. Each onResume, unless an error has been recorded, registers
 * receivers and the status listener, starts a new VideoSession, starts playback and the
 * control-hiding task, and reapplies the live-score state; onPause undoes most of that and stops
 * playback. Callbacks from the session, status polling and data helpers are posted to the handler
 * and routed to handleStatus and the live-score methods. The hasError flag, set by a player error
 * or certain status codes, stops later resumes and restarts from setting anything up again.
 */
package com.ralritia.footballchannel.ui.video;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.core.data.model.ActionResult;
import com.ralritia.footballchannel.core.data.model.LiveScore;
import com.ralritia.footballchannel.core.data.service.ActionType;
import com.ralritia.footballchannel.core.data.service.BadgeListener;
import com.ralritia.footballchannel.core.data.service.EventBus;
import com.ralritia.footballchannel.core.data.service.LiveScoreService;
import com.ralritia.footballchannel.core.data.service.SettingsManager;
import com.ralritia.footballchannel.core.data.service.VideoListener;
import com.ralritia.footballchannel.core.data.service.VideoSession;
import com.ralritia.footballchannel.core.odds.listener.OddsStateListener;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.manager.DialogManager;
import com.ralritia.footballchannel.media.AlertDialogHelper;
import com.ralritia.footballchannel.media.BetService;
import com.ralritia.footballchannel.media.DataListener;
import com.ralritia.footballchannel.media.ErrorInfo;
import com.ralritia.footballchannel.media.MobileDataHelper;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragmentActivity;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.ConnectionState;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.widget.CustomVideoView;
import com.ralritia.footballchannel.widget.MarqueeTextView;
import com.ralritia.footballchannel.widget.SemiCircleView;
import com.ralritia.footballchannel.widget.VolumeListener;

import java.text.MessageFormat;
import java.util.List;

import roboguice.inject.InjectView;

public class VideoActivity extends BaseFragmentActivity implements
		OnErrorListener, VideoListener, OddsStateListener, DataListener,
		VolumeListener {

	/**
	 * Whether the live-score marquee is on; toggleLiveScore flips it and updateLiveScoreButton
	 * reapplies it on each resume.
	 */
	boolean liveScoreShown = false;

	String matchId;
	String matchNumber;
	private String videoCableCode;
	/**
	 * Match date as dd/MM/yyyy when the extra parses with the dd-MM-yyyy HH:mm pattern, otherwise
	 * the raw extra; every tracker call gets it together with matchNumber.
	 */
	String matchDate;
	private String streamUrl, league;

	private boolean isPerformTv;

	private ConnectivityReceiver connectivityReceiver;

	private MobileDataHelper mobileDataHelper;

	/**
	 * Replaced by a new instance on each resume; stopped in onPause and released in onDestroy or
	 * on a match error.
	 */
	VideoSession arena;

	@InjectView(R.id.video_top_menu_bar_base_layout)
	private RelativeLayout topMenuBar;
	@InjectView(R.id.video_page_right_menu_bar_layout)
	private RelativeLayout rightMenuBar;

	/**
	 * Not injected; it is looked up by id in setupButtons and again in initPlayer.
	 */
	CustomVideoView videoView;

	@InjectView(R.id.video_page_real_time_score_message_textview)
	private MarqueeTextView liveScoreMarquee;
	private Spanned liveScoreText;

	private VideoActionReceiver videoActionReceiver;

	@InjectView(R.id.video_top_menu_bar_bet_btn_imageButton)
	Button betButton;
	@InjectView(R.id.video_top_menu_bar_odds_btn_imageButton)
	private Button oddsButton;
	@InjectView(R.id.video_top_menu_bar_real_time_score_btn_imageButton)
	private Button liveScoreButton;
	@InjectView(R.id.video_top_menu_bar_other_live_btn_imageButton)
	private Button otherLiveButton;
	@InjectView(R.id.video_top_menu_bar_back_btn_imageButton)
	private ImageButton backButton;

	@InjectView(R.id.video_right_menu_bar_volume_semicircleview)
	private SemiCircleView volumeView;
	@InjectView(R.id.video_right_menu_bar_volumn_imageview)
	private ImageView volumeImage;
	@InjectView(R.id.video_loading_image_view)
	private ImageView loadingImage;
	private Animation rotateAnimation;

	private AudioManager audioManager;

	VolumeTask volumeTask;

	/**
	 * Runs on its own thread from startHideTimer; touches and dial changes reset it, and onPause
	 * stops and clears it so the next resume starts a fresh one.
	 */
	private HideControlsTask hideControlsTask;

	/**
	 * 1.0 sizes the video to the full display; 0.8 is used while the live-score marquee is shown.
	 */
	private float videoScale;

	/**
	 * Null until the live-score marquee is first switched on; later lifecycle methods check for
	 * null before using it.
	 */
	private LiveScoreService liveScoreService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_page_new);

		// Cleared on every creation so that onResume performs its setup.
		hasError = false;

		videoCableCode = getIntent().getStringExtra("videoCableCode");
		isPerformTv = getIntent().getBooleanExtra("perform_tv", false);

		String matchDate = getIntent().getStringExtra("videoMatchDate");
		// Reformats the date; if the formatter returns null, the unformatted extra is kept below.
		this.matchDate = AppUtils.formatDate(matchDate, "dd-MM-yyyy HH:mm",
				"dd/MM/yyyy");

		if (this.matchDate == null) {
			this.matchDate = matchDate;
		}

		matchNumber = getIntent().getStringExtra("videoMatchNumber");

		streamUrl = getIntent().getStringExtra("videoStreamURL");
		matchId = getIntent().getStringExtra("matchID");
		
		league = getIntent().getStringExtra("league");

		// Must follow setContentView, since the injected views it configures exist only once the
		// layout is set.
		setupButtons();

		volumeTask = new VolumeTask(this);
		// Registered for the whole lifetime of the activity and unregistered in onDestroy, unlike
		// the connectivity receiver, which follows resume and pause.
		registerVideoReceiver();
	}

	/**
	 * Creates a new task on each call and runs it on a fresh thread; onPause stops and clears the
	 * previous task before the next resume calls this.
	 */
	private void startHideTimer() {
		hideControlsTask = new HideControlsTask(this);
		new Thread(hideControlsTask).start();

	}

	/**
	 * Points the player at the stream URL at full scale and starts it only when a connection
	 * exists. With no connection an alert is shown and playback does not start. The tracker
	 * records start and play before playback begins.
	 */
	private void initPlayer() {
		videoView = (CustomVideoView) findViewById(R.id.video_page_player_video_view);
		videoView.setOnErrorListener(this);

		videoScale = 1.0f;
		setVideoScale(videoScale);
		videoView.setVideoURI(Uri.parse(streamUrl));

		if (AppUtils.getConnectionState(this) == ConnectionState.NO_CONNECT) {
			ServiceLocator.get(AlertDialogHelper.class).showNoConnectionAlert(this);
		} else {
			DialogManager.getTracker().trackStart(matchDate, matchNumber);
			DialogManager.getTracker().trackPlay(matchDate, matchNumber,videoCableCode, league);
			videoView.start();
		}

	}

	/**
	 * Seeds the volume dial and icon from the current music stream volume, starts the loading
	 * spinner animation and attaches a click listener to each top-bar button; the bet button uses
	 * the shared controlClickListener.
	 */
	private void setupButtons() {

		videoView = (CustomVideoView) findViewById(R.id.video_page_player_video_view);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeView.setSweepAngle(volume);
		volumeView.setCallback(this);

		updateVolumeIcon(volume);

		rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate);
		loadingImage.startAnimation(rotateAnimation);

		betButton.setOnClickListener(controlClickListener);
		updateBetButtonVisibility(betButton);

		otherLiveButton.setOnClickListener(new OtherLiveButtonListener(this));

		liveScoreButton.setOnClickListener(new LiveScoreButtonListener(this));

		oddsButton.setOnClickListener(new OddsButtonListener(this));
		
		backButton.setOnClickListener(new BackButtonListener(this));
	}

	/**
	 * Sizes the video to the display scaled by the factor, truncating to whole pixels; on a
	 * 1280×720 display a scale of 0.8 gives 1024×576.
	 */
	private void setVideoScale(float scale) {
		int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * scale);
		int height = (int) (getWindowManager().getDefaultDisplay().getHeight() * scale);
		videoView.setVideoSize(width, height);
	}

	/**
	 * overridePendingTransition only takes effect when called right after finish or startActivity,
	 * so callers must invoke this immediately after one of those.
	 */
	final void exitWithSlideAnimation() {
		VideoActivity.this
				.overridePendingTransition(
						R.anim.video_schedule_and_odds_slide_down,
						R.anim.non_animation);
	}

	@Override
	public void onVolumeChanged(int volume) {
		// Map the 0-100 dial value onto the stream's own volume range
		float maxVolume = (float) audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume / 100;
		// Float arithmetic keeps fractions. With a stream maximum of 15 and a dial value of 33 the
		// result is 4.95, so the icon uses the rounded 5 while the stream below is set to the
		// truncated 4.
		updateVolumeIcon(Math.round(maxVolume));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) maxVolume, 0);
		// Resets the hide task on each dial change, as touches do; the null check covers the time
		// before the first resume and after onPause.
		if (hideControlsTask != null) {
			hideControlsTask.reset();
		}
	}

	/**
	 * Picks one of four icons by bands of the stream volume: 0, 1-5, 6-10 and 11-15. Values above
	 * 15 or below 0 leave the current icon unchanged.
	 */
	private void updateVolumeIcon(int volume) {

		if (volume == 0) {
			volumeImage.setImageResource(R.drawable.volume_mute);
		} else if (volume > 0 && volume <= 5) {
			volumeImage.setImageResource(R.drawable.volume_lower);
		} else if (volume > 5 && volume <= 10) {
			volumeImage.setImageResource(R.drawable.volume_middle);
		} else if (volume > 10 && volume <= 15) {
			volumeImage.setImageResource(R.drawable.volume_max);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a recorded error none of this setup runs, so the receivers, session and playback
		// stay down.
		if (!hasError) {
			registerConnectivityReceiver();

			ServiceLocator.get(EventBus.class).register(liveStatusListener);

			// A new session is created on each resume; the one stopped in onPause is replaced.
			arena = new VideoSession();
			arena.setListener(this);
			arena.start(isPerformTv, "");
			arena.startWithFlag(Boolean.valueOf(isPerformTv), "");

			initPlayer();
			showControls();

			startHideTimer();

			// Reapplies the saved liveScoreShown state without flipping it, restoring the button
			// look, marquee visibility and video scale.
			updateLiveScoreButton();
		}
	}

	/**
	 * Unlike toggleLiveScore, this hides the marquee with GONE, leaves liveScoreShown unchanged
	 * and never loads live scores.
	 */
	private void updateLiveScoreButton() {
		int marqueeViewStatus = View.GONE;
		ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
		if (liveScoreShown) {
			videoScale = 0.8f;
			int bgDrawableId;
			int textColor;
			if(themeManager.getCurrentTheme() == ThemeChangeEvent.GOLD_BLACK){
				bgDrawableId = R.drawable.video_button_press_bg_gold;
				textColor = getResources().getColor(R.color.color_titlebar_text_gold);
			}else{
				bgDrawableId = R.drawable.video_on_btn;
				textColor = getResources().getColor(R.color.color_titlebar_text_green);
			}
			
			liveScoreButton.setTextColor(textColor);
			liveScoreButton.setBackgroundResource(bgDrawableId);
			marqueeViewStatus = View.VISIBLE;
			liveScoreMarquee.setVisibility(marqueeViewStatus);

			setVideoScale(videoScale);
			
		} else {
			videoScale = 1.0f;
			int bgDrawableId;
			if(themeManager.getCurrentTheme() == ThemeChangeEvent.GOLD_BLACK){
				bgDrawableId = R.drawable.video_button_normal_bg_gold;
			}else{
				bgDrawableId = R.drawable.video_off_btn;
			}
			liveScoreButton.setTextColor(Color.WHITE);
			liveScoreButton.setBackgroundResource(bgDrawableId);
			marqueeViewStatus = View.GONE;
			liveScoreMarquee.setVisibility(marqueeViewStatus);

			setVideoScale(videoScale);
			
		}
	}

	@Override
	protected void onRestart() {
		// Runs only when returning from a stopped state, before onResume; it resumes live-score
		// updates and decides whether status polling starts.
		super.onRestart();
		if (!hasError) {
			if (liveScoreService != null) {
				liveScoreService.startUpdates();
			}

			// On mobile data the alert is shown only when it is enabled and has not been skipped,
			// with the retry and cancel runnables passed for the two choices; in every other case
			// polling starts at once.
			if (AppUtils.getConnectionState(this) == ConnectionState.MOBILE) {

				if (settingsProvider.getSettings().isMobileAlertEnabled()
						&& !settingsProvider.getSettings().isMobileAlertSkipped()) {
					DialogManager.getDialogHelper().showMobileDataAlert(this,
							new RetryRunnable(this), new CancelRunnable(this));
				} else {
					startStatusPolling();
				}
			} else {

				startStatusPolling();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The receiver is unregistered and cleared here, so onResume registers a fresh one.
		unregisterConnectivityReceiver();

		// Tracker pause and end are recorded on each pause, matching the start and play recorded
		// by initPlayer on each resume.
		DialogManager.getTracker().trackPause(matchDate, matchNumber);
		DialogManager.getTracker().trackEnd(matchDate, matchNumber);

		arena.pause();

		arena.stop();

		if (liveScoreService != null) {
			liveScoreService.stopUpdates();
		}

		if (!(hideControlsTask == null)) {
			hideControlsTask.stop();
			hideControlsTask = null;
		}

		if (mobileDataHelper != null) {
			mobileDataHelper.stop();
		}
		// Playback stops on every pause; onResume restarts it from the stream URL through
		// initPlayer.
		videoView.stopPlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases what onCreate and the live-score setup acquired: the video receiver, the status
		// listener, and the live-score listener and updates.
		unregisterVideoReceiver();

		ServiceLocator.get(EventBus.class).unregister(liveStatusListener);

		if (liveScoreService != null) {
			liveScoreService.removeListener(this);
			liveScoreService.stopUpdates();
		}

		arena.release();

		Log.e("Dana", "stopPlayback -> begin");
		videoView.stopPlayback();
		Log.e("Dana", "stopPlayback -> end");
		System.gc();

		// The last teardown step stores the current timestamp through DeviceUtils.
		DeviceUtils.saveTimestamp(this, AppUtils.getTimestamp());
	}

	private void showControls() {
		topMenuBar.setVisibility(View.VISIBLE);
		rightMenuBar.setVisibility(View.VISIBLE);
		controlsVisible = true;
	}

	/**
	 * Keeps controlsVisible in step with the two bars; onTouchEvent reads it to decide whether to
	 * show or hide them.
	 */
	final void hideControls() {
		topMenuBar.setVisibility(View.GONE);
		rightMenuBar.setVisibility(View.GONE);
		controlsVisible = false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int keyCode = event.getKeyCode();

		// The volume is read at the start of this method, before the event reaches super or any
		// other handler.
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Volume keys only refresh the dial and icon and return false without calling super; every
		// other key goes through super and returns its result.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			volumeView.setSweepAngle(volume);
			updateVolumeIcon(volume);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumeView.setSweepAngle(volume);
			updateVolumeIcon(volume);
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the full-screen flag set in onCreate before the page finishes.
		getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
		finish();
	}

	@Override
	protected void loadContent() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int topToolHeight = topMenuBar.getHeight();
		boolean result;
		// Touches within the top bar's height while it is visible go straight to super. Elsewhere
		// each ACTION_DOWN resets the hide task and toggles both bars.
		if (event.getY() <= topToolHeight
				&& topMenuBar.getVisibility() == View.VISIBLE) {
			result = super.onTouchEvent(event);
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (hideControlsTask != null) {
					hideControlsTask.reset();
				}
				if (!controlsVisible) {
					showControls();
				} else {
					hideControls();
				}
			}
			result = super.onTouchEvent(event);
		}

		return result;
	}

	/**
	 * Starts true, matching the bars that showControls shows on the first resume.
	 */
	private boolean controlsVisible = true;

	private OnClickListener controlClickListener = new VideoClickListener(this);

	private BadgeListener liveStatusListener = new VideoStatusListener(this);

	/**
	 * Set by onError and handleMatchError; it gates the setup in onResume and onRestart and stops
	 * onError from alerting twice.
	 */
	boolean hasError = false;

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Only the first error shows the alert and stops the session. Returning true tells
		// MediaPlayer the error was handled, so no completion callback follows.
		if (!hasError) {
			AppUtils.showAlert(this, getString(R.string.video_init_error),
					getString(R.string.alert_button_ok),
					new ErrorDialogAction(this));
			hasError = true;
			arena.stop();
		}
		return true;
	}

	@Override
	public void onDataError(ErrorInfo errorInfo, int errorCode, String boozeId) {
		// Posted to the handler so the work runs on the handler's thread rather than the caller's;
		// the two callbacks below do the same.
		handler.post(new DataErrorRunnable(this, errorCode, boozeId));
	}

	@Override
	public void onDataLoaded(int errorCode, String boozeId, boolean restoreStatus) {
		handler.post(new ResultCodeRunnable(this, errorCode));
	}

	@Override
	public void onActionResult(final ActionResult result, final ActionType type,
			final int resultCode) {
		handler.post(new ActionRunnable(this, result, type, resultCode));
	}

	/**
	 * Builds a new MobileDataHelper on each call, configured with this activity as listener, the
	 * perform-TV flag and the cable code. It then marks video as active in settings and starts the
	 * helper; onPause stops the latest helper.
	 */
	final void startStatusPolling() {
		mobileDataHelper = new MobileDataHelper(this);
		mobileDataHelper.setListener(this);
		mobileDataHelper.setPerformTv(isPerformTv);
		mobileDataHelper.setCableCode(videoCableCode);

		ServiceLocator.get(SettingsManager.class).setVideoActive(this, true);

		mobileDataHelper.start();
	}

	/**
	 * Only successful callbacks (resultCode 0) of type KEEP are acted on; their result code
	 * decides in handleMatchError whether playback ends.
	 */
	final void handleStatus(ActionResult result, ActionType type, int resultCode) {
		if (resultCode == 0) {
			switch (type) {
			case KEEP:

				handleMatchError(result);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * For result codes 102, 103 and 108 the session is released, playback stopped, tracking closed
	 * and the bet service reset before the alert. hasError then keeps later resumes and restarts
	 * from setting anything up. Other codes are ignored.
	 */
	private void handleMatchError(ActionResult result) {
		switch (result.getCode()) {
		case 102:
		case 103:
		case 108:

			arena.release();

			videoView.stopPlayback();
			DialogManager.getTracker().trackPause(matchDate, matchNumber);
			DialogManager.getTracker().trackEnd(matchDate, matchNumber);
			
			ServiceLocator.get(BetService.class).reset();
			
			AppUtils.showAlert(this, result.getMessage(), getString(R.string.alert_button_ok),
					new MatchErrorAction(this));
			hasError = true;

			break;
		default:
			break;
		}

	}

	/**
	 * Until the auto-refresh reminder has been confirmed in settings, a click shows the confirm
	 * dialog instead of toggling, and LiveScoreDialogListener receives the answer.
	 */
	final void onLiveScoreClick() {

		if (!settingsProvider.getSettings().isAutoRefreshConfirmed()) {

			String message = getString(R.string.video_auto_refresh_reminder);

			DialogManager.getDialogHelper().showConfirmDialog(VideoActivity.this, message,
					R.string.alert_button_confirm, R.string.alert_button_cancel,
					new LiveScoreDialogListener(this), null);

		} else {
			toggleLiveScore();
		}
	}

	/**
	 * Builds one HTML string with each match name followed by its score in a padded font span,
	 * then left-aligns and starts the marquee. A null or empty list leaves the marquee as it was.
	 * Theme code 3000 selects the other span colour.
	 */
	private void showLiveScores(List<LiveScore> scores) {

		if (scores == null || scores.size() < 1) {
			return;
		}

		StringBuilder builder = new StringBuilder();

		String format = "<font color='#FDDE00'>&nbsp; {0} &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font>";
		if (settingsProvider.getSettings().getThemeCode() == 3000) {
			format = "<font color='#93eb34'>&nbsp; {0} &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font>";
		}

		int size = scores.size();
		for (int i = 0; i < size; i++) {
			LiveScore score = scores.get(i);
			builder.append(score.getMatchName()).append(
					MessageFormat.format(format, score.getScore()));
		}

		liveScoreText = Html.fromHtml(builder.toString());
		if (liveScoreText != null) {
			((LinearLayout.LayoutParams) liveScoreMarquee.getLayoutParams()).gravity = Gravity.LEFT;
			liveScoreMarquee.startMarquee(1f, 7, 20, liveScoreText);
		}

	}

	final void toggleLiveScore() {

		// Starts as INVISIBLE, so switching off keeps the marquee's layout space, unlike the GONE
		// used in updateLiveScoreButton.
		int marqueeViewStatus = View.INVISIBLE;

		int bgDrawableId;
		int textColor;
		ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);

		if (!liveScoreShown) {
			liveScoreShown = true;
			videoScale = 0.8f;
			if (themeManager.getCurrentTheme() == ThemeChangeEvent.GOLD_BLACK) {
				bgDrawableId = R.drawable.video_button_press_bg_gold;
				textColor = getResources().getColor(
						R.color.color_titlebar_text_gold);
			}else{
				bgDrawableId = R.drawable.video_on_btn;
				textColor = getResources().getColor(R.color.color_titlebar_text_green);
			}

			marqueeViewStatus = View.VISIBLE;

		} else {
			liveScoreShown = false;
			videoScale = 1.0f;
			if (themeManager.getCurrentTheme() == ThemeChangeEvent.GOLD_BLACK) {
				bgDrawableId = R.drawable.video_button_normal_bg_gold;
			}else{
				bgDrawableId = R.drawable.video_off_btn;
			}
			textColor = Color.WHITE;

		}
		liveScoreButton.setTextColor(textColor);
		liveScoreButton.setBackgroundResource(bgDrawableId);
		liveScoreMarquee.setVisibility(marqueeViewStatus);

		setVideoScale(videoScale);

		DeviceUtils.recordAction(getApplicationContext());

		// Live scores are set up only when switching on; initLiveScores itself does nothing after
		// the first time.
		if (marqueeViewStatus == View.VISIBLE) {
			initLiveScores();
		}
	}

	/**
	 * Runs its body once per activity: the service is fetched, loaded, subscribed to and started
	 * only while the field is null, and the first refresh follows immediately.
	 */
	private void initLiveScores() {
		if (liveScoreService == null) {
			liveScoreService = ServiceLocator
					.get(LiveScoreService.class);
			liveScoreService.load(this, "0");
			liveScoreService.addListener(this);
			liveScoreService.startUpdates();

			refreshLiveScores();
		}

	}

	/**
	 * Uses the scores the service returns for matchId. With none, it centres a fixed message;
	 * otherwise showLiveScores fills and starts the marquee.
	 */
	final void refreshLiveScores() {
		List<LiveScore> scores = liveScoreService
				.getLiveScores(matchId);

		if (scores == null || scores.size() <= 0) {
			String noLiveScoreMsg = getString(R.string.video_no_other_match_live_score);
			((LinearLayout.LayoutParams) liveScoreMarquee.getLayoutParams()).gravity = Gravity.CENTER;
			liveScoreMarquee.setText(noLiveScoreMsg);
		} else {
			showLiveScores(scores);
		}

	}

	@Override
	public void applyTheme(ThemeChangeEvent changeEvent) {
		super.applyTheme(changeEvent);

		ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
		Drawable backDrawable = themeManager.getDrawable(this,
				ThemeKey.TITLE_BAR_BACK_BUTTON_BG);
		backButton.setBackgroundDrawable(backDrawable);

		Drawable betDrawable = themeManager.getDrawable(this,
				ThemeKey.VIDEO_BET_BTN_BG);
		betButton.setBackgroundDrawable(betDrawable);

		// Update text color if theme is Gold
		if (themeManager.getCurrentTheme() == ThemeChangeEvent.GOLD_BLACK) {
			betButton.setTextColor(getResources().getColor(
					R.color.color_titlebar_text_gold));
		} else {
			betButton.setTextColor(Color.BLACK);
		}

		// The three buttons below use the same theme key, each through its own getDrawable call.
		Drawable oddsDrawable = themeManager.getDrawable(this,
				ThemeKey.VIDEO_BTN_BG);
		oddsButton.setBackgroundDrawable(oddsDrawable);

		Drawable otherLiveDrawable = themeManager.getDrawable(this,
				ThemeKey.VIDEO_BTN_BG);
		otherLiveButton.setBackgroundDrawable(otherLiveDrawable);

		Drawable liveScoreDrawable = themeManager.getDrawable(this,
				ThemeKey.VIDEO_BTN_BG);
		liveScoreButton.setBackgroundDrawable(liveScoreDrawable);
	}

	private void registerVideoReceiver() {
		// Listens for the app's video action broadcast from creation to destruction.
		IntentFilter videoFilter = new IntentFilter(
				"com.ralritia.footballchannel.intent.Action.VIDEO_ACTION");
		videoActionReceiver = new VideoActionReceiver(this);
		registerReceiver(videoActionReceiver, videoFilter);
	}

	private void unregisterVideoReceiver() {
		if (videoActionReceiver != null) {
			unregisterReceiver(videoActionReceiver);
		}
	}

	private void registerConnectivityReceiver() {
		IntentFilter connFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// A new connectivity receiver is created on each resume and unregistered on pause.
		connectivityReceiver = new ConnectivityReceiver(this);
		registerReceiver(connectivityReceiver, connFilter);
	}

	private void unregisterConnectivityReceiver() {
		// The null check and reset let onPause run when onResume skipped registration because
		// hasError was set.
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}

}
