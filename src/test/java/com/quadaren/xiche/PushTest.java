/*
 * Checks the older push receiver from the outside. Each push sends MyReceiver the JPush
 * message-received broadcast, and the test then reads what the user would see: a toast while the
 * main screen is open, or a notification once it is closed, whose text depends on the payload.
 */
package com.quadaren.xiche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.JPushInterface;
import com.quadaren.xiche.wxapi.event.MyReceiver;
import com.quadaren.xiche.wxapi.ui.activity.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older push receiver: a pushed message is a toast on the main screen in front, a notification behind it. */
public class PushTest extends OlderCase {

    /**
     * setClass names MyReceiver, so the broadcast reaches only that receiver. Idling the main
     * looper runs the work the receiver posted before the caller asserts.
     */
    private static void push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setClass(app, MyReceiver.class)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void messageIsAToastInFrontAndANotificationBehind() throws Exception {
        signIn("13900000991", 0);
        MainActivity main = mainScreen();
        push("{\"ptype\":1}");
        assertEquals("message : {\"ptype\":1}\n", ShadowToast.getTextOfLatestToast());

        // Closing the main screen is what moves the next message from a toast to a notification.
        close(main);
        push("{\"ptype\":2}");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("付款状态改了，赶紧去看看吧。", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        // a message in plain text gets the general words
        notifications.cancelAll();
        // The notifications were cancelled just before, so get(0) is this message's notification.
        push("新的活动上线了");
        assertEquals("有新的更新，赶紧去看看吧。", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }
}
