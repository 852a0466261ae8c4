/*
 * Reads the business type from the ky_business_type argument during onAttach and hands it to the
 * presenter; a null bundle is skipped, and a missing key yields null.
 */
package com.ralritia.ewallet.basic;

import android.os.Bundle;

import com.ralritia.ewallet.common.BusinessType;

public abstract class BusinessFragment<T extends BusinessPresenter> extends BaseFragment<T> {

    @Override
    protected void handleArgument(final Bundle argument) {
        if (argument == null) {
            return;
        }
        BusinessType businessType = (BusinessType) argument.getSerializable("ky_business_type");
        if (mPresenter != null) {
            mPresenter.setBusinessType(businessType);
        }

    }
}
