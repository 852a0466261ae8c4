/*
 * Lets the user choose between a green and a golden theme, shown as two image buttons. bindViews
 * picks the button backgrounds by device type (tablet or phone) and by whether the language is
 * 2000, attaches click listeners that receive the current UserSettings, and then calls
 * updateButtonImages. That method marks the stored theme with its check icon and applies the
 * matching ThemeChangeEvent, whose handling here repaints the page background. The fragment is
 * registered with MainActivity only between onResume and onPause.
 */
package com.ralritia.footballchannel.ui.theme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.core.data.manager.SettingsManager;
import com.ralritia.footballchannel.core.data.model.UserSettings;
import com.ralritia.footballchannel.dialog.DialogManager;
import com.ralritia.footballchannel.listener.ActivityAware;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.ui.BaseFragment;
import com.ralritia.footballchannel.ui.MainActivity;
import com.ralritia.footballchannel.widget.Titlebar;

import roboguice.inject.InjectView;

public class ThemeFragment extends BaseFragment implements ActivityAware{

    @InjectView(R.id.theme_fragment_bg)
    private RelativeLayout background;
    @InjectView(R.id.theme_setbtn_green)
    private ImageButton greenButton;
    @InjectView(R.id.theme_setbtn_golden)
    private ImageButton goldenButton;
    
    /**
     * These resource ids are chosen in bindViews. updateButtonImages reads the two icon ids, so
     * bindViews sets them before calling it.
     */
    private int greenBgRes;
    private int goldenBgRes;
    private int greenIconRes;
    private int goldenIconRes;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme;
    }
    
    @Override
    protected void bindViews(View contentView) {
        SettingsManager settingsManager = ServiceLocator.get(SettingsManager.class);
        UserSettings userSettings = settingsManager.getUserSettings();
        
        // 2000 is English
        boolean isEnglish = userSettings.getLanguage() == 2000 ? true : false;
        // There are four background sets: tablet or phone, each with an English variant and a zh
        // variant. Any language value other than 2000 gets the zh images.
        if (DeviceUtils.isTablet(getActivity())) {
            // Tablet resources for the current language
            if (isEnglish) {
                greenBgRes = R.drawable.theme_select_green_en_tablet_bg;
                goldenBgRes = R.drawable.theme_select_golden_en_tablet_bg;
            } else {
                greenBgRes = R.drawable.theme_select_green_zh_tablet_bg;
                goldenBgRes = R.drawable.theme_select_golden_zh_tablet_bg;
            }
        } else {
            // Phone resources for the current language
            if (isEnglish) {
                greenBgRes = R.drawable.theme_select_green_en_bg;
                goldenBgRes = R.drawable.theme_select_golden_en_bg;
            } else {
                greenBgRes = R.drawable.theme_select_green_zh_bg;
                goldenBgRes = R.drawable.theme_select_golden_zh_bg;
            }
        }
        
        greenIconRes = R.drawable.theme_select_green;
        goldenIconRes = R.drawable.theme_select_golden;
        
        greenButton.setBackgroundResource(greenBgRes);
        goldenButton.setBackgroundResource(goldenBgRes);

        // Both listeners receive the same UserSettings object that was read when the views were
        // bound.
        greenButton.setOnClickListener(new ThemeGreenClickListener(this, userSettings));
        goldenButton.setOnClickListener(new ThemeGoldenClickListener(this, userSettings));
        // This runs last, so the icons and colors reflect the stored theme once the backgrounds
        // are in place.
        updateButtonImages();
    }
    
    /**
     * Update button images.
     */
    final void updateButtonImages() {
        SettingsManager settingsManager = ServiceLocator.get(SettingsManager.class);
        UserSettings userSettings = settingsManager.getUserSettings();
        int selectedTheme = userSettings.getTheme();
        // Only 3000 and 3001 change the icons. Any other theme value leaves both images as they
        // were, but updateThemeColor still runs.
        switch (selectedTheme) {
            // green theme
            case 3000:
                greenButton.setImageResource(greenIconRes);
                // The transparent color resource removes the check mark from the button that is
                // not selected.
                goldenButton.setImageResource(android.R.color.transparent);
                break;
    
            // golden theme
            case 3001:
                greenButton.setImageResource(android.R.color.transparent);
                goldenButton.setImageResource(goldenIconRes);
                break;
        }
        updateThemeColor();
    }
    
    /**
     * Update theme color for {@link ThemeFragment}
     */
    private void updateThemeColor() {
        SettingsManager settingsManager = ServiceLocator.get(SettingsManager.class);
        UserSettings userSettings = settingsManager.getUserSettings();
        int selectedTheme = userSettings.getTheme();
        // Every theme value other than 3000 applies GOLD_BLACK, including values the switch in
        // updateButtonImages ignores.
        if( selectedTheme == 3000 ) {
            applyTheme(ThemeChangeEvent.GREEN_BLACK);
        }
        else {
            applyTheme(ThemeChangeEvent.GOLD_BLACK);
        }
    }
    
    @Override
    protected void setupTitlebar(Titlebar titlebar) {
        titlebar.reset();
        titlebar.setTitle(getString(R.string.menu_item_theme));

        titlebar.setBackButton(true, new ThemeBackClickListener(this));
    }
    
    @Override
    protected void loadContent() {
    }

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }
    
    @Override
    public void applyTheme(ThemeChangeEvent event) {
        // After the base class handles the event, the background is read again from ThemeManager
        // rather than from the event. It therefore follows whatever theme ThemeManager reports at
        // this point.
        super.applyTheme(event);
        // bg
        ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
        Drawable pageBg = themeManager.getThemeDrawable(getActivity(), ThemeKey.COMMON_PAGE_BG);
        background.setBackgroundDrawable(pageBg);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).addListener(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.removeListener(this);
        }
    }
    
    @Override
    public void refreshPage() {
        DialogManager.getInstance().dismissDialogs(getActivity());
        // instanceof is false for null, so this check also covers a fragment that is no longer
        // attached.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity)getActivity();
            mainActivity.setSelectedItem(getCurrentMenuItem());
        }
    }
}
