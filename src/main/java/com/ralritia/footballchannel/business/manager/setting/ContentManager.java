/*
 * A lazily created singleton over StringManager. setUp hands it the English and traditional
 * Chinese message sets, and getMessageByKys looks up a key in whichever language LanguageManager
 * reports.
 */
package com.ralritia.footballchannel.business.manager.setting;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;
import com.ralritia.hkjcstring.StringManager;
import com.ralritia.hkjcstring.message.CoMessage;
import com.ralritia.utils.StringUtils;

public class ContentManager {
    private static ContentManager instance;
    private final static String TAG = "ContentManager";

    public synchronized static ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager();
        }
        return instance;
    }

    public void setUp(CoMessage enContent, CoMessage tcContent) {
        StringManager.getInstance().setUp(enContent, tcContent);
    }

    public String getMessageByKys(String messageKey) {
        // An empty key returns an empty string without reaching StringManager.
        if (StringUtils.isEmpty(messageKey)) { return ""; }
        // The language is read on every call, so a language switch takes effect on the next
        // lookup.
        return StringManager.getInstance().getString(MainApplication.getContext(), LanguageManager.isChinese(), messageKey);
    }
}
