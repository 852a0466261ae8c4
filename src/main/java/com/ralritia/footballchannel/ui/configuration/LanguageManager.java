/*
 * Singleton that holds the app language, Chinese or English, and applies it to the Android
 * resource configuration. updateResources maps the language to zh-HK or English, sets the process
 * default locale and updates the given context's resources. It returns a context built on that
 * configuration. attachBaseContext uses it for a language passed in, and forceUpdateConfig uses it
 * for the stored language. On its first call forceUpdateConfig only picks a language from the
 * device locale; later calls apply it and replace the application context.
 */
package com.ralritia.footballchannel.ui.configuration;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.logger.HKJCLogger;

import java.util.Locale;

public class LanguageManager {
    private SP4DLanguage mCurrentLanguage;
    private static LanguageManager instance;
    private static String TAG = LanguageManager.class.getSimpleName();

    public enum SP4DLanguage {
        /**
         * language holds a short code for each value: "Chi" or "Eng".
         */
        CHINESE("Chi"),
        ENGLISH("Eng");

        public String language;

        SP4DLanguage(String lang) {
            this.language = lang;
        }
    }

    public static synchronized LanguageManager getInstance(){
        if(instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    public synchronized SP4DLanguage getLanguage(){
        return mCurrentLanguage;
    }

    public synchronized void setLanguage(SP4DLanguage language){
        mCurrentLanguage = language;
    }

    /**
     * Static, and it applies the language passed in rather than the stored one. It returns the
     * configured context without the wrapper.
     */
    public static Context attachBaseContext(Context context, SP4DLanguage sp4DLanguage) {
        return updateResources(context, sp4DLanguage).getBaseContext();
    }

    /**
     * Falls back to the device locale when no language is set; otherwise re-applies
     * the current language to the application context.
     */
    public void forceUpdateConfig(Context context) {
        HKJCLogger.info("forceUpdateConfig language = " + mCurrentLanguage, TAG, "forceUpdateConfig");
        if (mCurrentLanguage == null) {
            // Device language "zh" selects CHINESE, anything else ENGLISH. This call does not
            // touch resources; the next call applies the choice.
            mCurrentLanguage = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? SP4DLanguage.CHINESE : SP4DLanguage.ENGLISH;
        }
        else {
            Context newContext = updateResources(context, mCurrentLanguage);
            MainApplication.setApplicationContext(newContext.getApplicationContext());
        }
    }

    public static boolean isChinese(){
        // Reads the field directly, bypassing the synchronized getter; false while no language is
        // set.
        return LanguageManager.getInstance().mCurrentLanguage == SP4DLanguage.CHINESE;
    }

    private static ContextWrapper updateResources(Context context, SP4DLanguage sp4DLanguage) {
        Context newContext = context;
        Resources res = newContext.getResources();
        Configuration config = res.getConfiguration();

        Locale newLocale = getLocaleByLanguage(sp4DLanguage);

        // API 24+ sets a one-entry locale list, also made the process default. API 17 to 23 sets a
        // single locale. Both build a new configuration context; older versions only mutate the
        // config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HKJCLogger.info("updateResources before update resource oldLocale= " + config.getLocales().toString() +", newLocale = " + newLocale.toString(), TAG, "updateResources");
            config.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            newContext = context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= 17) {
            config.setLocale(newLocale);
            Locale.setDefault(newLocale);
            newContext = context.createConfigurationContext(config);
        } else {
            config.locale = newLocale;
            Locale.setDefault(newLocale);
        }

        // Also updates the original resources in place, so the passed context reflects the locale
        // even below API 17, where no new context is built.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return new ContextWrapper(newContext);
    }

    private static Locale getLocaleByLanguage(SP4DLanguage sp4DLanguage) {
        // CHINESE maps to zh_HK; any other value, including null, maps to English.
        if (sp4DLanguage == SP4DLanguage.CHINESE) {
            return new Locale("zh", "HK");
        } else {
            return Locale.ENGLISH;
        }
    }
}
