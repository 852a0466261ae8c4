/*
 * Base class for the app's pages, built around the fragment lifecycle. onCreateView inflates the
 * layout the subclass names and keeps it as rootView. onViewCreated then fetches the account and
 * login services, calls bindViews and setupTitlebar, updates the theme and registers for settings
 * callbacks. onStart reapplies the saved language and onDestroyView removes the settings
 * registration. The MenuCallback hook refreshContent delegates to the subclass's loadContent, and
 * applyTheme walks every view to pass on theme events and fonts.
 */
package com.ralritia.footballchannel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralritia.footballchannel.controller.DialogManager;
import com.ralritia.footballchannel.core.service.manager.AccountService;
import com.ralritia.footballchannel.core.service.manager.LoginManager;
import com.ralritia.footballchannel.core.service.manager.MenuCallback;
import com.ralritia.footballchannel.core.service.manager.SettingsManager;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.theme.ThemeAware;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.widget.Titlebar;
import com.ralritia.footballchannel.widget.menu.MenuItemType;

import java.util.List;

import roboguice.fragment.RoboFragment;

/**
 * This is the base fragment of all the fragments (or pages) in the app. All the fragments (or pages) must extends
 * this base fragment and extends the method to authorize their own function.
 */
public abstract class BaseFragment extends RoboFragment implements ThemeAware, MenuCallback {

    /**
     * Inside MainActivity this is the activity's single shared title bar; elsewhere it is a new
     * Titlebar created per view.
     */
    public Titlebar titlebar;
    /**
     * Bound to the thread that constructs the fragment; scrollListToTop posts its work here.
     */
    public Handler handler = new Handler();
    protected AccountService accountService;
    public LoginManager loginManager;
    /**
     * Null until onCreateView runs; findChildView and bindViews depend on it.
     */
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The services are fetched before bindViews so subclasses can use them while binding
        // views.
        accountService = ServiceLocator.get(AccountService.class);
        loginManager = ServiceLocator.get(LoginManager.class);

        bindViews(rootView);

        if (getActivity() instanceof MainActivity) {
            titlebar = ((MainActivity) getActivity()).getTitlebar();
        } else {
            // This title bar is not added to any layout by this method; the subclass only receives
            // it in setupTitlebar.
            titlebar = new Titlebar(getActivity());
        }

        setupTitlebar(titlebar);

        if (getActivity() instanceof MainActivity) {
            MainActivity parentActivity = (MainActivity) getActivity();
            if (parentActivity.isMenuOpen()) {
                parentActivity.openMenu();
            }
        }

        // The theme update runs after binding and title bar setup, so the subclass's views already
        // exist when themed.
        ServiceLocator.get(ThemeManager.class).update();
        // Each registration here is matched by the removal in onDestroyView, so the count stays
        // balanced when the view is recreated.
        ServiceLocator.get(SettingsManager.class).addListener(this);
    }

    protected MenuItemType getCurrentMenuItem() {
        // The selection is read from the shared DialogManager menu state, not from this fragment.
        return DialogManager.getMenuState().getSelectedItem();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The language is reapplied on every start, so a change made while the page was stopped
        // takes effect when it returns.
        applyLanguage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ServiceLocator.get(SettingsManager.class).removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Implement your own view items initialize here.</br>
     * Keywords: View object, component, other views.
     */
    protected abstract void bindViews(View baseView);

    /**
     * Implement to setup your own title bar
     */
    protected abstract void setupTitlebar(Titlebar titlebar);

    /**
     * Return the layout id of current fragment
     */
    protected abstract int getLayoutId();

    /**
     * Implement your own tasks here to load and put data into different view objects.
     */
    protected abstract void loadContent();

    protected View findChildView(int viewId) {
        // Valid only after onCreateView; before that rootView is null and this throws a
        // NullPointerException.
        return rootView.findViewById(viewId);
    }

    @Override
    public void refreshContent() {
        loadContent();
    }

    @Override
    public void applyTheme(ThemeChangeEvent event) {
        // Any view that is both ThemeAware and a TextView receives both the theme event and the
        // font.
        List<View> themeViews = DeviceUtils.getAllViews(this);
        for (View themeAware : themeViews) {
            if (themeAware instanceof ThemeAware) {
                ((ThemeAware) themeAware).applyTheme(event);
            }
            if (themeAware instanceof TextView) {
                DeviceUtils.applyFont(getActivity(), (TextView) themeAware);
            }
        }
    }

    public void scrollListToTop(PullToRefreshListView listView) {
        // The scroll is queued on the handler and runs after messages already pending, not inline.
        handler.post(new ScrollToTopTask(this, listView));
    }

    private void applyLanguage() {
        int languageId = ServiceLocator.get(SettingsManager.class)
                .getSettings().getLanguageId();
        DeviceUtils.setLanguage(getActivity().getBaseContext(),
                languageId);
    }
}
