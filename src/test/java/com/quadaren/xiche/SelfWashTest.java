package com.quadaren.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.quadaren.xiche.wxapi.bean.response.ComboBean;
import com.quadaren.xiche.wxapi.bean.response.ScanResultBean;
import com.quadaren.xiche.wxapi.event.RxEvent;
import com.quadaren.xiche.wxapi.ui.activity.MainActivity;
import com.quadaren.xiche.wxapi.ui.activity.SelfWashActivity;
import com.quadaren.xiche.wxapi.ui.activity.SelfWashShowPageActivity;
import com.quadaren.xiche.wxapi.ui.dialog.LoadingDialog;
import com.quadaren.xiche.wxapi.ui.dialog.PayComboDialog;
import com.quadaren.xiche.wxapi.ui.dialog.ScanDialog;
import com.quadaren.xiche.wxapi.ui.fragment.mine.CashCouponListActivity;
import com.zenravik.car.util.RxBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older self-service wash (quadaren.md §1.2 #7-#13, #21). */
public class SelfWashTest extends OlderCase {

    /**
     * The backend outlives the test: a machine left with an order would be busy for the next one. A wash page a test only
     * saw started (it blinks until the machine starts) never ran its onDestroy, which clears its running flag.
     */
    @After
    public void freeMachines() {
        for (int mid = 1001; mid <= 1005; mid++) server.machineFails(mid);
        SelfWashShowPageActivity.Companion.setRunning(false);
    }

    /** The package screen as MainActivity opens it after a scan (SelfWashActivity.start). */
    private SelfWashActivity packages(int mid) {
        ScanResultBean scan = call("ComboSelfHelp", "{\"machine_id\":" + mid + "}").getData(ScanResultBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfWashActivity.class)
                .putExtra("result", scan).putExtra("machine_id", mid);
        return show(SelfWashActivity.class, intent);
    }

    @Test
    public void scanningAMachineOpensItsPackages() throws Exception {
        signIn("13900000301", 0);
        MainActivity main = mainScreen();
        scanMachine(main, 1001);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SelfWashActivity wash = showNext(main, SelfWashActivity.class);

        View root = wash.getWindow().getDecorView();
        assertNotNull(find(root, "标准洗"));
        assertNotNull(find(root, "15.0元 10分钟"));
        assertNotNull(find(root, "1.0元 每分钟"));
        // MachineInfo tells which site the machine stands at
        waitFor(() -> wash.getSiteId() == 1);
    }

    @Test
    public void anOfflineOrBusyMachineShowsTheScanDialog() throws Exception {
        signIn("13900000302", 2000);
        call("OrderSelfHelp", "{\"machine_id\":1003,\"combo_id\":1,\"voucher_id\":\"\",\"third_party_payment\":0}");
        MainActivity main = mainScreen();
        server.setMachineOnline(1005, false);
        try {
            scanned(main, server.machineQr(1005));
            waitFor(() -> shown(ScanDialog.class) != null);
            assertEquals("洗车机离线，请稍后再试", text(shown(ScanDialog.class).getWindow().getDecorView(), R.id.tv_des));
            shown(ScanDialog.class).findViewById(R.id.tv_ok).performClick();
        } finally {
            server.setMachineOnline(1005, true);
        }
        scanned(main, server.machineQr(1003));
        waitFor(() -> shown(ScanDialog.class) != null);
        assertEquals("洗车机正在使用中", text(shown(ScanDialog.class).getWindow().getDecorView(), R.id.tv_des));
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            assertFalse(started.getComponent().getClassName().equals(SelfWashActivity.class.getName()));
        }
    }

    /** The package of the wash page the package screen opened (the page itself blinks until the machine starts). */
    private static String washPageCombo(SelfWashActivity wash) {
        Intent next = shadowOf(wash).getNextStartedActivity();
        assertEquals(SelfWashShowPageActivity.class.getName(), next.getComponent().getClassName());
        return ((ComboBean) next.getSerializableExtra("comboBean")).getName();
    }

    /** Taps "scan to wash" and hands the main screen what the scanner read (as ScanActivity answers). */
    private static void scanned(MainActivity main, String text) {
        main.findViewById(R.id.ll_start_wash).performClick();
        Intent answer = new Intent().putExtra("result_type", 1).putExtra("result_string", text);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 0, answer);
        shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aFixedPackageTakesTheVoucherAndIsPaidFromTheBalance() throws Exception {
        String phone = "13900000304";
        signIn(phone, 5000);
        SelfWashActivity wash = packages(1002);
        tap(wash.getWindow().getDecorView(), "标准洗");

        Dialog pay = ShadowDialog.getLatestDialog();
        View sheet = pay.getWindow().getDecorView();
        // VoucherSuited: the new user's 5 yuan voucher comes off the 15 yuan package
        waitFor(() -> text(sheet, R.id.iv_pay_amount).equals("待支付10.00元"));
        assertEquals("新人洗车券", text(sheet, R.id.tv_coupon));
        assertTrue(pay.findViewById(R.id.ll_yue).isSelected());
        pay.findViewById(R.id.tv_ok).performClick();

        waitFor(wash::isFinishing);
        assertEquals("标准洗", washPageCombo(wash));
        assertEquals(4000, server.balance(phone));
        assertFalse(server.currentOrderId(phone).isEmpty());
    }

    @Test
    public void aPackageWhoseVouchersCannotBeLoadedCostsItsFullPrice() throws Exception {
        signIn("13900000303", 5000);
        SelfWashActivity wash = packages(1002);
        server.failCommands("VoucherSuited");
        tap(wash.getWindow().getDecorView(), "标准洗");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> text(sheet, R.id.iv_pay_amount).equals("待支付15.00"));
        assertEquals("订单金额15.00元", text(sheet, R.id.order_price_tx));
    }

    @Test
    public void anotherVoucherCanBePickedForThePackage() throws Exception {
        signIn("13900000305", 5000);
        // the top activity hands out a 10 yuan voucher (ActivityVoucher)
        call("ActivityVoucher", "{\"activity_id\":1}");
        SelfWashActivity wash = packages(1004);
        tap(wash.getWindow().getDecorView(), "精致洗");
        Dialog pay = ShadowDialog.getLatestDialog();
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.iv_pay_amount).equals("待支付20.00元"));

        pay.findViewById(R.id.tv_change_coupon).performClick();
        CashCouponListActivity list = showNext(wash, CashCouponListActivity.class);
        waitFor(() -> find(list.getWindow().getDecorView(), "10.0") != null);
        tap(list.getWindow().getDecorView(), "10.0");

        assertTrue(list.isFinishing());
        assertEquals("待支付15.00元", text(pay.getWindow().getDecorView(), R.id.iv_pay_amount));
        assertEquals("新人领10元洗车券", text(pay.getWindow().getDecorView(), R.id.tv_coupon));
    }

    @Test
    public void aTimedWashNeedsMoreThanTheMinimumBalance() throws Exception {
        String phone = "13900000306";
        signIn(phone, 300);
        // UserSetting on the wash tab stores the minimum balance (5 yuan)
        MainActivity main = mainScreen();
        waitFor(() -> !text(main, R.id.tv_zhekou_value).isEmpty());
        SelfWashActivity wash = packages(1001);
        tap(wash.getWindow().getDecorView(), "计时洗");
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.currentOrderId(phone));

        server.creditBalance(phone, 700, 0);
        reloadUser();
        tap(wash.getWindow().getDecorView(), "计时洗");
        waitFor(wash::isFinishing);
        assertEquals("计时洗", washPageCombo(wash));
        assertFalse(server.currentOrderId(phone).isEmpty());
    }

    /** A wash running on machine 1001 reopens from the wash tab, and the user taps "end" once (it asks to confirm). */
    private SelfWashShowPageActivity runningWash(String phone) throws Exception {
        signIn(phone, 5000);
        call("OrderSelfHelp", "{\"machine_id\":1001,\"combo_id\":1,\"voucher_id\":\"\",\"third_party_payment\":0}");
        server.machineStarts(1001);
        MainActivity main = mainScreen();
        // UserCurrentOrder on the wash tab reopens the wash page
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SelfWashShowPageActivity page = showNext(main, SelfWashShowPageActivity.class);
        assertEquals("洗车中", text(page, R.id.tv_self_wash_status));

        page.findViewById(R.id.rl_over).performClick();
        assertEquals("确认结束", text(page, R.id.btn_over));
        return page;
    }

    @Test
    public void anOrderInProgressReopensAndTheUserEndsIt() throws Exception {
        String phone = "13900000307";
        SelfWashShowPageActivity page = runningWash(phone);
        String order = server.currentOrderId(phone);
        page.findViewById(R.id.rl_over).performClick();
        // FinishWashing; the loop's end event then shows what the wash cost
        advanceUntil(() -> page.findViewById(R.id.rl_wash_finish_rootview).isShown());
        assertEquals(2, server.orderStatus(order));
        assertEquals("15.00", text(page, R.id.tv_wash_finish_spend));
        // the "ending the wash" loading dialog is gone
        assertEquals(null, shown(LoadingDialog.class));
    }

    @Test
    public void endingTheWashWhileTheServerIsDownSaysItFailed() throws Exception {
        SelfWashShowPageActivity page = runningWash("13900000308");
        server.failCommands("FinishWashing");
        page.findViewById(R.id.rl_over).performClick();
        assertNotNull(shown(LoadingDialog.class));
        waitFor(() -> shown(LoadingDialog.class) == null);
        assertEquals("结束洗车失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    /** How many dialogs of this kind show now. */
    private static long showing(Class<? extends Dialog> type) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).count();
    }

    @Test
    public void aPackageChosenAfterTheScreenCameBackOpensOnePaySheet() throws Exception {
        signIn("13900000311", 5000);
        SelfWashActivity wash = packages(1002);
        // the user looks at another app twice
        ActivityController<?> screen = screens.get(screens.size() - 1);
        screen.pause().stop().restart().start().resume();
        screen.pause().stop().restart().start().resume();
        tap(wash.getWindow().getDecorView(), "标准洗");
        assertEquals(1, showing(PayComboDialog.class));
    }

    @Test
    public void theMachineEndingTheWashShowsTheFinish() throws Exception {
        // the program ran to its end while the user had not confirmed "end" (no loading dialog was made)
        SelfWashShowPageActivity page = runningWash("13900000309");
        server.machineFinishes(1001, 3);
        advanceUntil(() -> page.findViewById(R.id.rl_wash_finish_rootview).isShown());
    }

    @Test
    public void aWeChatPaymentIsTakenUpByTheOpenPaySheetOnly() throws Exception {
        weChatTakesPayments();
        // no balance: the sheet takes WeChat
        signIn("13900000310", 0);
        SelfWashActivity wash = packages(1004);
        // a sheet whose WeChat order the user left unpaid and closed
        PayComboDialog left = payByWeChat(wash);
        left.findViewById(R.id.iv_cancel_pay).performClick();
        PayComboDialog pay = payByWeChat(wash);
        pay.setOnDismissListener(d -> { });

        // WeChat's word that the order is paid, as the older screens hear it
        RxBus.INSTANCE.post(new RxEvent(1003));
        ShadowLooper.idleMainLooper();
        assertFalse(pay.isShowing());
        // one order waits for the backend's word
        assertEquals(1, showing(LoadingDialog.class));
    }

    /** Taps the fixed package and pays its sheet with WeChat, which gets the pay request. */
    private static PayComboDialog payByWeChat(SelfWashActivity wash) throws InterruptedException {
        tap(wash.getWindow().getDecorView(), "标准洗");
        PayComboDialog pay = shown(PayComboDialog.class);
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.iv_pay_amount).equals("待支付10.00元"));
        assertTrue(pay.findViewById(R.id.tv_weixin).isSelected());
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> shadowOf(wash).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(wash).getNextStartedActivity().getComponent().getPackageName());
        return pay;
    }
}
