/*
 * Custom title bar built in code: a vertical layout holds a horizontal bar (back button, logo, a
 * title column that takes the leftover width, right button) and, below it, a message strip hidden
 * until showMessage. The logo can be loaded from a URL on a background thread, and either the
 * image or a hide is posted back to the UI thread. The setters only change child views, and
 * refresh asks for a new layout.
 */
package com.torrora.android.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * 标题栏：左按钮、logo、标题与副标题、右按钮，以及下方显示几秒的提示信息
 */
public class QGTitleBar extends LinearLayout {
    private final ImageView leftButton;
    private final ImageView logo;
    private final TextView titleText;
    private final TextView subTitleText;
    private final ImageView rightButton;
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
        // 48 density-independent pixels converted to real pixels, for example 144 px at density
        // 3.0; this size is the side of each square slot and the height of the bar.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFF1E88E5);
        leftButton = new ImageView(context);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        bar.addView(leftButton, size, size);
        logo = new ImageView(context);
        bar.addView(logo, size, size);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titles.setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setTextSize(18);
        titles.addView(titleText);
        subTitleText = new TextView(context);
        subTitleText.setTextColor(0xFFFFFFFF);
        subTitleText.setVisibility(GONE);
        titles.addView(subTitleText);
        // Width 0 with weight 1 lets the title column fill whatever width the fixed-size slots
        // leave.
        bar.addView(titles, new LayoutParams(0, size, 1));
        rightButton = new ImageView(context);
        bar.addView(rightButton, size, size);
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

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleText.setText(subTitle);
        subTitleText.setVisibility(VISIBLE);
    }

    public void hideLogo() {
        logo.setVisibility(GONE);
    }

    /** 在后台下载 logo 图片后显示 */
    public void setLogo(final String url) {
        logo.setVisibility(VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream on both success and failure.
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it cannot decode; that null is then set as
                    // the image, which leaves the logo empty but visible.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            logo.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a bad URL or a network error, hides the logo on the UI
                    // thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hideLogo();
                        }
                    });
                }
            }
        }).start();
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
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
        // Removing the pending hide first restarts the 3-second timer, so a second message shown
        // within the window stays a full 3 seconds instead of vanishing on the first message's
        // timeout.
        removeCallbacks(hideMessage);
        postDelayed(hideMessage, 3000);
    }
}
