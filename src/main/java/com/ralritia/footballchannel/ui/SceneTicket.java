/*
 * Hosts the e-wallet TicketViewFragment as a child fragment inside this scene's
 * v_ticket_container. When the scene's arguments are loaded, loadTicketFragment copies the
 * saved-data bundle into the fragment's arguments and takes the action bar title and subtitle from
 * it. It then registers the ticket layout with EWallet and commits the replacement. On tablets,
 * onActivityCreated posts a tweak to the margin and width of views in the hosted layout, and
 * onDestroy clears EWallet's title config.
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralritia.ewallet.EWallet;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.ticketview.TicketViewFragment;
import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.constant.IBULabel;

public class SceneTicket extends SceneBase {

    private static final String TAG = "SceneTicket";
    /**
     * The inflated root is kept so that the posted tablet runnable can search it for the hosted
     * views.
     */
    private View view;

    @Override
    int setSceneTypeFromChildConstructor() {
        return 3;
    }

    @Override
    int setSceneIdFromChildConstructor() {
        return IBULabel.Scene.TICKET;
    }

    @Override
    String setSceneTagFromChildConstructor() {
        return "ticket";
    }

    @Override
    void loadActionFromArguments(Bundle arguments, Bundle lastSavedDataBundle) {
        super.loadActionFromArguments(arguments, lastSavedDataBundle);
        // The saved-data bundle is used directly, so it must not be null here or
        // loadTicketFragment throws a NullPointerException.
        loadTicketFragment(lastSavedDataBundle);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (UIUtil.isTablet(MainApplication.getContext())) {
            // Posting puts the lookups after the current message, giving the committed child
            // fragment a chance to add its views. Either view may still be missing, so each one is
            // null-checked.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != view) {
                        View LinearLayout = view.findViewById(R.id.ewallet_race_scroll_view_confirm);
                        if (LinearLayout != null) {
                            RelativeLayout.LayoutParams paramsLinearLayout = (RelativeLayout.LayoutParams) LinearLayout.getLayoutParams();
                            // Sets the top margin to the d_32 dimension on the view's existing
                            // params object.
                            paramsLinearLayout.topMargin = UIUtil.getPixelDimension(MainApplication.getContext(), R.dimen.d_32);

                        }

                        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.ewallet_limited_framelayout);
                        if (viewGroup != null) {
                            if (null != view) {
                                ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                                // Sets the width to the d_386 dimension, then applies it with
                                // setLayoutParams.
                                params.width = UIUtil.getPixelDimension(MainApplication.getContext(), R.dimen.d_386);
                                viewGroup.setLayoutParams(params);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Each call also sets the navigator's current page type to TICKETPREVIEW, as well as creating
     * the fragment.
     */
    public static Fragment getTicketView() {
        TicketViewFragment fragment = new TicketViewFragment();
        EWalletNavigator.getInstance().setCurrentPageType(PageType.TICKETPREVIEW);
        return fragment;
    }


    private void loadTicketFragment(Bundle bundle) {

        Fragment fragment = getTicketView();
        // The fragment gets its own copy of the bundle, so its arguments are separate from the
        // bundle passed in.
        Bundle bundle1 = (Bundle) bundle.clone();
        fragment.setArguments(bundle1);
        // A bundle without these keys returns null, so the title and subtitle are set to null.
        String title = bundle.getString("ticket_title");
        String subTitle = bundle.getString("ticket_sub_title");
        setActionBarTitle(title);
        setActionBarSubTitle(subTitle);
        // The ticket layout is registered with EWallet before the transaction is committed.
        EWallet.updateLayoutRes(PageType.TICKETPREVIEW, R.layout.ewallet_ticket_betting_layout);
        FragmentTransaction ft = mChildFragmentManager.beginTransaction();
        ft.replace(R.id.v_ticket_container, fragment);
        ft.commit();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root is not attached to the container here.
        view = inflater.inflate(R.layout.scene_ticket, null);
        return view;


    }

    @Override
    public void onNewCommand(@NonNull Bundle commandData) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears EWallet's title config by passing null when the scene is destroyed.
        EWallet.updateTitleConfig(null);
    }

}
