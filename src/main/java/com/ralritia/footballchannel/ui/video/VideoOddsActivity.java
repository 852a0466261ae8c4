/*
 * Shows live odds for the single match given by the "matchID" intent extra, on a full-screen page.
 * onCreate registers this activity as a badge listener on EventBus and as an odds state listener
 * on LiveScoreService. It shows the service's cached odds when that data belongs to the same match
 * and language; otherwise it points the service at this match. It then restarts polling. The
 * service's status and exception callbacks are turned into messages for uiHandler, which runs
 * handleResult on the main thread to end the pull-to-refresh, render the odds and update the
 * timestamp. onPause and onResume pause and restart polling, and onDestroy undoes the
 * registrations and releases the service.
 */
package com.ralritia.footballchannel.ui.video;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.adapter.OddsAdapter;
import com.ralritia.footballchannel.core.business.model.OddsMatch;
import com.ralritia.footballchannel.core.business.service.BadgeListener;
import com.ralritia.footballchannel.core.business.service.EventBus;
import com.ralritia.footballchannel.core.business.service.LiveScoreService;
import com.ralritia.footballchannel.core.callback.odds.OddsStateListener;
import com.ralritia.footballchannel.dialog.DialogManager;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragmentActivity;
import com.ralritia.footballchannel.ui.video.renderer.OddsRenderer;
import com.ralritia.footballchannel.ui.video.renderer.OddsTableRenderer;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.DeviceUtils;

import roboguice.inject.InjectView;

/**
 *<b>功能：</b> <br/>
 *显示视频赔率直播业务<br/>
 */
public class VideoOddsActivity extends BaseFragmentActivity implements
		BadgeListener, OddsStateListener {

	/** Odds 列表视图 */
	@InjectView(R.id.video_odds_list)
	PullToRefreshListView oddsList;

	/** Timestamp 显示最后刷新时间的文本 */
	@InjectView(R.id.last_update_time)
	private TextView lastUpdateText;

	/** Exception 无比赛显示的提示文本 */
	@InjectView(R.id.video_odds_exception_text)
	private TextView exceptionText;

	/** Bet 按钮 */
	@InjectView(R.id.bet)
	Button betButton;

	/** Odds Title */
	@InjectView(R.id.odds_title)
	private View oddsTitleView;

	/** Odds Adapter **/
	private OddsAdapter oddsAdapter;

	/**
	 * 字段： matchID，传递进来的保存字段
	 */
	String matchId;

	/**
	 * 赔率控制器
	 */
	LiveScoreService oddsController;

	/**
	 * Odds last rendered in the table. Each refresh passes it to the adapter together with the new
	 * match, and it changes only when a table is shown, so states that show only a message keep it
	 * as it was.
	 */
	private OddsMatch currentMatch;

	/**
	 * UI Thread Handler
	 */
	private Handler uiHandler = new Handler() {
		// The no-argument Handler is bound to the thread that creates the activity, the main
		// thread, so both branches below may touch views.
		public void handleMessage(Message msg) {
			// Code 1001 carries only a boxed status code in obj. Code 1000 carries a Bundle whose
			// keys must match the ones written in onException.
			if (msg.what == 1001) {
				// 状态消息
				int statusCode = ((Integer) msg.obj).intValue();
				// Status messages pass no text and autoRefresh false, so a status of 6 on this
				// path never opens the network alert.
				handleResult(statusCode, null, false);
			} else if (msg.what == 1000) {
				// EXCEPTION 消息
				Bundle bundle = msg.getData();
				String exceptionMsg = bundle
						.getString("exception_msg");
				int exceptionFlag = bundle
						.getInt("exception_flag");
				boolean autoRefresh = bundle
						.getBoolean("auto_refresh_flag");
				handleResult(exceptionFlag, exceptionMsg, autoRefresh);
			}
		};
	};

	/**
	 * 资源唯一点击监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				// 点击Back按钮，关闭当前Activity
				onBackPressed();
				break;
			}
		}
	};

	/**
	 * 列表视图下拉刷新监听
	 */
	private j<ListView> refreshListener = new j<ListView>() {

		// A pull gesture sends no request from here. It only schedules the end of the refresh one
		// second later, and data keeps arriving through the service callbacks.
		@Override
		public void a(PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新回调
			refreshDelayed(true);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flags are set before setContentView, so the layout is built without the
		// status bar.
		super.onCreate(savedInstanceState);
		// 设置为全屏
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// 设置布局
		setContentView(R.layout.video_odds_page);
		// 业务订阅Badge
		ServiceLocator.get(EventBus.class).addBadgeListener(this);
		// 初始化View空间
		initFields();

		final Intent i = getIntent();
		// If the extra is absent this is null, and the cache check below then fails unless the
		// service reports a null match id as well.
		matchId = i.getStringExtra("matchID");

		// 赔率抓取
		oddsController = ServiceLocator.get(LiveScoreService.class);
		// 开启业务
		oddsController.setActive(true);
		// 设置状态监听器
		oddsController.addOddsStateListener(this);

		OddsMatch oddsMatch = oddsController.getOddsMatch(matchId);
		// The cache is reused only when all three hold. For example, returning to the same match
		// after the app language changed fails the language test and reloads.
		if (oddsMatch != null && oddsController.getMatchId().equals(matchId) // 同一个比赛进入
				&& AppUtils.getLanguage().equals(oddsController.getLanguage()) // 同一种语言
		) {
			// 已缓存数据，显示，不进行网络请求
			showOdds(oddsMatch);
			updateLastUpdateTime();

		} else {
			// 否则重新获取
			oddsController.setMatch(this, matchId);
			// Switches the service to this match, then resets it and clears its loaded flag before
			// polling is restarted below.
			oddsController.reset();
			oddsController.setLoaded(false);
		}

		// Polling is stopped, the language is set, and polling is started again. This way a
		// session that is already running also restarts with the current language.
		oddsController.stopPolling();
		// 设置语言并开始轮询
		oddsController.setLanguage(AppUtils.getLanguage());
		oddsController.startPolling();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called after the default back handling, so the page closes even if that
		// handling did not close it.
		finish();
	}

	/** Set in onPause so onResume restarts polling only after a pause. */
	private boolean pollingPaused;

	/**
	 * This pairs with pausePolling in onPause. It does not start polling on first start, where
	 * onCreate starts polling.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 页面恢复时，重启查询请求
		if (pollingPaused) {
			pollingPaused = false;
			oddsController.startPolling();
		}
	}

	/**
	 * 页面Pause时，停止轮询,避免资源浪费
	 */
	@Override
	protected void onPause() {
		// Polling is paused rather than stopped, and the flag tells onResume that it must start
		// polling again.
		super.onPause();
		pollingPaused = true;
		oddsController.pausePolling();
	}

	@Override
	protected void onDestroy() {
		// Reverses each registration made in onCreate. The state listener is removed before
		// release, so no callback reaches a destroyed page through it.
		super.onDestroy();
		// 取消业务注册badge
		ServiceLocator.get(EventBus.class).removeBadgeListener(this);
		// 关闭业务
		oddsController.setActive(false);
		// 移除状态监听器
		oddsController.removeOddsStateListener(this);
		// 释放轮询Service
		oddsController.release();
	}

	/**
	 * May be called off the main thread; the message hands the code to uiHandler.
	 */
	@Override
	public void onStatusChanged(int statusCode) {
		// 发送消息，切换UI线程handler
		Message msg = uiHandler.obtainMessage(1001,
				Integer.valueOf(statusCode));
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onException(int exceptionFlag, String exceptionMessage,
			boolean autoRefresh) {
		// 移除早已发送的消息,仅仅显示最后一次异常消息
		uiHandler.removeMessages(1000);

		Message msg = uiHandler
				.obtainMessage(1000);
		// These keys are read back in uiHandler.handleMessage.
		Bundle bundle = new Bundle();
		bundle.putString("exception_msg",
				exceptionMessage);
		bundle.putInt("exception_flag", exceptionFlag);
		bundle.putBoolean(
				"auto_refresh_flag",
				autoRefresh);
		msg.setData(bundle);
		// 发送消息，切换UI线程handler
		uiHandler.sendMessage(msg);

	}

	@Override
	protected void loadContent() {

	}

	// 响应资源状态消息，显示资源状态
	final void handleResult(int resultCode, String exceptionMessage,
			boolean autoRefresh) {
		// Code 4 leaves the refresh indicator up for one more second. Any other code ends it at
		// once, then 0 renders the odds, 6 opens the alert only when autoRefresh is set, and every
		// other code just updates the timestamp.
		if (resultCode == 4) {
			// 加载中，延迟1秒后结束下拉刷新
			refreshDelayed(true);
		} else {
			// 结束下拉刷新
			oddsList.k();

			// Read from the service's cache and may be null; showOdds handles null.
			OddsMatch oddsMatch = oddsController.getOddsMatch(matchId);
			if (resultCode == 0) {
				// 成功显示赔率信息
				showOdds(oddsMatch);
			} else if (resultCode == 6
					&& autoRefresh) {
				// 服务端数据加载失败，显示Dialog 网络异常
				String networkErrorMsg = getString(R.string.alert_message_network_error);
				DialogManager.getAlertHelper().showAlert(this, networkErrorMsg,
						R.string.alert_button_ok, -1, null, null);
			}
			updateLastUpdateTime();

		}

	}

	/**
	 * 
	 * <b>功能：</b>延迟结束下拉刷新。<bR>
	 * <b>用法：</b><br>
	 * <b>参数：</b>delayed true 延迟1秒 false 立即<br>
	 * <b>返回值：</b>
	 */
	private void refreshDelayed(boolean delayed) {
		// 第0秒延迟 或者 第1秒延迟
		long delayMillis = delayed ? 1000 : 0;

		// This goes through the inherited handler, not uiHandler. With delayed false the runnable
		// runs on the next pass of the message loop.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 结束下拉刷新
				oddsList.k();
			}
		}, delayMillis);
	}

	// 初始化数据 bet button
	private void initFields() {
		// One local is reused for three colours, each applied right after it is read.
		int color;
		ThemeManager tMgr = ServiceLocator.get(ThemeManager.class);
		// Backgrounds come from ThemeManager keys, so they follow the active theme.
		findViewById(R.id.video_odds_root).setBackgroundDrawable(
				tMgr.getDrawable(this, ThemeKey.COMMON_PAGE_BG));
		findViewById(R.id.video_odds_action_bar).setBackgroundDrawable(
				tMgr.getDrawable(this, ThemeKey.FINFO_DETAIL_ACTOIN_BAR_BG));
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(clickListener);
		back.setBackgroundDrawable(tMgr.getDrawable(this, ThemeKey.FINFO_DETAIL_BACK_BG));
		betButton.setOnClickListener(clickListener);
		Drawable bg = tMgr.getDrawable(this, ThemeKey.TITLE_BAR_BET_BUTTON_BG);
		betButton.setBackgroundDrawable(bg);
		updateBetButtonVisibility(betButton);
		color = tMgr.getColor(this, ThemeKey.TITLE_BAR_BET_BUTTON_COLOR);
		betButton.setTextColor(color);
		betButton.setText(R.string.bet_button_text);
		// The timestamp colour comes from a fixed resource rather than the theme.
		color = getResources().getColor(R.color.flive_color_3);
		lastUpdateText.setTextColor(color);
		color = tMgr.getColor(this, ThemeKey.VIDEO_ODDS_NON_INPLAY_TEXT_COLOR);
		exceptionText.setTextColor(color);

		oddsList.setOnRefreshListener(refreshListener);

	}

	/**
	 * 
	 * <b>功能：</b>更新最后赔率刷新的时间戳。<bR>
	 */
	private void updateLastUpdateTime() {
		// An empty formatted time leaves the previous text in place.
		String timestamp = DeviceUtils.formatUpdateTime(this, oddsController.getLastUpdateTime());
		if (!TextUtils.isEmpty(timestamp)) {
			lastUpdateText.setText(timestamp);
		}
	}

	/**
	 * 
	 * <b>功能：</b>显示赔率业务。<br>
	 * <b>用法：</b> 判空赔率业务对象<br>
	 * <b>参数：</b> <br>
	 * <b>返回值：</b>
	 */
	private void showOdds(OddsMatch oddsMatch) {
		// There are three outcomes. A null match shows the "not available" text with the title
		// hidden. A match with null or zero pools shows the "non-inplay" text with a title row
		// themed for that match. Otherwise the pools go to the adapter and both the text and the
		// title are hidden.
		String exceptionMessage = null;
		// 首先错误信息，如果OddsMatch 为NULL 该比赛无赔率信息
		if (oddsMatch == null) {
			// 查无刷新数据，可能不处于inplay状态
			oddsTitleView.setVisibility(View.GONE);
			exceptionMessage = getString(R.string.video_odds_not_available);
		} else {
			if (oddsMatch.getPools() == null || oddsMatch.getPools().size() < 1) {

				// matchId positive but NULL pools
				exceptionMessage = getString(R.string.video_odds_non_inplay);

				// 应用背景色
				applyOddsTheme(oddsMatch);

				// 显示标题行
				oddsTitleView.setVisibility(View.VISIBLE);
			}

		}

		// 应用错误信息，不显示表格
		if (!TextUtils.isEmpty(exceptionMessage)) {
			exceptionText.setText(exceptionMessage);
			exceptionText.setVisibility(View.VISIBLE);

			// 无数据项
			if (oddsAdapter != null) {
				// The adapter exists only once a table has been shown. Clearing it stops old odds
				// from staying listed under the message.
				oddsAdapter.setData(null, null);
				oddsAdapter.notifyDataSetChanged();
			}
		} else {
			// The first table creates the adapter and attaches it to the list; later updates reuse
			// it and notify.
			if (oddsAdapter == null) {
				// Odds列表适配器
				oddsAdapter = new OddsAdapter(this);

				// 应用赔率数据
				oddsAdapter.setData(oddsMatch, currentMatch);

				oddsList.setAdapter(oddsAdapter);
			} else {
				// 刷新适配器
				oddsAdapter.setData(oddsMatch, currentMatch);
				oddsAdapter.notifyDataSetChanged();
			}

			// 隐藏标题行
			oddsTitleView.setVisibility(View.GONE);

			// 隐藏提示文本
			exceptionText.setVisibility(View.GONE);

			// Updated after setData, so the adapter received the previous match as its second
			// argument.
			currentMatch = oddsMatch;
		}

	}

	/**
	 * 
	 * <b>功能：</b>解决赔率背景和标题。<br>
	 * <b>用法：</b> <br>
	 * <b>参数：</b> <br>
	 * <b>返回值：</b>
	 */
	private void applyOddsTheme(OddsMatch oddsMatch) {
		// 确定主题
		ThemeManager tMgr = ServiceLocator.get(ThemeManager.class);

		// Two theme colours go to the renderer, which fills the title row for this match; the
		// other two bind arguments are passed as null.
		int oddsColor1 = tMgr.getColor(this, ThemeKey.VIDEO_ODDS_TEXT_COLOR_1);
		int oddsColor2 = tMgr.getColor(this, ThemeKey.VIDEO_ODDS_TEXT_COLOR_2);
		// 应用表格颜色
		OddsRenderer oddsRenderer = new OddsTableRenderer(this, oddsColor1,
				oddsColor2);

		oddsRenderer.setMatch(oddsMatch);
		oddsRenderer.bindView(oddsTitleView, null, null);
	}
}
