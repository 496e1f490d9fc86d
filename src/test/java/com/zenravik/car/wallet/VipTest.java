/*
 * Tests buying, renewing and receiving VIP membership against the test backend, with balances in
 * cents. Purchases go through a pay sheet that deducts the balance first and sends any rest to a
 * third party. In this environment, Alipay fails, which leaves its order to be cancelled. The
 * main-screen tests start MainActivity and wait for what it opens on its own: the renewal offer
 * when the membership nears its end, the share dialog after a purchase, and the gift dialog after
 * an invited friend buys. day builds expected dates; waitForStart finds one class among the main
 * screen's starts. invitedFriendBuysAMonth stands in for a friend accepting an invite.
 */
package com.zenravik.car.wallet;

import static com.zenravik.car.wallet.WalletSteps.tap;
import static com.zenravik.car.wallet.WalletSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.zenravik.car.AppTest;
import com.zenravik.car.R;
import com.zenravik.car.presenter.WashPresenter;
import com.zenravik.car.setting.AppSetting;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.RechargeVipActivity;
import com.zenravik.car.ui.activity.RenewalActivity;
import com.zenravik.car.ui.activity.ShareVipActivity;
import com.zenravik.car.ui.activity.VipPageActivity;
import com.zenravik.car.ui.activity.VipSendActivity;
import com.zenravik.car.ui.dialog.VipDialog;
import com.zenravik.car.ui.dialog.VipShareDialog;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 buy or renew VIP (RechargeVipActivity), J18 the VIP page, J19 VIP gifts received, J21 the renewal offer, and the
 *  VIP dialogs of the main screen. Amounts are cents. */
public class VipTest extends AppTest {

    static String day(long secondsFromNow) {
        // Seconds are turned into milliseconds in long arithmetic and added to the current time.
        // For example, day(30 * 86400) is the date 30 days from now, and day(0) is today, both in
        // the default time zone.
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + secondsFromNow * 1000));
    }

    /** Waits until the main screen has started cls (other starts are skipped) and returns that intent. */
    static Intent waitForStart(MainActivity main, Class<?> cls) throws InterruptedException {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] found = new Intent[1];
        WalletSteps.waitLong(() -> {
            // Each poll drains queued starts until one matches. Non-matching starts are removed
            // and cannot be found later. Once found, the loop stops draining, so any later starts
            // stay queued.
            for (Intent next; found[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void firstMembershipIsPaidFromTheBalanceAtTheFirstBuyPrice() throws Exception {
        String phone = "13900001701";
        WalletSteps.signInWithBalance(server, phone, 5000);
        RechargeVipActivity activity = show(RechargeVipActivity.class, null);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(activity).contains("月卡会员"));
        assertTrue(texts(activity).contains("未开通洗车会员"));
        assertTrue(texts(activity).contains("余额 50元"));
        tap(root, "月卡会员");
        // First-buy price 1990 cents shows as "¥19.9".
        assertEquals("¥19.9", text(root, R.id.tv_pay_price));

        activity.findViewById(R.id.tv_pay_vip).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        View sheet = pay.getWindow().getDecorView();
        assertEquals("总费用19.9元", text(sheet, R.id.tv_pay_tip));
        assertEquals("余额抵扣19.9元", text(sheet, R.id.tv_voucher_tip));
        // A balance of 5000 covers 1990, so nothing is left to pay and the pay-type row is hidden.
        assertEquals("待支付0元", text(sheet, R.id.tv_pay));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_type).getVisibility());
        pay.findViewById(R.id.tv_ok).performClick();

        waitFor(activity::isFinishing);
        // 5000 - 1990 = 3010 left after the first buy.
        assertEquals(5000 - 1990, server.balance(phone));
    }

    @Test
    public void shortBalanceLeavesTheRestToAlipayAndTheUnpaidOrderIsCancelled() throws Exception {
        String phone = "13900001702";
        WalletSteps.signInWithBalance(server, phone, 1000);
        RechargeVipActivity activity = show(RechargeVipActivity.class, null);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(activity).contains("季卡会员"));
        tap(root, "季卡会员");
        assertEquals("季卡会员", text(root, R.id.tv_select_name));
        assertEquals("¥78", text(root, R.id.tv_pay_price));

        activity.findViewById(R.id.tv_pay_vip).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        View sheet = pay.getWindow().getDecorView();
        // the whole balance is deducted first, the rest goes to a third party (Alipay: WeChat is absent)
        assertEquals("余额抵扣10元", text(sheet, R.id.tv_voucher_tip));
        // Quarter card 7800 cents minus the whole 1000-cent balance leaves 6800, shown as
        // "待支付68元".
        assertEquals("待支付68元", text(sheet, R.id.tv_pay));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_balance).getVisibility());
        assertTrue(pay.findViewById(R.id.tv_zfb).isSelected());
        pay.findViewById(R.id.tv_ok).performClick();

        waitFor(() -> pay.findViewById(R.id.tv_pay_fail).getVisibility() == View.VISIBLE);
        assertEquals("支付宝支付失败", text(sheet, R.id.tv_pay_fail));
        String order = server.lastOrderId(phone);
        // After Alipay fails, the order reaches status 3, and the 1000-cent balance is back in
        // full.
        waitFor(() -> server.orderStatus(order) == 3);
        assertEquals(1000, server.balance(phone));
        // The screen stays open so the purchase can be retried.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void memberRenewsAtTheCardPrice() throws Exception {
        String phone = "13900001703";
        WalletSteps.signInWithBalance(server, phone, 5000);
        WalletSteps.buyMonthWithBalance();
        RechargeVipActivity activity = show(RechargeVipActivity.class, null);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(activity).contains("月卡会员"));
        assertTrue(texts(activity).contains("已开通洗车会员"));
        assertTrue(texts(activity).contains("剩余 30天"));
        tap(root, "月卡会员");
        // A member pays the card price, 2800 cents, not the first-buy price.
        assertEquals("¥28", text(root, R.id.tv_pay_price));

        activity.findViewById(R.id.tv_pay_vip).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("总费用28元", text(pay.getWindow().getDecorView(), R.id.tv_pay_tip));
        pay.findViewById(R.id.tv_ok).performClick();

        waitFor(activity::isFinishing);
        // 5000 - 1990 - 2800 = 210 cents left.
        assertEquals(5000 - 1990 - 2800, server.balance(phone));
    }

    @Test
    public void vipPageActivatesTheMonthlyCardAndShowsItsExpiry() throws Exception {
        WalletSteps.signInWithBalance(server, "13900001801", 5000);
        VipPageActivity page = show(VipPageActivity.class, null);
        // getVipPage stays null until the page's data has loaded.
        waitFor(() -> page.getVipPage() != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_active_vip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_is_vip).getVisibility());

        page.findViewById(R.id.tv_active).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("总费用19.9元", text(pay.getWindow().getDecorView(), R.id.tv_pay_tip));
        pay.findViewById(R.id.tv_ok).performClick();

        waitFor(() -> page.findViewById(R.id.tv_is_vip).getVisibility() == View.VISIBLE);
        assertEquals("有效期至 " + day(30 * 86400), text(page.getWindow().getDecorView(), R.id.tv_time));
        // Once active, the activate button is disabled.
        assertFalse(page.findViewById(R.id.tv_active).isEnabled());
        // 3010 = 5000 - 1990: activating from the VIP page costs the first-buy price.
        assertEquals(3010, server.balance("13900001801"));
    }

    @Test
    public void mainScreenOffersTheRenewalBeforeTheMembershipEnds() throws Exception {
        String phone = "13900002101";
        WalletSteps.signInWithBalance(server, phone, 5000);
        WalletSteps.buyMonthWithBalance();
        // Moves the membership end to three days ahead; the renewal screen shows that date.
        server.vipEndsIn(phone, 3 * 86400);
        // the home data of an earlier start, as the home tab stores it
        new WashPresenter(WalletSteps.recorder(new ArrayList<>())).getHomeSetting();
        // Waits until AppSetting holds the fetched home data, so the main screen starts with it
        // already stored.
        waitFor(() -> AppSetting.INSTANCE.getHomeSetting().contains("R11"));

        MainActivity main = mainScreen(MainActivity.class);
        Intent offer = waitForStart(main, RenewalActivity.class);
        RenewalActivity renewal = show(RenewalActivity.class, offer);
        View root = renewal.getWindow().getDecorView();
        assertEquals("送你一张月卡会员", text(root, R.id.tv_card_title));
        assertEquals("到期时间：" + day(3 * 86400), text(root, R.id.tv_time));
        assertEquals("28元续期", text(root, R.id.tv_renewal));
        // The discount is split over two views; only their joined text is checked.
        assertEquals("9折", text(root, R.id.tv_days) + text(root, R.id.tv_dw));

        renewal.findViewById(R.id.tv_renewal).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("总费用28元", text(pay.getWindow().getDecorView(), R.id.tv_pay_tip));
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(renewal::isFinishing);
        assertEquals("续期成功", ShadowToast.getTextOfLatestToast());
        // The renewal is charged at the 2800-cent card price after the 1990-cent first buy.
        assertEquals(5000 - 1990 - 2800, server.balance(phone));
    }


    @Test
    public void mainScreenOffersToShareANewMembership() throws Exception {
        WalletSteps.signInWithBalance(server, "13900001704", 5000);
        MainActivity main = mainScreen(MainActivity.class);
        RechargeVipActivity activity = show(RechargeVipActivity.class, null);
        waitFor(() -> texts(activity).contains("月卡会员"));
        tap(activity.getWindow().getDecorView(), "月卡会员");
        activity.findViewById(R.id.tv_pay_vip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(activity::isFinishing);
        // Closing the purchase screen returns to the main screen, where the share dialog is
        // expected.
        close(activity);

        WalletSteps.waitLong(() -> WalletSteps.showing(VipShareDialog.class) != null);
        Dialog share = WalletSteps.showing(VipShareDialog.class);
        assertEquals("月卡会员", text(share.getWindow().getDecorView(), R.id.tv_name));
        share.findViewById(R.id.tv_share).performClick();
        // Tapping share starts ShareVipActivity from the main screen and dismisses the dialog.
        waitForStart(main, ShareVipActivity.class);
        assertFalse(share.isShowing());
    }

    @Test
    public void membershipDaysGivenForAnInvitedFriendShowInTheDialogAndTheGiftList() throws Exception {
        String promoter = "13900001901", friend = "13900001902";
        WalletSteps.signIn(server, promoter);
        invitedFriendBuysAMonth(promoter, friend);

        WalletSteps.signIn(server, promoter);
        MainActivity main = mainScreen(MainActivity.class);
        WalletSteps.waitLong(() -> WalletSteps.showing(VipDialog.class) != null);
        Dialog gift = WalletSteps.showing(VipDialog.class);
        View root = gift.getWindow().getDecorView();
        assertEquals("邀请好友开通会员", text(root, R.id.tv_title));
        // Each invited friend who buys gives the promoter 7 days.
        assertEquals("7", text(root, R.id.tv_days));
        gift.findViewById(R.id.iv_cancel).performClick();
        assertFalse(gift.isShowing());

        VipSendActivity list = show(VipSendActivity.class, null);
        waitFor(() -> texts(list).contains("邀请好友开通会员"));
        assertTrue(texts(list).contains("好友开通会员，赠送7天会员"));
        // The gift is dated today.
        assertTrue(texts(list).contains("获取时间：" + day(0)));

        // the next gift, after the main screen was left and opened anew, shows on the new one
        close(list);
        close(main);
        invitedFriendBuysAMonth(promoter, "13900001903");
        WalletSteps.signIn(server, promoter);
        MainActivity again = mainScreen(MainActivity.class);
        WalletSteps.waitLong(() -> WalletSteps.showing(VipDialog.class) != null);
        // The dialog now showing is a new instance, not the one from the closed main screen.
        assertNotSame(gift, WalletSteps.showing(VipDialog.class)); // not the closed screen's
    }

    /** The friend opens the promoter's share QR page and leaves a phone number, then buys the month card from the balance. */
    private static void invitedFriendBuysAMonth(String promoter, String friend) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(server.baseUrl() + "qrcode?promoterId=" + server.userId(promoter)
                + "&phone=" + friend).openConnection();
        // A 200 answer confirms the page accepted the phone; disconnect releases the connection.
        assertEquals(200, page.getResponseCode());
        page.disconnect();
        // The friend's sign-in replaces the promoter's session, which is why the callers sign the
        // promoter in again afterwards.
        WalletSteps.signInWithBalance(server, friend, 5000);
        WalletSteps.buyMonthWithBalance();
    }
}
