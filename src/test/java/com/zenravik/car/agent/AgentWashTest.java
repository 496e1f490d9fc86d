package com.zenravik.car.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.zenravik.car.AppTest;
import com.zenravik.car.R;
import com.zenravik.car.presenter.MainPresenter;
import com.zenravik.car.setting.AppSetting;
import com.zenravik.car.ui.activity.AgentActivity;
import com.zenravik.car.ui.activity.AgentOrderActivity;
import com.zenravik.car.ui.activity.AgentWashActivity;
import com.zenravik.car.ui.activity.LoginActivity;
import com.zenravik.car.ui.activity.LotteryActivity;
import com.zenravik.car.ui.dialog.PayComboDialog;
import com.zenravik.car.ui.dialog.PhoneDialog;
import com.zenravik.car.ui.dialog.ReportDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J11 book an agent wash, J12 follow it (loop events, call, cancel, rate, report, lottery), J32 agent contact. */
public class AgentWashTest extends AppTest {

    /** The home screen's presenter (MainActivity's): stored settings, user info and the UserLoopComet poll. */
    private MainPresenter home;
    private AgentOrderActivity orderScreen;
    private String phone;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen the way Robolectric does for the app's intent; it is destroyed after the test (its RxBus subscriptions end). */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        for (ActivityController<?> c : opened) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        if (home != null) home.onDestroy();
        // the backend's washers are shared by all tests: the one still on this user's order goes free
        if (phone != null && !server.currentOrderId(phone).isEmpty()) server.agentWasherStops(server.currentOrderId(phone));
    }

    /**
     * Signs in with the SMS code through LoginActivity's presenter, then loads what MainActivity loads on start
     * (UserInfo, UserSetting) through MainActivity's presenter (MainActivity itself does not start under Robolectric yet).
     */
    private void signIn(String phone, int balanceCents) throws Exception {
        this.phone = phone;
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_input_phone_number)).setText(phone);
        login.findViewById(R.id.tv_reset).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        login.presenter.login(phone, server.lastSmsCode(phone));
        waitFor(() -> AppSetting.INSTANCE.getUserInfo().contains("\"sid\""));
        if (balanceCents > 0) server.creditBalance(phone, balanceCents, 0);
        home = new MainPresenter(login);
        home.requestUserInfo();
        home.obtainSetting();
        waitFor(() -> AppSetting.INSTANCE.getUserSetting().contains("agency_report_opt")
                && AppSetting.INSTANCE.getUserInfo().contains("\"balance\":" + balanceCents + ","));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next activity the app starts, skipping none: it must be of the given class. */
    private static Intent started(Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static Dialog shownDialog(Class<? extends Dialog> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /** J11 as the user does it: open the agent order screen, pick the nearest site, give a phone the first time, tap pay. */
    private PayComboDialog openPayment() throws Exception {
        orderScreen = open(AgentOrderActivity.class, null);
        View start = orderScreen.findViewById(R.id.tv_start);
        waitFor(() -> text(orderScreen.getWindow().getDecorView(), R.id.tv_prize).equals("30")); // the preselected site's SiteInfo
        ((Spinner) orderScreen.findViewById(R.id.spinner)).setSelection(0);
        waitFor(start::isEnabled);
        start.performClick();
        if (ShadowDialog.getLatestDialog() instanceof PhoneDialog) {
            Dialog phone = ShadowDialog.getLatestDialog();
            phone.findViewById(R.id.tv_confirm).performClick();
            ShadowLooper.idleMainLooper();
            start.performClick();
        }
        return (PayComboDialog) shownDialog(PayComboDialog.class);
    }

    /** Books and pays from the balance; returns the wash screen the app opens. */
    private AgentWashActivity bookAgentWash() throws Exception {
        openPayment().findViewById(R.id.tv_ok).performClick();
        return open(AgentWashActivity.class, started(AgentWashActivity.class));
    }

    /** One UserLoopComet poll by the home presenter, as MainActivity runs it every 3 s. */
    private void poll(java.util.function.BooleanSupplier until) throws InterruptedException {
        home.userLoop();
        waitFor(until);
    }

    @Test
    public void bookAgentWashPaidFromBalance() throws Exception {
        String phone = "13950000001";
        signIn(phone, 5000);
        orderScreen = open(AgentOrderActivity.class, null);
        // the preselected site has no washer: booking stays off until a site with one is picked
        waitFor(() -> text(orderScreen.getWindow().getDecorView(), R.id.tv_prize).equals("30"));
        assertTrue(texts(orderScreen).contains("科技园站"));
        assertFalse(orderScreen.findViewById(R.id.tv_start).isEnabled());
        assertTrue(texts(orderScreen).contains(orderScreen.getString(R.string.no_washer)));
        ((Spinner) orderScreen.findViewById(R.id.spinner)).setSelection(0);
        waitFor(() -> orderScreen.findViewById(R.id.tv_start).isEnabled());
        assertTrue(texts(orderScreen).contains("阳光花园站"));

        // first booking: the contact phone is asked for (prefilled with the account's), synced with AttributeSetting
        orderScreen.findViewById(R.id.tv_start).performClick();
        Dialog phoneDialog = shownDialog(PhoneDialog.class);
        assertEquals(phone, text(phoneDialog.getWindow().getDecorView(), R.id.et_phone));
        ((EditText) phoneDialog.findViewById(R.id.et_phone)).setText("13811112222");
        phoneDialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> server.agentContact(phone).equals("|13811112222"));

        orderScreen.findViewById(R.id.tv_start).performClick();
        Dialog pay = shownDialog(PayComboDialog.class);
        assertTrue(pay.findViewById(R.id.tv_balance).isSelected());
        pay.findViewById(R.id.tv_ok).performClick();

        Intent wash = started(AgentWashActivity.class);
        String orderId = server.currentOrderId(phone);
        assertEquals(1, server.orderStatus(orderId));
        assertEquals(2000, server.balance(phone));
        AgentWashActivity screen = open(AgentWashActivity.class, wash);
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("张师傅", "13800000101", "幸福路1号阳光花园地下车库")));
    }

    @Test
    public void thirdPartyPaymentStaysUnpaidAndTheOrderIsCancelled() throws Exception {
        String phone = "13950000002";
        signIn(phone, 0);
        Dialog pay = openPayment();
        // no balance: WeChat is absent, so Alipay is chosen; tapping WeChat only asks to install it
        assertTrue(pay.findViewById(R.id.tv_zfb).isSelected());
        pay.findViewById(R.id.tv_wx).performClick();
        assertEquals(pay.getContext().getString(R.string.please_inatall_wx), ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_pay_fail).equals("支付宝支付失败"));
        // the Alipay order the backend made is cancelled (OrderCancel), nothing is charged, no wash screen opens
        waitFor(() -> server.orderStatus(server.lastOrderId(phone)) == 3);
        assertEquals(0, server.balance(phone));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void washerCallsArrivesFinishesThenRatingAndLottery() throws Exception {
        String phone = "13950000003";
        signIn(phone, 5000);
        AgentWashActivity screen = bookAgentWash();
        String orderId = server.currentOrderId(phone);

        screen.findViewById(R.id.ll_tel).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000101", dial.getDataString());

        server.agentWasherArrives(orderId);
        poll(() -> texts(screen).contains(screen.getString(R.string.washing__)));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_tel).getVisibility());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // one wash screen only

        server.agentWasherFinishes(orderId);
        poll(() -> screen.findViewById(R.id.tv_lottery).getVisibility() == View.VISIBLE);
        assertTrue(orderScreen.isFinishing()); // 1018 closes the order screen
        ((RatingBar) screen.findViewById(R.id.rb_rate)).setRating(5f);
        screen.findViewById(R.id.rl_lottery).performClick();
        assertEquals(orderId, started(LotteryActivity.class).getStringExtra("item0"));
        waitFor(() -> server.orderScore(orderId) == 5);
    }

    @Test
    public void cancelBeforeTheWasherStartsRefunds() throws Exception {
        String phone = "13950000004";
        signIn(phone, 5000);
        AgentWashActivity screen = bookAgentWash();
        String orderId = server.currentOrderId(phone);

        screen.findViewById(R.id.rl_cancel).performClick();
        shownDialog(com.zenravik.car.ui.dialog.AlertDialog.class).findViewById(R.id.tv_ok).performClick();
        waitFor(() -> screen.getString(R.string.cancel_suc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.orderStatus(orderId));
        assertEquals(5000, server.balance(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reportDuringTheWashSendsTheChosenOptionOrTheText() throws Exception {
        String phone = "13950000005";
        signIn(phone, 5000);
        AgentWashActivity screen = bookAgentWash();
        String orderId = server.currentOrderId(phone);
        server.agentWasherArrives(orderId);
        poll(() -> screen.findViewById(R.id.ll_report).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.ll_report).performClick();
        Dialog report = shownDialog(ReportDialog.class);
        RecyclerView options = report.findViewById(R.id.rv_report);
        waitFor(() -> options.getChildCount() == 3);
        assertEquals("服务态度差", text(options.getChildAt(1), R.id.tv_trouble));
        options.getChildAt(1).performClick();
        assertTrue(report.findViewById(R.id.tv_report).isEnabled());
        report.findViewById(R.id.tv_report).performClick();
        waitFor(() -> server.orderReports(orderId).contains("2::"));
        waitFor(() -> screen.getString(R.string.report_suc).equals(ShadowToast.getTextOfLatestToast()));

        // a new sheet starts empty; "other" sends the typed text with option 0
        screen.findViewById(R.id.ll_report).performClick();
        Dialog other = shownDialog(ReportDialog.class);
        assertFalse(other.findViewById(R.id.tv_report).isEnabled());
        other.findViewById(R.id.tv_report_other).performClick();
        ((EditText) other.findViewById(R.id.et_report)).setText("车门没关好");
        assertTrue(other.findViewById(R.id.tv_report).isEnabled());
        other.findViewById(R.id.tv_report).performClick();
        waitFor(() -> server.orderReports(orderId).contains("0::车门没关好"));
    }

    @Test
    public void washerStopsOrWashFailsShowTheEndedStateAndRefund() throws Exception {
        String phone = "13950000006";
        signIn(phone, 5000);
        AgentWashActivity stopped = bookAgentWash();
        server.agentWasherStops(server.currentOrderId(phone));
        poll(() -> texts(stopped).contains(stopped.getString(R.string.start_error)));
        assertEquals(View.VISIBLE, stopped.findViewById(R.id.btn_home).getVisibility());
        assertTrue(orderScreen.isFinishing());
        assertEquals(5000, server.balance(phone));

        home.requestUserInfo(); // back on the home screen the refunded balance is reloaded
        waitFor(() -> AppSetting.INSTANCE.getUserInfo().contains("\"balance\":5000,"));
        AgentWashActivity failed = bookAgentWash();
        server.agentWashProblem(server.currentOrderId(phone));
        poll(() -> texts(failed).contains(failed.getString(R.string.machine_error)));
        assertEquals(5000, server.balance(phone));
    }

    @Test
    public void agentContactIsSavedOnlyWithAValidPhone() throws Exception {
        String phone = "13950000007";
        signIn(phone, 0);
        AgentActivity screen = open(AgentActivity.class, null);
        // no contact saved yet: the account's phone is offered, no plate
        assertEquals(phone, text(screen.getWindow().getDecorView(), R.id.et_phone).replace(" ", ""));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.et_car));

        EditText phoneInput = screen.findViewById(R.id.et_phone);
        phoneInput.setText("1382222");
        assertFalse(screen.findViewById(R.id.tv_save).isEnabled());
        phoneInput.setText("13822223333");
        ((EditText) screen.findViewById(R.id.et_car)).setText("京A12345");
        assertTrue(screen.findViewById(R.id.tv_save).isEnabled());
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.save_suc), ShadowToast.getTextOfLatestToast());
        assertEquals("京A12345|13822223333", server.agentContact(phone));

        AgentActivity again = open(AgentActivity.class, null);
        assertEquals("13822223333", text(again.getWindow().getDecorView(), R.id.et_phone).replace(" ", ""));
        assertEquals("京A12345", text(again.getWindow().getDecorView(), R.id.et_car));
    }
}
