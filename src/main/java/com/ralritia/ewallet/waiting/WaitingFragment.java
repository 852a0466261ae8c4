/*
 * Shows a spinning progress indicator and the account number while the presenter polls QR code
 * status, and blocks back navigation for the whole wait. The layout is chosen by the provider's
 * tablet setting. Presenter errors appear as a dialog whose dismissal returns to the root page,
 * and account-status errors stop polling first. The spinner animation starts when views are bound
 * and stops when the view is destroyed.
 */
package com.ralritia.ewallet.waiting;

import android.view.View;

import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BusinessFragment;
import com.ralritia.ewallet.common.EWalletAnimatorUtils;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.model.xml.BaseModel;

/**
 * <pre>
 * to show wait info to customer when handle the qrcode for business.
 * such as deposit/placebet business.
 * </pre>
 */
public class WaitingFragment extends BusinessFragment<WaitingPresenter> implements IWaiting {

    private View accountId;

    private View progressBar;

    private View waitingLayout;

    @Override
    protected int attachContentViewLayoutRes() {
        // The tablet check is read from the provider config each time the layout is requested.
        return EWalletProvider.getInstance().getConfig().isTablet() ? R.layout.ewallet_waiting_tablet : R.layout.ewallet_waiting;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new WaitingPresenter(this);
    }

    @Override
    public void updateAccountInfo(AccountInfoDTO accountInfoDTO) {
        if (accountInfoDTO == null) {
            return;
        }

        ViewTranslateHelper.updateTextViewContent(accountId, accountInfoDTO.accountId);

    }

    @Override
    protected void initContentViews(View rootView) {
        accountId = rootView.findViewById(R.id.ewallet_account_num);
        progressBar = rootView.findViewById(R.id.ewallet_loading_progress_result);
        waitingLayout = rootView.findViewById(R.id.ewallet_waiting_view);
        // The rotation starts as soon as the view is bound; onDestroyView stops it.
        EWalletAnimatorUtils.setRotationAnimator(progressBar);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EWalletAnimatorUtils.stopAnimator(progressBar);
    }

    @Override
    public void onScreenOrientationChange() {
        super.onScreenOrientationChange();
    }

    @Override
    public void showAlertErrorMessage(final String errorMsg) {
        // A null message or missing activity means no dialog and no return to the root page.
        if (errorMsg == null || mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ICustomerDialog customerDialog = EWalletProvider.getInstance().getCustomerDialog();
                if (customerDialog != null) {
                    // Only a close label is given. Confirm and cancel do nothing, and only
                    // onDismiss navigates to the root page. Without a customer dialog, the message
                    // is dropped and the page stays as it is.
                    customerDialog.showDialog(mActivity, errorMsg, null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {

                        @Override
                        public void onShowing() {
                        }

                        @Override
                        public void onDismiss() {
                            EWalletNavigator.getInstance().popRootPage();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showAccountStatusErrorMessage(BaseModel accountStatusModel, boolean isSplash) {
        // Polling is cancelled before the base class shows the account-status error.
        mPresenter.cancelAutoRequestQRcodeStatus();

        super.showAccountStatusErrorMessage(accountStatusModel, isSplash);
    }

    @Override
    public void showWaitingTimeout() {
    }

    /**
     * Returning true consumes the back press; isBackEnabled also returns false for this page.
     */
    @Override
    public boolean onBackPressed() {
        // for waiting page, cannot hit back button
        return true;
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }
}
