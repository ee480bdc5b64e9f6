/*
 * Page-change listener that keeps the customer service activity's tab selection in step with the
 * pager: each selected page position goes to selectTab, and scroll events are ignored.
 */
package com.torrora.android.sdk.activity;

import android.support.v4.view.ViewPager;

final class CustomerServicePageListener implements ViewPager.OnPageChangeListener {
  private QGCustomerServiceActivity activity;

  CustomerServicePageListener(QGCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public final void onPageSelected(int position) {
    activity.selectTab(position);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {

  }
}
