/*
 * Data hooks: BaseFragment calls initData after view creation and cleanData when the view is
 * destroyed.
 */
package com.ralritia.ewallet.basic;

public interface IBasePresenter {
    void initData();

    void cleanData();
}
