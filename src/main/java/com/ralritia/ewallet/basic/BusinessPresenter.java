/*
 * Presenter that also carries a business type, set from the fragment arguments during attach and
 * null when none was given.
 */
package com.ralritia.ewallet.basic;

import com.ralritia.ewallet.common.BusinessType;

public abstract class BusinessPresenter<T extends IBase> extends BasePresenter<T> {
    protected BusinessType businessType;

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }
}
