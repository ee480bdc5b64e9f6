/*
 * Drives the customer-service activity against the local server, for a guest, for a signed-in user
 * and for a session the server rejects. Each test starts the server, registers the
 * customer-service action and clears the session in serve, then builds the screen with open. Tabs
 * and the ViewPager are checked in both directions, and problems are sent through the form with
 * sendProblem. sendProblem reaches the form's fields by child index, so it depends on the fragment
 * layout keeping the text box at index 0 and the submit button at index 2.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.confirm;
import static support.TestSupport.hostBinds;
import static support.TestSupport.idle;
import static support.TestSupport.server;
import static support.TestSupport.signIn;
import static support.TestSupport.waitFor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.login.faq.FaqData;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    QGCustomerServiceActivity activity;
    ViewPager pager;

    @Before
    public void serve() throws Exception {
        server();
        hostBinds("com.torrora.android.sdk.CUSTOMER_SERVICE");
        // Clearing the session makes every test start as a guest unless it calls signIn before
        // open.
        SdkHolder.getInstance().session = null;
    }

    void open() {
        activity = Robolectric.buildActivity(QGCustomerServiceActivity.class).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.qg_view_pager);
        idle();
    }

    /** The problem form (support-v4 wraps a fragment's view). */
    ViewGroup form() {
        // The fragment's root holds the form as child 0. Within the form, child 0 is the text box
        // and child 2 is the submit button.
        return (ViewGroup) ((ViewGroup) activity.authProblemFragment.getView()).getChildAt(0);
    }

    /** Sends a problem from the form page and confirms the dialog that answers it. */
    void sendProblem(String text) throws Exception {
        // The form page has to be selected first so that its fragment has a view that form() can
        // read.
        activity.findViewById(R.id.qg_tab_my_problem).performClick();
        idle();
        ViewGroup form = form();
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(2).performClick();
        confirm(activity, "问题已提交，客服会尽快回复您");
        // A successful send clears the text box, so the same form can be reused at once.
        assertEquals("", ((EditText) form.getChildAt(0)).getText().toString());
    }

    @Test
    public void guestSeesFaqAndTwoTabsAndSendsAProblem() throws Exception {
        open();
        assertEquals(View.GONE, activity.guestTab.getVisibility());
        // A guest gets two pages, FAQ and the problem form, while a signed-in user gets a third
        // page with their own problems.
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> activity.faqFragment.getListView().getCount() == 2);
        assertEquals("收不到验证码怎么办？", FaqData.getList().get(0).title);

        // The tabs and the pager stay in step both ways: clicking a tab moves the pager, and
        // paging selects the matching tab.
        activity.findViewById(R.id.qg_tab_my_problem).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(activity.findViewById(R.id.qg_tab_faq).isSelected());

        activity.findViewById(R.id.qg_tab_my_problem).performClick();
        // An empty description is rejected with a toast before anything is sent.
        form().getChildAt(2).performClick();
        assertEquals("请描述您遇到的问题", ShadowToast.getTextOfLatestToast());
        sendProblem("登录后黑屏");
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void signedInUserSeesThreeTabsAndMyProblemsAfterSending() throws Exception {
        signIn("13800000005");
        open();
        assertEquals(View.VISIBLE, activity.guestTab.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        sendProblem("充值未到账");
        // After a signed-in send the pager jumps to page 2, the list of the user's problems. A
        // guest stays on page 1, the form.
        assertEquals(2, pager.getCurrentItem());
        // The list reloads from the server asynchronously. The new row shows the problem text in
        // text1 and its status in text2.
        waitFor(() -> activity.myProblemFragment.getListView().getCount() == 1);
        View row = activity.myProblemFragment.getListView().getAdapter().getView(0, null, pager);
        assertEquals("充值未到账", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("等待客服回复", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void serverErrorIsShownInTheTitleBar() throws Exception {
        // A session with uid "1" and token "stale" has no matching login at the server, so the
        // request fails with "请先登录".
        SdkHolder.getInstance().session = new com.torrora.android.sdk.model.LoginSession();
        SdkHolder.getInstance().session.userData = new QGUserData("1", "stale");
        open();
        View titleBar = activity.findViewById(R.id.qg_title_bar);
        waitFor(() -> ((ViewGroup) titleBar).getChildAt(1).getVisibility() == View.VISIBLE);
        // The error appears in the title bar's second child, and the screen stays open instead of
        // finishing.
        assertEquals("请先登录", ((TextView) ((ViewGroup) titleBar).getChildAt(1)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
