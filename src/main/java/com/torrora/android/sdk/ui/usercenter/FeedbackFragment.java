/*
 * Static feedback page with a title and one line of text pointing users to the customer-service
 * center; it has no inputs or buttons.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.view.View;

/**
 * 意见反馈
 */
public final class FeedbackFragment extends UserCenterPage {

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle("意见反馈");
        text("如有意见或建议，请在客服中心提交问题，我们会尽快回复。");
    }
}
