/*
 * Sends title-bar clicks to the activity's onBackPressed, so they behave exactly like the back
 * key.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

/**
 * 标题栏左按钮：同返回键
 */
final class TitleButtonClickListener implements View.OnClickListener {
    private final BaseFragment fragment;

    TitleButtonClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
