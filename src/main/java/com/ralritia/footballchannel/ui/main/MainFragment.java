/*
 * Hosts the main tab pager, its tab strip and a scrolling banner of emergency messages, all driven
 * by the account held by loginManager. bindViews builds the pager. If no account exists yet it
 * sets firstLoad and asks loginManager to refresh; otherwise it stores the live, info and status
 * flags, fills the content and picks a tab. onTabChanged and onDataUpdated post their work to
 * handler, and a tab change rebuilds the content only when isStateChanged sees the stored flags
 * differ. sessionManager is started in onStart and stopped in onStop, and on view destruction
 * every registered MainTabCallback gets releaseResources.
 */
package com.ralritia.footballchannel.ui.main;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.adapter.MainPagerAdapter;
import com.ralritia.footballchannel.core.api.manager.BadgeListener;
import com.ralritia.footballchannel.core.api.manager.DateFormatter;
import com.ralritia.footballchannel.core.api.manager.LoginService;
import com.ralritia.footballchannel.core.api.manager.LoginType;
import com.ralritia.footballchannel.core.api.manager.SettingsManager;
import com.ralritia.footballchannel.core.api.model.EmergencyMessage;
import com.ralritia.footballchannel.core.api.model.VerifyResult;
import com.ralritia.footballchannel.dialog.DialogManager;
import com.ralritia.footballchannel.inject.ServiceLocator;
import com.ralritia.footballchannel.listener.ActivityAware;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragment;
import com.ralritia.footballchannel.ui.MainActivity;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.widget.MarqueeTextView;
import com.ralritia.footballchannel.widget.PagerSlidingTabStrip;
import com.ralritia.footballchannel.widget.Titlebar;
import com.ralritia.footballchannel.widget.menu.MenuItemType;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MainFragment extends BaseFragment implements BadgeListener, DateFormatter, ActivityAware {
	@InjectView(R.id.main_pager)
	private ViewPager pager;
	
	@InjectView(R.id.emergency_message)
	private MarqueeTextView emergencyMessage;
	
	@InjectView(R.id.page_ind)
	PagerSlidingTabStrip pageIndicator;
	
	MainPagerAdapter pagerAdapter;
	
	/**
	 * The account flags last applied to the pager. isStateChanged compares fresh values against
	 * these three fields and overwrites them when any of them differs.
	 */
	private boolean liveAvailable;
	private boolean infoEnabled;
	private boolean secondaryFlag;
	/**
	 * Taken from ServiceLocator in bindViews, so it is null until the view is bound. It is started
	 * in onStart and stopped in onStop and onDestroyView.
	 */
	LoginService sessionManager;

	/**
	 * Set when bindViews finds no account. It makes the next isStateChanged call report a change
	 * once, so the first onTabChanged builds the content even when every flag still matches its
	 * default.
	 */
	private boolean firstLoad;
	
	/**
	 * Pages registered through addListener. Each one gets releaseResources when this fragment's
	 * view is destroyed.
	 */
	private List<MainTabCallback> listeners = new ArrayList<MainTabCallback>(); 
	
	public MainFragment() {
	}
	
	/**
	 * Duplicates are ignored through contains, so a callback that registers twice is released only
	 * once.
	 */
	public void addListener(MainTabCallback callback) {
		if(!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}
	
	/**
	 * When the adapter's indexOf returns -1 for the title, the pager stays on its current page.
	 */
	public void selectPage(String title) {
		int index = pagerAdapter.indexOf(title);
		if(index != -1) {
			pager.setCurrentItem(index);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main;
	}

	@Override
	protected void bindViews(View rootView) {
		// Must be assigned before onStart, which calls addListener and start on it.
		sessionManager = ServiceLocator.get(LoginService.class);
		loginManager.addListener(this);
		setupPager();
		hideEmergencyMessage();
		// With no account the stored flags keep their defaults. The content is built by a later
		// onTabChanged, where firstLoad makes isStateChanged report a change.
		if(loginManager.getAccount() == null) {
			firstLoad = true;
			loginManager.refresh();
		} else {
			firstLoad = false;
			liveAvailable = loginManager.getAccount().isLive();
			int deviceMode = AppUtils.getMode();
			
			// Info counts as enabled only when the account has betting and AppUtils.getMode()
			// returns 2001. The same test appears in resolveDefaultTab and isStateChanged, so all
			// three must stay in step.
			infoEnabled = loginManager.getAccount().hasBetting() && deviceMode == 2001;
			secondaryFlag = (loginManager.getAccount().getStatus() == 1);
			// refreshContent2 must run before applyTabSelection, because the page count and titles
			// come from the refreshed adapter.
			refreshContent2();
			applyTabSelection();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity()).addListener(this);
		
		// The banner is recoloured on each resume, so it follows the current theme's title bar
		// text color.
		ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
		emergencyMessage.setTextColor(themeManager.getColor(getActivity(), ThemeKey.TITLE_BAR_TEXT));
	}

	@Override
	public void onStart() {
		super.onStart();
		// This registration is paired with the removal in onStop. handleVerifyResult can also
		// remove it earlier.
		sessionManager.addListener(this);
		sessionManager.start(getActivity());
		
	}

	@Override
	public void onStop() {
		super.onStop();
		sessionManager.removeListener(this);
		sessionManager.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// getActivity() can be null here, so the result is checked before the listener is removed.
		MainActivity mainActivity = (MainActivity) getActivity();
		if(mainActivity != null) {
			mainActivity.removeListener(this);
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters from both managers, releases loginManager and stops sessionManager before
		// the tab pages are released.
		loginManager.removeListener(this);
		loginManager.release();
		sessionManager.removeListener(this);
		sessionManager.stop();
		if(listeners.size() >= 1) {
			// An exception from any callback is printed and ends the loop. The list is cleared in
			// either case.
			try {
				
				for (MainTabCallback callback : listeners) {
					callback.releaseResources();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			listeners.clear();
		}
		
	}
	
	final void setupPager() {
		// The adapter is given loginManager. Its pages are rebuilt later when refreshContent2
		// calls pagerAdapter.refresh().
		pagerAdapter = new MainPagerAdapter(this, loginManager);
		pager.setAdapter(pagerAdapter);
        Drawable pageBg = ServiceLocator.get(ThemeManager.class)
				.getDrawable(getActivity(), ThemeKey.COMMON_PAGE_BG);
        pager.setBackgroundDrawable(pageBg);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageSelected(int position) {
				
			}
        	
        });
	}
	
	private void hideEmergencyMessage() {
		emergencyMessage.setVisibility(View.GONE);
	}
	
	/**
	 * Called from refreshContent2 after the adapter refresh, so the strip is rebound to the
	 * current pages and page count each time.
	 */
	private void setupPageIndicator() {
		pageIndicator.setTypeface(DeviceUtils.defaultTypeface, Typeface.NORMAL);
		pageIndicator.setTextSize(DeviceUtils.getDimensionPx(getActivity(), R.dimen.page_ind_text_size));
		
		ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
		
		// One theme color serves the indicator, the underline and the highlight of the selected
		// tab.
		final int indicatorColor = themeManager.getColor(getActivity(), ThemeKey.TITLE_BAR_TEXT);
		
		pageIndicator.setIndicatorColor(indicatorColor);
		pageIndicator.setUnderlineColor(indicatorColor);
		int indicatorHeight = Math.round(DeviceUtils.dpToPx(getActivity(), 4.0F));
		pageIndicator.setIndicatorHeight(indicatorHeight);
		int underlineHeight = Math.round(DeviceUtils.dpToPx(getActivity(), 1.0F));
		pageIndicator.setUnderlineHeight(underlineHeight);
		Drawable bg = themeManager.getDrawable(getActivity(), ThemeKey.MAIN_PAGER_IND_BG);
		pageIndicator.setBackgroundDrawable(bg);
        pageIndicator.setShouldExpand(true);
        pageIndicator.setAllCaps(false);
        pageIndicator.setViewPager(pager);
        pageIndicator.setCurrentTab(pager.getCurrentItem(), indicatorColor);
        // On each page selection the strip re-highlights that tab in the same indicatorColor.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int tabPosition) {
				pageIndicator.setCurrentTab(tabPosition, indicatorColor);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int tabPosition, float positionOffset, int positionOffsetPixels) {
				
			}

        });
        // With fewer than two pages the strip is hidden. With two or more it is shown.
        if(pagerAdapter.getPageCount() < 2) {
        	pageIndicator.setVisibility(View.GONE);
        } else {
        	pageIndicator.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected void setupTitlebar(Titlebar titlebar) {
		titlebar.clearButtons();
		titlebar.setLeftButton(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).toggle();
			}
		});
		// Requires loginManager.getAccount() to be non-null when the title bar is set up.
		titlebar.setRightButton(loginManager.getAccount().getIconRes(), titleClickListener);
		titlebar.setTitle(R.string.app_name);
	}

	/**
	 * The arguments bundle is empty. The fragment reads all its state from the managers.
	 */
	public static MainFragment newInstance() {

		MainFragment fragment = new MainFragment();

		Bundle bundle = new Bundle();

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected void loadContent() {
	}
	
	final void updateEmergencyMessage() {
       
		// Joins the kept messages into one marquee string, putting the space resource before each
		// text. For example, texts A and B become space+A+space+B, and trim() later strips outer
		// whitespace.
		List<EmergencyMessage> msgList = loginManager.getAccount().getEmergencyMessages();
		// A null or empty message list hides the banner.
		if(msgList != null && msgList.size() > 0) {
			boolean isLoggedIn = ServiceLocator.get(LoginService.class).getSession().isLoggedIn();
			String space = getString(R.string.emergency_message_space);
			String msg = "";
			for (EmergencyMessage emergencyMessage : msgList) {
				// Type "0" is always skipped. Type "1" is shown only when the session is logged
				// in, and every other type is always shown.
				if(!"0".equals(emergencyMessage.getType())) {
					if(isLoggedIn) {
						msg += space + emergencyMessage.getText();
					} else {
						if(!"1".equals(emergencyMessage.getType())) {
							msg += space + emergencyMessage.getText();
						}
					}
				}
			}
			
			// If every message was filtered out, the banner is hidden instead of scrolling an
			// empty string.
			if(TextUtils.isEmpty(msg)) {
				emergencyMessage.setVisibility(View.GONE);
			} else {
				emergencyMessage.setVisibility(View.VISIBLE);
				emergencyMessage.startMarquee(1F, 3, 50, msg.trim());
			}
		} else {
			emergencyMessage.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void applyTheme(ThemeChangeEvent event) {
		super.applyTheme(event);
	}
	
	View.OnClickListener titleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
		}
	};

	/**
	 * Order matters: the adapter must be refreshed before setupPageIndicator counts its pages and
	 * binds the strip.
	 */
	final void refreshContent2() {
		updateEmergencyMessage();
		pagerAdapter.refresh();
		setupPageIndicator();
	}

	@Override
	public void onTabChanged(final int tabIndex) {
		// The work is posted to handler rather than run inside the callback.
		handler.post(new Runnable() {
			
			public void run() {
				// Skips the rebuild when the account flags have not changed since they were last
				// applied.
				if(isStateChanged()) {
					refreshContent2();
					applyTabSelection();
				}
			}
		});
	}

	@Override
	public void onDataUpdated(final VerifyResult result, final LoginType type, final int code) {
		handler.post(new Runnable() {
			public void run() {
				handleVerifyResult(result, type, code);
			}
		});

	}
	
	final void handleVerifyResult(VerifyResult result, LoginType type, int code) {
		// Acts only on a VERIFY callback with code 0 whose result code is non-zero. It then stops
		// the session and shows the result's message in a dialog; every other combination is
		// ignored.
		if(code == 0 && (type == LoginType.VERIFY)) {
			if(result.getCode() != 0) {
				sessionManager.removeListener(this);
				sessionManager.stop();
				String message = result.getMessage();
				DialogManager.getInstance().showDialog(getActivity(), message, R.string.alert_button_ok, -1, 
						new Runnable() {
							
							@Override
							public void run() {
								
							}
						}, null);
			}
		}
	}
	
	/**
	 * Both live and info available: data mode 0 picks LIVE and any other mode picks INFO. Only one
	 * available: that one is picked. Neither available: HOME.
	 */
	private MenuItemType resolveDefaultTab() {
		MenuItemType item = getCurrentMenuItem();
		int deviceMode = AppUtils.getMode();
		boolean liveAvailable = loginManager.getAccount().isLive();
		boolean infoAvailable = loginManager.getAccount().hasBetting() && deviceMode == 2001;
		
		boolean wifi = ServiceLocator.get(SettingsManager.class).getSettings().getDataMode() == 0;
		
		if(liveAvailable && infoAvailable) {
			if(wifi) {
				item = MenuItemType.LIVE;
			} else {
				item = MenuItemType.INFO;
			}
		} else if(liveAvailable) {
			item = MenuItemType.LIVE;
		} else if(infoAvailable) {
			item = MenuItemType.INFO;
		} else {
			item = MenuItemType.HOME;
		}
		
		return item;
	}
	
	final void applyTabSelection() {
		MenuItemType item = getCurrentMenuItem();
		MainActivity mainActivity = (MainActivity) getActivity();
		
		int count = pagerAdapter.getPageCount();
		// The current menu item is kept only when it is non-null and the pager has at least two
		// pages. Otherwise it is recomputed, so a single-page pager always falls back to
		// resolveDefaultTab.
		if(item == null || count < 2) {
			item = resolveDefaultTab();
		} 
		
		String titleId = null;
		// Maps the item to its page title. For any other item, titleId stays null when it reaches
		// selectPage.
		switch (item) {
		case HOME:
			titleId = getString(R.string.menu_item_home);
			break;
		case LIVE:
			titleId =  getString(R.string.menu_item_fblive);
			break;
		case INFO:
			titleId = getString(R.string.menu_item_fbinfo);
			break;
		default:
			break;
		}
		// The activity's menu selection and the tracker are updated even when selectPage finds no
		// matching page.
		mainActivity.setSelectedItem(item);
		selectPage(titleId);
		DialogManager.getTracker().track(item);
	}
	
	/**
	 * Recomputes the three account flags. On any difference from the stored snapshot, or when
	 * firstLoad is set, it stores the new values, clears firstLoad and returns true. For example,
	 * if live flips from false to true, the first call returns true and later calls return false
	 * until a flag changes again.
	 */
	final boolean isStateChanged() {
		int deviceMode = AppUtils.getMode();
		boolean liveAvailable = loginManager.getAccount().isLive();
		
		boolean infoEnabled = loginManager.getAccount().hasBetting() && deviceMode == 2001;
		boolean secondaryFlag = (loginManager.getAccount().getStatus() == 1);
		
		boolean changed = false;
		if(liveAvailable != this.liveAvailable || infoEnabled != this.infoEnabled
				|| secondaryFlag != this.secondaryFlag || this.firstLoad) {
			changed = true;
			this.firstLoad = false;
			this.liveAvailable = liveAvailable;
			this.infoEnabled  = infoEnabled;
			this.secondaryFlag = secondaryFlag;
		}
		return changed;
	}

	@Override
	public void onActivityEvent() {
		DialogManager.getInstance().showAlert(getActivity());
	}
}
