/*
 * Exercises the lead form screen against the test backend. The form helper signs in, opens the
 * screen and fills in name, city and count, and each test then changes the phone or the session
 * before submitting. submit asserts that the commit button is enabled before clicking it, so a
 * disabled button fails the test instead of turning the click into a silent no-op. Leads are read
 * by their index in server.leads(), taken just before submitting, so leads sent by earlier tests
 * do not affect the checks.
 */
package com.zenravik.car.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.zenravik.car.R;
import com.zenravik.car.MainScreenCase;
import com.zenravik.car.ui.activity.HelpCollectActivity;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J26: the property-company lead form ("蓝鲸车服"), its field checks and its answers. */
public class HelpCollectTest extends MainScreenCase {

    /**
     * The phone field is left untyped here; leadReachesTheBackend shows that it comes prefilled
     * from the signed-in phone.
     */
    private HelpCollectActivity form(String phone) throws InterruptedException {
        signIn(phone);
        HelpCollectActivity form = show(HelpCollectActivity.class, null);
        type(form, R.id.et_name, "王女士");
        type(form, R.id.et_city, "杭州");
        type(form, R.id.et_number, "12");
        return form;
    }

    private static void type(HelpCollectActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void submit(HelpCollectActivity form) {
        TextView commit = form.findViewById(R.id.tv_commit);
        assertTrue("submit enabled", commit.isEnabled());
        commit.performClick();
    }

    @Test
    public void leadReachesTheBackend() throws Exception {
        HelpCollectActivity form = form("13700000201");
        // The prefilled phone is shown in 3-4-4 groups with spaces, yet the lead carries the bare
        // 11 digits (see the phone check below).
        assertEquals("137 0000 0201", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
        form.findViewById(R.id.tv_female).performClick();
        int before = server.leads().size();
        submit(form);
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> lead = server.leads().get(before);
        assertEquals("王女士", lead.get("nickname"));
        // Tapping the female option sends gender 1.
        assertEquals(1, lead.get("gender"));
        assertEquals("13700000201", lead.get("phone"));
        assertEquals("杭州", lead.get("city"));
        // The typed text "12" reaches the backend as an integer.
        assertEquals(12, lead.get("source_count"));
    }

    @Test
    public void phoneIsCheckedBeforeSending() throws Exception {
        HelpCollectActivity form = form("13700000202");
        type(form, R.id.et_phone, "1370000020");
        // Ten digits keep the button disabled. Eleven digits enable it, and the number's format is
        // then checked only when the button is tapped.
        assertFalse("ten digits cannot be sent", form.findViewById(R.id.tv_commit).isEnabled());
        int before = server.leads().size();
        type(form, R.id.et_phone, "12000000000");
        submit(form);
        assertEquals("请检查手机号", ShadowToast.getTextOfLatestToast());
        // The pause gives any stray request time to arrive, so the unchanged lead count shows that
        // nothing was sent.
        Thread.sleep(300);
        assertEquals(before, server.leads().size());
        type(form, R.id.et_phone, "11122222222"); // a test number passes the check
        submit(form);
        waitFor(form::isFinishing);
        assertEquals("11122222222", server.leads().get(before).get("phone"));
    }

    @Test
    public void refusedLeadKeepsTheForm() throws Exception {
        HelpCollectActivity form = form("13700000203");
        otherDeviceSignsIn("13700000203"); // this phone's session is gone
        submit(form);
        waitFor(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit leaves the screen open and keeps what was typed.
        assertFalse(form.isFinishing());
        assertEquals("王女士", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
    }

    /** The same phone signs in on another device over the app's protocol: the backend issues a new session. */
    private static void otherDeviceSignsIn(String phone) {
        // The SMS code is read back from the test server's record for this phone, so the sign-in
        // succeeds without a real message being sent.
        call("SmsSend", "{\"type\":1,\"phone\":\"" + phone + "\"}", 0, false);
        call("SignIn", "{\"captcha\":\"" + server.lastSmsCode(phone) + "\",\"phone\":\"" + phone + "\"}", 0, false);
    }
}
