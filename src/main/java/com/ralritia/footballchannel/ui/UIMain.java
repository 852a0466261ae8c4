/*
 * Concrete scene host for the fingerprint activation, login and ticket screens. onCreate first
 * sets the theme and font level, then lets UIBase build the activity, which calls initInBase to
 * hide the action bar, lay the window out under a transparent status bar, add a custom header, set
 * the fingerprint data type and wire up the e-wallet. Orientation is then locked for phones and
 * the root scene is chosen from the intent's "scene_tag" extra. setScene maps a scene id to a new
 * fragment, and onBackStackChanged copies the visible fragment's id and type back into the shared
 * fields in UIBase.
 */
package com.ralritia.footballchannel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.ewallet.EWallet;
import com.ralritia.footballchannel.MainActivity;
import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.business.manager.ImageManager;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.core.analytic.AppAnalyticUtils;
import com.ralritia.footballchannel.ewallet.EWalletAccountService;
import com.ralritia.footballchannel.ewallet.EWalletConfig;
import com.ralritia.footballchannel.ewallet.EWalletDialog;
import com.ralritia.footballchannel.ewallet.EWalletEventCenter;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;
import com.ralritia.footballchannel.ui.helper.UIPagesHelper;
import com.ralritia.footballchannel.utils.HKJCLog;
import com.ralritia.footballchannel.widget.RobotosTextView;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.TaskProcessor;
import com.ralritia.utils.FontManager;
import com.ralritia.utils.StringUtils;

/**
 * UIMain is role of BaseActivity in App. All the scene fragments are managed
 * under UIMain.
 */

public class UIMain extends UIBase {

    @Override
    void initInBase() {
        // finish() only asks for the activity to close; the rest of this method and of onCreate
        // still run.
        if (MainActivity.instance == null) {
            finish();
        }

        //hide actionbar
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // set status bar color
        fullScreen(this);
        // The header is added only from Lollipop on, the same level at which fullScreen makes the
        // status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addStatusViewWithDrable();
        }

        //setting only for fingerprint
        Fingerprint.getInstance().setDataType(DataType.JSON);

        //ewallet only for fingerprint
        initEWallet();

        // reset uiMainTaskId
        UIPagesHelper.getInstance().setUiMainTaskId(-1);
    }

    /**
     * Lets content draw behind a still-visible status bar: the translucent flag is cleared and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set so the transparent color applies. Content then
     * starts at the top of the screen, which addStatusViewWithDrable offsets with padding.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = activity.getWindow();
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(option);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏的背景色,透明
            }
        }
    }

    /**
     * Phones are locked to portrait; tablets may rotate freely.
     */
    protected void doOnCreate() {
        if (!MainApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    int getContainerId() {
        return R.id.main_contentFrame;
    }

    @Override
    int getLayoutResId() {
        return R.layout.ui_main;
    }

    @Override
    protected void setBackArrow(boolean show) {
        // Activity.findViewById searches the whole decor view, so this finds the arrow in the
        // header added to the decor view in addStatusViewWithDrable.
        View viewBackArr = findViewById(R.id.action_bar_arr);
        if (viewBackArr != null) {
            viewBackArr.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    void setActionBarTitle(String title) {
        RobotosTextView textViewTitle = (RobotosTextView) findViewById(R.id.action_bar_title);
        if (textViewTitle != null) {
            // An empty or null title hides the view, though the text is still set.
            textViewTitle.setVisibility(!StringUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
            textViewTitle.setText(title);
        }
    }

    @Override
    void setActionBarSubTitle(String subTitle) {
        RobotosTextView textViewSubTitle = (RobotosTextView) findViewById(R.id.action_bar_sub_title);
        if (textViewSubTitle != null) {
            textViewSubTitle.setVisibility(!StringUtils.isEmpty(subTitle) ? View.VISIBLE : View.GONE);
            textViewSubTitle.setText(subTitle);
        }
    }

    /**
     * 在decorView中添加一个设定好高度的header来有类似 actionbar 的效果
     */
    private void addStatusViewWithDrable() {

        // Builds a header as tall as the status bar plus the action bar size and pushes the
        // content down by the same amount. For example, a 72 px status bar and a 168 px action bar
        // size give a 240 px header and 240 px of top padding on the content.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the decor view only to read layout attributes; it is attached later
        // with its own FrameLayout params.
        View headView = inflater.inflate(R.layout.fingerprint_header, decorView, false);
        if (headView == null) {
            return;
        }
        // update font size of header view
        FontManager.getInstance().updateFontSize(headView);

        int statusBarHeight = getStatusBarHeight();
        // The action bar size is resolved from the application context's theme, not this
        // activity's.
        int actionBarHeight = getActionBarHeight(MainApplication.getContext());

        // add padding
        int headerHeight = statusBarHeight + actionBarHeight; // height of header
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        headView.setLayoutParams(lp);
        View backArrow = headView.findViewById(R.id.action_bar_arr);
        // The header arrow takes the same back path as the hardware back key.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // set background
        ImageView imageView = (ImageView) headView
                .findViewById(R.id.action_bar_background);
        if (imageView != null) {
            imageView.setImageBitmap(ImageManager.getHeaderIcon(this));
        }

        // Added after the content view, so it is drawn on top of it.
        decorView.addView(headView);

        // set content padding
        ViewGroup mContentView = (ViewGroup) decorView.findViewById(Window.ID_ANDROID_CONTENT);
        if (mContentView != null) {
            mContentView.setPadding(0, headerHeight, 0, 0); // content is below headerView
        }

    }

    /**
     * 获得状态栏的高度
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        // Reads the platform's status_bar_height dimension; if the id is not found the height
        // stays 0 and the header is only as tall as the action bar size.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
            HKJCLog.d("UIMain", "getStatusBarHeight(): " + statusHeight);
        }
        return statusHeight;
    }

    /**
     * 获得actionbar的高度
     */
    private int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        if (context != null) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            // Converts the resolved dimension to pixels using the display metrics.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            HKJCLog.d("UIMain", "getActionBarHeight(): " + actionBarHeight);
        }
        return actionBarHeight;
    }

    @Override
    public synchronized void setScene(int sceneID, Bundle args) {
        // Asking for the scene already shown passes the new args to it through onNewCommand
        // instead of creating a fragment.
        if (getCurrentSceneId() == sceneID) {
            mCurrentScene.onNewCommand(args);
            return;
        }
        SceneBase scene = null;
        switch (sceneID) {
            case IBULabel.Scene.FINGERPRINT_ACTIVATE_LOGIN:
                scene = new SceneFingerprintActivationLogin();
                break;
            case IBULabel.Scene.LOGIN_FAILED:
                scene = new SceneLoginFailed();
                break;
            case IBULabel.Scene.FINGERPRINT_ACTIVATE_QUESTION:
                scene = new SceneFingerprintActivationQuestion();
                break;
            case IBULabel.Scene.FINGERPRINT_ACTIVATE_SUCCESS:
                scene = new SceneFingerprintActivationSuccess();
                break;
            case IBULabel.Scene.TICKET:
                scene = new SceneTicket();
                break;
            case IBULabel.Scene.FINGERPRINT_TERMS_AND_CONDITIONS:
                scene = new SceneFingerprintTermsAndConditions();
                break;
            case IBULabel.Scene.FINGERPRINT_ACTIVATE:
                scene = new SceneFingerprintActivation();
                break;
            case IBULabel.Scene.FINGERPRINT_OTP_VERIFICATION:
                scene = new SceneFingerprintOTPVerification();
                break;
            // An unknown id creates no scene, and nothing changes.
            default:
                break;
        }
        if (scene != null) {
            // Args are attached before the transaction, so the scene can read them once it is
            // created.
            scene.setArguments(args);
            replaceScene(scene);
        }
    }

    @Override
    public void onBackStackChanged() {
        HKJCLog.i("UIMain", "onBackStackChanged : ");
        //keep current scene
        mCurrentScene = (SceneBase) mFragmentManager.findFragmentById(getContainerId());
        if (mCurrentScene != null) {
            setCurrentSceneId(mCurrentScene.getSceneId());
            setCurrentSceneType(mCurrentScene.getSceneType());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is kept for other items; the home item is always consumed and routed to
        // onBackPressed.
        boolean consumed = super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return consumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because UIBase.onCreate reads the theme from
        // ThemeManager and inflates views that use the font level.
        handleArgsFromRN();// at first
        super.onCreate(savedInstanceState);
        doOnCreate();
        //init root scene
        initRootScene();
    }

    private void initRootScene() {
        //Show rootScene
        int sceneType = -1;
        Bundle data = getIntent().getExtras();
        if (data != null) {
            sceneType = data.getInt("scene_tag", -1);
        }
        if (sceneType != -1) {
            setScene(sceneType, data);
        } else {
            setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_LOGIN, data);
        }
    }

    private void initEWallet() {
        // The config gets the application context before it is handed to EWallet.inject.
        EWalletConfig.getInstance().setContext(MainApplication.getContext());
        EWallet.inject(EWalletAccountService.getInstance(),
                EWalletConfig.getInstance(), EWalletEventCenter.getInstance(), TaskProcessor.getInstance(), new EWalletDialog(), new AppAnalyticUtils(), null);
    }

    private void handleArgsFromRN() {
        ThemeManager.getInstance().setTheme(ThemeManager.SP4DTheme.GREEN_WHITE);

        // set font level according to RN
        FontManager.getInstance().updateFontLevel(MainApplication.fontSize);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        HKJCLogger.info("UI main finish");
    }
}
