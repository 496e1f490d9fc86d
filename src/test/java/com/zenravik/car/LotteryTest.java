/*
 * Covers the lottery shown after a finished wash, the prize list and the shipping address form.
 * Each lottery test starts from an order that finishedWash builds through direct server calls.
 * server.drawNext fixes what the next draw yields, so both a red packet, which credits balance,
 * and a prize sent by post, which needs an address, can be checked. AddressActivity is opened
 * either with an order id in item0, which ties the address to a prize, or with no intent, which
 * manages the user's own address. addresses() checks the result on the server through the AddrList
 * call.
 */
package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.zenravik.car.bean.response.AddressMore;
import com.zenravik.car.bean.response.Order;
import com.zenravik.car.bean.response.VoucherList;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.ui.activity.AddressActivity;
import com.zenravik.car.ui.activity.LotteryActivity;
import com.zenravik.car.ui.activity.PrizeActivity;
import com.zenravik.car.ui.dialog.AlertDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J13 the post-wash lottery, J14 my prizes, J15 the shipping address. Amounts are cents. */
public class LotteryTest extends SignedInCase {

    @Test
    public void drawLandsOnTheRedPacketTheBackendCredits() throws Exception {
        String phone = "13900001301";
        String order = finishedWash(phone, 1001);
        server.drawNext("2元红包");
        LotteryActivity lottery = show(LotteryActivity.class, new Intent().putExtra("item0", order));
        View root = lottery.getWindow().getDecorView();
        waitFor(() -> lottery.findViewById(R.id.rl_confirm).getVisibility() == View.VISIBLE);
        assertEquals("抽奖结果", textOf(root, R.id.tv_title));
        assertEquals("2元红包", textOf(root, R.id.tv_tip));
        assertEquals("2 元", textOf(root, R.id.tv_balance));
        // 2000 was credited, and the 15-yuan wash with its 5-yuan voucher took 1000 of it; the
        // 2-yuan red packet adds 200, giving 1200.
        assertEquals(1000 + 200, server.balance(phone));

        lottery.findViewById(R.id.btn_confirm_lottery).performClick();
        // Confirming a red packet just closes the lottery and starts no other screen.
        assertTrue(lottery.isFinishing());
        assertNull(shadowOf(lottery).getNextStartedActivity());
    }

    @Test
    public void leavingAPrizeSentByPostWithoutAnAddressAsksFirst() throws Exception {
        String order = finishedWash("13900001302", 1001);
        server.drawNext("洗车毛巾");
        LotteryActivity lottery = show(LotteryActivity.class, new Intent().putExtra("item0", order));
        waitFor(() -> lottery.findViewById(R.id.rl_confirm).getVisibility() == View.VISIBLE);
        // Back on a posted prize that still lacks an address asks with an AlertDialog instead of
        // closing; the screen finishes after its OK.
        lottery.onBackPressed();
        AlertDialog ask = dialog(AlertDialog.class);
        assertFalse(lottery.isFinishing());
        ask.findViewById(R.id.tv_ok).performClick();
        waitFor(lottery::isFinishing);
        assertNull(shadowOf(lottery).getNextStartedActivity());
    }

    @Test
    public void prizeSentByPostTakesTheAddressAndShowsAsAwaitingDelivery() throws Exception {
        String order = finishedWash("13900001401", 1001);
        server.drawNext("车载香薰");
        LotteryActivity lottery = show(LotteryActivity.class, new Intent().putExtra("item0", order));
        waitFor(() -> lottery.findViewById(R.id.rl_confirm).getVisibility() == View.VISIBLE);
        // For a posted prize the confirm button becomes the address prompt, and tapping it passes
        // the same order id to AddressActivity in item0.
        assertEquals("填写收货地址", textOf(lottery.getWindow().getDecorView(), R.id.btn_confirm_lottery));
        lottery.findViewById(R.id.btn_confirm_lottery).performClick();
        Intent addressIntent = started(lottery, AddressActivity.class);
        assertEquals(order, addressIntent.getStringExtra("item0"));

        // my prizes: the prize waits for its address, and a tap on it opens the form for that order
        PrizeActivity prizes = show(PrizeActivity.class, null);
        waitFor(() -> texts(prizes).contains("待填写地址"));
        assertTrue(texts(prizes).contains("车载香薰"));
        tap(prizes.getWindow().getDecorView(), "车载香薰");
        assertEquals(order, started(prizes, AddressActivity.class).getStringExtra("item0"));

        // This list is opened before the address is sent and is later refreshed by pullDown, so
        // the test sees the row change in place.
        PrizeActivity after = show(PrizeActivity.class, null);
        waitFor(() -> texts(after).contains("待填写地址"));
        AddressActivity address = show(AddressActivity.class, addressIntent);
        // Name, phone and address are filled as in a real form before the commit.
        fill(address, "王小明", "13912345678", "幸福路1号阳光花园3栋201");
        address.findViewById(R.id.btn_commit).performClick();
        waitFor(address::isFinishing);
        assertEquals("提交成功，我们会尽快为你发货", ShadowToast.getTextOfLatestToast());

        // pulled down, the list shows the prize awaiting delivery in the same row, which no longer opens the form
        pullDown(after.findViewById(R.id.xrv_prize));
        // After the refresh the same row reads 待发货, and tapping it again must start nothing.
        advanceUntil(() -> texts(after).contains("待发货"));
        tap(after.getWindow().getDecorView(), "车载香薰");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(after).getNextStartedActivity());
    }

    @Test
    public void ownAddressIsSavedShownAndDeleted() throws Exception {
        signIn("13900001501");
        AddressActivity address = show(AddressActivity.class, null);
        View root = address.getWindow().getDecorView();
        // With no stored address the add row shows. The commit button stays off until name, phone
        // and address are all filled.
        waitFor(() -> address.findViewById(R.id.rl_add).isShown());
        address.findViewById(R.id.rl_add).performClick();
        assertFalse(address.findViewById(R.id.btn_commit).isEnabled());
        fill(address, "李四", "13912345678", "滨河大道88号");
        assertTrue(address.findViewById(R.id.btn_commit).isEnabled());
        address.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The name line joins the name and the phone split 3-4-4, so 13912345678 reads 139 1234
        // 5678.
        waitFor(() -> address.findViewById(R.id.rl_address).isShown() && textOf(root, R.id.tv_name).equals("李四 139 1234 5678"));
        // the card shows the inputs at once; the reload that follows brings the stored address, with the id a delete sends
        waitFor(() -> address.findViewById(R.id.tv_address).getTag() != null);
        // By the time the tag is set the card shows the stored address, and the server lists
        // exactly one.
        assertEquals("滨河大道88号", textOf(root, R.id.tv_address));
        assertEquals(1, addresses().getAddrList().size());

        // Deleting needs the dialog's OK. Afterwards the add row returns and the server holds no
        // address.
        address.findViewById(R.id.rl_delete).performClick();
        dialog(AlertDialog.class).findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(address.findViewById(R.id.rl_add).isShown());
        assertEquals(0, addresses().getAddrList().size());
    }

    private static void fill(AddressActivity address, String name, String phone, String addr) {
        ((EditText) address.findViewById(R.id.et_name)).setText(name);
        ((EditText) address.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) address.findViewById(R.id.et_address)).setText(addr);
    }

    /** A finger drawn down the list from its top, as to refresh it. */
    private static void pullDown(View list) {
        long start = SystemClock.uptimeMillis();
        // Each row pairs an action with a y: down at 1, moves to 100 and 120, and up at 800, all
        // on the list's horizontal middle and sharing one down time.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 800}};
        for (int[] move : moves) {
            MotionEvent event = MotionEvent.obtain(start, SystemClock.uptimeMillis(), move[0], list.getWidth() / 2f, move[1], 0);
            list.dispatchTouchEvent(event);
            // Each obtained event is recycled once dispatched.
            event.recycle();
        }
    }

    private static AddressMore addresses() {
        int uid = DataManager.Companion.getManager().getUserInfo().getUid();
        // Asks the server directly with the signed-in uid, so the checks do not depend on what the
        // screen shows.
        return call("AddrList", "{}", uid, true).getData(AddressMore.class);
    }

    /**
     * Signs in with 20 yuan and has a 15-yuan standard wash done on the machine (the order placed and paid as the app
     * does, J8); the new-user voucher pays 5 yuan. The finished order's id.
     */
    private static String finishedWash(String phone, int mid) {
        signIn(phone);
        // 2000 cents puts the 20 yuan on the account before the order is placed.
        server.creditBalance(phone, 2000, 0);
        int uid = DataManager.Companion.getManager().getUserInfo().getUid();
        // Takes the first voucher suited to combo 1; get(0) throws if the user holds none.
        String voucher = call("VoucherSuited", "{\"combo_id\":1}", uid, true).getData(VoucherList.class)
                .getList().get(0).getCode();
        // The order is placed with that voucher on machine mid, built by string concatenation of
        // the voucher code and ids.
        Order order = call("OrderSelfHelp", "{\"voucher_id\":\"" + voucher + "\",\"machine_id\":" + mid
                + ",\"combo_id\":1,\"third_party_payment\":0}", uid, true).getData(Order.class);
        // Both machine steps are asserted, so the order is complete before the lottery opens on
        // it.
        assertTrue(server.machineStarts(mid));
        assertTrue(server.machineFinishes(mid, 3));
        return order.getOrderId();
    }
}
