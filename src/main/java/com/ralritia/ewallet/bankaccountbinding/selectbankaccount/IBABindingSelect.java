package com.ralritia.ewallet.bankaccountbinding.selectbankaccount;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.xml.BankAccount;

/** 
@Title: IBABindingSelect.java 
@Package com.ralritia.ewallet.bankaccountbinding.selectbankaccount 
@Description: Bind bank account card page function display
*/
public interface IBABindingSelect extends IBase {
    /**
     * 显示NBA1的EPSCO的账户信息
     * @param account
     */
    void showNBA1EPSCOInfo(EWalletAccountNBA account);

    /**
     * 显示NBA1FPS内容
     * @param account
     */
    void showNBA1FPSInfo(BankAccount account);

    /**
     * 显示FPS系统维护
     */
    void showNBA1SysMaintenance(boolean isFPSEnable);

    /**
     * 显示FPS只能使用EPS的情况
     * @param account
     */
    void showNBA1EPSOnly(EWalletAccountNBA account);

    /**
     * 显示NBA2的EPSCO的账户信息
     * @param account
     */
    void showNBA2EPSCOInfo(EWalletAccountNBA account);

    /**
     * 显示NBA2FPS内容
     * @param account
     */
    void showNBA2FPSInfo(BankAccount account);

    /**
     * 显示FPS系统维护
     */
    void showNBA2SysMaintenance(boolean isFPSEnable);

    /**
     * 显示FPS只能使用EPS的情况
     * @param account
     */
    void showNBA2EPSOnly(EWalletAccountNBA account);

    /**
     * Called after both NBA sections and the banner have been set, as the last step of a refresh.
     */
    void alignFPSAndEPSWidgetHeight();

    /**
     * 显示无绑卡时候的界面
     */
    void showNoBankInfoMessage();

    /**
     * 显示NBA1不存在时候的界面
     */
    void showNotNBA1AccountInfo();

    /**
     * 显示NBA2不存在时候的界面
     */
    void showNotNBA2AccountInfo();

    /**
     * 显示NBA1号银行不支持FPS提示
     */
    void showNotNBA1SupportFPSMessage();

    /**
     * 显示NBA2号银行不支持FPS提示
     */
    void showNotNBA2SupportFPSMessage();

    /**
     * Called only when the server time lies strictly inside the banner's start and end times.
     */
    void updateBanner();

    /**
     * Called when the banner is missing, not enabled for display, outside its time window or has
     * unparsable times.
     */
    void hideBanner();
}
