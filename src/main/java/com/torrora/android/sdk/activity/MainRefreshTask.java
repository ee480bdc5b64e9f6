package com.torrora.android.sdk.activity;

final class MainRefreshTask implements Runnable {

    private QGMainActivity.MainCallback holder;

    MainRefreshTask(QGMainActivity.MainCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.mainActivity.refresh();
    }
}
