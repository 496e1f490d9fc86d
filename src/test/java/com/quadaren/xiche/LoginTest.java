package com.quadaren.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.quadaren.xiche.wxapi.manager.UserInfoManager;
import com.quadaren.xiche.wxapi.ui.activity.LoginActivity;
import com.quadaren.xiche.wxapi.ui.activity.LoginChooseActivity;
import com.quadaren.xiche.wxapi.ui.activity.MainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The older version's sign-in jobs (quadaren.md §1.2 #1-#3). */
public class LoginTest extends OlderCase {

    @Test
    public void phoneSignInSendsTheCodeAndOpensTheMainScreen() throws Exception {
        LoginActivity login = signInOnScreen("13900000101");

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(server.userId("13900000101")), UserInfoManager.Companion.getInstance().getUserInfo().getUid());
    }

    @Test
    public void aWrongCodeShowsTheCodeErrorAndStaysSignedOut() throws Exception {
        LoginActivity login = show(LoginActivity.class, null);
        type(login, R.id.et_input_phone_number, "13900000102");
        assertTrue(login.findViewById(R.id.btn_next).isEnabled());
        login.findViewById(R.id.btn_next).performClick();
        waitFor(() -> login.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        String code = server.lastSmsCode("13900000102");
        type(login, R.id.et_input_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();

        waitFor(() -> login.findViewById(R.id.tv_code_error).getVisibility() == View.VISIBLE);
        assertFalse(login.isFinishing());
        assertEquals("", UserInfoManager.Companion.getInstance().getUserInfo().getUid());
    }

    @Test
    public void weChatSignInAsksToInstallWeChat() {
        LoginChooseActivity choose = show(LoginChooseActivity.class, null);
        choose.findViewById(R.id.tv_choose_weixin_login).performClick();

        assertEquals(choose.getString(R.string.please_inatall_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(choose).getNextStartedActivity());
    }
}
