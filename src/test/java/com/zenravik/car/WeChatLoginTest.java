/*
 * Drives the WeChat sign-in from the login choice screen under Robolectric. A click on the WeChat
 * button either shows an install prompt or sends an SDK auth request to the WeChat package.
 * WeChat's reply is replayed by starting WXEntryActivity with a SendAuth.Resp. The choice screen
 * stays alive meanwhile, so the tests watch it for the next started activity, its toast or its
 * wait dialog. The bind test runs in a fixed order: first answer, phone binding with an SMS code,
 * stored user cleared, then the same code answered again.
 */
package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import com.quadaren.xiche.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.ui.activity.LoginActivity;
import com.zenravik.car.ui.activity.LoginChooseActivity;
import com.zenravik.car.ui.activity.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3 WeChat sign-in (WeChat itself is absent: its request and its answer are played through the served SDK). */
public class WeChatLoginTest extends AccountCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What WeChat sends back to {@code <package>.wxapi.WXEntryActivity} after the user agrees to sign in. */
    private Intent weChatAnswer(String code) {
        // The reply carries ERR_OK and the same state string that the outgoing request is asserted
        // to carry in the request test.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return weChatAnswers(resp, "WXEntryActivity");
    }

    @Test
    public void withoutWeChatTheChoiceAsksToInstallIt() {
        // No com.tencent.mm package is installed in this test, so the click only toasts the
        // install prompt and starts nothing.
        LoginChooseActivity choose = show(LoginChooseActivity.class);
        choose.findViewById(R.id.tv_choose_weixin_login).performClick();

        assertEquals(choose.getString(R.string.please_inatall_wx), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void withWeChatTheChoiceSendsAnAuthRequest() {
        // A bare PackageInfo, with its application info naming the same package, is all it takes
        // here for the click to produce a request.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        LoginChooseActivity choose = show(LoginChooseActivity.class);
        choose.findViewById(R.id.tv_choose_weixin_login).performClick();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The started intent's extras are read back into a SendAuth.Req to check the scope and
        // state the app asked for.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_sdk_demo_test", req.state);
    }

    @Test
    public void aNewWeChatUserBindsAPhoneAndThenSignsInWithWeChatAlone() throws Exception {
        String phone = newPhone();
        // The code is built from the new phone, so answering with it a second time later stands
        // for the same WeChat account.
        String code = "wx" + phone;
        LoginChooseActivity choose = show(LoginChooseActivity.class);
        WXEntryActivity entry = show(WXEntryActivity.class, weChatAnswer(code));
        // The entry activity finishes at once, and the follow-up starts from the choice screen, so
        // the test waits on that screen.
        assertTrue(entry.isFinishing());
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);

        // asked to bind a phone; the choice stays open beneath
        LoginActivity bind = next(choose, LoginActivity.class);
        assertFalse(choose.isFinishing());
        ((EditText) bind.findViewById(R.id.et_input_phone_number)).setText(phone);
        bind.findViewById(R.id.tv_reset).performClick();
        // Tapping the send-code button reveals the code row; the expected SMS code is then read
        // back from the test server.
        waitFor(() -> bind.findViewById(R.id.ll_code).getVisibility() == android.view.View.VISIBLE);
        ((EditText) bind.findViewById(R.id.et_input_code)).setText(server.lastSmsCode(phone));
        bind.findViewById(R.id.btn_login).performClick();
        waitFor(bind::isFinishing);
        assertEquals(server.userId(phone), DataManager.Companion.getManager().getUserInfo().getUid());

        // the same WeChat account now signs straight in
        DataManager.Companion.getManager().saveUserInfo(null);
        show(WXEntryActivity.class, weChatAnswer(code));
        waitFor(choose::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.userId(phone), DataManager.Companion.getManager().getUserInfo().getUid());
    }

    @Test
    public void aFailedWeChatSignInClosesTheWaitAndSaysSo() throws Exception {
        LoginChooseActivity choose = show(LoginChooseActivity.class);
        // An empty code makes the sign-in fail. The choice screen must toast the error, hide its
        // wait dialog and stay open.
        show(WXEntryActivity.class, weChatAnswer(""));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(choose.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertFalse(choose.getWaitDialog().isShowing());
        assertFalse(choose.isFinishing());
    }
}
