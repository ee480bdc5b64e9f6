package com.torrora.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左按钮、标题，以及下方显示几秒的提示信息
 */
public class QGTitleBar extends LinearLayout {
    private final ImageView leftButton;
    private final TextView titleText;
    private final TextView messageText;
    private final Runnable hideMessage = new Runnable() {
        @Override
        public void run() {
            messageText.setVisibility(GONE);
        }
    };

    public QGTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFF1E88E5);
        leftButton = new ImageView(context);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        bar.addView(leftButton, size, size);
        titleText = new TextView(context);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(titleText, new LayoutParams(0, size, 1));
        addView(bar);
        messageText = new TextView(context);
        messageText.setBackgroundColor(0xFFC62828);
        messageText.setTextColor(0xFFFFFFFF);
        messageText.setGravity(Gravity.CENTER);
        messageText.setVisibility(GONE);
        addView(messageText);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setBackButton(int drawable, View.OnClickListener listener) {
        leftButton.setImageResource(drawable);
        leftButton.setOnClickListener(listener);
    }

    /** 按新的内容重新布局 */
    public void refresh() {
        requestLayout();
    }

    public void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(VISIBLE);
        removeCallbacks(hideMessage);
        postDelayed(hideMessage, 3000);
    }
}
