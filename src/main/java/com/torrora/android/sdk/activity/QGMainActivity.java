package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.R;

public class QGMainActivity {

    /** 资源 id */
    public static final class layout {
        public static final int qg_activity_customer_service = R.layout.qg_activity_customer_service;
    }

    public static final class id {
        public static final int qg_title_bar = R.id.qg_title_bar;
        public static final int qg_tab_faq = R.id.qg_tab_faq;
        public static final int qg_tab_my_problem = R.id.qg_tab_my_problem;
        public static final int qg_tab_guest = R.id.qg_tab_guest;
        public static final int qg_view_pager = R.id.qg_view_pager;
    }

    public static final class string {
        public static final int qg_customer_service = R.string.qg_customer_service;
        public static final int qg_dialog_tag_prefix = R.string.qg_dialog_tag_prefix;
        public static final int qg_dialog_tag_suffix = R.string.qg_dialog_tag_suffix;
    }

    public static final class drawable {
        public static final int qg_ic_back = R.drawable.qg_ic_back;
    }
}
