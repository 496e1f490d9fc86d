/*
 * Checks the two ways a session ends: signing out from the settings, and being signed out after
 * the same phone signs in again elsewhere. Both tests sign in through `AccountCase` helpers and
 * finish on the login choice screen, which the first test also reaches on the next launch.
 */
package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.ui.activity.LoginChooseActivity;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.SettingActivity;
import com.zenravik.car.ui.activity.SplashActivity;
import com.zenravik.car.ui.dialog.AlertDialog;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J31 sign out from the settings, J34 forced sign-out when the session is taken over. */
public class SessionTest extends AccountCase {

    /**
     * Reads the text of a view inside an `AlertDialog`.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void signingOutReturnsToLoginChoiceAndTheNextLaunchToo() throws Exception {
        String phone = newPhone();
        signIn(phone);
        SettingActivity setting = show(SettingActivity.class);
        setting.findViewById(R.id.btn_login_out).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前账号吗？", text(confirm, R.id.tv_content));
        confirm.findViewById(R.id.tv_ok).performClick();
        waitFor(setting::isFinishing);

        next(setting, LoginChooseActivity.class);
        // After signing out, the cached user info has uid 0.
        assertEquals(0, DataManager.Companion.getManager().getUserInfo().getUid());
        SplashActivity splash = show(SplashActivity.class);
        // Runs the splash screen's delayed posts for two seconds of looper time, after which it
        // starts the next screen.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        next(splash, LoginChooseActivity.class);
    }

    @Test
    public void aSessionTakenOverElsewhereSendsTheUserBackToLoginChoice() throws Exception {
        String phone = newPhone();
        signIn(phone);
        // the same phone signs in on another device: the backend issues a new session
        call("SmsSend", "{\"type\":1,\"phone\":\"" + phone + "\"}", 0, false);
        // The new sign-in is signed with the app key (uid 0) and has the backend issue a new
        // session, so the app's stored session is replaced.
        assertEquals(0, call("SignIn", "{\"captcha\":\"" + server.lastSmsCode(phone) + "\",\"phone\":\"" + phone + "\"}", 0, false).getStatus());

        MainActivity main = show(MainActivity.class);
        // The main screen's first request with the old session brings the takeover notice.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("账号已在其他设备登录", text(notice, R.id.tv_content));
        notice.findViewById(R.id.tv_ok).performClick();
        // Runs the posts that the tap on OK leaves behind, which close the main screen.
        ShadowLooper.idleMainLooper();

        assertTrue(main.isFinishing());
        next(main, LoginChooseActivity.class);
    }
}
