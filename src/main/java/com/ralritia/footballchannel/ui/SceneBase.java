/*
 * Base fragment for app screens, holding a type, id and tag fixed at construction. It forwards
 * scene switches and action-bar changes to the host activity when that host is a UIBase. In
 * onActivityCreated it captures the child fragment manager, clears the title, and hands any
 * arguments to loadActionFromArguments once, clearing them afterwards. Subclasses supply their
 * identity through the three abstract setters and receive commands through onNewCommand.
 */
package com.ralritia.footballchannel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralritia.footballchannel.utils.HKJCLog;

public abstract class SceneBase extends Fragment implements FragmentManager.OnBackStackChangedListener {
    protected FragmentManager mChildFragmentManager;
    protected boolean isCurrentMeetingChanged = false;
    protected String mRootMeeting;
    private final int sceneType;
    private final int sceneId;
    private final String sceneTag;
    private boolean isUseChildBackInteractive = false;

    /**
     * The abstract setters run inside this constructor, before subclass field initializers.
     * Implementations must therefore return values that do not depend on subclass fields.
     */
    public SceneBase() {
        sceneType = setSceneTypeFromChildConstructor();
        sceneId = setSceneIdFromChildConstructor();
        sceneTag = setSceneTagFromChildConstructor();
    }

    /**
     * 实现此方法来设置你的页面类型
     * 
     * @return 页面类型
     */
    abstract int setSceneTypeFromChildConstructor();

    /**
     * 实现此方法来设置你的页面序号
     * 
     * @return 页面序号
     */
    abstract int setSceneIdFromChildConstructor();

    /**
     * 实现此方法来设置你的页面标记
     * 
     * @return 页面标记
     */
    abstract String setSceneTagFromChildConstructor();

    /**
     * 接收由外部发送进来的 Bundle 类型的参数<br/>
     * 
     * @param args 参数
     */
    public abstract void onNewCommand(Bundle args);

    /**
     * 如果，页面含有子 Fragment 需要实现此方法来返回此子 Fragment 的 ViewID<br/>
     * 
     * @return 子Fragment ID
     */
    int getContainerId() {
        return -1; // 不添加子 Fragment
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getSceneTag() {
        return sceneTag;
    }

    /**
     * 加载页面，调用的任务
     */
    void loadActionFromArguments(Bundle savedInstanceState, Bundle args) {
        HKJCLog.i("StyleableFragment", "Load action from arguments settings.");
    }

    void loadActionWithoutArguments(Bundle savedInstanceState) {
        HKJCLog.i("StyleableFragment", "Load action without arguments.");
    }

    /**
     * 获取当前Fragment所属的Activity
     * 
     * @return UIBase
     */
    protected final UIBase getUIBase() {
        // Returns null when the fragment is detached or the host is not a UIBase. In that case
        // every helper below silently does nothing.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof UIBase) {
                return (UIBase) activity;
            }
        }
        return null;
    }

    /**
     * 调用Activity设置页面
     * 
     * @param type sceneType
     * @param args Bundle
     */
    protected void setScene(final int type, Bundle args) {
        final UIBase uiBase = getUIBase();
        if (uiBase != null) {
            uiBase.setScene(type, args);
        }
    }

    /**
     * 显示 ActionBar 后退按钮
     * 
     * @param visible 是否显示
     */
    protected void setBackArrow(boolean visible) {
        final UIBase uiBase = getUIBase();
        if (uiBase != null) {
            uiBase.setBackArrow(visible);
        }
    }

    /**
     * 设置 ActionBar 标题
     * 
     * @param title 标题
     */
    protected void setActionBarTitle(String title) {
        final UIBase uiBase = getUIBase();
        if (uiBase != null) {
            uiBase.setActionBarTitle(title);
        }
    }

    /**
     * 设置 ActionBar 副标题
     * 
     * @param title 副标题
     */
    protected void setActionBarSubTitle(String title) {
        final UIBase uiBase = getUIBase();
        if (uiBase != null) {
            uiBase.setActionBarSubTitle(title);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned first because clearBackStackFragment dereferences it and would throw
        // NullPointerException if called before this point.
        mChildFragmentManager = getChildFragmentManager();
        super.onActivityCreated(savedInstanceState);
        doActionCreated();

        Bundle args = getArguments();
        // Arguments are cleared after loading. A later onActivityCreated on the same instance then
        // sees an empty bundle and takes the no-arguments path instead of repeating the load.
        if ((args != null) && (!args.isEmpty())) {
            loadActionFromArguments(savedInstanceState, args);
            args.clear();
        } else {
            loadActionWithoutArguments(savedInstanceState);
        }
    }

    private void doActionCreated() {
        setActionBarTitle(null);
    }

    /**
     * 清除全部fragment,直到返回顶层fragment页面
     * 
     * @return boolean true 有页面回退，false 无页面回退
     */
    protected boolean clearBackStackFragment() {
        // The count is read once before popping because popBackStack only queues a pop. The loop
        // runs entryCount + 1 times, so two entries give three pop requests, and the method
        // returns true whenever the stack was non-empty.
        if (mChildFragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        int entryCount = mChildFragmentManager.getBackStackEntryCount();
        for (int i = entryCount; i >= 0; i--)
            mChildFragmentManager.popBackStack();
        return true;
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * 显示键盘
     */
    protected void showKeyboard() {
        // Requires an attached activity, because getActivity() is dereferenced without a check.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also requires a created view, since getView() supplies the window token.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Returns false unless overridden. Subclasses that add back handling, such as the fingerprint
     * scene, still return this value.
     */
    public boolean onBackPressed() {
        return false;
    }

}
