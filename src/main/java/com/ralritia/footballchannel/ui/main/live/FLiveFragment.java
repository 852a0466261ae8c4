/*
 * Shows the live score page. bindViews styles the no-schedule and last-update labels from the
 * current theme, builds a LiveScoreController over the root view, gives it the shared
 * LiveScoreService from the ServiceLocator, and registers the fragment with MainActivity.
 * onActivityCreated starts the first refresh, onResume and onPause forward to the controller, and
 * leaving the tab or destroying the view stops it and unregisters. onActivityCreated and
 * onTabEnter use the controller with no null check, so they depend on bindViews having run first.
 */
package com.ralritia.footballchannel.ui.main.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.b.ThemeKey;
import com.ralritia.footballchannel.b.ThemeManager;
import com.ralritia.footballchannel.c.a.a.AccountSession;
import com.ralritia.footballchannel.c.a.a.LiveScoreService;
import com.ralritia.footballchannel.e.ActivityAware;
import com.ralritia.footballchannel.g.ServiceLocator;
import com.ralritia.footballchannel.h.AppUtils;
import com.ralritia.footballchannel.ui.BaseFragment;
import com.ralritia.footballchannel.ui.MainActivity;
import com.ralritia.footballchannel.ui.main.MainTabCallback;
import com.ralritia.footballchannel.widget.Titlebar;

import roboguice.inject.InjectView;

public class FLiveFragment extends BaseFragment implements ActivityAware, MainTabCallback {

    @InjectView(R.id.no_schedule)
    private TextView noScheduleText;
    @InjectView(R.id.last_update_time)
    private TextView lastUpdateText;

    /**
     * Null until bindViews runs; the guarded callbacks skip the controller while it is still null.
     */
    private LiveScoreController liveController;

    @Override
    protected int getLayoutId() {
        return R.layout.flive_page;
    }

    @Override
    protected void bindViews(View root) {
        // Init style
        ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
        int color = themeManager.getColor(getActivity(), ThemeKey.FLIVE_NO_SCHEDULE_TEXT_COLOR);
        noScheduleText.setTextColor(color);

        color = themeManager.getColor(getActivity(), ThemeKey.LAST_UPDATE_TEXT_COLOR);
        lastUpdateText.setTextColor(color);

        Drawable drawable = themeManager.getDrawable(getActivity(), ThemeKey.LAST_UPDATE_TEXT_BG);
        lastUpdateText.setBackgroundDrawable(drawable);

        // The host activity is cast to MainActivity, so hosting this fragment in any other
        // activity throws ClassCastException here.
        liveController = new LiveScoreController((MainActivity) getActivity(), handler, root, "");

        final LiveScoreService accountSession = ServiceLocator.get(LiveScoreService.class);
        // The service is marked inactive and initialised before the controller receives it, so the
        // controller gets it already set up.
        accountSession.setActive(false);
        accountSession.init(getActivity(), "0");
        liveController.setLiveScoreService(accountSession);

        liveController.setAutoRefresh(true);
        ((MainActivity) getActivity()).registerListener(this);
    }

    @Override
    protected void setupTitlebar(Titlebar titlebar) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveController != null) {
            liveController.resume();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final AccountSession accountSession = ServiceLocator.get(LiveScoreService.class);
        // true when nothing is stored yet or the account differs from the stored one
        final boolean needToConnect = accountSession.getCachedData() == null || !AppUtils.getAccountId().equals(accountSession.getAccountId());
        // The stored id is overwritten only after the comparison above, so that comparison sees
        // the previous account. With stored A and current B the result is true and B is stored; a
        // second call with B gives false unless the cached data is null.
        accountSession.setAccountId(AppUtils.getAccountId());

        liveController.refresh(needToConnect);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveController != null) {
            liveController.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (liveController != null) {
            // Stopping here as well as in onTabLeave halts auto refresh when the view goes away
            // without a tab switch.
            liveController.stop();
        }
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.unregisterListener(this);
        }
    }

    @Override
    protected void loadContent() {
    }

    @Override
    public void onTabLeave() {
        if (liveController != null) {
            liveController.stop();
        }
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.unregisterListener(this);
        }
    }


    @Override
    public void onTabEnter() {
        // Undoes the stop done in onTabLeave when the user returns to this tab.
        liveController.restart();
    }
}
