package com.quadaren.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.quadaren.xiche.wxapi.ui.activity.MainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The older main screen's jobs (quadaren.md §1.2 #5, #6, #22, #23). */
public class MainTest extends OlderCase {

    @Test
    public void theWashTabShowsTheBalanceDiscountAndTopActivity() throws Exception {
        String phone = "13900000201";
        signIn(phone, 0);
        server.creditBalance(phone, 2000, 0);
        MainActivity main = mainScreen();

        // UserInfo brings the new balance, UserSetting the discount, ActivityTop the banner
        waitFor(() -> text(main, R.id.tv_recharge_balance).equals("20.00"));
        waitFor(() -> text(main, R.id.tv_cash_coupon_amount).equals("新人领10元洗车券"));
        assertTrue(main.findViewById(R.id.ll_cash_coupon).isShown());
        assertEquals("0", text(main, R.id.tv_zhekou_value));
        assertEquals("400-000-0000", MainActivity.Companion.getServicePhone());
    }

    @Test
    public void aCashbackFromTheLoopShowsTheRechargeDialog() throws Exception {
        String phone = "13900000202";
        signIn(phone, 0);
        MainActivity main = mainScreen();
        waitFor(() -> !text(main, R.id.tv_zhekou_value).isEmpty());

        server.creditBalance(phone, 10000, 1000);
        // the loop asks again 3 s after its last answer
        advanceUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("充值成功", text(dialog.getWindow().getDecorView(), R.id.tv_reason));
        assertEquals("充值成功，获赠 10.0 元，已存入余额", text(dialog.getWindow().getDecorView(), R.id.tv_content));
    }
}
