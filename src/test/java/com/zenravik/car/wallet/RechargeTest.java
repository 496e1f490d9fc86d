package com.zenravik.car.wallet;

import static com.zenravik.car.wallet.WalletSteps.tap;
import static com.zenravik.car.wallet.WalletSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import com.zenravik.car.AppTest;
import com.zenravik.car.R;
import com.zenravik.car.ui.activity.RechargeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: recharge the wallet with a package; WeChat Pay and Alipay stay unpaid here. */
public class RechargeTest extends AppTest {

    @Test
    public void packageOpensPayDialogAndTheAlipayAnswerShowsAsFailure() throws Exception {
        WalletSteps.signIn(server, "13900001601");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitFor(() -> texts(activity).contains("充100送10元"));
        tap(activity.getWindow().getDecorView(), "充100送10元");

        Dialog pay = ShadowDialog.getLatestDialog();
        View sheet = pay.getWindow().getDecorView();
        assertEquals("待支付100元", text(sheet, R.id.iv_pay_amount));
        assertEquals("充值到账后返10元", text(sheet, R.id.iv_pay_des));
        // WeChat is absent: Alipay is chosen, and a tap on WeChat only says so
        assertTrue(pay.findViewById(R.id.tv_zfb).isSelected());
        pay.findViewById(R.id.tv_wx).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.findViewById(R.id.tv_zfb).isSelected());

        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> pay.findViewById(R.id.tv_pay_fail).getVisibility() == View.VISIBLE);
        assertEquals("支付宝支付失败", text(sheet, R.id.tv_pay_fail));
        // the Recharge order the backend made for 100 yuan stays unpaid
        assertEquals(0, server.orderStatus(server.lastOrderId("13900001601")));
        assertEquals(0, server.balance("13900001601"));
        assertTrue(pay.isShowing());
    }
}
