/*
 * Robolectric tests of the assisted wash: choosing a site and a contact number, paying for a
 * washer from the balance, cancelling, opening an order with no washer yet, reporting the washer
 * and rating a finished wash. Each test signs in its own phone number against the backend reached
 * through server. It then drives the real activities and dialogs by clicks and checks both the
 * screen and the backend. The order field holds the order a test made so freeWasher can end it.
 */
package com.quadaren.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import com.quadaren.xiche.wxapi.bean.response.AssitOrderBean;
import com.quadaren.xiche.wxapi.ui.activity.AssistWashActivity;
import com.quadaren.xiche.wxapi.ui.activity.AssistWashShowPageActivity;
import com.quadaren.xiche.wxapi.ui.activity.MainActivity;
import com.quadaren.xiche.wxapi.ui.dialog.AlertDialog;
import com.quadaren.xiche.wxapi.ui.dialog.EditTelephoneDialog;
import com.quadaren.xiche.wxapi.ui.dialog.LoadingDialog;
import com.quadaren.xiche.wxapi.ui.dialog.PayComboDialog;
import com.quadaren.xiche.wxapi.ui.dialog.ReportDialog;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older assisted (washer) wash (quadaren.md §1.2 #15-#20, and #21 for an assisted order). */
public class AssistWashTest extends OlderCase {
    /**
     * Empty means there is nothing to clean up. orderWasher and the first test fill it, and tests
     * whose order ends on its own reset it.
     */
    private String order = "";

    /** The backend outlives the test: a washer left with an order would be busy for the next one. */
    @After
    public void freeWasher() {
        if (!order.isEmpty()) server.agentWasherFinishes(order);
        // The page class's static active flag would otherwise carry over to the next test in the
        // same JVM.
        AssistWashShowPageActivity.Companion.setActive(false);
    }

    /** Orders a washer at site 1 as PayComboDialog does (OrderAgent, paid from the balance). */
    private AssitOrderBean orderWasher() {
        // The body is raw JSON in OrderAgent's shape, with third_party_payment 0. getData maps the
        // answer's data onto AssitOrderBean.
        AssitOrderBean bean = call("OrderAgent", "{\"site_id\":1,\"combo_id\":4,\"voucher_id\":\"\",\"third_party_payment\":0,"
                + "\"plate_number\":\"A12\",\"phone\":\"13800000000\"}").getData(AssitOrderBean.class);
        // Stored at once so freeWasher can end the order even when a later assertion fails.
        order = bean.getOrder_id();
        return bean;
    }

    /** The order page as the app opens it (AssistWashShowPageActivity.start). */
    private AssistWashShowPageActivity orderPage(AssitOrderBean bean) {
        // The bean rides in the orderBean extra, so AssitOrderBean has to be Parcelable or
        // Serializable for this putExtra to compile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssistWashShowPageActivity.class).putExtra("orderBean", bean);
        return show(AssistWashShowPageActivity.class, intent);
    }

    @Test
    public void aWasherIsCalledForThePlateAndPaidFromTheBalance() throws Exception {
        String phone = "13900000401";
        signIn(phone, 5000);
        AssistWashActivity wash = show(AssistWashActivity.class, null);
        // UserNearSite fills the site list, SiteInfo tells whether a washer is free there
        waitFor(() -> wash.findViewById(R.id.btn_call_wash).isEnabled());
        Spinner sites = wash.findViewById(R.id.spinner);
        assertEquals("阳光花园站", sites.getSelectedItem());
        assertEquals("代洗师傅空闲，可立即下单", text(wash, R.id.tv_wait_time_and_status));
        assertEquals(phone, text(wash, R.id.tv_tel));
        // another number to be reached at
        wash.findViewById(R.id.tv_change_telephone).performClick();
        EditTelephoneDialog edit = shown(EditTelephoneDialog.class);
        ((EditText) edit.findViewById(R.id.et_wash_place)).setText("13800000009");
        edit.findViewById(R.id.tv_ok).performClick();
        assertEquals("13800000009", text(wash, R.id.tv_tel));

        type(wash, R.id.et_car_num, "A12");
        wash.findViewById(R.id.btn_call_wash).performClick();
        PayComboDialog pay = shown(PayComboDialog.class);
        // The amount arrives later than the sheet, so the test waits for the text. 30.00 is what
        // the balance later loses.
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.iv_pay_amount).equals("待支付30.00"));
        assertTrue(pay.findViewById(R.id.ll_yue).isSelected());
        // with the server down the sheet says the payment failed
        server.failCommands("OrderAgent");
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> pay.findViewById(R.id.tv_pay_fail).isShown());
        assertEquals("余额支付失败", text(pay.getWindow().getDecorView(), R.id.tv_pay_fail));
        // Called with no names so that the retry, on the same sheet that is still open, reaches
        // the backend normally.
        server.failCommands();
        pay.findViewById(R.id.tv_ok).performClick();

        // The order page is only started after the order succeeds, so the test waits for the
        // intent before building the page.
        waitFor(() -> shadowOf(wash).peekNextStartedActivity() != null);
        AssistWashShowPageActivity page = showNext(wash, AssistWashShowPageActivity.class);
        order = server.currentOrderId(phone);
        assertEquals("洗车师傅：张师傅", text(page, R.id.tv_assit_name));
        assertEquals("13800000101", text(page, R.id.tv_assit_tel));
        // 5000 minus 2000 is 3000, the 30.00 of the sheet in hundredths. The failed first attempt
        // took nothing.
        assertEquals(2000, server.balance(phone));
    }

    @Test
    public void anAssistedOrderIsCancelledAfterConfirming() throws Exception {
        String phone = "13900000402";
        signIn(phone, 5000);
        AssistWashShowPageActivity page = orderPage(orderWasher());
        // the user looked at another app meanwhile
        screens.get(screens.size() - 1).pause().stop().restart().start().resume();

        page.findViewById(R.id.tv_cancel_order).performClick();
        AlertDialog confirm = shown(AlertDialog.class);
        assertEquals("确定要取消订单吗？", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        confirm.findViewById(R.id.tv_ok).performClick();

        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The extra 400 ms of main-looper time lets work posted after the toast run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(page.isFinishing());
        assertNull(shown(LoadingDialog.class));
        assertEquals(3, server.orderStatus(order));
        // The balance is back at the 5000 given to signIn, so the price was returned.
        assertEquals(5000, server.balance(phone));
        order = "";
    }

    @Test
    public void anOrderWithoutItsWasherYetOpensItsPage() throws Exception {
        signIn("13900000405", 5000);
        AssitOrderBean bean = orderWasher();
        // A null agency gives an order with no washer data. The page has to open and leave the
        // washer's phone empty instead of finishing.
        bean.setAgency(null);
        AssistWashShowPageActivity page = orderPage(bean);
        assertFalse(page.isFinishing());
        assertEquals("", text(page, R.id.tv_assit_tel));
    }

    @Test
    public void aWashingOrderReopensAndTheWasherCanBeReported() throws Exception {
        signIn("13900000403", 5000);
        orderWasher();
        // The backend moves the order on before the main screen opens, so the page it reopens
        // shows the washing state.
        server.agentWasherArrives(order);
        // UserCurrentOrder on the wash tab reopens the order page
        MainActivity main = mainScreen();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        AssistWashShowPageActivity page = showNext(main, AssistWashShowPageActivity.class);
        assertEquals("洗车中", text(page, R.id.tv_dispatch_status));

        page.findViewById(R.id.ll_assit_show_washing).performClick();
        ReportDialog report = shown(ReportDialog.class);
        assertFalse(report.findViewById(R.id.tv_report).isEnabled());
        // a reason typed and wiped out again is no reason
        ((EditText) report.findViewById(R.id.et_report)).setText("来晚了");
        ((EditText) report.findViewById(R.id.et_report)).setText("");
        assertFalse(report.findViewById(R.id.tv_report).isEnabled());
        // Picking a ready-made reason is enough to enable the report button.
        report.findViewById(R.id.tv_report2).performClick();
        report.findViewById(R.id.tv_report).performClick();

        waitFor(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("2::"), server.orderReports(order));
    }

    @Test
    public void theFinishedWashIsRatedWhenThePageCloses() throws Exception {
        signIn("13900000404", 5000);
        MainActivity main = mainScreen();
        AssistWashShowPageActivity page = orderPage(orderWasher());
        // Only the backend is changed here. The page has to learn of the end by itself, and
        // advanceUntil keeps things running until the rating shows.
        server.agentWasherFinishes(order);
        // the loop's finish event turns the page to the rating
        advanceUntil(() -> page.findViewById(R.id.ll_assit_show_five_star).isShown());
        assertEquals("洗车完成", text(page, R.id.tv_dispatch_status));

        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(4);
        page.findViewById(R.id.btn_over).performClick();
        // The score is only awaited after the screens close, since the rating is sent when the
        // page closes.
        closeScreens();
        waitFor(() -> server.orderScore(order) == 4);
        // Cleared because the order has already ended on the backend.
        order = "";
    }
}
