/*
 * A drawer view for the channel menu. It inflates widget_menu_drawer, builds a list of MenuItem
 * entries from the settings held by EventBus and the current tab, and shows them through a
 * MenuAdapter in menuList. refreshMenu rebuilds the list only when the live, info or order flags
 * change or needsRefresh is set; the constructor and onResume both force a rebuild. selectItem
 * moves the highlight, and applyBackground themes the drawer when the theme changes.
 */
package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.adapter.MenuAdapter;
import com.ralritia.footballchannel.core.business.service.EventBus;
import com.ralritia.footballchannel.core.business.service.MenuCallback;
import com.ralritia.footballchannel.dialog.DialogManager;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.theme.ThemeAware;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragmentActivity;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.widget.menu.MenuItem;
import com.ralritia.footballchannel.widget.menu.MenuItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类管理FB频道菜单的开关
 * 
 */
public class ChannelMenu extends RelativeLayout implements ThemeAware,
		MenuCallback {
	private FragmentActivity activity;
	private EventBus settingsManager;
	/**
	 * The flags used by the last rebuild; refreshMenu compares fresh values against them.
	 */
	private boolean hasLive;
	private boolean hasInfo;
	private boolean isMatchLayout;
	/**
	 * Starts true, so the first refreshMenu always builds the list.
	 */
	private boolean needsRefresh = true;

	private RelativeLayout drawerRoot;
	private ListView menuList;
	private MenuAdapter menuAdapter;

	public ChannelMenu(BaseFragmentActivity activity) {
		this(activity, null);
	}

	public ChannelMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be a BaseFragmentActivity, including when this view is inflated from
		// XML, or the cast throws.
		activity = (BaseFragmentActivity) context;
		settingsManager = ServiceLocator.get(EventBus.class);
		// initViews runs first because refreshMenu needs menuList to exist.
		initViews();
		refreshMenu();
	}

	/**
	 * Selects every item of the given type and clears all others. A type that is not in the list
	 * leaves nothing selected.
	 */
	public void selectItem(MenuItemType type) {
		int count = menuAdapter.getCount();
		for (int i = 0; i < count; i++) {
			MenuItem item = (MenuItem) menuAdapter.getItem(i);
			if (item.getType() == type) {
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
		}
		menuAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		menuList.setOnItemClickListener(listener);
	}

	public void refreshMenu() {
		int pageName = AppUtils.getCurrentTab();
		final boolean hasLive = settingsManager.getSettings()
				.isLiveEnabled();
		final boolean hasInfo = settingsManager.getSettings()
				.isInfoEnabled()
				&& pageName == 2001;
		final boolean isMatchLayout = settingsManager.getSettings()
				.getMenuOrder() == 1;
		// Example: if Live is turned off while Info and the order stay the same, hasLive differs
		// and the list is rebuilt. If nothing changed and no refresh is forced, the existing
		// adapter is kept.
		if (hasLive != this.hasLive || hasInfo != this.hasInfo
				|| isMatchLayout != this.isMatchLayout || needsRefresh) {
			needsRefresh = false;
			this.hasLive = hasLive;
			this.hasInfo = hasInfo;
			this.isMatchLayout = isMatchLayout;
			// The saved selection decides which of Live and Info starts highlighted.
			final MenuItemType selectedType = DialogManager.getMenuState().getSelectedItem();
			List<MenuItem> items = new ArrayList<MenuItem>();
			// With neither Live nor Info, a lone HOME entry is added and true is passed as its
			// flag, where the other entries compare against selectedType.
			if (!hasLive && !hasInfo) {
				items.add(new MenuItem(MenuItemType.HOME, getContext()
						.getString(R.string.menu_item_home), true));
			} else {
				if (isMatchLayout) {
					if (hasLive) {
						items.add(new MenuItem(MenuItemType.LIVE,
								getContext().getString(
										R.string.menu_item_fblive),
								selectedType == MenuItemType.LIVE ? true
										: false));
					}
					if (hasInfo) {
						items.add(new MenuItem(MenuItemType.INFO,
								getContext().getString(
										R.string.menu_item_fbinfo),
								selectedType == MenuItemType.INFO ? true
										: false));
					}
				} else {
					if (hasInfo) {
						items.add(new MenuItem(MenuItemType.INFO,
								getContext().getString(
										R.string.menu_item_fbinfo),
								selectedType == MenuItemType.INFO ? true
										: false));
					}
					if (hasLive) {
						items.add(new MenuItem(MenuItemType.LIVE,
								getContext().getString(
										R.string.menu_item_fblive),
								selectedType == MenuItemType.LIVE ? true
										: false));
					}
				}
			}
			// These four entries follow in the same order in every layout.
			items.add(new MenuItem(MenuItemType.THEME, getContext().getString(
					R.string.menu_item_theme)));
			items.add(new MenuItem(MenuItemType.SETTING, getContext().getString(
					R.string.menu_item_settings)));
			items.add(new MenuItem(MenuItemType.SERVICE_NOTICE, getContext()
					.getString(R.string.menu_item_servicenotice)));
			items.add(new MenuItem(MenuItemType.LOGOUT, getContext().getString(
					R.string.menu_item_logout)));

			// A new adapter is built on each rebuild. A click listener survives because it is set
			// on menuList, not on the adapter.
			menuAdapter = new MenuAdapter(activity, items);
			menuList.setAdapter(menuAdapter);
		}
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_menu_drawer,
				this, true);
		drawerRoot = (RelativeLayout) findViewById(R.id.drawer_root);
		menuList = (ListView) findViewById(R.id.menu_drawer_list);
	}

	public void applyBackground() {
		Drawable bgDrawable = ServiceLocator.get(ThemeManager.class).getDrawable(getContext(), ThemeKey.MENU_DRAWER_BG);
		drawerRoot.setBackgroundDrawable(bgDrawable);
		// Notifying makes the rows redraw after the background change.
		menuAdapter.notifyDataSetChanged();
	}

	@Override
	public void onThemeChanged(ThemeChangeEvent event) {
		applyBackground();
	}

	@Override
	public void onResume() {
		// Fetches EventBus again and forces a rebuild, so setting changes made elsewhere show up
		// on return.
		settingsManager = ServiceLocator.get(EventBus.class);
		needsRefresh = true;
		refreshMenu();
	}
}
