package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.QGMainActivity;
import com.torrora.android.sdk.net.ApiClient;
import com.torrora.android.sdk.net.RequestParams;
import com.torrora.android.sdk.service.QuickGameSdkService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/** Shared by the tests: the main looper, background threads, the log, the SDK's server and service. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for up to five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The activity's visible TextView (or EditText, Button) that shows the text or hint, or null. */
    public static TextView view(Activity activity, String text) {
        idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the activity shows the text. */
    public static void waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> view(activity, text) != null);
    }

    /** Waits for the dialog shown with the text as its tag and presses its OK. */
    public static void confirm(FragmentActivity activity, String text) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(text) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(text);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The SDK's server stand-in, at the address the manifest names. */
    public static SdkServer server() throws Exception {
        return SdkServer.start(18765);
    }

    /** The host's part of binding: hands QuickGameSdkService's binder for the action to bindService. */
    public static IBinder hostBinds(String action) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, QuickGameSdkService.class).setAction(action);
        IBinder binder = Robolectric.buildService(QuickGameSdkService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        return binder;
    }

    /** Waits for the app's broadcast of the action and returns its extras' one value. */
    public static Object broadcast(String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (intent.getAction().equals("com.torrora.android.sdk." + action)) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        shadowOf(app).clearBroadcastIntents();
        String key = found[0].getExtras().keySet().iterator().next();
        return key + "=" + found[0].getExtras().get(key);
    }

    /** Calls the server as the SDK does, with the common parameters. */
    public static JSONObject call(String path, String... extras) {
        return ApiClient.getInstance().request(path,
                RequestParams.build(RuntimeEnvironment.getApplication(), RequestParams.of(extras)));
    }

    /** Signs the phone in through the login screen, as a user does; returns the finished screen. */
    public static QGMainActivity signIn(String phone) throws Exception {
        QGMainActivity activity = Robolectric.buildActivity(QGMainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_input)).setText(phone);
        activity.findViewById(R.id.send_code_button).performClick();
        waitFor(() -> server().codeFor(phone, "1") != null);
        ((EditText) activity.findViewById(R.id.code_input)).setText(server().codeFor(phone, "1"));
        ((CheckBox) activity.findViewById(R.id.agree_checkbox)).setChecked(true);
        activity.findViewById(R.id.login_button).performClick();
        waitFor(activity::isFinishing);
        return activity;
    }
}
