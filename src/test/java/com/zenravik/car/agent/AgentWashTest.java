/*
 * Covers booking an agent wash and following it to its end against a backend test server that all
 * tests share, whose washers a test moves through arriving, finishing, stopping or a wash problem.
 * Most tests take the same path. onMainScreen signs in and credits the balance, then
 * openOrderScreen and openPayment walk the order screen to the payment dialog. bookAgentWash pays
 * and opens the wash screen, and server calls then drive the events the screen reacts to. The
 * helpers set the fields phone, main and orderScreen, which later steps read; the after-hook also
 * reads phone to free a washer still on the order.
 */
package com.zenravik.car.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import com.zenravik.car.R;
import com.zenravik.car.SignedInCase;
import com.zenravik.car.setting.AppSetting;
import com.zenravik.car.ui.activity.AgentActivity;
import com.zenravik.car.ui.activity.AgentOrderActivity;
import com.zenravik.car.ui.activity.AgentWashActivity;
import com.zenravik.car.ui.activity.LotteryActivity;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.SettingActivity;
import com.zenravik.car.ui.dialog.AlertDialog;
import com.zenravik.car.ui.dialog.PayComboDialog;
import com.zenravik.car.ui.dialog.PhoneDialog;
import com.zenravik.car.ui.dialog.ReportDialog;
import io.reactivex.plugins.RxJavaPlugins;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J11 book an agent wash, J12 follow it (loop events, call, cancel, rate, report, lottery), J32 the agent contact. */
public class AgentWashTest extends SignedInCase {
    /**
     * Set only by onMainScreen. It stays null in tests that sign in directly, and then freeWasher
     * does not contact the server.
     */
    private String phone;
    private MainActivity main;
    private AgentOrderActivity orderScreen;

    /** The backend's washers are shared by all tests: the one still on this user's order goes free. */
    @After
    public void freeWasher() {
        // An empty currentOrderId means no order is open, so the stop call is skipped.
        if (phone != null && !server.currentOrderId(phone).isEmpty()) server.agentWasherStops(server.currentOrderId(phone));
    }

    /** A signed-in user with a topped-up balance on the main screen, once it has loaded the user and the settings. */
    private void onMainScreen(String phone, int balanceCents) throws Exception {
        this.phone = phone;
        signIn(phone);
        // Nothing is credited for zero. The wait then looks for "balance":0, in the cached user,
        // and with 5000 it looks for "balance":5000, where the trailing comma keeps a value such
        // as 50000 from matching.
        if (balanceCents > 0) server.creditBalance(phone, balanceCents, 0);
        main = mainScreen();
        // Both the user settings, which must already hold the report option key, and the cached
        // user with the credited balance must have arrived before any tap.
        waitFor(() -> AppSetting.INSTANCE.getUserSetting().contains("agency_report_opt")
                && AppSetting.INSTANCE.getUserInfo().contains("\"balance\":" + balanceCents + ","));
    }

    private static String text(Dialog dialog, int id) { return textOf(dialog.getWindow().getDecorView(), id); }

    /** The agent entry of the wash tab opens the order screen; waits for the preselected site's SiteInfo. */
    private AgentOrderActivity openOrderScreen() throws Exception {
        main.findViewById(R.id.ll_rg).performClick();
        // started returns the intent the main screen launched, and show builds the order screen
        // from it; the screen is kept in the field for later assertions and for started() calls.
        orderScreen = show(AgentOrderActivity.class, started(main, AgentOrderActivity.class));
        waitFor(() -> textOf(orderScreen.getWindow().getDecorView(), R.id.tv_prize).equals("30"));
        return orderScreen;
    }

    /** J11 as the user does it: pick the nearest site, give a contact phone the first time, open the payment. */
    private PayComboDialog openPayment() throws Exception {
        View start = openOrderScreen().findViewById(R.id.tv_start);
        ((Spinner) orderScreen.findViewById(R.id.spinner)).setSelection(0);
        waitFor(start::isEnabled);
        start.performClick();
        // Only an account's first booking asks for a contact phone. Confirming the offered number
        // is enough, and the start tap must then be repeated to reach the payment.
        if (ShadowDialog.getLatestDialog() instanceof PhoneDialog) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            start.performClick();
        }
        return dialog(PayComboDialog.class);
    }

    /** Books and pays from the balance; returns the wash screen the app opens. */
    private AgentWashActivity bookAgentWash() throws Exception {
        // Every caller has credited a balance, and with a balance the balance option is
        // preselected, so OK pays from it.
        openPayment().findViewById(R.id.tv_ok).performClick();
        return show(AgentWashActivity.class, started(orderScreen, AgentWashActivity.class));
    }

    @Test
    public void bookAgentWashPaidFromBalance() throws Exception {
        onMainScreen("13950000001", 5000);
        openOrderScreen();
        // the preselected site has no washer: booking stays off until a site with one is picked
        assertTrue(texts(orderScreen).containsAll(Arrays.asList("科技园站", orderScreen.getString(R.string.no_washer))));
        assertFalse(orderScreen.findViewById(R.id.tv_start).isEnabled());
        ((Spinner) orderScreen.findViewById(R.id.spinner)).setSelection(0);
        waitFor(() -> orderScreen.findViewById(R.id.tv_start).isEnabled());
        assertTrue(texts(orderScreen).contains("阳光花园站"));

        // first booking: a contact phone is asked for (the account's is offered) and synced (AttributeSetting)
        orderScreen.findViewById(R.id.tv_start).performClick();
        Dialog phoneDialog = dialog(PhoneDialog.class);
        assertEquals(phone, text(phoneDialog, R.id.et_phone));
        ((EditText) phoneDialog.findViewById(R.id.et_phone)).setText("13811112222");
        phoneDialog.findViewById(R.id.tv_confirm).performClick();
        // The stored contact is a plate and a phone joined by a bar. No plate was given here, so
        // it is an empty plate, the bar, then the typed phone.
        waitFor(() -> server.agentContact(phone).equals("|13811112222"));

        orderScreen.findViewById(R.id.tv_start).performClick();
        Dialog pay = dialog(PayComboDialog.class);
        assertTrue(pay.findViewById(R.id.tv_balance).isSelected());
        pay.findViewById(R.id.tv_ok).performClick();

        AgentWashActivity screen = show(AgentWashActivity.class, started(orderScreen, AgentWashActivity.class));
        String orderId = server.currentOrderId(phone);
        // The server balance falls from 5000 to 2000, so the booking took 3000; the new order is
        // at status 1.
        assertEquals(1, server.orderStatus(orderId));
        assertEquals(2000, server.balance(phone));
        // The wash screen shows the washer's name and phone and the site address served by the
        // backend.
        assertTrue(texts(screen).containsAll(Arrays.asList("张师傅", "13800000101", "幸福路1号阳光花园地下车库")));
    }

    @Test
    public void thirdPartyPaymentStaysUnpaidAndTheOrderIsCancelled() throws Exception {
        onMainScreen("13950000002", 0);
        Dialog pay = openPayment();
        // no balance: WeChat is absent, so Alipay is chosen; tapping WeChat only asks to install it
        assertTrue(pay.findViewById(R.id.tv_zfb).isSelected());
        pay.findViewById(R.id.tv_wx).performClick();
        assertEquals(pay.getContext().getString(R.string.please_inatall_wx), ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.tv_ok).performClick();
        // The Alipay payment fails here and the dialog shows its failure text. The order the
        // server made is then cancelled, reaching status 3 as a user cancel does.
        waitFor(() -> text(pay, R.id.tv_pay_fail).equals("支付宝支付失败"));
        // the Alipay order the backend made is cancelled (OrderCancel): nothing charged, no wash screen
        waitFor(() -> server.orderStatus(server.lastOrderId(phone)) == 3);
        assertEquals(0, server.balance(phone));
        assertEquals(null, shadowOf(orderScreen).getNextStartedActivity());
    }

    @Test
    public void washerCalledArrivesFinishesThenRatingAndLottery() throws Exception {
        onMainScreen("13950000003", 5000);
        AgentWashActivity screen = bookAgentWash();
        String orderId = server.currentOrderId(phone);

        screen.findViewById(R.id.ll_tel).performClick();
        // The phone row starts a dial intent, not a call, with the washer's number as a tel: URI.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000101", dial.getDataString());

        server.agentWasherArrives(orderId);
        advanceUntil(() -> texts(screen).contains(screen.getString(R.string.washing__)));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_tel).getVisibility());
        // Drains every activity the application has started so far and checks that none is a
        // second wash screen; an intent without a component compares as an empty class name.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(AgentWashActivity.class.getName(), next.getComponent() == null ? "" : next.getComponent().getClassName()); // one wash screen only
        }

        server.agentWasherFinishes(orderId);
        advanceUntil(() -> screen.findViewById(R.id.tv_lottery).getVisibility() == View.VISIBLE);
        assertTrue(orderScreen.isFinishing()); // 1018 closes the order screen
        ((RatingBar) screen.findViewById(R.id.rb_rate)).setRating(5f);
        screen.findViewById(R.id.rl_lottery).performClick();
        // The lottery screen receives the order id under item0, the same extra key the wash screen
        // is opened with.
        assertEquals(orderId, started(screen, LotteryActivity.class).getStringExtra("item0"));
        // The five stars set above reach the server as the order's score.
        waitFor(() -> server.orderScore(orderId) == 5);
    }

    @Test
    public void starsLeftAsShownAreTheRatingWhenTheUserGoesHome() throws Exception {
        onMainScreen("13950000009", 5000);
        AgentWashActivity screen = bookAgentWash();
        String orderId = server.currentOrderId(phone);
        server.agentWasherFinishes(orderId);
        advanceUntil(() -> screen.findViewById(R.id.rb_rate).isShown());
        // Four stars are shown before the user touches the bar. Leaving by the home button and
        // closing the screen sends those four as the score.
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.rb_rate)).getRating(), 0f);
        screen.findViewById(R.id.tv_home).performClick();
        close(screen);
        waitFor(() -> server.orderScore(orderId) == 4);
    }

    @Test
    public void anOrderThatCameWithoutItsWasherStillOpens() {
        // phone stays null here, so freeWasher sends nothing for this made-up order.
        signIn("13950000010"); // as the app, which opens this screen only signed in: closing it sends the rating
        // The order JSON holds only an id, a washing status and a site address, with no washer
        // object; the screen must still open and show the address.
        Intent order = new Intent().putExtra("item0", "{\"order_id\":\"A1\",\"washing_status\":1,\"site\":{\"address\":\"幸福路1号\"}}");
        AgentWashActivity screen = show(AgentWashActivity.class, order);
        assertTrue(texts(screen).contains("幸福路1号"));
    }

    @Test
    public void cancelBeforeTheWasherStartsRefunds() throws Exception {
        onMainScreen("13950000004", 5000);
        AgentWashActivity screen = bookAgentWash();
        String orderId = server.currentOrderId(phone);

        screen.findViewById(R.id.rl_cancel).performClick();
        dialog(AlertDialog.class).findViewById(R.id.tv_ok).performClick();
        // A successful cancel toasts, sets the order to status 3 and returns the full 5000 to the
        // balance.
        waitFor(() -> screen.getString(R.string.cancel_suc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.orderStatus(orderId));
        assertEquals(5000, server.balance(phone));
        // The screen closes after a short delay, so the main looper is run 400 ms ahead before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reportDuringTheWashSendsTheChosenOptionOrTheText() throws Exception {
        onMainScreen("13950000005", 5000);
        AgentWashActivity screen = bookAgentWash();
        String orderId = server.currentOrderId(phone);
        server.agentWasherArrives(orderId);
        advanceUntil(() -> screen.findViewById(R.id.ll_report).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.ll_report).performClick();
        Dialog report = dialog(ReportDialog.class);
        RecyclerView options = report.findViewById(R.id.rv_report);
        waitFor(() -> options.getChildCount() == 3);
        assertEquals("服务态度差", textOf(options.getChildAt(1), R.id.tv_trouble));
        options.getChildAt(1).performClick();
        assertTrue(report.findViewById(R.id.tv_report).isEnabled());
        report.findViewById(R.id.tv_report).performClick();
        waitFor(() -> server.orderReports(orderId).contains("2::"));
        waitFor(() -> screen.getString(R.string.report_suc).equals(ShadowToast.getTextOfLatestToast()));

        // a new sheet starts empty; "other" sends the typed text with option 0
        screen.findViewById(R.id.ll_report).performClick();
        Dialog other = dialog(ReportDialog.class);
        assertFalse(other.findViewById(R.id.tv_report).isEnabled());
        other.findViewById(R.id.tv_report_other).performClick();
        ((EditText) other.findViewById(R.id.et_report)).setText("车门没关好");
        assertTrue(other.findViewById(R.id.tv_report).isEnabled());
        other.findViewById(R.id.tv_report).performClick();
        waitFor(() -> server.orderReports(orderId).contains("0::车门没关好"));
    }

    @Test
    public void requestsTheServerFailsAreToldOrDroppedQuietly() throws Exception {
        onMainScreen("13950000008", 5000);
        AgentWashActivity screen = bookAgentWash();
        String orderId = server.currentOrderId(phone);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Errors RxJava cannot deliver to a subscriber go to this handler instead of being thrown.
        // Collecting them lets the test assert that none occurred, and finally resets the handler
        // so that later tests get the default behaviour.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // From here on the server fails the cancel, report and rating commands.
        server.failCommands("OrderCancel", "UserReport", "OrderComment");
        try {
            // a cancel that does not go through says so and gives the screen back to the user's touch
            screen.findViewById(R.id.rl_cancel).performClick();
            dialog(AlertDialog.class).findViewById(R.id.tv_ok).performClick();
            waitFor(() -> screen.getString(R.string.commit_fail).equals(ShadowToast.getTextOfLatestToast()));
            // The not-touchable bit must be clear in the window flags again, and the order keeps
            // its status 1.
            assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            assertEquals(1, server.orderStatus(orderId));

            server.agentWasherArrives(orderId);
            advanceUntil(() -> screen.findViewById(R.id.ll_report).getVisibility() == View.VISIBLE);
            screen.findViewById(R.id.ll_report).performClick();
            Dialog report = dialog(ReportDialog.class);
            RecyclerView options = report.findViewById(R.id.rv_report);
            waitFor(() -> options.getChildCount() == 3);
            options.getChildAt(1).performClick();
            report.findViewById(R.id.tv_report).performClick();
            waitFor(() -> screen.getString(R.string.report_error).equals(ShadowToast.getTextOfLatestToast()));

            close(screen); // the rating sent on closing fails without a crash
            // The pause and the looper run give the rating request sent on close time to fail, and
            // its result time to reach the main thread, before the crash list is checked.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void washerStopsOrWashFailsShowTheEndedStateAndRefund() throws Exception {
        // enough for two bookings: the app keeps the balance it had after the first one (a refund comes with no new balance)
        onMainScreen("13950000006", 6000);
        AgentWashActivity stopped = bookAgentWash();
        server.agentWasherStops(server.currentOrderId(phone));
        advanceUntil(() -> texts(stopped).contains(stopped.getString(R.string.start_error)));
        assertEquals(View.VISIBLE, stopped.findViewById(R.id.btn_home).getVisibility());
        assertTrue(orderScreen.isFinishing());
        // The washer stopping gives back the 3000, so the server is back at 6000. The wash screen
        // shows its home button and the order screen is closed.
        assertEquals(6000, server.balance(phone));

        AgentWashActivity failed = bookAgentWash();
        server.agentWashProblem(server.currentOrderId(phone));
        advanceUntil(() -> texts(failed).contains(failed.getString(R.string.machine_error)));
        // A wash problem refunds as well. The second booking was affordable because the app still
        // held the 3000 it saw after the first booking.
        assertEquals(6000, server.balance(phone));
    }

    @Test
    public void agentContactIsSavedOnlyWithAValidPhone() throws Exception {
        onMainScreen("13950000007", 0);
        SettingActivity settings = show(SettingActivity.class, null);
        settings.findViewById(R.id.rl_agent).performClick();
        AgentActivity screen = show(AgentActivity.class, started(settings, AgentActivity.class));
        // no contact saved yet: the account's phone is offered, no plate
        assertEquals(phone, textOf(screen.getWindow().getDecorView(), R.id.et_phone).replace(" ", ""));
        assertEquals("", textOf(screen.getWindow().getDecorView(), R.id.et_car));

        EditText phoneInput = screen.findViewById(R.id.et_phone);
        // A seven-digit number keeps save disabled; eleven digits together with a plate enable it.
        phoneInput.setText("1382222");
        assertFalse(screen.findViewById(R.id.tv_save).isEnabled());
        phoneInput.setText("13822223333");
        ((EditText) screen.findViewById(R.id.et_car)).setText("京A12345");
        assertTrue(screen.findViewById(R.id.tv_save).isEnabled());
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.save_suc), ShadowToast.getTextOfLatestToast());
        // Saved as plate, bar, phone. A second screen opened with no intent then loads both back
        // into its fields.
        assertEquals("京A12345|13822223333", server.agentContact(phone));

        AgentActivity again = show(AgentActivity.class, null);
        assertEquals("13822223333", textOf(again.getWindow().getDecorView(), R.id.et_phone).replace(" ", ""));
        assertEquals("京A12345", textOf(again.getWindow().getDecorView(), R.id.et_car));
    }
}
