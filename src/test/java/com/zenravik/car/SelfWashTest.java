/*
 * Drives the self-service wash through the real screens under Robolectric, against the test
 * backend reached through `server` and `call`. Each test signs in and goes from the QR code (real
 * scan or the scanner's canned answer) to the package screen, the pay sheet and the wash screen,
 * then checks both the screens and what the backend recorded. The shared `main` field and the
 * helpers at the end chain the steps, for example `payStandardWash` → `onMainScreenWith20Yuan` →
 * `scanMachine` → `openPay`. Tests that wait on the app's delayed posts use `advanceUntil`, and
 * tests that need the wash screen open it with `washScreen`, which pauses frames first.
 */
package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.quadaren.xiche.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenravik.car.bean.response.Order;
import com.zenravik.car.event.RxEvent;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.ui.activity.LotteryActivity;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.RechargeActivity;
import com.zenravik.car.ui.activity.ScanActivity;
import com.zenravik.car.ui.activity.SelfOrderActivity;
import com.zenravik.car.ui.activity.SelfWashActivity;
import com.zenravik.car.ui.activity.TeachActivity;
import com.zenravik.car.ui.activity.VoucherActivity;
import com.zenravik.car.ui.dialog.AlertDialog;
import com.zenravik.car.ui.dialog.ErrorDialog;
import com.zenravik.car.ui.dialog.PayComboDialog;
import com.zenravik.car.ui.dialog.PoorDialog;
import com.zenravik.car.ui.dialog.TroubleDialog;
import com.zenravik.car.ui.dialog.WaitDialog;
import com.zenravik.car.util.RxBus;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J7-J10b and J33: the self-service wash, from the machine's QR code to the end of the wash. Amounts are cents. */
public class SelfWashTest extends SignedInCase {
    /**
     * The main screen of the current test, set by each test or by the sign-in helpers and then
     * used by `scanMachine` and `scanned`.
     */
    private MainActivity main;

    /** The wash sound (assets/wash.mp3) plays for a minute in the host's media player. */
    @Before
    public void soundPlays() {
        // Every data source gets a 60 000 ms duration and no preparation delay, so the wash sound
        // is ready at once and lasts one minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void scanningMachineQrOpensItsPackages() throws Exception {
        // Each test uses its own phone number, so balances, vouchers and orders on the backend
        // stay apart between tests.
        signIn("13900000701");
        main = mainScreen();
        scanMachine(main, 1001);
        String scan = started(main, SelfOrderActivity.class).getStringExtra("item0");
        // The package list reaches `SelfOrderActivity` as text in the "item0" extra; the whole
        // string is the failure message, so a failing run shows what was passed.
        assertTrue(scan, scan.contains("标准洗") && scan.contains("计时洗"));
    }

    @Test
    public void pictureOfTheCodePickedFromTheGalleryIsReadToo() throws Exception {
        // The storage permissions are granted before the screen opens, so the photo button's tap
        // is expected to start the gallery pick directly, as the next lines assert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScanActivity scan = show(ScanActivity.class, new Intent().putExtra("item0", "0"));
        scan.findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked item's data points to a picture file of machine 1003's code.
        Intent picked = new Intent().setData(Uri.fromFile(qrPicture(server.machineQr(1003))));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue(scan.isFinishing());
        // Result code 6 is the same one `scanned` hands the main screen, so a gallery read and a
        // camera read give the caller the same answer.
        assertEquals(6, shadowOf(scan).getResultCode());
        assertEquals(server.machineQr(1003), shadowOf(scan).getResultIntent().getStringExtra("result_string"));
    }

    @Test
    public void machineThatCannotStartSaysWhyInADialog() throws Exception {
        signIn("13900000703");
        server.creditBalance("13900000703", 2000, 0);
        // This is the first user's id; the name marks that a second user signs in next and finds
        // the machine taken.
        int other = DataManager.Companion.getManager().getUserInfo().getUid();
        // Orders a wash on machine 1005 from that user's balance (`third_party_payment` 0), signed
        // with the session key, so the machine is occupied.
        call("OrderSelfHelp", "{\"voucher_id\":\"\",\"machine_id\":1005,\"combo_id\":1,\"third_party_payment\":0}", other, true);
        signIn("13900000702");
        main = mainScreen();
        scanned(main, server.machineQr(1005));
        View busy = dialog(ErrorDialog.class).getWindow().getDecorView();
        assertTrue(server.machineFails(1005));
        assertEquals("洗车机正在使用中", textOf(busy, R.id.tv_title));
        dialog(ErrorDialog.class).dismiss();

        // The outage lasts only until the dialog is captured; the machine is set back online
        // before any assertion can fail.
        server.setMachineOnline(1002, false);
        scanned(main, server.machineQr(1002));
        View stopped = dialog(ErrorDialog.class).getWindow().getDecorView();
        server.setMachineOnline(1002, true);
        assertEquals("洗车机暂停服务", textOf(stopped, R.id.tv_title));
        assertEquals("洗车机暂时无法使用，请稍后再试或更换洗车机", textOf(stopped, R.id.tv_desc));

        // The opening hours are the whole hours two and three hours ahead, so the current time is
        // outside them; at 10:37 they are "12:00-13:00".
        String closed = LocalTime.now().plusHours(2).format(DateTimeFormatter.ofPattern("HH:00")) + "-"
                + LocalTime.now().plusHours(3).format(DateTimeFormatter.ofPattern("HH:00"));
        // Site 3's hours are the ones the test expects the scan of machine 1005 to check.
        server.setSiteHours(3, closed);
        dialog(ErrorDialog.class).dismiss();
        scanned(main, server.machineQr(1005));
        View shut = dialog(ErrorDialog.class).getWindow().getDecorView();
        server.setSiteHours(3, "");
        assertEquals("不在营业时间", textOf(shut, R.id.tv_title));
        assertEquals("营业时段：" + closed, textOf(shut, R.id.tv_desc));

        // Both codes below are refused with the same toast: one with the backend's own scan path
        // but an id that is not a number, and one from a foreign address.
        scanned(main, server.baseUrl() + "scan?mid=A12"); // a code whose id is no number
        assertEquals("无法识别洗车机", ShadowToast.getTextOfLatestToast());
        scanned(main, "https://example.com/not-a-machine");
        assertEquals("无法识别洗车机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packagePaidFromBalanceWithTheNewcomerVoucherOpensTheWash() throws Exception {
        String phone = "13900000801";
        Intent wash = payStandardWash(phone, 1002);
        // The wash screen gets the paid order as JSON in "item0"; the order id read from it is
        // then looked up on the backend.
        Order order = new Gson().fromJson(wash.getStringExtra("item0"), Order.class);
        // The backend keeps the order at status 1 once the balance payment went through.
        assertEquals(1, server.orderStatus(order.getOrderId()));
        // 15 yuan less the 5-yuan newcomer voucher, from 20 yuan
        assertEquals(1000, server.balance(phone));
        // The app's cached user info already shows the 1000 cents, so the client reloaded the
        // balance after paying.
        assertEquals(1000, DataManager.Companion.getManager().getUserInfo().getBalance());
        assertTrue(server.machineFails(1002));
    }

    @Test
    public void perMinuteWashWithTooLittleBalanceAsksForARecharge() throws Exception {
        signIn("13900000802");
        main = mainScreen();
        scanMachine(main, 1001);
        SelfOrderActivity packages = show(SelfOrderActivity.class, started(main, SelfOrderActivity.class));
        waitFor(() -> texts(packages).contains("计时洗"));
        tap(packages.getWindow().getDecorView(), "计时洗");
        PoorDialog poor = dialog(PoorDialog.class);
        // A per-minute wash needs at least 5 yuan on the balance; this user has none, so the
        // dialog offers a recharge.
        assertEquals("余额不足5元，请先充值", textOf(poor.getWindow().getDecorView(), R.id.tv_poor));
        poor.findViewById(R.id.tv_recharge).performClick();
        started(packages, RechargeActivity.class);
        // No order is open on the backend after the refusal, so nothing was charged.
        assertEquals("", server.currentOrderId("13900000802"));
    }

    @Test
    public void perMinuteOnlyMachineTakesACounterTopUpAndThenStarts() throws Exception {
        String phone = "13900000804";
        signIn(phone);
        main = mainScreen();
        scanMachine(main, 1006);
        SelfOrderActivity machine = show(SelfOrderActivity.class, started(main, SelfOrderActivity.class));
        View root = machine.getWindow().getDecorView();
        // Machine 1006 offers only the per-minute wash, so the screen shows the time panel with
        // its own start button.
        assertTrue(machine.findViewById(R.id.rl_time).isShown());
        machine.findViewById(R.id.tv_start).performClick();
        // The first start, with no balance, brings the recharge dialog; it is closed so that the
        // second start can be tapped.
        dialog(PoorDialog.class).dismiss();

        // 2000 cents are credited at the counter; the screen learns of them only by reloading,
        // which `advanceUntil` lets happen, until it shows 20 yuan.
        server.creditBalance(phone, 2000, 0);
        advanceUntil(() -> textOf(root, R.id.tv_balance).equals("余额：20元"));
        machine.findViewById(R.id.tv_start).performClick();
        started(machine, SelfWashActivity.class);
        assertTrue(server.machineFails(1006));
    }

    @Test
    public void serverDownWhileOrderingOrEndingIsToldOnTheScreen() throws Exception {
        String phone = "13900000806";
        onMainScreenWith20Yuan(phone);
        scanMachine(main, 1001);
        SelfOrderActivity packages = show(SelfOrderActivity.class, started(main, SelfOrderActivity.class));
        waitFor(() -> texts(packages).contains("计时洗"));
        // `OrderSelfHelp` keeps failing for both the per-minute tap and the balance payment below.
        server.failCommands("OrderSelfHelp");
        tap(packages.getWindow().getDecorView(), "计时洗");
        waitFor(() -> "订单出错".equals(ShadowToast.getTextOfLatestToast()));
        PayComboDialog pay = openPay(packages, "标准洗");
        View sheet = pay.getWindow().getDecorView();
        waitFor(() -> textOf(sheet, R.id.tv_voucher_name).equals("新人洗车券"));
        pay.findViewById(R.id.tv_ok).performClick();
        // A payment error shows in the sheet's own failure line, not in a toast, and the sheet
        // stays open for another try.
        waitFor(() -> pay.findViewById(R.id.tv_pay_fail).getVisibility() == View.VISIBLE);
        assertEquals("余额支付失败", textOf(sheet, R.id.tv_pay_fail));
        assertEquals("", server.currentOrderId(phone));

        // the order goes through once the server answers; ending the wash then fails
        server.failCommands("FinishWashing");
        // The failing command has become `FinishWashing`, so this order goes through, as the
        // started wash screen shows.
        pay.findViewById(R.id.tv_ok).performClick();
        SelfWashActivity wash = washScreen(started(packages, SelfWashActivity.class));
        assertTrue(server.machineStarts(1001));
        advanceUntil(() -> wash.findViewById(R.id.rl_washing).isShown());
        wash.findViewById(R.id.btn_over).performClick();
        dialog(AlertDialog.class).findViewById(R.id.tv_ok).performClick();
        // the looper's clock runs on: the closed dialog's next frame would hold the answer back
        advanceUntil(() -> wash.getString(R.string.end_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the end error the ending overlay is hidden again, leaving the wash screen usable.
        assertFalse(wash.findViewById(R.id.rl_dialog_root).isShown());
        // The machine is still finished on the backend, so the wash does not stay open after the
        // test.
        assertTrue(server.machineFinishes(1001, 1));
    }

    @Test
    public void weChatPaidPackageWaitsForTheBackendsWord() throws Exception {
        // Makes WeChat payments possible on this device, so the pay sheet offers WeChat.
        weChatTakesPayments();
        signIn("13900000805");
        main = mainScreen();
        scanMachine(main, 1002);
        SelfOrderActivity packages = show(SelfOrderActivity.class, started(main, SelfOrderActivity.class));
        PayComboDialog pay = openPay(packages, "标准洗");
        pay.findViewById(R.id.tv_wx).performClick();
        // Answers are held so that the Alipay tap lands while the order is still on its way; the
        // finally block releases them even if a click throws.
        server.holdAnswers(true);
        try {
            pay.findViewById(R.id.tv_ok).performClick();
            pay.findViewById(R.id.tv_zfb).performClick(); // before the answer: the order went out for WeChat
        } finally {
            server.holdAnswers(false);
        }
        waitFor(() -> shadowOf(packages).peekNextStartedActivity() != null); // the pay request handed to WeChat
        // The next started activity belongs to the WeChat package, so the order went out as a
        // WeChat payment despite the later Alipay tap.
        assertEquals("com.tencent.mm", shadowOf(packages).getNextStartedActivity().getComponent().getPackageName());

        // A successful WeChat answer is delivered to the entry activity, which finishes right
        // after handing it on.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(show(WXPayEntryActivity.class, weChatAnswers(paid, "WXPayEntryActivity")).isFinishing());
        WaitDialog wait = dialog(WaitDialog.class);
        assertEquals("支付中...", textOf(wait.getWindow().getDecorView(), R.id.tv_wait));
        assertFalse(pay.isShowing());
        // The order stays at status 0: the app waits with its pay dialog while only the backend
        // can mark the order paid.
        assertEquals(0, server.orderStatus(server.lastOrderId("13900000805")));
    }

    @Test
    public void perMinuteWashStartsFromTheBalanceOrSaysWhyNot() throws Exception {
        String phone = "13900000803";
        onMainScreenWith20Yuan(phone);
        scanMachine(main, 1001);
        SelfOrderActivity packages = show(SelfOrderActivity.class, started(main, SelfOrderActivity.class));
        waitFor(() -> texts(packages).contains("计时洗"));
        server.setMachineOnline(1001, false);
        tap(packages.getWindow().getDecorView(), "计时洗");
        ErrorDialog stopped = dialog(ErrorDialog.class);
        server.setMachineOnline(1001, true);
        // The offline machine is reported in the same dialog as at the scan, now on the package
        // screen.
        assertEquals("洗车机暂停服务", textOf(stopped.getWindow().getDecorView(), R.id.tv_title));
        stopped.dismiss();

        tap(packages.getWindow().getDecorView(), "计时洗");
        SelfWashActivity wash = washScreen(started(packages, SelfWashActivity.class));
        // A balance of 2000 cents is shown as 20 minutes, which puts the per-minute price at 100
        // cents.
        assertEquals("余额可洗20 分钟", textOf(wash.getWindow().getDecorView(), R.id.tv_more));
        assertEquals(2000, server.balance(phone)); // charged by the minute when the wash ends
        assertTrue(server.machineFails(1001));
    }

    @Test
    public void pickedVoucherRepricesAndAlipayLeavesTheOrderUnpaid() throws Exception {
        String phone = "13900000901";
        signIn(phone);
        int uid = DataManager.Companion.getManager().getUserInfo().getUid();
        // Activity 1 grants this user a 10-yuan voucher next to the 5-yuan newcomer voucher.
        assertEquals(0, call("ActivityVoucher", "{\"activity_id\":1}", uid, true).getStatus()); // a second, 10-yuan voucher
        main = mainScreen();
        scanMachine(main, 1004);
        SelfOrderActivity packages = show(SelfOrderActivity.class, started(main, SelfOrderActivity.class));
        // 25 yuan: the 10-yuan voucher is the closer one, though the 5-yuan one comes first
        PayComboDialog pay = openPay(packages, "精致洗");
        View sheet = pay.getWindow().getDecorView();
        waitFor(() -> !textOf(sheet, R.id.tv_voucher_name).isEmpty());
        assertEquals("新人领10元洗车券", textOf(sheet, R.id.tv_voucher_name));
        // 25 yuan less the 10-yuan voucher leaves 15 yuan.
        assertEquals("待支付15元", textOf(sheet, R.id.tv_pay));

        pay.findViewById(R.id.rl_change).performClick();
        VoucherActivity vouchers = show(VoucherActivity.class, started(packages, VoucherActivity.class));
        waitFor(() -> texts(vouchers).contains("新人洗车券"));
        tap(vouchers.getWindow().getDecorView(), "新人洗车券");
        // Picking a voucher closes the list at once and hands the choice back to the open pay
        // sheet.
        assertTrue(vouchers.isFinishing());
        assertEquals("新人洗车券", textOf(sheet, R.id.tv_voucher_name));
        // With the 5-yuan voucher the same 25-yuan package costs 20 yuan.
        assertEquals("待支付20元", textOf(sheet, R.id.tv_pay));

        // no balance and no WeChat: Alipay is chosen, a tap on WeChat only says to install it
        assertTrue(pay.findViewById(R.id.tv_zfb).isSelected());
        pay.findViewById(R.id.tv_wx).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> pay.findViewById(R.id.tv_pay_fail).getVisibility() == View.VISIBLE);
        assertEquals("支付宝支付失败", textOf(sheet, R.id.tv_pay_fail));
        String order = server.lastOrderId(phone);
        // After the failed Alipay payment the backend moves the order to status 3, while the
        // package screen stays open for another try.
        waitFor(() -> server.orderStatus(order) == 3);
        assertFalse(packages.isFinishing());
    }

    @Test
    public void washFollowsTheMachineAndEndsWithTheLottery() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media player created from here on is collected; the last one is the wash sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = payStandardWash("13900001001", 1003);
        String orderId = new Gson().fromJson(intent.getStringExtra("item0"), Order.class).getOrderId();
        SelfWashActivity wash = washScreen(intent);
        View root = wash.getWindow().getDecorView();

        assertTrue(server.machineStarts(1003));
        advanceUntil(() -> textOf(root, R.id.tv_self_wash_status).equals("已启动"));
        advanceUntil(() -> players.get(players.size() - 1).isPlaying());
        // The wash sound loops for as long as it plays.
        assertTrue(players.get(players.size() - 1).isLooping());
        assertTrue(server.machineWashing(1003));
        advanceUntil(() -> textOf(root, R.id.tv_self_wash_status).equals("洗车中"));

        wash.findViewById(R.id.btn_over).performClick();
        dialog(AlertDialog.class).findViewById(R.id.tv_ok).performClick();
        advanceUntil(() -> wash.findViewById(R.id.tv_des).isShown());
        // Ending the wash moves the order to status 2 on the backend.
        assertEquals(2, server.orderStatus(orderId));
        assertEquals("本次消费15元", textOf(root, R.id.tv_des));
        assertEquals("代金券抵扣5元", textOf(root, R.id.tv_voucher));
        // The amount paid is 15 yuan less the 5-yuan voucher, 10 yuan, shown without its unit.
        assertEquals("10", textOf(root, R.id.tv_money));
        assertEquals(View.VISIBLE, wash.findViewById(R.id.tv_lottery).getVisibility());
        wash.findViewById(R.id.rl_lottery).performClick();
        // The lottery screen gets the order id in "item0".
        assertEquals(orderId, started(wash, LotteryActivity.class).getStringExtra("item0"));
    }

    @Test
    public void theEndOfTheUsersLastWashComingLateLeavesTheNextOneToItsOwnEnd() throws Exception {
        String phone = "13900001005";
        payStandardWash(phone, 1003);
        List<RxEvent> starts = new CopyOnWriteArrayList<>();
        // Watches the bus for events with code 1015 so the test knows the first wash's start has
        // reached the app before it goes on.
        Disposable watch = RxBus.INSTANCE.observeEvent(RxEvent.class).filter(e -> e.getCode() == 1015).subscribe(starts::add);
        assertTrue(server.machineStarts(1003));
        advanceUntil(() -> !starts.isEmpty());
        // The watch is disposed of right away, so it collects nothing from the second wash.
        watch.dispose();
        // the wash ends, and before the loop brings its end the user starts the next on another machine
        assertTrue(server.machineFinishes(1003, 3));
        server.creditBalance(phone, 2000, 0);
        int uid = DataManager.Companion.getManager().getUserInfo().getUid();
        // The second order goes straight to the backend for machine 1001 with voucher "0", paid
        // from the fresh 2000 cents.
        Order next = call("OrderSelfHelp", "{\"machine_id\":1001,\"combo_id\":1,\"voucher_id\":\"0\",\"third_party_payment\":0,\"form_id\":\"\"}",
                uid, true).getData(Order.class);
        SelfWashActivity wash = washScreen(new Intent().putExtra("item0", new Gson().toJson(next)));
        assertTrue(server.machineStarts(1001));
        assertTrue(server.machineFinishes(1001, 3));
        advanceUntil(() -> wash.findViewById(R.id.tv_des).isShown());
        // The second wash shows its own 15-yuan total, so the first wash's late end did not close
        // it early.
        assertEquals("本次消费15元", textOf(wash.getWindow().getDecorView(), R.id.tv_des));
    }

    /** The host's computation scheduler runs on a test clock here: the wash sound's minute and the ending wait's dots. */
    @Test
    public void washShowsWashingAfterTheSoundsMinuteAndLeavingWhileItEndsStopsTheWait() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler lookup returns the test clock until the finally block resets
        // the handler to null, so later tests get the real scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            List<MediaPlayer> players = new ArrayList<>();
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
            SelfWashActivity wash = washScreen(payStandardWash("13900001006", 1002));
            View root = wash.getWindow().getDecorView();
            assertTrue(server.machineStarts(1002));
            advanceUntil(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
            // the sound's minute passes (its delay is on the clock once the started sound is handed on)
            advanceUntil(() -> {
                // Each pass moves the test clock on by the sound's full minute and then checks
                // whether the status has turned to washing.
                clock.advanceTimeBy(60, TimeUnit.SECONDS);
                return textOf(root, R.id.tv_self_wash_status).equals("洗车中");
            });

            wash.findViewById(R.id.btn_over).performClick();
            dialog(AlertDialog.class).findViewById(R.id.tv_ok).performClick();
            // Runs the confirm tap's posts on the main looper, so the ending wait is set up before
            // the clock triggers its due actions.
            ShadowLooper.idleMainLooper();
            clock.triggerActions(); // the dots start
            close(wash); // before the machine's answer
            ViewGroup dots = wash.findViewById(R.id.ll_loading);
            // The first dot is hidden by hand, and a second of clock time then passes; if the dots
            // were still being driven after the close, its visibility would be set again.
            dots.getChildAt(0).setVisibility(View.INVISIBLE);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(View.INVISIBLE, dots.getChildAt(0).getVisibility());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void memberScanGoesStraightToTheFreeWashAndEndsWithoutLottery() throws Exception {
        String phone = "13900000704";
        onMainScreenAsMember(phone);
        scanMachine(main, 1003);
        Intent intent = started(main, SelfWashActivity.class);
        Order order = new Gson().fromJson(intent.getStringExtra("item0"), Order.class);
        assertEquals("会员洗车", order.getComboInfo().getName());
        // The month card took 1990 of the 2000 cents, leaving 10.
        assertEquals(2000 - 1990, server.balance(phone));

        SelfWashActivity wash = washScreen(intent);
        View root = wash.getWindow().getDecorView();
        // A member's wash screen shows the membership end date instead of a price.
        assertTrue(textOf(root, R.id.tv_vip_time).startsWith("有效期至 "));
        assertTrue(server.machineStarts(1003));
        advanceUntil(() -> wash.findViewById(R.id.rl_washing).isShown());
        assertTrue(server.machineFinishes(1003, 3));
        advanceUntil(() -> wash.findViewById(R.id.rl_vip_over).isShown());
        // A member's wash ends on its own panel, with no lottery.
        assertFalse(wash.findViewById(R.id.rl_lottery).isShown());
        assertEquals(2, server.orderStatus(order.getOrderId()));
    }

    @Test
    public void memberWhoseTimeRanOutIsToldAtTheScan() throws Exception {
        String phone = "13900000705";
        onMainScreenAsMember(phone);
        // Moves the membership end into the past, so the card has run out by the time of the scan.
        server.vipEndsIn(phone, -60);
        scanned(main, server.machineQr(1001));
        View refused = dialog(ErrorDialog.class).getWindow().getDecorView();
        assertEquals("洗车机暂停服务", textOf(refused, R.id.tv_title));
        assertEquals("您还不是会员或会员已过期", textOf(refused, R.id.tv_vip_desc));
        // The refused member gets no order on the backend.
        assertEquals("", server.currentOrderId(phone));
    }

    @Test
    public void washScreenAsksTheBackendWhenNoStartSignalCame() throws Exception {
        Intent intent = payStandardWash("13900001004", 1002);
        close(main); // no loop polls any more: the start signal is missed
        SelfWashActivity wash = washScreen(intent);
        assertTrue(server.machineStarts(1002));
        // after its 30 s countdown the screen asks OrderInfo, which says the machine is washing
        advanceUntil(() -> textOf(wash.getWindow().getDecorView(), R.id.tv_self_wash_status).equals("洗车中"));
        assertTrue(server.machineFinishes(1002, 1));
    }

    @Test
    public void machineFailingBeforeTheStartShowsTheStartErrorAndRefunds() throws Exception {
        String phone = "13900001002";
        SelfWashActivity wash = washScreen(payStandardWash(phone, 1004));
        assertTrue(server.machineFails(1004));
        advanceUntil(() -> textOf(wash.getWindow().getDecorView(), R.id.tv_self_wash_status).equals("洗车机启动失败"));
        // The 10 yuan paid are back on the balance, restoring the full 2000 cents after the failed
        // start.
        assertEquals(2000, server.balance(phone));
    }

    @Test
    public void troubleReportReachesTheBackendAndTheHowToPlays() throws Exception {
        Intent intent = payStandardWash("13900001003", 1005);
        Order order = new Gson().fromJson(intent.getStringExtra("item0"), Order.class);
        SelfWashActivity wash = washScreen(intent);
        wash.findViewById(R.id.tv_report).performClick();
        TroubleDialog trouble = dialog(TroubleDialog.class);
        // The report categories load from the backend, so the test waits until the category it
        // taps is shown.
        advanceUntil(() -> shows(trouble, "水压不足"));
        tap(trouble.getWindow().getDecorView(), "水压不足");
        ((EditText) trouble.findViewById(R.id.et_report)).setText("二号枪没水");
        trouble.findViewById(R.id.tv_report).performClick();
        waitFor(() -> !server.orderReports(order.getOrderId()).isEmpty());
        // The backend records the tapped category and the typed text in one report string.
        assertEquals("2:二号枪没水:", server.orderReports(order.getOrderId()).get(0));

        wash.findViewById(R.id.tv_tech).performClick();
        TeachActivity teach = show(TeachActivity.class, started(wash, TeachActivity.class));
        // The how-to screen is done loading once its image holds an animated GIF.
        advanceUntil(() -> ((ImageView) teach.findViewById(R.id.iv_teach)).getDrawable() instanceof GifDrawable);
        assertTrue(server.machineFails(1005));
    }

    /**
     * The wash screen. Its start animation runs until the machine answers; the host's frames then come only as the
     * test lets time pass (advanceUntil), not by themselves (they would run its 30 s countdown out at once).
     */
    private SelfWashActivity washScreen(Intent intent) {
        // Frames are paused before the screen opens, so even its first frames wait for
        // `advanceUntil`.
        ShadowChoreographer.setPaused(true);
        return show(SelfWashActivity.class, intent);
    }

    private static boolean shows(Dialog dialog, String text) {
        // Searches the dialog's whole view tree for a text view showing exactly this text.
        return find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Signs in with 20 yuan credited at the counter and opens the main screen, which loads that balance. */
    private void onMainScreenWith20Yuan(String phone) throws Exception {
        signIn(phone);
        server.creditBalance(phone, 2000, 0);
        main = mainScreen();
        // The test waits until the main screen has loaded the credited 2000 cents into the app's
        // user info.
        waitFor(() -> DataManager.Companion.getManager().getUserInfo().getBalance() == 2000);
    }

    /** The same for a member: the month card (19.90 yuan at the first buy) is bought from the 20 yuan first. */
    private void onMainScreenAsMember(String phone) throws Exception {
        signIn(phone);
        server.creditBalance(phone, 2000, 0);
        int uid = DataManager.Companion.getManager().getUserInfo().getUid();
        // Buys commodity 11 from the balance (`third_party_payment` 0), signed with this user's
        // session key.
        assertEquals(0, call("CommodityBuy", "{\"commodity_id\":11,\"third_party_payment\":0}", uid, true).getStatus());
        main = mainScreen();
        // Waits until the main screen has picked up the membership.
        waitFor(() -> DataManager.Companion.getManager().isVip());
    }

    /** Signs in with 20 yuan, scans the machine and pays its 15-yuan standard wash; the intent of the wash screen. */
    private Intent payStandardWash(String phone, int mid) throws Exception {
        onMainScreenWith20Yuan(phone);
        scanMachine(main, mid);
        SelfOrderActivity packages = show(SelfOrderActivity.class, started(main, SelfOrderActivity.class));
        PayComboDialog pay = openPay(packages, "标准洗");
        View sheet = pay.getWindow().getDecorView();
        waitFor(() -> textOf(sheet, R.id.tv_voucher_name).equals("新人洗车券"));
        // The 15-yuan package less the 5-yuan newcomer voucher leaves 10 yuan to pay.
        assertEquals("待支付10元", textOf(sheet, R.id.tv_pay));
        // With 20 yuan on the balance, paying from the balance is preselected, so the tap on OK
        // pays from it.
        assertTrue(pay.findViewById(R.id.ll_balance).isSelected());
        pay.findViewById(R.id.tv_ok).performClick();
        return started(packages, SelfWashActivity.class);
    }

    private static PayComboDialog openPay(SelfOrderActivity packages, String combo) throws Exception {
        // The packages load from the backend, so the test waits until this one is listed before
        // tapping it.
        waitFor(() -> texts(packages).contains(combo));
        tap(packages.getWindow().getDecorView(), combo);
        return dialog(PayComboDialog.class);
    }
}
