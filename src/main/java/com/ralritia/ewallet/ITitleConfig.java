/*
 * Title callback injected via EWallet.inject and replaceable through EWallet.updateTitleConfig.
 */
package com.ralritia.ewallet;

import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.model.PageConfigParams;

public interface ITitleConfig {
    void updateTitle(PageType currentPage, String title, PageConfigParams pageConfigParams);
}
