/*
 * Shows the FPS bank list as a ListView page. The presenter reads the list from the wallet config
 * in initData and calls showBankList, which builds a fresh adapter each time; the origin page from
 * the arguments is kept by the presenter for back navigation.
 */
package com.ralritia.ewallet.bankaccountbinding.fpsbanklist;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.adapter.FPSBankListAdapter;
import com.ralritia.ewallet.common.model.EWalletFPSBank;

import java.util.List;

public class FPSBankListFragment extends BaseFragment<FPSBankListPresenter> implements IFPSBankList {
    private ListView bankList;

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_fps_bank_list;
    }


    @Override
    protected void initPresenter() {
        mPresenter = new FPSBankListPresenter(this);
    }


    @Override
    protected void initContentViews(View mRootView) {
        bankList = (ListView) mRootView.findViewById(R.id.ewallet_fps_bank_list_listview);
    }

    @Override
    public void showBankList(List<EWalletFPSBank> fpsBankList) {
        FPSBankListAdapter fpsBankListAdapter = new FPSBankListAdapter(getContext(), fpsBankList);
        bankList.setAdapter(fpsBankListAdapter);
    }

    @Override
    protected void handleArgument(Bundle bundle) {
        super.handleArgument(bundle);
        // A missing originPage gives null, which makes the presenter's back navigation do nothing.
        final String originPage = bundle.getString("originPage");
        mPresenter.setData(originPage);
    }


    /**
     * Loading is not shown on this page; both loading callbacks do nothing.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
