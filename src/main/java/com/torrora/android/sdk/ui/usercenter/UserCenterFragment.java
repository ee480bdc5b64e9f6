/*
 * Main user-center page: it shows the account from the "account" argument and one button per menu
 * entry, each tagged with its index. A click maps the tag to a UserCenterMenu method on a listener
 * made by the hosting activity. Its title-bar back button closes the activity instead of returning
 * to this page.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.torrora.android.sdk.activity.QGUserCenterActivity;

/**
 * 用户中心主页：账号与各项入口
 */
public final class UserCenterFragment extends UserCenterPage {
    private UserCenterMenu menu;
    /**
     * Order matters: each label's index becomes its button tag and selects the case in onClick, so
     * inserting or moving an entry means changing the switch to match.
     */
    private final String[] entries = {"修改密码", "手机绑定", "性别", "昵称", "客服中心", "密码说明", "账号安全", "意见反馈",
            "用户协议", "退出登录"};

    public static UserCenterFragment newInstance(String account) {
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle args = new Bundle();
        args.putString("account", account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        menu = ((QGUserCenterActivity) getActivity()).createMenuListener();
        titleBar.setTitle("用户中心");
        text("账号：" + getArguments().getString("account"));
        for (int i = 0; i < entries.length; i++) {
            button(entries[i]).setTag(i);
        }
    }

    /** 主页的返回：离开用户中心 */
    @Override
    protected void onTitleBack() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch ((Integer) v.getTag()) {
            case 0: menu.openAccount(); break;
            case 1: menu.openPhone(); break;
            case 2: menu.openGender(); break;
            case 3: menu.openNickName(); break;
            case 4: menu.openCustomerCenter(); break;
            case 5: menu.openPassword(); break;
            case 6: menu.openSecurity(); break;
            case 7: menu.openFeedback(); break;
            case 8: menu.openConfirm(); break;
            // Index 9, the last entry, reaches logout through default, as would any other tag not
            // matched above.
            default: menu.logout(); break;
        }
    }

    public interface UserCenterMenu {
        void openAccount();

        void openPhone();

        void openGender();

        void openNickName();

        void openCustomerCenter();

        void logout();

        void openPassword();

        void openFeedback();

        void openSecurity();

        void showMain();

        void openConfirm();
    }
}
