/*
 * Exercises the main screen of a signed-in user. It covers the three bottom tabs, what the screen
 * loads from the server after opening, the popup and banner links, the dialogs raised by the
 * polling loop, and the permission flow for starting a wash and calling customer service. Tests
 * sign in a fresh phone and open MainActivity through openMain, which refuses the permissions the
 * screen asks for, so each test starts without them unless it grants them. The phone and main
 * fields carry that state to the helpers. Dialogs are looked up newest first among Robolectric's
 * shown dialogs, and started screens through the shadow of main.
 */
package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.zenravik.car.bean.response.Order;
import com.zenravik.car.bean.response.ResponseData;
import com.zenravik.car.bean.response.UserInfo;
import com.zenravik.car.event.RxEvent;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.RechargeVipActivity;
import com.zenravik.car.ui.activity.ScanActivity;
import com.zenravik.car.ui.activity.SelfWashActivity;
import com.zenravik.car.ui.activity.SettingActivity;
import com.zenravik.car.ui.activity.VoucherActivity;
import com.zenravik.car.ui.activity.WebViewActivity;
import com.zenravik.car.ui.dialog.AlertDialog;
import com.zenravik.car.ui.dialog.PopDialog;
import com.zenravik.car.ui.dialog.WalletDialog;
import com.zenravik.car.ui.fragment.MineTabFragment;
import com.zenravik.car.util.RxBus;
import io.reactivex.disposables.Disposable;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J5 main shell, J6 home tab, J28 popup and banners, J36 loop dialogs, J30 Mine tab, J35 customer service. */
public class MainTest extends AccountCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private String phone;
    private MainActivity main;

    private MainActivity signInAndOpenMain() {
        phone = newPhone();
        signIn(phone);
        return openMain();
    }

    /** The main screen, which first asks for the manifest's permissions: the user refuses them. */
    private MainActivity openMain() {
        main = show(MainActivity.class);
        // The screen asks as it opens, so the answer is given at once. Denying here is what leads
        // to the refusal toast checked later.
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        return main;
    }

    /** The newest dialog of the type that is still showing, or null. */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks backwards so the latest matching dialog wins; dismissed dialogs can still be in
        // the list, hence the isShowing check.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String startedScreen() {
        // Peeking leaves the intent queued, so a later getNextStartedActivity still returns it.
        return shadowOf(main).peekNextStartedActivity().getComponent().getClassName();
    }

    private ViewPager tabs() {
        return main.findViewById(R.id.fvp_content);
    }

    private View mineTab() throws InterruptedException {
        // Waits until the settings hold the service phone, which the Mine tab shows, before
        // switching to index 2, the third tab.
        waitFor(() -> "400-000-0000".equals(DataManager.Companion.getManager().getSetting().getServicePhone()));
        tabs().setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // Finds the Mine fragment by type among those the activity holds and returns its view;
        // fails if none was created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineTabFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    @Test
    public void mainShellShowsThreeTabsAndLoadsTheAccount() throws Exception {
        signInAndOpenMain();
        TabLayout bar = main.findViewById(R.id.tl_bottom);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            titles.add(((TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        }
        // The tab titles are read from each tab's custom view, in order.
        assertEquals(Arrays.asList("洗车", "网点", "我的"), titles);

        // UserSetting, SetRegistrationId (the push id of this device), and the loop's first poll (the new user's voucher)
        waitFor(() -> "400-000-0000".equals(DataManager.Companion.getManager().getSetting().getServicePhone()));
        // The server must hold this device's JPush registration id for the phone, and that id must
        // not be empty.
        waitFor(() -> JPushInterface.getRegistrationID(app).equals(server.registrationId(phone)));
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        waitFor(() -> shown(WalletDialog.class) != null);
        // The loop's first poll raises the wallet dialog for the new user's voucher.
        assertEquals("新人洗车券", text(shown(WalletDialog.class), R.id.tv_title));
        // UserInfo, asked again on event 1039, stores what the server holds
        server.creditBalance(phone, 2000, 0);
        RxBus.INSTANCE.post(new RxEvent(1039));
        waitFor(() -> DataManager.Companion.getManager().getUserInfo().getBalance() == 2000);
    }

    @Test
    public void homeTabResumesARunningOrderAndShowsBalanceAndBusyMachine() throws Exception {
        phone = newPhone();
        UserInfo user = signIn(phone);
        server.creditBalance(phone, 5000, 0);
        // Places an order through the server with voucher 0 before the screen opens.
        ResponseData placed = call("OrderSelfHelp",
                "{\"machine_id\":1001,\"combo_id\":1,\"voucher_id\":\"0\",\"third_party_payment\":0,\"form_id\":\"\"}", user.getUid(), true);
        assertEquals(0, placed.getStatus());
        main = show(MainActivity.class);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent resume = shadowOf(main).getNextStartedActivity();
        assertEquals(SelfWashActivity.class.getName(), resume.getComponent().getClassName());
        // Opening then finds the running order and starts SelfWashActivity, passing item1 as
        // "true" and the order as JSON in item0, whose id must match the server's current order.
        assertEquals("true", resume.getStringExtra("item1"));
        assertEquals(server.currentOrderId(phone), new Gson().fromJson(resume.getStringExtra("item0"), Order.class).getOrderId());
        TextView machine = main.findViewById(R.id.tv_machine);
        waitFor(() -> machine.isShown() && machine.getText().toString().equals("阳光花园站1号洗车机"));
        assertEquals("忙碌", ((TextView) main.findViewById(R.id.tv_status)).getText().toString());
        // Homepage: the balance after paying 15 of 50
        TextView balance = main.findViewById(R.id.tv_days);
        // 5000 cents credited minus the 15-yuan wash leaves 35 yuan, shown in tv_days after the 余额
        // label.
        waitFor(() -> balance.getText().toString().equals("35"));
        assertEquals("余额 ", ((TextView) main.findViewById(R.id.tv_center)).getText().toString());
    }

    @Test
    public void popupAndBannersOpenTheirPages() throws Exception {
        phone = newPhone();
        signIn(phone);
        // the settings (and their popup) come after the tabs are laid out, as over a real network
        server.holdAnswers(true);
        try {
            openMain();
        } finally {
            server.holdAnswers(false);
        }
        waitFor(() -> shown(PopDialog.class) != null);
        shown(PopDialog.class).findViewById(R.id.iv_pop).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        // the popup's web activity opens signed for this user
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The popup's URL is fetched, and the page must carry the offer text and its button text.
        try (InputStream in = new URL(web.getStringExtra("item0")).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("新人领10元洗车券") && page.contains("立即领取"));
        }
        // the home banner after the first (VIP) opens the VIP page
        ViewPager top = main.findViewById(R.id.vp_top);
        waitFor(() -> top.getAdapter() != null);
        // instantiateItem builds the page one after the current, the second banner, so its image
        // can be clicked without swiping.
        View second = (View) top.getAdapter().instantiateItem(top, top.getCurrentItem() + 1);
        second.findViewById(R.id.iv_top).performClick();
        assertEquals(RechargeVipActivity.class.getName(), startedScreen());
    }

    @Test
    public void voucherBannerOpensTheUsersVouchers() throws Exception {
        signInAndOpenMain();
        ViewPager top = main.findViewById(R.id.vp_top);
        waitFor(() -> top.getAdapter() != null);
        // the fourth banner of the home list is "我的代金券" (type 2)
        View mine = (View) top.getAdapter().instantiateItem(top, top.getCurrentItem() + 3);
        mine.findViewById(R.id.iv_top).performClick();
        VoucherActivity vouchers = next(main, VoucherActivity.class);
        waitFor(() -> texts(vouchers).contains("新人洗车券"));
    }

    @Test
    public void deniedPermissionSaysSoAndStartAsksAgainThenScans() throws Exception {
        signInAndOpenMain(); // no permission held: the main screen asks for the manifest's, and they are refused
        // The toast names the refused permissions between 权限 and 被拒绝.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("权限 .* 被拒绝"));

        main.findViewById(R.id.ll_start_wash).performClick();
        // Tapping start asks again, and this time the permissions are granted, so the scan screen
        // starts.
        answerPermissions(main, PackageManager.PERMISSION_GRANTED); // asked again, and allowed
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loopDialogsWaitForTheHomeTab() throws Exception {
        signInAndOpenMain();
        waitFor(() -> shown(WalletDialog.class) != null);
        // The first wallet dialog is closed so any later one comes from the credit below.
        shown(WalletDialog.class).findViewById(R.id.tv_confirm).performClick();
        List<RxEvent> credited = new ArrayList<>();
        // Events with code 1000 are collected to know when the loop has seen the credit; the
        // subscription is disposed once one arrives.
        Disposable watch = RxBus.INSTANCE.observeEvent(RxEvent.class).filter(e -> e.getCode() == 1000).subscribe(credited::add);

        // Leaving for the Mine tab before the credit means the loop's dialog must wait. Three
        // seconds of looper time brings the next poll.
        tabs().setCurrentItem(2);
        server.creditBalance(phone, 10000, 1000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the loop's next poll
        waitFor(() -> !credited.isEmpty());
        ShadowLooper.idleMainLooper();
        watch.dispose();
        // No wallet dialog shows while the Mine tab is current.
        assertNull(shown(WalletDialog.class));

        // Back on tab 0 the held dialog appears. Its 10元 equals 1000 cents, the second amount
        // passed to creditBalance.
        tabs().setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        WalletDialog wallet = shown(WalletDialog.class);
        assertEquals("充值成功", text(wallet, R.id.tv_type));
        assertEquals("10元", text(wallet, R.id.tv_send));
    }

    @Test
    public void mineTabShowsVouchersServicePhoneAndOpensSettings() throws Exception {
        signInAndOpenMain();
        View mine = mineTab();
        TextView vouchers = mine.findViewById(R.id.tv_number);
        // 1张 counts the new user's single voucher.
        waitFor(() -> vouchers.getText().toString().equals("1张"));
        assertEquals("400-000-0000", ((TextView) mine.findViewById(R.id.tv_service)).getText().toString());

        mine.findViewById(R.id.rl_setting).performClick();
        assertEquals(SettingActivity.class.getName(), startedScreen());
    }

    @Test
    public void customerServiceIsCalledAfterConfirmingAndWithPermission() throws Exception {
        signInAndOpenMain();
        View mine = mineTab();
        mine.findViewById(R.id.tv_service).performClick();
        AlertDialog ask = shown(AlertDialog.class);
        // The confirm dialog quotes the service phone from the settings.
        assertEquals("拨打客服电话 400-000-0000 ?", text(ask, R.id.tv_content));
        ask.findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        // without the permission it is asked for, and nothing is dialled
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // Once the permission is granted, the same two taps start ACTION_CALL on tel:400-000-0000.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        mine.findViewById(R.id.tv_service).performClick();
        shown(AlertDialog.class).findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
