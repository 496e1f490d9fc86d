/*
 * Drives the phone sign-in against the test server. Entering a phone and tapping tv_reset asks for
 * an SMS code, and the code row ll_code then appears; the code is read back from the server and
 * typed in. The login field holds the screen the current test works on, set by requestCode or
 * directly, and field() reads its EditTexts, so login must be set before field() is used. The
 * tests check the stored user after a good code, the error row after a wrong one, the button's
 * enabling rules and the server's message for a malformed phone.
 */
package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import com.zenravik.car.bean.response.UserInfo;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.ui.activity.LoginActivity;
import com.zenravik.car.ui.activity.LoginChooseActivity;
import com.zenravik.car.ui.activity.MainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J2 choose a login method, J4 phone + SMS code sign-in (binding a phone after WeChat: WeChatLoginTest). */
public class LoginTest extends AccountCase {

    private LoginActivity login;

    private EditText field(int id) {
        return login.findViewById(id);
    }

    /** Types the phone on the login screen and asks for a code; returns once the code field shows. */
    private void requestCode(LoginActivity screen, String phone) throws InterruptedException {
        // Set before anything else, because field() and the wait below look up views on this
        // screen.
        login = screen;
        field(R.id.et_input_phone_number).setText(phone);
        login.findViewById(R.id.tv_reset).performClick();
        // Returns only once ll_code is visible; callers then take the sent code from
        // server.lastSmsCode(phone).
        waitFor(() -> login.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
    }

    private void requestCode(String phone) throws InterruptedException {
        requestCode(show(LoginActivity.class), phone);
    }

    @Test
    public void phoneChoiceAndSmsCodeSignInOpenTheMainScreen() throws Exception {
        String phone = newPhone();
        LoginChooseActivity choose = show(LoginChooseActivity.class);
        choose.findViewById(R.id.tv_choose_phone_login).performClick();
        requestCode(next(choose, LoginActivity.class), phone);
        field(R.id.et_input_code).setText(server.lastSmsCode(phone));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks the sign-in as done, so the stored user is read only
        // after this.
        waitFor(() -> login.isFinishing());

        UserInfo stored = DataManager.Companion.getManager().getUserInfo();
        assertEquals(server.userId(phone), stored.getUid());
        assertFalse(stored.getSid().isEmpty());
        assertEquals(phone, stored.getPhone());
        // the main screen opens and the login choice beneath closes
        next(login, MainActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheCodeError() throws Exception {
        String phone = newPhone();
        requestCode(phone);
        String code = server.lastSmsCode(phone);
        // Swaps only the first digit so the wrong code keeps its length: 1234 becomes 2234 and
        // 5678 becomes 1678.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        field(R.id.et_input_code).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.findViewById(R.id.tv_code_error).getVisibility() == View.VISIBLE);

        assertFalse(login.isFinishing());
        // A uid of 0 in the stored user shows the failed attempt signed nobody in.
        assertEquals(0, DataManager.Companion.getManager().getUserInfo().getUid());
    }

    @Test
    public void loginButtonStaysOffUntilElevenDigitsAndFourDigitCode() throws Exception {
        requestCode(newPhone());
        View button = login.findViewById(R.id.btn_login);
        // The code must reach four digits: 12 keeps the button off and 1234 turns it on. A
        // seven-digit phone or an empty one then turns it off again.
        field(R.id.et_input_code).setText("12");
        assertFalse(button.isEnabled());
        field(R.id.et_input_code).setText("1234");
        assertTrue(button.isEnabled());
        field(R.id.et_input_phone_number).setText("1390000");
        assertFalse(button.isEnabled());
        field(R.id.et_input_phone_number).setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void aBadPhoneGetsNoCodeAndTheServersReason() throws Exception {
        login = show(LoginActivity.class);
        // A ten-digit number starting with 2; the toast must carry the server's message and the
        // code row must stay hidden.
        field(R.id.et_input_phone_number).setText("2390000000");
        login.findViewById(R.id.tv_reset).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, login.findViewById(R.id.ll_code).getVisibility());
    }
}
