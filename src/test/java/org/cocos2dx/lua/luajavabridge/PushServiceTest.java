/*
 * Drives PushService through broadcasts of PushService.action that carry a MsgId and a Msg extra.
 * MsgId 1 adds a PushMessage, 2 removes by name, 3 clears, and other ids change nothing. The
 * service keeps its messages in the static msgList and mirrors them into the "PushMessage"
 * preferences as a count plus fields indexed from 0, such as msgName0 and time0. send delivers one
 * broadcast and idles the main looper so the receiver has run before the test asserts. The second
 * test checks that due messages become notifications opening AppActivity, that a one-off is
 * dropped once shown, and that a repeat moves to its next due time.
 */
package org.cocos2dx.lua.luajavabridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idle;
import static support.TestSupport.waitFor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private Context app;
    private SharedPreferences saved;

    @Before
    public void clear() {
        // msgList is static, so clearing it here keeps one test's messages out of the next.
        PushService.msgList.clear();
        app = RuntimeEnvironment.getApplication();
        saved = app.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
    }

    /**
     * The time is in seconds since the epoch; an interval of 0 makes a one-off, as the second test
     * shows. The text "<name> is ready" is what the notification displays.
     */
    private static PushMessage message(String name, int time, int interval) {
        PushMessage message = new PushMessage();
        message.setMessageName(name);
        message.setMessage(name + " is ready");
        message.setTime(time);
        message.setRepeatInterval(interval);
        return message;
    }

    private void send(int msgId, java.io.Serializable msg) {
        app.sendBroadcast(new Intent(PushService.action).putExtra("MsgId", msgId).putExtra("Msg", msg));
        idle();
    }

    @Test
    public void restoresSavedMessagesThenAddsRemovesByNameAndClears() {
        // One hour ahead in epoch seconds, so no message falls due during this test.
        int later = (int) (System.currentTimeMillis() / 1000) + 3600;
        // Seeds the preferences with one stored message at index 0, so create has something to
        // restore.
        SharedPreferences.Editor editor = saved.edit().putInt("count", 1);
        message("castle", later, 0).serialize(editor, 0);
        editor.commit();
        Robolectric.buildService(PushService.class).create();
        assertEquals("castle", PushService.msgList.get(0).getMessageName());

        send(1, message("energy", later, 0));
        // The same name with another time is kept as a separate entry, not merged: castle plus two
        // energy entries gives a count of 3.
        send(1, message("energy", later + 60, 0));
        assertEquals(3, saved.getInt("count", 0));
        // Removing by name drops both energy entries, and the preferences are rewritten so castle
        // sits at index 0 with a count of 1.
        send(2, "energy");
        assertEquals(1, PushService.msgList.size());
        assertEquals(1, saved.getInt("count", 0));
        assertEquals("castle", saved.getString("msgName0", ""));
        send(9, "energy");
        assertEquals(1, PushService.msgList.size());
        send(3, null);
        assertEquals(0, PushService.msgList.size());
        // The default of -1 shows that the count of 0 was actually written, not merely missing.
        assertEquals(0, saved.getInt("count", -1));
    }

    @Test
    public void dueMessagesAreShownAndRepeatsMoveToTheirNextPoint() throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        int now = (int) (System.currentTimeMillis() / 1000);
        // Due 25 s ago with a 10 s interval, the message passes points at now-15 and now-5, so it
        // is shown and then moved to now+5, the first point after now. The checks below test
        // exactly this: the offset is a whole number of intervals, and the new time lies after
        // now.
        PushMessage daily = message("daily", now - 25, 10);
        send(1, message("once", now - 1, 0));
        send(1, daily);
        // The service notices due messages without the test driving it, so this polls with the
        // looper for up to five seconds.
        waitFor(() -> shadowOf(manager).size() == 2);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals("once is ready", shadowOf(shown.get(0)).getContentText());
        for (Notification notification : shown) {
            // Each notification's content intent must start AppActivity.
            notification.contentIntent.send();
            assertEquals(AppActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        PushMessage repeat = PushService.msgList.get(0);
        // Only daily is left; once, with interval 0, was removed after it was shown.
        assertEquals(1, PushService.msgList.size());
        assertEquals("daily", repeat.getMessageName());
        assertEquals(0, (repeat.getTime() - (now - 25)) % 10);
        assertEquals(true, repeat.getTime() > now);
        // The advanced time is also persisted as time0.
        assertEquals(repeat.getTime(), saved.getInt("time0", 0));
    }
}
