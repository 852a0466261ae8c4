/*
 * Web page for the FAQ entry. It supplies its localized title and an address made of the app's web
 * base URL plus the FAQ path for the current language.
 */
package com.ralritia.footballchannel.ui.servicenotice;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.c.a.b.WebUrlBuilder;
import com.ralritia.footballchannel.h.AppConfig;
import com.ralritia.footballchannel.h.AppUtils;

public class FAQFragment extends CommonWebFragment {

    @Override
    public String applyLanguage() {
        return getString(R.string.sn_faq);
    }

    @Override
    public String getUrl() {
        WebUrlBuilder urlBuilder = webEnvironment.getUrlBuilder();
        return AppConfig.WEB_BASE_URL + urlBuilder.getFaqUrl(AppUtils.getLanguage());
    }

    public static FAQFragment newInstance() {
        return new FAQFragment();
    }
}
