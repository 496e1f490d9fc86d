/*
 * Robolectric tests of the Mine tab, the records lists, signing out, the recharge payment dialog,
 * the map of nearby sites, the top activity's web page, a late answer on the records screen, and
 * locating again after the app returns. Each test signs in its own phone number so users don't
 * meet on the shared backend. Most reach the Mine tab through mineTab, some after a self-service
 * wash that was already paid and ended. Texts in lists are looked up by their content on the whole
 * window.
 */
package com.quadaren.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import com.amap.api.location.APSService;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.quadaren.xiche.wxapi.manager.UserInfoManager;
import com.quadaren.xiche.wxapi.ui.activity.LoginChooseActivity;
import com.quadaren.xiche.wxapi.ui.activity.MainActivity;
import com.quadaren.xiche.wxapi.ui.activity.WebViewActivity;
import com.quadaren.xiche.wxapi.ui.dialog.PayDialog;
import com.quadaren.xiche.wxapi.ui.fragment.mine.CashCouponListActivity;
import com.quadaren.xiche.wxapi.ui.view.BottomBar;
import com.zenravik.car.util.SpUtils;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older Mine, Place and recharge screens (quadaren.md §1.2 #4, #14, #24, #26-#30). */
public class MineTest extends OlderCase {

    private MainActivity mineTab(String phone, int balance) throws InterruptedException {
        signIn(phone, balance);
        MainActivity main = mainScreen();
        ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(2).performClick();
        // Item 2 of the bottom bar is the Mine tab, and the coupon row showing marks it as ready.
        waitFor(() -> isShown(main, R.id.rl_coupon));
        return main;
    }

    /** The Mine tab of a user whose standard wash on machine mid was paid from the balance and has ended. */
    private MainActivity mineTabAfterAWash(String phone, int mid) throws InterruptedException {
        signIn(phone, 5000);
        // Combo 1 on the given machine with third_party_payment 0 charges the balance.
        // machineStarts and machineFinishes then carry the wash through on the backend.
        call("OrderSelfHelp", "{\"machine_id\":" + mid + ",\"combo_id\":1,\"voucher_id\":\"\",\"third_party_payment\":0}");
        server.machineStarts(mid);
        server.machineFinishes(mid, 3);
        return mineTab(phone, 0);
    }

    /**
     * The decor view is the root of the whole window, so searches also reach views inside the
     * tab's fragments.
     */
    private static View screen(MainActivity main) { return main.getWindow().getDecorView(); }

    @Test
    public void myVouchersListTheNewUsersVoucher() throws Exception {
        MainActivity main = mineTab("13900000501", 0);
        main.findViewById(R.id.rl_coupon).performClick();

        // VoucherList: the 5 yuan voucher every new user gets
        waitFor(() -> find(screen(main), "5.0") != null);
        assertEquals("代金券", text(main, R.id.profile_screen_title));
        assertFalse(main.findViewById(R.id.iv_nodata).isShown());
    }

    @Test
    public void theRecordsListAFinishedWash() throws Exception {
        String phone = "13900000502";
        // Machines 1002 and 1005 are each used by one test only, so their washes don't meet.
        MainActivity main = mineTabAfterAWash(phone, 1002);
        main.findViewById(R.id.rl_history).performClick();

        // RecordConsume fills the first tab
        waitFor(() -> find(screen(main), "¥15.00") != null);
        assertNotNull(find(screen(main), "阳光花园站 幸福路1号阳光花园地下车库"));
    }

    @Test
    public void theRecordsListARechargeOnTheSecondTab() throws Exception {
        MainActivity main = mineTab("13900000503", 5000);
        main.findViewById(R.id.rl_history).performClick();
        // no wash yet: the first tab shows the empty picture
        waitFor(() -> isShown(main, R.id.iv_nodata));

        main.findViewById(R.id.tv_recharge_history).performClick();
        // RecordRecharge
        waitFor(() -> find(screen(main), "50.00") != null);
        assertFalse(main.findViewById(R.id.iv_nodata).isShown());
    }

    @Test
    public void signingOutForgetsTheUserAndOpensTheLoginChoice() throws Exception {
        String phone = "13900000504";
        MainActivity main = mineTab(phone, 0);
        // Taken before signing out, since afterwards UserInfoManager holds an empty uid.
        String uid = UserInfoManager.Companion.getInstance().getUserInfo().getUid();
        main.findViewById(R.id.rl_setting).performClick();
        waitFor(() -> isShown(main, R.id.btn_login_out));
        main.findViewById(R.id.btn_login_out).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        // Signing out may start more than one activity. The loop skips the others until the login
        // choice turns up or none is left.
        while (next != null && !next.getComponent().getClassName().equals(LoginChooseActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("", UserInfoManager.Companion.getInstance().getUserInfo().getUid());
        // SignOut ended the session: the old uid's requests are refused
        waitFor(() -> callAs(uid, "UserInfo").getStatus() == 104);
    }

    @Test
    public void theRechargeOffersPayByAlipayAndStayUnpaid() throws Exception {
        String phone = "13900000505";
        signIn(phone, 0);
        MainActivity main = mainScreen();
        main.findViewById(R.id.tv_go_to_balance).performClick();
        // ActivityRechargeList
        waitFor(() -> find(screen(main), "充100送10元") != null);
        tap(screen(main), "充100送10元");

        PayDialog pay = shown(PayDialog.class);
        assertEquals("待支付100.00", text(pay.getWindow().getDecorView(), R.id.iv_pay_amount));
        // the vouchers to choose from (VoucherSuited)
        pay.findViewById(R.id.tv_change_coupon).performClick();
        // The voucher list is started from the main screen's activity, even though the tap was in
        // the dialog.
        CashCouponListActivity vouchers = showNext(main, CashCouponListActivity.class);
        waitFor(() -> find(vouchers.getWindow().getDecorView(), "5.0") != null);
        tap(vouchers.getWindow().getDecorView(), "5.0");
        // Tapping the 5.0 row puts that voucher's title back into the pay dialog.
        assertEquals("新人洗车券", text(pay.getWindow().getDecorView(), R.id.tv_coupon));
        // with the server down the dialog says the payment failed
        server.failCommands("Recharge");
        // The Alipay choice is made before tv_ok, so the failure text names that method.
        pay.findViewById(R.id.tv_zhifubao).performClick();
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> pay.findViewById(R.id.tv_pay_fail).isShown());
        assertEquals("支付宝支付失败", text(pay.getWindow().getDecorView(), R.id.tv_pay_fail));
        server.failCommands();
        // the balance cannot recharge the balance
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_pay_fail).equals("余额支付失败"));
        assertTrue(pay.findViewById(R.id.tv_pay_fail).isShown());

        // WeChat is absent; Alipay makes the Recharge order, which stays unpaid
        pay.findViewById(R.id.tv_weixin).performClick();
        // The test device has no WeChat app, so choosing it only shows a toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.tv_zhifubao).performClick();
        assertTrue(pay.findViewById(R.id.tv_zhifubao).isSelected());
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_pay_fail).equals("支付宝支付失败"));
        // The order exists on the backend but stays at status 0, and the balance is untouched, so
        // nothing was paid.
        assertEquals(0, server.orderStatus(server.lastOrderId(phone)));
        assertEquals(0, server.balance(phone));
    }

    @Test
    public void thePlaceTabMarksTheNearbySites() throws Exception {
        signIn("13900000506", 0);
        MainActivity main = mainScreen();
        ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(1).performClick();
        // Tab 1 holds the map, with one marker for each nearby site.
        MapView map = main.findViewById(R.id.map);

        // UserNearSite
        waitFor(() -> map.getMap().getMapScreenMarkers().size() == 3);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMap().getMapScreenMarkers()) titles.add(marker.getTitle());
        assertEquals("[阳光花园站, 滨河广场站, 科技园站]", titles.toString());
        waitFor(map::isShown);
    }

    @Test
    public void theTopActivityOpensItsSignedPage() throws Exception {
        signIn("13900000507", 0);
        MainActivity main = mainScreen();
        waitFor(() -> isShown(main, R.id.ll_cash_coupon));
        main.findViewById(R.id.ll_cash_coupon).performClick();

        WebViewActivity web = showNext(main, WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.wv_action)).getLastLoadedUrl();
        // The URL is passed as the message, so a failure shows what was loaded.
        assertTrue(url, url.contains("cmd=ActivityVoucherWeb"));
        // the page the web view loads: signed with the app key, so the backend knows the user
        try (InputStream in = new URL(url).openStream()) {
            // With \A as the delimiter, next returns the whole stream as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("新人领10元洗车券"));
            // Both checks read the page text: the offer title must be there, and the backend's
            // session-expired text must not.
            assertFalse(page, page.contains("登录已失效"));
        }
    }

    @Test
    public void aLateWashesPageStaysOffTheRechargeTab() throws Exception {
        String phone = "13900000509";
        MainActivity main = mineTabAfterAWash(phone, 1005);
        // the backend is slow with the washes and down for the recharges, and the user turns to the second tab at once
        server.failCommands("RecordRecharge");
        // Held answers keep RecordConsume's reply back until both taps are done, so it can only
        // arrive once the recharge tab is up.
        server.holdAnswers(true);
        try {
            main.findViewById(R.id.rl_history).performClick();
            ShadowLooper.idleMainLooper();
            main.findViewById(R.id.tv_recharge_history).performClick();
        } finally {
            // Released in finally so the backend never stays held, even when a tap throws.
            server.holdAnswers(false);
        }
        // RecordConsume answers
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The late wash row must not have been drawn onto the recharge tab.
        assertNull(find(screen(main), "¥15.00"));
    }

    @Test
    public void thePlaceTabLocatesAgainAfterTheAppCameBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: GPS on, and AMap's location service run by the system
        ServiceController<APSService> service = Robolectric.buildService(APSService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class),
                service.get().onBind(new Intent(app, APSService.class)));
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try {
            signIn("13900000510", 0);
            mainScreen();
            // the user looks at another app and comes back
            screens.get(screens.size() - 1).pause().stop().restart().start().resume();
            // A fresh fix with the current times goes out in each round, so none is too old. The
            // loop ends once the app has saved a latitude under Keep.SP.
            advanceUntil(() -> {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(40.005);
                fix.setLongitude(106.001);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(device).simulateLocation(fix);
                return SpUtils.INSTANCE.getString("Keep.SP", "getLatitude") != null;
            });
        } finally {
            // Destroyed in finally so the service does not outlive a failing test.
            service.destroy();
        }
    }
}
