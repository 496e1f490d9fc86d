/*
 * Tests the records screen and the voucher list against the test backend. The records test creates
 * a bought membership and a finished balance-paid wash. It then checks the consume list and
 * switches to the purchase list. The voucher test opens the list twice. Opened plainly, the list
 * only browses. Opened with a VoucherParam, a tap posts the chosen voucher on RxBus and closes the
 * list. The two failure tests make one backend command fail and expect the screen's empty state.
 */
package com.zenravik.car.wallet;

import static com.zenravik.car.wallet.WalletSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.google.gson.Gson;
import com.zenravik.car.AppTest;
import com.zenravik.car.R;
import com.zenravik.car.bean.request.VoucherParam;
import com.zenravik.car.bean.response.Combo;
import com.zenravik.car.bean.response.Voucher;
import com.zenravik.car.presenter.RechargePresenter;
import com.zenravik.car.ui.activity.RecordActivity;
import com.zenravik.car.ui.activity.VoucherActivity;
import com.zenravik.car.util.RxBus;
import io.reactivex.disposables.Disposable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J22 consumption and purchase records, J23 the cash voucher list. */
public class RecordTest extends AppTest {

    @Test
    public void recordsListFinishedWashesAndBoughtMemberships() throws Exception {
        String phone = "13900002201";
        WalletSteps.signInWithBalance(server, phone, 5000);
        // The month card bought from the balance is what the purchase list shows later.
        WalletSteps.buyMonthWithBalance();
        // a 15 yuan wash on machine 1004, paid from the balance, that the machine runs to its end
        List<String> calls = new CopyOnWriteArrayList<>();
        // Price 1500 is in cents and appears in the records as "15元".
        Combo standard = new Gson().fromJson("{\"id\":1,\"type\":1,\"name\":\"标准洗\",\"price\":1500,\"duration\":10,\"image\":\"\"}", Combo.class);
        // Pays the wash on machine 1004. The recorded "selfOrder" callback marks that the order
        // was placed.
        new RechargePresenter(WalletSteps.recorder(calls)).selfPay(standard, 1004, 0, "");
        waitFor(() -> calls.contains("selfOrder"));
        assertTrue(server.machineStarts(1004));
        // The test server must report the machine starting and then finishing, so the record below
        // is a finished wash.
        assertTrue(server.machineFinishes(1004, 3));

        RecordActivity records = show(RecordActivity.class, null);
        waitFor(() -> texts(records).contains("15元"));
        assertTrue(texts(records).contains("滨河广场站 滨河大道88号广场东侧"));
        assertTrue(texts(records).contains("自助洗车"));

        // rl_money switches to the purchase list: the membership appears and the wash row is gone.
        records.findViewById(R.id.rl_money).performClick();
        waitFor(() -> texts(records).contains("月卡会员"));
        assertFalse(texts(records).contains("15元"));
    }

    @Test
    public void consumeRecordsThatFailToLoadShowTheEmptyPicture() throws Exception {
        WalletSteps.signIn(server, "13900002202");
        server.failCommands("RecordConsume");
        RecordActivity records = show(RecordActivity.class, null);
        // A failed consume list shows the empty picture.
        waitFor(() -> records.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void voucherListShowsTheUsersVouchersAndPickingStillWorksAfterIt() throws Exception {
        WalletSteps.signIn(server, "13900002301");
        VoucherActivity list = show(VoucherActivity.class, null);
        waitFor(() -> texts(list).contains("新人洗车券"));
        // The voucher's "5" is its yuan amount; the picked voucher below carries 500 cents.
        assertTrue(texts(list).contains("5"));
        // the full list is for looking only
        tap(list.getWindow().getDecorView(), "新人洗车券");
        assertFalse(list.isFinishing());

        // opened from a pay sheet (machine 1001, standard wash), a tap picks the voucher for that payment
        VoucherParam param = new VoucherParam();
        param.setSite_id(1);
        param.setMachine_id(1001);
        param.setCombo_id(1);
        // Passing a VoucherParam under "extra_param" opens the list for picking instead of
        // browsing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class).putExtra("extra_param", param);
        VoucherActivity pick = show(VoucherActivity.class, intent);
        waitFor(() -> texts(pick).contains("新人洗车券"));
        List<Voucher> picked = new CopyOnWriteArrayList<>();
        // The subscription is made before the tap and disposed after it, so only the voucher
        // posted by this tap is collected.
        Disposable d = RxBus.INSTANCE.observeEvent(Voucher.class).subscribe(picked::add);
        tap(pick.getWindow().getDecorView(), "新人洗车券");
        d.dispose();
        assertTrue(pick.isFinishing());
        assertEquals(500, picked.get(0).getMoney());
    }

    @Test
    public void voucherListTheServerCannotGiveShowsNone() throws Exception {
        WalletSteps.signIn(server, "13900002302");
        server.failCommands("VoucherList");
        VoucherActivity list = show(VoucherActivity.class, null);
        // When the list cannot be loaded, the screen shows the no-voucher text.
        waitFor(() -> texts(list).contains("暂无代金券"));
    }
}
