/*
 * Base for wallet screens that ties an Android fragment's lifecycle to a presenter. onAttach
 * stores the host activity, has the subclass create the presenter and passes it the arguments.
 * onCreateView picks a layout, registers the presenter for events, inflates and binds views, then
 * asks the presenter for its first data. onResume points the shared request manager and action
 * callback at this fragment and refreshes, and onDestroyView cleans up and unregisters. The stored
 * activity is shared by the dialog and keyboard helpers, which return early when it is null.
 */
package com.ralritia.ewallet.basic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.IActionCallBack;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.ITitleConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.common.EWalletAmountFormatUtils;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.PageConfigParams;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.hkjcstring.StringManager;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.AppUtil;
import com.ralritia.utils.FontManager;
import com.ralritia.utils.StringUtils;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IBase, IActionCallBack {
    /**
     * Created by the subclass's initPresenter during onAttach; most lifecycle steps skip the
     * presenter when it is null.
     */
    protected T mPresenter;

    /**
     * Found by the shared id ewallet_cancel_button in the inflated layout; it stays null when the
     * layout has no such view, and then hideCancelButton does nothing.
     */
    protected View cancelButton;

    /**
     * Set in onAttach and cleared in onDetach; the helpers below check it before they touch
     * windows or dialogs.
     */
    protected Activity mActivity;
    /**
     * Screen width in pixels from handleContentWidth, recomputed on attach and on each
     * configuration change; 0 when no live activity was available.
     */
    protected int contentWidth = 0;

    /**
     * Account label view; handleAccountType sets its text from whether the account is an e-wallet
     * or a betting account.
     */
    protected View accountNo;
    protected View accountNum;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips the work when the fragment is detached or the activity is finishing, so no display
        // is measured for a dying window.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The width is refreshed before onScreenOrientationChange so overrides see the new value;
        // for example, after a 1080x1920 portrait screen is rotated, the hook reads 1920.
        contentWidth = handleContentWidth();
        onScreenOrientationChange();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored first because handleContentWidth and the later helpers read it.
        mActivity = (Activity) context;
        // The presenter is created before handleArgument so subclasses such as BusinessFragment
        // can pass arguments to it, and before the analytics call below.
        initPresenter();
        contentWidth = handleContentWidth();
        handleArgument(getArguments());
        if (mPresenter != null) {
            mPresenter.handleAppAnalytic();
        }
        HKJCLogger.debug("fragment lifecycle onAttach " + this + ",context is " + context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        HKJCLogger.debug("fragment lifecycle onDetach " + this);
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the lookup below, which reads the navigator's current page type.
        if (mPresenter != null) {
            mPresenter.updateCurrentPageType();
        }
        // A custom layout registered with the provider for the current page type wins; -1 means
        // there is none, and the subclass's default layout is used.
        int customLayout = EWalletProvider.getInstance().getCustomLayoutRes(EWalletNavigator.getInstance().getCurrentPageType());

        if (customLayout == -1) {
            customLayout = attachContentViewLayoutRes();
        }

        int layoutRes = customLayout;
        // Events are subscribed before the views exist, and onDestroyView unregisters, so each
        // created view pairs one register with one unregister.
        registerPresenter();
        final View view = inflater.inflate(layoutRes, container, false);
        FontManager.getInstance().updateFontSize(view);
        // Views are bound before initData because BasePresenter.initData calls straight back into
        // updateAccountInfo on this fragment.
        initContentViews(view);
        onScreenOrientationChange();
        if (mPresenter != null) {
            mPresenter.initData();
        }
        // Runs after subclass binding, so the account label text set here replaces any text set in
        // initContentViews.
        handleCancelButton(view);
        handleAccountType(view);
        HKJCLogger.debug("fragment lifecycle onCreateView " + this);
        return view;
    }

    private void handleCancelButton(View fragmentView) {
        if (fragmentView != null) {
            cancelButton = fragmentView.findViewById(R.id.ewallet_cancel_button);
            if (cancelButton != null) {
                // A click is routed to onCancelPressed, which pops the navigator back to its root
                // page.
                InstrumentationCallbacks.setOnClickListenerCalled(cancelButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancelPressed();
                    }
                });
            }
        }
    }

    protected void hideCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }
    private void handleAccountType(View fragmentView){
        if(fragmentView != null){
            accountNo = fragmentView.findViewById(R.id.ewallet_account_no);
            accountNum = fragmentView.findViewById(R.id.ewallet_account_num);

            // Chooses between two localized labels by account type.
            boolean isEWalletAccount = EWalletProvider.getInstance().getAccountService().isEWalletAccount();


            if(accountNo != null){
                ViewTranslateHelper.updateTextViewContent(accountNo, isEWalletAccount ? getString("ewallet_accounte_ewallet") : getString("ewallet_accounte_betting"));
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors onCreateView: presenter data is cleared and its event subscriptions are removed,
        // so a recreated view registers afresh.
        if (mPresenter != null) {
            mPresenter.cleanData();
        }
        unregisterPresenter();
        HKJCLogger.debug("fragment lifecycle onDestroyView " + this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HKJCLogger.debug("fragment lifecycle onActivityCreated " + this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume points the shared request manager at the current event center and makes this
        // fragment the action callback, so the fragment resumed last receives the callbacks.
        EWalletRequestManager.getInstance().updateEventCenter(EWalletProvider.getInstance().getEventCenter());
        if (mPresenter != null) {
            mPresenter.updateCurrentPageType();
        }
        EWalletProvider.getInstance().getConfig().setActionCallback(this);
        if (mPresenter != null) {
            // refreshData runs before resetData; both do nothing in BasePresenter unless a
            // subclass overrides them.
            mPresenter.refreshData();
            mPresenter.resetData();
        }
        HKJCLogger.debug("fragment lifecycle onResume " + this);
    }

    @Override
    public void onPause() {
        super.onPause();
        HKJCLogger.debug("fragment lifecycle onPause " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HKJCLogger.debug("fragment lifecycle onDestroy " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        HKJCLogger.debug("fragment lifecycle onStop " + this);
    }

    private void registerPresenter() {
        if (mPresenter != null) {
            mPresenter.register();
        }
    }

    private void unregisterPresenter() {
        if (mPresenter != null) {
            mPresenter.unRegister();
        }
    }

    /**
     * Passed to the title bar through PageConfigParams in updateTitle; subclasses override it to
     * change that flag.
     */
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        mPresenter.backToPrevPage();
        return true;
    }

    @Override
    public boolean onCancelPressed() {
        EWalletNavigator.getInstance().popRootPage();
        return false;
    }


    @Override
    public void updateTitle(PageType pageType, String subtitle) {
        // A null subtitle leaves the title untouched, while an empty one is still sent.
        if (subtitle == null) {
            return;
        }
        HKJCLogger.debug("updateTitle " + this);
        ITitleConfig iTitleConfig = EWalletProvider.getInstance().getTitleConfig();
        if (iTitleConfig != null) {
            iTitleConfig.updateTitle(pageType, subtitle, new PageConfigParams(isBackEnabled()));
        }
    }

    /**
     * Looks up localized text by key and chooses the language from the wallet config's isChinese
     * flag.
     */
    public String getString(String key) {
        return StringManager.getInstance().getString(AppUtil.getApplication().getApplicationContext(),
                EWalletProvider.getInstance().getConfig().isChinese(), key);
    }

    /**
     * For example, "" returns "" and "$5" comes back unchanged, while any other amount is run
     * through formatMicrometer and placed into the localized ewallet_dollar_append template.
     */
    public String appendAmountDollarTag(String amount) {
        if (StringUtils.isEmpty(amount)) {
            return "";
        }
        if (amount.startsWith("$")) {
            return amount;
        }
        return String.format(getString("ewallet_dollar_append"), EWalletAmountFormatUtils.formatMicrometer(amount));
    }

    @Override
    public void showNetworkErrorMessage() {
        // The activity is copied to a local so the posted runnable still has it if onDetach clears
        // mActivity before the runnable runs.
        final Activity activity = mActivity;
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ICustomerDialog iCustomerDialog = EWalletProvider.getInstance().getCustomerDialog();
                if (iCustomerDialog != null) {
                    iCustomerDialog.showNetworkErrorMessage(activity, null);
                }
            }
        });
    }

    @Override
    public void showNetworkErrorMessage(final ICustomerDialog.OnDialogListener listener) {
        final Activity activity = mActivity;
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ICustomerDialog iCustomerDialog = EWalletProvider.getInstance().getCustomerDialog();
                if (iCustomerDialog != null) {
                    iCustomerDialog.showNetworkErrorMessage(activity, listener);
                }
            }
        });
    }


    /**
     * Uses the default display's size in pixels and returns 0 when there is no usable activity.
     */
    private int handleContentWidth() {
        if (mActivity == null || mActivity.isFinishing()) {
            return 0;
        }
        Point size = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        HKJCLogger.debug("fragment handleContentWidth result is  " + screenWidth);
        return screenWidth;
    }

    @Override
    public void showAccountStatusErrorMessage(final BaseModel data, final boolean isGotoAppHome) {
        // Null data shows nothing; otherwise the dialog shows the model's error message with a
        // close button, and only its dismissal triggers any action.
        if (data == null) {
            return;
        }

        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EWalletProvider.getInstance().getCustomerDialog() != null) {
                    EWalletProvider.getInstance().getCustomerDialog().showDialog(mActivity, data.getErrMsg(), null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onShowing() {

                        }

                        @Override
                        public void onDismiss() {
                            // A true flag opens the app home page; false finishes the wallet and
                            // goes back to the previous page.
                            if (isGotoAppHome) {
                                EWalletProvider.getInstance().getAccountService().showAppHomePage();
                            } else {
                                EWalletProvider.getInstance().getAccountService().finishEwalletBackPreviousPage();
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void updateAccountInfo(AccountInfoDTO accountInfoDTO) {

    }

    @Override
    public void showSessionTimeOutOrEOD(final String content, final boolean isGotoAppHome) {
        // Follows the same dialog flow as showAccountStatusErrorMessage, with the given content
        // and the session timeout confirm label.
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EWalletProvider.getInstance().getCustomerDialog() != null) {
                    EWalletProvider.getInstance().getCustomerDialog().showDialog(mActivity, content, null, getString("session_timeout_Confirm"), new ICustomerDialog.OnDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onShowing() {

                        }

                        @Override
                        public void onDismiss() {
                            if (isGotoAppHome) {
                                EWalletProvider.getInstance().getAccountService().showAppHomePage();
                            } else {
                                EWalletProvider.getInstance().getAccountService().finishEwalletBackPreviousPage();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Only an EditText gets the keyboard. Focus and soft input are posted 10 ms later, and the
     * activity is checked again inside the runnable because it may detach in between.
     */
    protected void showKeyboard(final View view) {
        if (view == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (view instanceof EditText) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus();
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
            }, 10);
        }
    }

    /**
     * Hides the soft input using the window token of the currently focused view; nothing happens
     * when no view has focus.
     */
    protected void hideKeyboard() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        View currentFocus = mActivity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Layout used when the provider has no custom layout for the current page type.
     */
    abstract protected int attachContentViewLayoutRes();

    /**
     * Must assign mPresenter; it runs in onAttach before the arguments are handled.
     */
    abstract protected void initPresenter();

    /**
     * Receives the inflated view after font scaling and before the presenter's initData.
     */
    abstract protected void initContentViews(View fragmentView);

    /**
     * Called once on view creation and again after every configuration change, each time after
     * contentWidth is updated.
     */
    public void onScreenOrientationChange() {
    }

    /**
     * Receives getArguments() during onAttach, which may be null; the default ignores it.
     */
    protected void handleArgument(final Bundle argument) {

    }


}
