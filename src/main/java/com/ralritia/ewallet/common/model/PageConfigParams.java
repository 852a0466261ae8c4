/*
 * Bundles three page flags: menu enabled, data valid and show cancel. The constructors take a
 * growing prefix of them in that order, and each omitted flag takes its default of menu false,
 * data valid true, cancel false.
 */
package com.ralritia.ewallet.common.model;

/**
 * Page Config Params
 *
 */
public final class PageConfigParams {


    /**
     * isMenuEnabled
     */
    public boolean isMenuEnabled;

    /**
     * isDataValid
     */
    public boolean isDataValid;

    /**
     * isShowCancel
     */
    public boolean isShowCancel;


    public PageConfigParams() {
        this.isMenuEnabled = false;
        this.isDataValid = true;
        this.isShowCancel = false;
    }

    public PageConfigParams(boolean isMenuEnabled) {
        this.isDataValid = true;
        this.isShowCancel = false;
        this.isMenuEnabled = isMenuEnabled;
    }


    /**
     * For example, new PageConfigParams(true, false) gives isMenuEnabled true, isDataValid false
     * and isShowCancel false.
     */
    public PageConfigParams(boolean isMenuEnabled, boolean isDataValid) {
        this.isShowCancel = false;
        this.isMenuEnabled = isMenuEnabled;
        this.isDataValid = isDataValid;
    }

    public PageConfigParams(boolean isMenuEnabled, boolean isDataValid, boolean isShowCancel) {
        this.isMenuEnabled = isMenuEnabled;
        this.isDataValid = isDataValid;
        this.isShowCancel = isShowCancel;
    }


    @Override
    public String toString() {
        return "PageConfigParams{" +
                "isMenuEnabled=" + isMenuEnabled +
                ", isDataValid=" + isDataValid +
                ", isShowCancel=" + isShowCancel +
                '}';
    }
}
