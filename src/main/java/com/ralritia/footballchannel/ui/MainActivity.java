/*
 * Main screen, hosted inside a sliding MenuDrawer with the ChannelMenu as its menu panel. onCreate
 * attaches the navigator and starts login tracking and account updates, and onDestroy stops and
 * releases them. Back closes the drawer if it is open and otherwise goes to every registered
 * ActivityAware listener. navigateTo either hands off to an existing MainFragment or asks the
 * navigator for a page. Badge counts arrive through onCountUpdated and are posted to the handler.
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Button;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.controller.DialogManager;
import com.ralritia.footballchannel.core.service.manager.BadgeListener;
import com.ralritia.footballchannel.core.service.manager.LoginManager;
import com.ralritia.footballchannel.event.ActivityAware;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.ui.main.MainFragment;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.widget.ChannelMenu;
import com.ralritia.footballchannel.widget.Titlebar;
import com.ralritia.footballchannel.widget.menu.MenuItemType;
import com.ralritia.footballchannel.widget.slidingmenu.MenuDrawer;

import roboguice.inject.InjectView;

public class MainActivity extends BaseFragmentActivity implements BadgeListener {

    private MenuDrawer menuDrawer;
    ChannelMenu channelMenu;
    /**
     * Filled in by RoboGuice view injection; BaseFragment gets it through getTitlebar so all pages
     * share one title bar.
     */
    @InjectView(R.id.titlebar)
    private Titlebar titlebar;

    private LoginManager loginManager;

    /**
     * Created at field initialization and bound to this activity before onCreate runs.
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new ChannelMenuItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelMenu = new ChannelMenu(this);
        channelMenu.setOnItemClickListener(menuItemClickListener);

        menuDrawer = MenuDrawer.attach(this, 1);
        // The layout is set on the drawer, not the activity, so it sits in the drawer's content
        // area.
        menuDrawer.setContentView(R.layout.draweractivity_main);
        menuDrawer.setMenuView(channelMenu);
        menuDrawer.setMenuSize(DeviceUtils.getPixelSize(this, R.dimen.menu_drawer_width));
        menuDrawer.setTouchBezelSize(DeviceUtils.getPixelSize(this,
                R.dimen.menu_drawer_shadow_width));
        menuDrawer.setTouchMode(1);

        // The menu gets settings callbacks until onDestroy removes it.
        userSettings.addListener(channelMenu);

        DialogManager.getNavigator().attach(this);

        loginManager = ServiceLocator.get(LoginManager.class);
        // The calls go init, add listener, start; onDestroy calls stop and then release.
        loginManager.init(this);
        loginManager.addBadgeListener(this);
        loginManager.start();

        accountService.startUpdates();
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
    public void onBackPressed() {
        if (isMenuOpen()) {
            closeMenu();
        } else {
            // With no listeners, a back press does nothing. super.onBackPressed is never called,
            // so the activity is not finished here.
            if (listeners.size() >= 1) {
                for (ActivityAware listener : listeners) {
                    listener.onBack();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userSettings.removeListener(channelMenu);
        accountService.stopUpdates();
        accountService.release();

        loginManager.stop();
        loginManager.release();
    }

    public Titlebar getTitlebar() {
        return titlebar;
    }

    public boolean isMenuOpen() {
        return menuDrawer.isMenuVisible();
    }

    public void openMenu() {
        menuDrawer.openMenu(true);
    }

    public void closeMenu() {
        menuDrawer.closeMenu(true);
    }

    public ChannelMenu getChannelMenu() {
        return channelMenu;
    }

    @Override
    protected void loadContent() {
        // loadContent can run through refreshContent before onCreate assigns the drawer; the null
        // check skips the button update in that case.
        if (menuDrawer != null) {
            Button rightButton = (Button)menuDrawer
                    .findViewById(R.id.title_bar_bet_btn);
            rightButton.setText(getString(R.string.bet_button_text));
        }
    }

    public void setSelectedItem(MenuItemType position) {
        channelMenu.selectItem(position);
    }

    final void navigateTo(final MenuItemType position, final String errorMessage) {
        MainFragment fragment = (MainFragment)getSupportFragmentManager()
                .findFragmentByTag(MainFragment.class.getSimpleName());
        // Without a MainFragment under its class-name tag, only LIVE, INFO and HOME open a page,
        // and other items are ignored. With the fragment present, errorMessage is passed to
        // selectPage and the drawer closes.
        if (fragment == null) {
            if (position == MenuItemType.LIVE) {
                DialogManager.getNavigator().showLive(this);
            } else if (position == MenuItemType.INFO) {
                DialogManager.getNavigator().showInfo(this);
            } else if (position == MenuItemType.HOME) {
                DialogManager.getNavigator().showHome(this);
            }
        } else {
            fragment.selectPage(errorMessage);
            closeMenu();
        }
    }

    final void showLogoutDialog() {
        // The menu selection is cleared before the confirm dialog opens. LogoutConfirmListener
        // handles confirm, and cancel has no listener.
        DialogManager.getMenuState().setSelectedItem(null);
        String message = getString(R.string.alert_message_logout);
        DialogManager
                .getDialogHelper()
                .showConfirm(this, message, R.string.alert_button_confirm,
                        R.string.alert_button_cancel, new LogoutConfirmListener(this), null);
    }

    @Override
    public void onCountUpdated(int count) {
        // The handler was created during onCreate, so the count update runs on that thread rather
        // than the caller's.
        handler.post(new CountUpdateRunnable(this, count));
    }
}
