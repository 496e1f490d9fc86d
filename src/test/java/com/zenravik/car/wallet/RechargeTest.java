/*
 * Tests the recharge screen against the test backend. The screen loads its packages, and tapping
 * one opens a pay dialog that shows the amount and cashback and lets the user choose WeChat or
 * Alipay. In this environment, Alipay always answers with failure, and WeChat is absent unless
 * weChatTakesPayments is called. The tests cover a failed Alipay payment, a backend that rejects
 * the order, a change of payment choice while an order is in flight, a credited recharge showing
 * its cashback on the main screen, and a wash card holder's membership line leading to the VIP
 * page.
 */
package com.zenravik.car.wallet;

import static com.zenravik.car.wallet.WalletSteps.tap;
import static com.zenravik.car.wallet.WalletSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import com.zenravik.car.AppTest;
import com.zenravik.car.R;
import com.zenravik.car.presenter.RechargePresenter;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.RechargeActivity;
import com.zenravik.car.ui.activity.VipPageActivity;
import com.zenravik.car.ui.dialog.WalletDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** J16: recharge the wallet with a package; WeChat Pay and Alipay stay unpaid here. */
public class RechargeTest extends AppTest {

    @Test
    public void packageOpensPayDialogAndTheAlipayAnswerShowsAsFailure() throws Exception {
        WalletSteps.signIn(server, "13900001601");
        RechargeActivity activity = show(RechargeActivity.class, null);
        // Packages arrive asynchronously, so the test waits for the label to appear before tapping
        // it.
        waitFor(() -> texts(activity).contains("充100送10元"));
        tap(activity.getWindow().getDecorView(), "充100送10元");

        Dialog pay = ShadowDialog.getLatestDialog();
        View sheet = pay.getWindow().getDecorView();
        // The 100 yuan package shows as the amount due, with its 10 yuan cashback as a separate
        // line.
        assertEquals("待支付100元", text(sheet, R.id.iv_pay_amount));
        assertEquals("充值到账后返10元", text(sheet, R.id.iv_pay_des));
        // WeChat is absent: Alipay is chosen, and a tap on WeChat only says so
        assertTrue(pay.findViewById(R.id.tv_zfb).isSelected());
        pay.findViewById(R.id.tv_wx).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.findViewById(R.id.tv_zfb).isSelected());

        pay.findViewById(R.id.tv_ok).performClick();
        // The failure appears inside the sheet, which stays open.
        waitFor(() -> pay.findViewById(R.id.tv_pay_fail).getVisibility() == View.VISIBLE);
        assertEquals("支付宝支付失败", text(sheet, R.id.tv_pay_fail));
        // the Recharge order the backend made for 100 yuan stays unpaid
        assertEquals(0, server.orderStatus(server.lastOrderId("13900001601")));
        // The balance is still 0 because nothing was credited.
        assertEquals(0, server.balance("13900001601"));
        assertTrue(pay.isShowing());
    }

    @Test
    public void rechargeTheServerCannotTakeShowsAsFailure() throws Exception {
        WalletSteps.signIn(server, "13900001604");
        RechargeActivity activity = show(RechargeActivity.class, null);
        waitFor(() -> texts(activity).contains("充100送10元"));
        // The Recharge command is made to fail only after the packages have loaded, so only the
        // order request fails.
        server.failCommands("Recharge");
        tap(activity.getWindow().getDecorView(), "充100送10元");
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> pay.findViewById(R.id.tv_pay_fail).getVisibility() == View.VISIBLE);
        assertEquals("支付宝支付失败", text(pay.getWindow().getDecorView(), R.id.tv_pay_fail));
        // An empty string means the backend recorded no order for this phone.
        assertEquals("", server.lastOrderId("13900001604"));
    }

    @Test
    public void anAnswerIsPaidTheWayItsRequestChoseThoughTheChoiceChangedMeanwhile() throws Exception {
        // With WeChat able to take payments, the sheet preselects WeChat, as asserted below.
        weChatTakesPayments();
        WalletSteps.signIn(server, "13900001605");
        RechargeActivity activity = show(RechargeActivity.class, null);
        waitFor(() -> texts(activity).contains("充100送10元"));
        tap(activity.getWindow().getDecorView(), "充100送10元");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.findViewById(R.id.tv_wx).isSelected());

        // While answers are held, the backend keeps its replies back, so the tap on Alipay lands
        // while the WeChat order is still in flight. Releasing in finally means a failing click
        // cannot leave later calls waiting for an answer.
        server.holdAnswers(true);
        try {
            pay.findViewById(R.id.tv_ok).performClick();
            pay.findViewById(R.id.tv_zfb).performClick(); // before the answer
        } finally {
            server.holdAnswers(false);
        }
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null); // the WeChat order handed to WeChat
        // The answer is paid through WeChat's package, the choice made when the request was sent.
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Once the answer is handled, the sheet shows WeChat selected again, despite the Alipay
        // tap.
        assertTrue(pay.findViewById(R.id.tv_wx).isSelected());
    }

    @Test
    public void creditedRechargeShowsItsCashbackOnTheMainScreen() throws Exception {
        String phone = "13900001602";
        WalletSteps.signIn(server, phone);
        mainScreen(MainActivity.class);
        // the first poll brings the new-user voucher; the main screen polls again 3 s after each answer
        WalletSteps.waitLong(() -> WalletSteps.showing(WalletDialog.class) != null);
        // Credits 10000 cents with 1000 cents of cashback; the dialog shows the cashback as "10元".
        server.creditBalance(phone, 10000, 1000);
        // Advances the looper clock by 3 s, so the main screen's next poll runs without real
        // waiting.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        WalletSteps.waitLong(() -> WalletSteps.showing(WalletDialog.class) != null
                && "充值成功".equals(text(WalletSteps.showing(WalletDialog.class).getWindow().getDecorView(), R.id.tv_type)));
        Dialog wallet = WalletSteps.showing(WalletDialog.class);
        assertEquals("10元", text(wallet.getWindow().getDecorView(), R.id.tv_send));
        wallet.findViewById(R.id.tv_confirm).performClick();
        // The confirm button dismisses the dialog.
        assertTrue(!wallet.isShowing());
    }

    @Test
    public void washCardHoldersSeeTheirMembershipOnTheRechargeScreenAndItLeadsToTheVipPage() throws Exception {
        WalletSteps.signInWithBalance(server, "13900001603", 5000);
        List<String> calls = new CopyOnWriteArrayList<>();
        // Buying card C100003 through the presenter makes the user a card holder. refreshUser then
        // reloads the user, so the recharge screen sees the membership.
        new RechargePresenter(WalletSteps.recorder(calls)).cardPay(0, "C100003");
        waitFor(() -> calls.contains("cardBuy"));
        WalletSteps.refreshUser();
        RechargeActivity activity = show(RechargeActivity.class, null);
        waitFor(() -> texts(activity).contains("充50元"));
        assertTrue(texts(activity).contains("50"));
        // The expiry line is 30 days from now, formatted by VipTest.day as yyyy.MM.dd.
        assertTrue(texts(activity).contains("有效期至 " + VipTest.day(30 * 86400)));
        tap(activity.getWindow().getDecorView(), "有效期至 " + VipTest.day(30 * 86400));
        // Tapping the expiry line opens the VIP page.
        assertEquals(VipPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
