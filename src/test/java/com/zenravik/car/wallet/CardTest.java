/*
 * Tests activating a wash card through the scan flow and the card screen against the test backend.
 * scanCard taps the wash tab's card button and feeds the camera a QR text through a system
 * property. It runs ScanActivity until it finishes, passes the scan's result back to the main
 * screen, and returns the first non-scan screen the main screen starts, or null. The tests cover a
 * valid card that is activated for free, a code that is not a card, a card already activated by
 * another user, and a backend failure on the card lookup.
 */
package com.zenravik.car.wallet;

import static com.zenravik.car.wallet.WalletSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zenravik.car.AppTest;
import com.zenravik.car.R;
import com.zenravik.car.presenter.RechargePresenter;
import com.zenravik.car.ui.activity.CardActivity;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.ScanActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J20: activate a physical wash card from the QR code on its back. */
public class CardTest extends AppTest {

    /** Taps the wash tab's card button and lets the camera read a QR code of text; returns the main screen's next start. */
    static Intent scanCard(MainActivity main, String text) throws Exception {
        // The card button exists only once the wash tab's views are in place, so the test polls
        // for it before clicking.
        waitFor(() -> main.findViewById(R.id.ll_card) != null);
        main.findViewById(R.id.ll_card).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scan request carries "1" as its item0 extra.
        assertEquals("1", scanIntent.getStringExtra("item0"));
        cameraSees(text);
        try {
            ScanActivity scan = show(ScanActivity.class, scanIntent);
            waitFor(scan::isFinishing);
            // Robolectric does not return a finished activity's result to its caller, so the
            // scan's result code and intent are handed to the main screen here. Idling the looper
            // then runs the main screen's handling of that result.
            shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            ShadowLooper.idleMainLooper();
        } finally {
            // Clearing the property in finally keeps a failed scan from feeding the same image to
            // later tests.
            System.clearProperty(CaptureFragment.CAMERA_IMAGE_PROPERTY);
        }
        // Drains the main screen's queued starts, skipping ScanActivity and any start without a
        // component. Returning null means nothing else was opened after the scan.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && !ScanActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void scannedCardIsActivatedAndMakesTheUserAMember() throws Exception {
        String phone = "13900002001";
        WalletSteps.signIn(server, phone);
        Intent opened = scanCard(mainScreen(MainActivity.class), server.cardQr("C100001"));
        // The latest toast is put in the failure message, so a refused scan shows why no card
        // screen opened.
        assertEquals("toast: " + ShadowToast.getTextOfLatestToast(), CardActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        CardActivity card = show(CardActivity.class, opened);
        View root = card.getWindow().getDecorView();
        waitFor(() -> "实体洗车卡".equals(text(root, R.id.tv_name)));
        assertEquals("原价39元", text(root, R.id.tv_native_price));
        assertEquals("免费激活", text(root, R.id.tv_active));

        card.findViewById(R.id.tv_active).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(card::isFinishing);
        assertEquals("已激活", ShadowToast.getTextOfLatestToast());
        // After the free activation, the backend order for this phone has status 2.
        assertEquals(2, server.orderStatus(server.lastOrderId(phone)));
        WalletSteps.refreshUser();
        assertTrue(com.zenravik.car.manager.DataManager.Companion.getManager().isVip());
    }

    @Test
    public void aCodeThatIsNoCardIsRefused() throws Exception {
        WalletSteps.signIn(server, "13900002002");
        Intent opened = scanCard(mainScreen(MainActivity.class), "https://example.invalid/hello");
        assertEquals(null, opened);
        assertEquals("无法识别洗车卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardAnotherUserActivatedIsRefused() throws Exception {
        WalletSteps.signIn(server, "13900002003");
        List<String> calls = new CopyOnWriteArrayList<>();
        // The first user activates C100002 through the presenter directly. The recorded "cardBuy"
        // callback marks that the purchase has finished.
        new RechargePresenter(WalletSteps.recorder(calls)).cardPay(0, "C100002");
        waitFor(() -> calls.contains("cardBuy"));

        WalletSteps.signIn(server, "13900002004");
        CardActivity card = show(CardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("item0", "C100002"));
        waitFor(card::isFinishing);
        assertEquals("该卡已被激活", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardScreenClosesWhenTheServerCannotBeReached() throws Exception {
        WalletSteps.signIn(server, "13900002005");
        server.failCommands("Card");
        CardActivity card = show(CardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("item0", "C100001"));
        waitFor(card::isFinishing);
        // A failed lookup closes the screen with the same toast as a code that is not a card.
        assertEquals("无法识别洗车卡", ShadowToast.getTextOfLatestToast());
    }
}
