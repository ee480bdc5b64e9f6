/*
 * Base for SDK pages. Subclasses build their views in initView, receive clicks through
 * View.OnClickListener and may override onBack to consume the back key.
 */
package com.torrora.android.sdk.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.torrora.android.sdk.view.QGTitleBar;

/**
 * SDK 页面的基类：标题栏、副标题与提示
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected QGTitleBar titleBar;
    protected String subTitle;

    protected abstract void initView(View view);

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /** 在标题栏显示提示信息 */
    public void showMessage(String message) {
        // titleBar must have been set by the subclass before any message is shown, otherwise this
        // throws.
        titleBar.showMessage(message);
    }

    /**
     * 返回键
     *
     * @return 页面已处理时为 true
     */
    public boolean onBack() {
        return false;
    }
}
