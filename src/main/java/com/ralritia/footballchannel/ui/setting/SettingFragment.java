/*
 * Shows and edits the user's settings: language, the streaming-network switches, the saved-account
 * option, the odds and sound switches, the responsible gambling message, the default load page and
 * the build information. bindViews gets ThemeManager and SettingsManager from ServiceLocator,
 * themes every section and then copies the stored UserSettings into the widgets. onActivityCreated
 * attaches the listener objects, each of which holds this fragment. Login and setting changes
 * arrive through onSettingChanged and are replayed on the handler. The fragment is registered with
 * loginManager while its view exists, and with MainActivity only between onResume and onPause.
 */
package com.ralritia.footballchannel.ui.setting;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.core.data.manager.BadgeListener;
import com.ralritia.footballchannel.core.data.manager.SettingsManager;
import com.ralritia.footballchannel.core.data.model.AppSettingsState;
import com.ralritia.footballchannel.core.data.model.UserSettings;
import com.ralritia.footballchannel.dialog.DialogManager;
import com.ralritia.footballchannel.listener.ActivityAware;
import com.ralritia.footballchannel.alert.AlertDialogHelper;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.util.AppConfig;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.ui.BaseFragment;
import com.ralritia.footballchannel.ui.MainActivity;
import com.ralritia.footballchannel.widget.SwitchView;
import com.ralritia.footballchannel.widget.Titlebar;

import java.text.MessageFormat;

import roboguice.inject.InjectView;

public class SettingFragment extends BaseFragment implements BadgeListener, ActivityAware {

    @InjectView(R.id.switch_language)
    private RadioGroup languageGroup;
    @InjectView(R.id.switch_english)
    private RadioButton englishButton;
    @InjectView(R.id.switch_chinese)
    private RadioButton chineseButton;
    @InjectView(R.id.setup_streaming_network)
    private View streamingNetworkView;
    @InjectView(R.id.use_mobile_network)
    private SwitchView useMobileNetwork;
    @InjectView(R.id.use_mobile_network_reminder)
    private SwitchView mobileNetworkReminder;
    @InjectView(R.id.save_account)
    SwitchView saveAccount;
    @InjectView(R.id.other_setting)
    private View otherSettingView;
    @InjectView(R.id.auto_update_odds)
    private SwitchView autoUpdateOdds;
    @InjectView(R.id.use_sound_effect)
    private SwitchView useSoundEffect;
    @InjectView(R.id.responsible_gambling_msg)
    private SwitchView responsibleGambling;
    @InjectView(R.id.setup_default_load_page)
    private RadioGroup defaultLoadPageGroup;
    @InjectView(R.id.select_football_live)
    private RadioButton footballLiveButton;
    @InjectView(R.id.select_football_info)
    private RadioButton footballInfoButton;
    @InjectView(R.id.setting_release_text)
    private TextView releaseText;
    
    /**
     * Assigned in bindViews. Every apply* helper reads it, so they only work once bindViews has
     * set it.
     */
    private ThemeManager themeManager;
    
    // Settings
    SettingsManager settingsManager;
    
    /**
     * One instance, created with the fragment before any view exists, serves the language group.
     * It is attached only in onActivityCreated.
     */
    private RadioGroup.OnCheckedChangeListener languageListener = new LanguageCheckListener(this);
    
    /**
     * All six switches share this single listener instance.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new SwitchCheckListener(this);
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Both page buttons use click listeners, not the group's checked-change listener. The
        // programmatic setChecked calls in updateDefaultPageSection and selectDefaultPage do not
        // fire click listeners.
        footballLiveButton.setOnClickListener(pageClickListener);
        footballInfoButton.setOnClickListener(pageClickListener);
        
        languageGroup.setOnCheckedChangeListener(languageListener);
        
        useMobileNetwork.setOnCheckedChangeListener(switchListener);
        mobileNetworkReminder.setOnCheckedChangeListener(switchListener);
        saveAccount.setOnCheckedChangeListener(switchListener);
        autoUpdateOdds.setOnCheckedChangeListener(switchListener);
        useSoundEffect.setOnCheckedChangeListener(switchListener);
        responsibleGambling.setOnCheckedChangeListener(switchListener);
    }
    
    @Override
    protected void setupTitlebar(Titlebar titlebar) {
        titlebar.reset();
        titlebar.setBackButton(true, backClickListener);
        titlebar.setTitle(R.string.setting_title);
    }

    /**
     * Field initializers run when the fragment is constructed, so these listeners already exist
     * when setupTitlebar and onActivityCreated use them, even though they are declared below those
     * methods.
     */
    private View.OnClickListener backClickListener = new SettingBackClickListener(this);
    
    private View.OnClickListener pageClickListener = new SettingPageClickListener(this);
    
    @Override
    protected void bindViews(View contentView) {
        // Both services are fetched before anything else in this method, because the apply*
        // helpers and the UserSettings reads below depend on them.
        themeManager = ServiceLocator.get(ThemeManager.class);
        // This is paired with removeListener in onDestroyView, so the fragment listens only while
        // its view exists.
        loginManager.addListener(this);
        
        settingsManager = ServiceLocator.get(SettingsManager.class);
        
        // This reference feeds the switch states below, while the language checks read
        // settingsManager again each time.
        UserSettings userSettings = settingsManager.getUserSettings();
        
        // set language checked state (2000 is English)
        if( 2000 == settingsManager.getUserSettings().getLanguage() ) {
            englishButton.setChecked(true);
        }
        else {
            // Any language value other than 2000 checks the Chinese button, including values the
            // code does not otherwise handle.
            chineseButton.setChecked(true);
        }
        
        // apply theme
        applyLanguage();
        applyTextColors();
        applySelectorStyles();
        applySwitchStates();
        applySplitLines();
        
        // setTexts is also called from loadContent, so the labels can be set again without
        // rebuilding the view.
        setTexts();
        
        // Streaming network
        useMobileNetwork.setChecked(userSettings.getUseMobileNetwork());
        mobileNetworkReminder.setChecked(userSettings.isMobileNetworkReminder());
        saveAccount.setChecked(userSettings.isSaveAccount());
        
        // Other settings
        updateSoundAndOdds();

        // The English check below runs after this call, so it sees the visibility that this call
        // leaves on the info button.
        updateDefaultPageSection();
        
        // The responsible gambling switch is shown only for registered accounts. For all other
        // accounts it is hidden and its stored value is never loaded.
        if( accountManager.getAccount().isRegistered() ) {
            responsibleGambling.setChecked(userSettings.isResponsibleGambling());
        }
        else {
            // hide the responsible gambling setting
            responsibleGambling.setVisibility(View.GONE);
        }
        
        if( settingsManager.getUserSettings().getLanguage() == 2000
                && footballInfoButton.getVisibility() == View.VISIBLE ) {
            // football info is not offered in English
            footballInfoButton.setVisibility(View.GONE);
        }

        updateVersionInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loginManager.removeListener(this);
    }
    
    /**
     * Apply theme backgrounds to the setting sections.
     */
    @SuppressWarnings("deprecation")
    private void applyLanguage() {
        // Each section gets the theme's setting_item_bg resource, and then its horizontal padding
        // is put back with the vertical padding set to zero. This is needed because
        // setBackgroundResource can replace a view's padding with the drawable's own padding.
        int primaryBgRes = themeManager.getThemeAttr(getActivity(), R.attr.setting_item_bg);
        // Setup language
        int paddingLeft = languageGroup.getPaddingLeft();
        int paddingRight = languageGroup.getPaddingRight();
        languageGroup.setBackgroundResource(primaryBgRes);
        languageGroup.setPadding(paddingLeft, 0, paddingRight, 0);
        
        // Streaming network
        paddingLeft = streamingNetworkView.getPaddingLeft();
        paddingRight = streamingNetworkView.getPaddingRight();
        streamingNetworkView.setBackgroundResource(primaryBgRes);
        streamingNetworkView.setPadding(paddingLeft, 0, paddingRight, 0);
        
        paddingLeft = saveAccount.getPaddingLeft();
        paddingRight = saveAccount.getPaddingRight();
        saveAccount.setBackgroundResource(primaryBgRes);
        saveAccount.setPadding(paddingLeft, 0, paddingRight, 0);

        // Other settings
        paddingLeft = otherSettingView.getPaddingLeft();
        paddingRight = otherSettingView.getPaddingRight();
        otherSettingView.setBackgroundResource(primaryBgRes);
        otherSettingView.setPadding(paddingLeft, 0, paddingRight, 0);
        
        // Default load page
        paddingLeft = defaultLoadPageGroup.getPaddingLeft();
        paddingRight = defaultLoadPageGroup.getPaddingRight();
        defaultLoadPageGroup.setBackgroundResource(primaryBgRes);
        defaultLoadPageGroup.setPadding(paddingLeft, 0, paddingRight, 0);
        
        // bg
        Drawable pageBg = themeManager.getThemeDrawable(this.getActivity(), ThemeKey.COMMON_PAGE_BG);
        // The page background comes from a ThemeKey drawable rather than a theme attribute, and it
        // is set on the view with id setting. The deprecated setter is covered by the
        // SuppressWarnings on this method.
        findChildView(R.id.setting).setBackgroundDrawable(pageBg);
    }
    
    /**
     * Apply theme for non selector text views. 
     */
    private void applyTextColors() {
        // All six switch labels get this one color. The radio buttons are instead colored by state
        // in applySelectorStyles.
        int textColor = themeManager.getThemeColor(this.getActivity(), ThemeKey.SETTING_TEXT_COLOR);
        
        // Streaming network
        useMobileNetwork.setTextColor(textColor);
        mobileNetworkReminder.setTextColor(textColor);
        saveAccount.setTextColor(textColor);
        
        // Other settings
        autoUpdateOdds.setTextColor(textColor);
        useSoundEffect.setTextColor(textColor);
        responsibleGambling.setTextColor(textColor);
    }
    
    /**
     * Apply theme for radio group and radio buttons.
     */
    private void applySelectorStyles() {
        // Both values are resource ids resolved from theme attributes. The text color id becomes a
        // ColorStateList, so checked and unchecked buttons can show different colors.
        int selectorRes = themeManager.getThemeAttr(getActivity(), R.attr.setting_select_view_state);
        int stateTextColorRes = themeManager.getThemeAttr(getActivity(), R.attr.setting_select_view_text_color);
        ColorStateList stateTextColor = getActivity().getResources().getColorStateList(stateTextColorRes);
        
        // Setup language
        englishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectorRes, 0);
        englishButton.setTextColor(stateTextColor);
        
        // The arguments are left, top, right and bottom. A 0 means no drawable, so the selector
        // appears only on the right side.
        chineseButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectorRes, 0);
        chineseButton.setTextColor(stateTextColor);
        
        // Default load page
        footballLiveButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectorRes, 0);
        footballLiveButton.setTextColor(stateTextColor);
        
        footballInfoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectorRes, 0);
        footballInfoButton.setTextColor(stateTextColor);
    }

    /**
     * Apply theme for switch views.
     */
    private void applySwitchStates() {
        // Switch views
        Drawable switchDrawable = themeManager.getThemeDrawable(this.getActivity(), ThemeKey.SETTING_SWITCH_VIEW_STATE);
        useMobileNetwork.setStateDrawable( switchDrawable );
        mobileNetworkReminder.setStateDrawable( switchDrawable );
        saveAccount.setStateDrawable( switchDrawable );
        autoUpdateOdds.setStateDrawable( switchDrawable );
        useSoundEffect.setStateDrawable( switchDrawable );
        responsibleGambling.setStateDrawable( switchDrawable );
    }
    
    /**
     * Apply theme for split lines.
     */
    private void applySplitLines() {
        int splitLineBg = themeManager.getThemeColor(getActivity(), ThemeKey.SETTING_SPLIT_LINE_BG);
        // Each result is dereferenced directly, so all five split-line ids have to exist in
        // fragment_setting. updateDefaultPageSection later toggles the visibility of split_line_5.
        findChildView(R.id.split_line_1).setBackgroundColor(splitLineBg);
        findChildView(R.id.split_line_2).setBackgroundColor(splitLineBg);
        findChildView(R.id.split_line_3).setBackgroundColor(splitLineBg);
        findChildView(R.id.split_line_4).setBackgroundColor(splitLineBg);
        findChildView(R.id.split_line_5).setBackgroundColor(splitLineBg);
    }
    
    @Override
    public void onResume() {
        // Registration with MainActivity covers only the resumed period, and onPause undoes it.
        super.onResume();
        ((MainActivity)getActivity()).addListener(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MainActivity mainActivity = (MainActivity) getActivity();
        // getActivity can return null once the fragment is detached, so the check comes before
        // unregistering.
        if (mainActivity != null) {
            mainActivity.removeListener(this);
        }
    }
    
    @Override
    public void refreshPage() {
        MainActivity mainActivity = (MainActivity) getActivity();
        DialogManager.getInstance().dismissDialogs(getActivity());
        mainActivity.setSelectedItem(getCurrentMenuItem());
    }

    @Override
    protected void loadContent() {
        // The labels and title are set again from resources, so they follow whatever string
        // resources are current.
        setTexts();
        titlebar.setTitle(R.string.setting_title);
    }
    
    /**
     * Looks up each section title by id and sets its string, then relabels the six switches and
     * both page buttons.
     */
    private void setTexts() {
        // Setup language
        ((TextView)findChildView(R.id.switch_language_title)).setText(R.string.switch_language_title);
        
        // Streaming network
        ((TextView)findChildView(R.id.setup_streaming_network_title)).setText(R.string.setup_streaming_network_title);
        
        // Setup login
        ((TextView)findChildView(R.id.setup_login_title)).setText(R.string.setup_login_title);
        
        // Other Settings
        ((TextView)findChildView(R.id.other_setting_title)).setText(R.string.other_setting_title);
        ((TextView)findChildView(R.id.setup_default_load_page_title)).setText(R.string.default_load_page_title);

        // Switch view text
        useMobileNetwork.setText(R.string.use_mobile_network);
        mobileNetworkReminder.setText(R.string.use_mobile_network_reminder);
        saveAccount.setText(R.string.save_account);
        autoUpdateOdds.setText(R.string.auto_update_odds);
        useSoundEffect.setText(R.string.use_sound_effect);
        responsibleGambling.setText(R.string.setting_responsible_gambling_msg);
        footballInfoButton.setText(R.string.football_info_label);
        footballLiveButton.setText(R.string.football_live_label);
    }

    /**
     * Turning the option on saves it at once. Turning it off saves nothing here: it shows an
     * OK/Cancel dialog, and the answer goes to SaveAccountConfirmListener or
     * SaveAccountCancelListener, which both hold this fragment.
     */
    private void setSaveAccount(boolean save) {
        if( !save ) {
            // need to show a popup for negative option
            AlertDialogHelper alertHelper = DialogManager.getAlertHelper();
            String message = getString(R.string.save_account_closed_ask);
            alertHelper.showDialog(getActivity(), message, R.string.alert_button_ok, R.string.alert_button_cancel, 
                    new SaveAccountConfirmListener(this), 
                    new SaveAccountCancelListener(this));
        }
        else {
            settingsManager.setSaveAccount(getActivity(), save);
        }
    }
    
    @Override
    public void onSettingChanged( int type ) {
        // The change is posted to handler instead of being handled inline, so the view updates run
        // on that handler's looper thread wherever the callback comes from.
        handler.post( new SettingChangeRunnable(this, type));
    }
    
    /**
     * Setup the default load page pane.
     */
    final void updateDefaultPageSection() {
        AppSettingsState appSettings = loginManager.getAppSettings();
        
        // football info is only offered when the language is Chinese (2001)
        View titleView = findChildView(R.id.setup_default_load_page_title);
        
        int lang = settingsManager.getUserSettings().getLanguage();
        // odds is true when the app state is logged in. Per the next line, info is true only when
        // football info is available and the language is 2001.
        boolean odds = appSettings.isLoggedIn();
        boolean info = appSettings.hasFootballInfo() && lang == 2001;
        
        // Example: logged in with language 2000 gives odds=true and info=false. The title and
        // group are shown, the live button is forced checked, and the info button and split_line_5
        // are hidden. If both are false, the whole section is hidden.
        if( !odds && !info ) {
            // hide the title and contents
            titleView.setVisibility(View.GONE);
            defaultLoadPageGroup.setVisibility(View.GONE);
        }
        else {
            // Visibility is set only when it differs, which ends the same as setting VISIBLE every
            // time.
            if( titleView.getVisibility() != View.VISIBLE ) {
                titleView.setVisibility(View.VISIBLE);
            }
            if( defaultLoadPageGroup.getVisibility() != View.VISIBLE ) {
                defaultLoadPageGroup.setVisibility(View.VISIBLE);
            }
            
            View separator = findChildView(R.id.split_line_5);
            
            if( odds && info ) {
                // show both radio buttons
                footballLiveButton.setVisibility(View.VISIBLE);
                footballInfoButton.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                // The saved choice is restored only when both options are offered. In the
                // single-option branches the remaining button is checked without writing anything
                // to settings.
                selectDefaultPage(settingsManager.getUserSettings());
            }
            else if( info ) {
                // force show football info
                footballInfoButton.setVisibility(View.VISIBLE);
                footballInfoButton.setChecked(true);
                // hide the odds radio button
                footballLiveButton.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }
            else if( odds ) {
                // force a show football live/odds
                footballLiveButton.setVisibility(View.VISIBLE);
                footballLiveButton.setChecked(true);
                // hide the info radio button
                footballInfoButton.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * A page id of 0 checks the live button. Every other value, including unknown ones, checks the
     * info button.
     */
    private void selectDefaultPage(UserSettings settings) {
        int pageId = settings.getDefaultPage();
        if( pageId == 0 ) {
            footballLiveButton.setChecked(true);
        }
        else {
            footballInfoButton.setChecked(true);
        }
    }
    
    /**
     * The odds and sound switches are loaded and shown only when the app state is logged in.
     * Otherwise they are hidden and keep whatever checked state they already had.
     */
    private void updateSoundAndOdds() {
        AppSettingsState appState = loginManager.getAppSettings();
        boolean showSettings = appState.isLoggedIn();
        if( showSettings ) {
            autoUpdateOdds.setChecked(settingsManager.getUserSettings().isAutoUpdateOdds());
            useSoundEffect.setChecked(settingsManager.getUserSettings().isSoundEffect());            
        }
        
        autoUpdateOdds.setVisibility(showSettings ? View.VISIBLE : View.GONE);
        useSoundEffect.setVisibility(showSettings ? View.VISIBLE : View.GONE);
    }
    
	/**
	 * The PRO channel hides the release text. Any other channel type, including null (since
	 * "PRO".equals(null) is false), shows five lines: the info label, the txn label, the formatted
	 * version name, the internal version and the build date.
	 */
	final void updateVersionInfo() {
		String channelType = AppConfig.getChannelType();
		if ("PRO".equals(channelType)) {
			releaseText.setVisibility(View.GONE);
		} else {

			String infoLabel = getString(R.string.splash_info_label, AppConfig.infoLabel);
			String txnLabel = getString(R.string.splash_txn_label, AppConfig.txnLabel);

			String version = getString(R.string.splash_version);
			// splash_version is used as a MessageFormat pattern, and the app's version name is
			// passed as argument 0.
			version = MessageFormat.format(version, AppUtils.getVersionName(getActivity()));
			String internalVersion = getString(R.string.splash_internal_version_label);
			internalVersion = internalVersion + " " + AppConfig.getInternalVersion();
			String internalDate = getString(R.string.splash_internal_date_label);
			internalDate = internalDate + " " + getString(R.string.builddate);

			String versionNo = infoLabel + "\n" + txnLabel + "\n" + version + "\n" + internalVersion + "\n" + internalDate;
			releaseText.setText(versionNo);
			releaseText.setVisibility(View.VISIBLE);
		}
	}
}
