/*
 * Service notice menu page with four rows: terms, disclaimer, FAQ and about. The fragment itself
 * listens for clicks on every row, and onClick hands each click, by view id, to the item handler
 * from DialogManager. applyItemStyles colours the page, rows, arrows and split lines from
 * ThemeManager; it runs once in bindViews and again in applyTheme whenever the theme changes.
 * Between onResume and onPause the fragment is registered with MainActivity. onTabEnter reports
 * the screen and marks its menu item as selected.
 */
package com.ralritia.footballchannel.ui.servicenotice;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.b.ThemeChangeEvent;
import com.ralritia.footballchannel.b.ThemeKey;
import com.ralritia.footballchannel.b.ThemeManager;
import com.ralritia.footballchannel.d.DialogManager;
import com.ralritia.footballchannel.e.ActivityAware;
import com.ralritia.footballchannel.g.ServiceLocator;
import com.ralritia.footballchannel.ui.BaseFragment;
import com.ralritia.footballchannel.ui.MainActivity;
import com.ralritia.footballchannel.widget.Titlebar;

import roboguice.inject.InjectView;

public class ServiceNoticeFragment extends BaseFragment implements View.OnClickListener, ActivityAware {

    @InjectView(R.id.root_view)
    private RelativeLayout rootView;
    @InjectView(R.id.item_layout)
    private LinearLayout itemLayout;

    @InjectView(R.id.sn_item_terms)
    private RelativeLayout termsItem;
    @InjectView(R.id.sn_txt_terms)
    private TextView termsText;
    @InjectView(R.id.sn_arrow_terms)
    private ImageView termsArrow;

    @InjectView(R.id.sn_item_disclaimer)
    private RelativeLayout disclaimerItem;
    @InjectView(R.id.sn_txt_disclaimer)
    private TextView disclaimerText;
    @InjectView(R.id.sn_arrow_disclaimer)
    private ImageView disclaimerArrow;

    @InjectView(R.id.sn_item_faq)
    private RelativeLayout faqItem;
    @InjectView(R.id.sn_txt_faq)
    private TextView faqText;
    @InjectView(R.id.sn_arrow_faq)
    private ImageView faqArrow;

    @InjectView(R.id.sn_item_about)
    private RelativeLayout aboutItem;
    @InjectView(R.id.sn_txt_about)
    private TextView aboutText;
    @InjectView(R.id.sn_arrow_about)
    private ImageView aboutArrow;

    @InjectView(R.id.split1)
    private View splitLine1;
    @InjectView(R.id.split2)
    private View splitLine2;
    @InjectView(R.id.split3)
    private View splitLine3;

    /**
     * Takes no arguments, so every instance starts the same; all setup happens in bindViews.
     */
    public static ServiceNoticeFragment newInstance() {
        ServiceNoticeFragment fragment = new ServiceNoticeFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_servicenotice;
    }

    @Override
    protected void bindViews(View root) {
        termsItem.setOnClickListener(this);
        disclaimerItem.setOnClickListener(this);
        faqItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);

        // Styles are applied at bind time so the first draw already uses the current theme;
        // applyTheme repeats this on later changes.
        applyItemStyles();
    }

    @Override
    protected void setupTitlebar(Titlebar titlebar) {
        titlebar.hideAll();
        // Only the right button is shown: hideAll clears the bar first, then this listener is
        // attached to the right button.
        titlebar.setRightButton(true, new TitlebarRightListener(this));
        titlebar.setTitle(R.string.menu_item_servicenotice);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getActivity returns null once the fragment is detached, so the listener is removed only
        // while an activity is still attached.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.unregisterListener(this);
        }
    }

    @Override
    public void applyTheme(ThemeChangeEvent event) {
        // The base class handles its theme work first, then the rows are restyled with the new
        // values.
        super.applyTheme(event);
        applyItemStyles();
    }

    /**
     * Each value is read from ThemeManager at call time rather than kept, which lets applyTheme
     * restyle the page. One colour is shared by the four labels, one drawable by the four arrows
     * and one by the three split lines.
     */
    private void applyItemStyles() {
        ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);

        Drawable bg = themeManager.getDrawable(getActivity(), ThemeKey.COMMON_PAGE_BG);
        rootView.setBackgroundDrawable(bg);

        bg = themeManager.getDrawable(getActivity(), ThemeKey.SERVICE_NOTICE_ITEM_BG);
        itemLayout.setBackgroundDrawable(bg);

        int color = themeManager.getColor(getActivity(), ThemeKey.SERVICE_NOTICE_ITEM_COLOR);
        termsText.setTextColor(color);
        disclaimerText.setTextColor(color);
        faqText.setTextColor(color);
        aboutText.setTextColor(color);

        Drawable drawable = themeManager.getDrawable(getActivity(), ThemeKey.SERVICE_NOTICE_ITEM_ARROW);
        termsArrow.setImageDrawable(drawable);
        disclaimerArrow.setImageDrawable(drawable);
        faqArrow.setImageDrawable(drawable);
        aboutArrow.setImageDrawable(drawable);

        bg = themeManager.getDrawable(getActivity(), ThemeKey.SERVICE_NOTICE_SPLIT_LINE);
        splitLine1.setBackgroundDrawable(bg);
        splitLine2.setBackgroundDrawable(bg);
        splitLine3.setBackgroundDrawable(bg);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four rows fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.sn_item_terms:
                DialogManager.getItemHandler().handleTermsItem(getActivity());
                break;
            case R.id.sn_item_disclaimer:
                DialogManager.getItemHandler().handleDisclaimerItem(getActivity());
                break;
            case R.id.sn_item_faq:
                DialogManager.getItemHandler().handleFaqItem(getActivity());
                break;
            case R.id.sn_item_about:
                DialogManager.getItemHandler().handleAboutItem(getActivity());
                break;
        }
    }

    @Override
    protected void loadContent() {
    }

    @Override
    public void onTabEnter() {
        DialogManager.getScreenHandler().handleServiceNoticeScreen(getActivity());

        // The instanceof check guards the cast, so under another host the screen is still reported
        // but no menu item is selected.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setSelectedMenuItem(getCurrentMenuItem());
        }
    }
}
