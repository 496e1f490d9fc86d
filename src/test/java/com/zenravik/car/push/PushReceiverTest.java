/*
 * Drives the app's push receiver by broadcasting JPush-style intents and checking what the app
 * does in response. The helper push sends one broadcast, runs the main looper so the receiver
 * handles it, and returns the next activity the application started, or null if there was none.
 * One test sends the registration, message, received and opened actions in that order and expects
 * only the opened notification to start a screen. The other test sends a message while the main
 * screen is shown and reads the toast it produces.
 */
package com.zenravik.car.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.zenravik.car.AppTest;
import com.zenravik.car.ui.activity.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The JPush receiver: an opened notification opens the main screen with the push's extras; a message is shown there. */
public class PushReceiverTest extends AppTest {

    /**
     * Category and package are both set to the app's own package, so only the app's receivers get
     * the broadcast. Idling the main looper runs the receiver before the started activity is read.
     * Each call removes the start it returns, so the next call sees only its own start.
     */
    private static Intent push(String action, String extra, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        intent.putExtra(extra, value);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensTheMainScreen() {
        // Registration, a custom message and a received notification each return null: none of
        // them starts a screen, even when no screen is open.
        assertNull(push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "1a0018970a"));
        assertNull(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "{\"ptype\":1}"));
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT", "订单状态改变了"));
        Intent main = push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"order_id\":\"7\"}");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("{\"order_id\":\"7\"}", main.getStringExtra("cn.jpush.android.EXTRA"));
        // The exact equality means no flag other than NEW_TASK and CLEAR_TOP may be set on the
        // start.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
    }

    @Test
    public void messageShowsOnTheOpenMainScreen() {
        signIn("13700000901");
        mainScreen(MainActivity.class);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "{\"ptype\":1}");
        // The toast holds the raw message JSON, prefixed with "message : " and ending with a
        // newline.
        assertEquals("message : {\"ptype\":1}\n", ShadowToast.getTextOfLatestToast());
    }
}
