/*
 * Info tab page: a pull-to-refresh list of info items fed by an AccountSession loader, with a
 * last-update label, an empty-state text and a data-usage notice. onActivityCreated takes the
 * loader from ServiceLocator and shows any cached result or triggers a refresh. onResume and
 * onPause start and stop the loader with this fragment as listener, and onStatusChanged posts each
 * result to the list. Tapping a row plays its video URL, behind a warning when on mobile data, or
 * else opens FInfoDetailsActivity when the item has content. onDestroyView and the MainTabCallback
 * hook releaseResources run the same teardown.
 */
package com.ralritia.footballchannel.ui.main.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.adapter.InfoListAdapter;
import com.ralritia.footballchannel.core.api.manager.AccountSession;
import com.ralritia.footballchannel.core.api.manager.InfoLoaderFactory;
import com.ralritia.footballchannel.core.api.manager.SettingsManager;
import com.ralritia.footballchannel.core.api.model.InfoItem;
import com.ralritia.footballchannel.core.api.model.InfoListResponse;
import com.ralritia.footballchannel.core.loader.listener.LoaderStatusListener;
import com.ralritia.footballchannel.dialog.DialogManager;
import com.ralritia.footballchannel.inject.ServiceLocator;
import com.ralritia.footballchannel.listener.ActivityAware;
import com.ralritia.footballchannel.network.MobileDataHelper;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragment;
import com.ralritia.footballchannel.ui.MainActivity;
import com.ralritia.footballchannel.ui.main.MainTabCallback;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.widget.Titlebar;

import java.lang.ref.SoftReference;
import java.util.List;

import roboguice.inject.InjectView;

public class FInfoFragment extends BaseFragment implements LoaderStatusListener, ActivityAware, MainTabCallback {
	@InjectView(R.id.finfo_schedule)
	PullToRefreshListView scheduleList;

	@InjectView(R.id.last_update_time)
	private TextView lastUpdateText;
	
	@InjectView(R.id.no_info)
	private TextView noInfoText;

	AccountSession<InfoListResponse> scheduleLoader;

	InfoListAdapter listAdapter;

	/**
	 * Shared with FInfoDetailsActivity, which shows this bitmap instead of loading the image
	 * again. It is cleared on teardown here.
	 */
	public static SoftReference<Bitmap> cachedBitmap;

	@InjectView(R.id.data_usage_layout) private View dataUsageLayout;

	/**
	 * The last runnable scheduled by showDataUsage, kept so hideDataUsage can cancel it.
	 */
	private Runnable hideRunnable;

	@Override
	protected int getLayoutId() {
		return R.layout.finfo_page;
	}

	@Override
	protected void bindViews(View rootView) {
		listAdapter = new InfoListAdapter(getActivity());
		scheduleList.setOnRefreshListener(refreshListener);
		scheduleList.setOnItemClickListener(itemClickListener);
		scheduleList.setAdapter(listAdapter);

		ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
		
		int textColor = themeManager.getColor(getActivity(), ThemeKey.LAST_UPDATE_TEXT_COLOR);
		lastUpdateText.setTextColor(textColor);
		Drawable bg = themeManager.getDrawable(getActivity(), ThemeKey.LAST_UPDATE_TEXT_BG);
		lastUpdateText.setBackgroundDrawable(bg);

		((MainActivity) getActivity()).addListener(this);
	}

	@Override
	protected void setupTitlebar(Titlebar titlebar) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scheduleLoader = ServiceLocator.get(InfoLoaderFactory.class);
		// init is called before any other loader call in this fragment.
		scheduleLoader.init(getActivity(), "0");
		InfoListResponse info = scheduleLoader.getResult();
		// A cached result is shown at once. Otherwise a refresh is requested and auto-loading is
		// switched off.
		if (info != null) {
			showSchedule(info);
		} else {
			scheduleLoader.refresh();
			scheduleLoader.setAutoLoad(false);
		}

		scheduleLoader.setLanguage(AppUtils.getLanguage());
	}

	@Override
	protected void loadContent() {
	}

	@Override
	public void onResume() {
		super.onResume();
		listAdapter.resume();
		// Registration mirrors the removal in onPause, so loader results reach this fragment only
		// while it is resumed.
		scheduleLoader.addListener(this);
		scheduleLoader.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		listAdapter.pause();
		scheduleLoader.removeListener(this);
		scheduleLoader.stop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		scheduleLoader.removeListener(this);
		listAdapter.release();
		// Same teardown as releaseResources: unregister, release the adapter, reset and stop the
		// loader, and clear the shared bitmap.
		scheduleLoader.reset();
		scheduleLoader.stop();

		if (cachedBitmap != null) {
			cachedBitmap.clear();
		}
		
		// getActivity() may already be null, hence the check.
		MainActivity mainActivity = (MainActivity) getActivity();
		if(mainActivity != null) {
			mainActivity.removeListener(this);
		}
	}

	@Override
	public void onStatusChanged(final int type, final String info, final boolean success) {
		// Posted to handler. The list is refilled from the loader's current result even on
		// failure, but the last-update label changes only on success.
		handler.post(new Runnable() {

			@Override
			public void run() {
				scheduleList.onRefreshComplete();
				showSchedule(scheduleLoader.getResult());
				if (success) {
					showLastUpdate(scheduleLoader.getResult());
				}
			}
		});
	}

	private j<ListView> refreshListener = new j<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			
			// A pull re-applies the current language before refreshing, so a language change since
			// the last load is picked up.
			scheduleLoader.setAutoLoad(false);
			scheduleLoader.setLanguage(AppUtils.getLanguage());
			scheduleLoader.refresh();
		}

	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 is ignored, and every other row maps to adapter index position - 1; for
			// example, row 3 opens item 2. A video URL takes priority over content, and an item
			// with neither does nothing.
			if (position != 0) {
				position -= 1;
				InfoItem item = listAdapter.getItem(position);
				if (!TextUtils.isEmpty(item.getVideoUrl())) {
					onItemClicked(item);
				} else if (!TextUtils.isEmpty(item.getContent())) {
					openDetailActivity(item);
				}
			}
		}

	};

	private void showSchedule(InfoListResponse info) {
		// A null response, a null item list or an empty list clears the adapter and shows the
		// no-information text.
		if(info == null || info.getItems() == null || info.getItems().size() < 1) {
			listAdapter.setItems((List<InfoItem>) null);
			listAdapter.notifyDataSetChanged();
			
			String message = getString(R.string.finfo_no_information);
			noInfoText.setText(message);
			noInfoText.setVisibility(View.VISIBLE);
		} else {
			noInfoText.setVisibility(View.GONE);
			listAdapter.setItems(info.getItems());
			listAdapter.notifyDataSetChanged();
		}
	}

	private void onItemClicked(InfoItem item) {
		MobileDataHelper mobileDataHelper = new MobileDataHelper(getActivity());
		// On mobile data the video starts only through the ClickRunnable handed to the data
		// warning dialog. The second runnable does nothing.
		if (mobileDataHelper.isOnMobileData()) {
			hideDataUsage();
			Runnable clickRunnable = new ClickRunnable(item);

			DialogManager.getInstance().showDataWarning(getActivity(), clickRunnable, new Runnable() {

				@Override
				public void run() {

				}

			});
		} else {
			playVideo(item);
		}
	}

	private void openDetailActivity(InfoItem item) {
		Intent detailIntent = new Intent(getActivity(), FInfoDetailsActivity.class);
		Bundle data = new Bundle();
		// The detail activity reads the item back under this same "detail" key.
		data.putSerializable("detail", item);
		detailIntent.putExtras(data);
		startActivity(detailIntent);

		DialogManager.getEventTracker().track(item.getTitle());
	}

	final void playVideo(InfoItem item) {
		hideDataUsage();
		// Any exception from parsing the URL or starting the chooser shows the video error message
		// instead. Tracking runs only when no exception occurs.
		try {
			Uri uri = Uri.parse(item.getVideoUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "video/*");
			startActivity(Intent.createChooser(intent, getString(R.string.finfo_slecte_video_player)));

			DialogManager.getEventTracker().track(item.getTitle(), item.getDescription());
		} catch (Exception e) {

			AppUtils.showMessage(getActivity(), getString(R.string.finfo_video_error),
					getString(R.string.alert_button_ok), null);
		}

	}

	private void showLastUpdate(InfoListResponse info) {
		if (info != null) {
			String date = DeviceUtils.formatDate(getActivity(), info.getLastUpdate());
			// An empty formatted date leaves the previous label text in place.
			if (!TextUtils.isEmpty(date)) {
				lastUpdateText.setText(date);
			}
		}
	}

	@Override
	public void releaseResources() {
		scheduleLoader.removeListener(this);
		listAdapter.release();
		scheduleLoader.reset();
		scheduleLoader.stop();

		if (cachedBitmap != null) {
			cachedBitmap.clear();
		}
		
		MainActivity mainActivity = (MainActivity) getActivity();
		if(mainActivity != null) {
			mainActivity.removeListener(this);
		}
	}
	
	/**
	 * Carries the tapped item into the data warning, so playVideo receives it when the dialog runs
	 * this runnable.
	 */
	class ClickRunnable implements Runnable {
		InfoItem item;

		public ClickRunnable(InfoItem item) {
			super();
			this.item = item;
		}

		@Override
		public void run() {
			playVideo(item);

		}

	}
	
	final void showDataUsage(boolean cellularWarning, Runnable hideRunnable) {
		// Does nothing unless data usage is enabled in settings. When enabled, the layout is
		// visible only for a cellular warning, and a non-null hideRunnable is posted to run 3000
		// ms later.
		if (ServiceLocator.get(SettingsManager.class).getSettings().isDataUsageEnabled()) {
			dataUsageLayout.setVisibility(cellularWarning? View.VISIBLE : View.GONE);
			
			String text = getString(R.string.elav_latency_message);
			TextView dataReminder = (TextView) dataUsageLayout.findViewById(R.id.data_reminder);
			dataReminder.setText(text);
			
			this.hideRunnable = hideRunnable;
			if (this.hideRunnable != null) {
				handler.postDelayed(this.hideRunnable, 3000);
			}
		}
	}

	/**
	 * Hides the layout and cancels any pending hideRunnable, so a timer from an earlier
	 * showDataUsage does not fire after the notice has been dismissed.
	 */
	final void hideDataUsage() {
		dataUsageLayout.setVisibility(View.GONE);
		if (hideRunnable != null) {
			handler.removeCallbacks(hideRunnable);
		}
	}
	
	@Override
	public void onActivityEvent() {
		hideDataUsage();
	}
}
