/*
 * Tests the invite screens by reading back what they would hand to others. The QR code in the
 * face-to-face dialog is decoded with ZXing into its URL. The WeChat share is read as the activity
 * start the WeChat SDK makes. The invited friend is simulated by fetching the QR URL over HTTP
 * with a phone number added. The first test follows a promoter's invite through to the counts on
 * the share screen. The second feeds WeChat's answer to a share into the entry screen. The third
 * checks the VIP share screen's site text, map marker and camera.
 */
package com.zenravik.car.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.quadaren.xiche.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenravik.car.R;
import com.zenravik.car.MainScreenCase;
import com.zenravik.car.api.Api;
import com.zenravik.car.event.RxEvent;
import com.zenravik.car.util.ExtensionKtKt;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.ShareActivity;
import com.zenravik.car.ui.activity.ShareVipActivity;
import com.zenravik.car.ui.dialog.AlertDialog;
import com.zenravik.car.util.RxBus;
import io.reactivex.disposables.Disposable;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J24 share and earn, J25 VIP share: the invite counts, the promoter QR code and the WeChat share. */
public class ShareTest extends MainScreenCase {

    /** "面对面邀请": the QR code the dialog shows, read back. */
    static String faceToFaceCode(Activity screen) throws Exception {
        screen.findViewById(R.id.tv_face).performClick();
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.iv_code);
        // The bitmap's ARGB pixels are copied row by row into one array of w*h ints, which is the
        // layout RGBLuminanceSource expects. decode throws when no code is found, so a missing or
        // unreadable QR code fails the test.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** "微信邀请": the request the WeChat SDK hands to WeChat. */
    static Intent wechatShare(Activity screen) {
        screen.findViewById(R.id.tv_share).performClick();
        // The WeChat SDK hands a request over by starting an activity. Reading it removes it from
        // the queue, so a second call returns the next start, not this one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes next() return the whole response body as one token. An
            // empty body makes next() throw instead of returning an empty string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void friendInvitedWithTheQrCodeCountsForThePromoter() throws Exception {
        MainActivity main = signedIn("13700000101");
        int promoter = server.userId("13700000101");
        ExtensionKtKt.handleBanner(main, banner(5)); // "邀请好友": not a VIP, so the share-and-earn screen
        String code = faceToFaceCode(next(main, ShareActivity.class));
        // The code holds only the backend base URL, the qrcode path and the promoter's user id.
        assertEquals(Api.INSTANCE.getBaseUrl() + "/qrcode?promoterId=" + promoter, code);
        // Adding a phone parameter to the same URL is how the test stands in for the friend
        // accepting the invite.
        assertTrue(get(code + "&phone=13700000102").contains("已接受邀请")); // the friend's phone opens it
        signIn("13700000102");

        signIn("13700000101");
        ShareActivity share = show(ShareActivity.class, null);
        // The share screen loads its counts asynchronously, so the test polls until the
        // invited-person count shows 1 before reading the money and total fields.
        waitFor(() -> text(share, R.id.tv_person).equals("1"));
        assertEquals("2", text(share, R.id.tv_money));
        assertEquals("5", text(share, R.id.tv_total));
        share.findViewById(R.id.rl_more).performClick(); // the rules
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Intent wechat = wechatShare(share);
        // The mini program path carries the same promoterId as the QR code.
        assertEquals("/pages/home/home?promoterId=" + promoter, wechat.getStringExtra("_wxminiprogram_path"));
        assertEquals(0, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)); // a chat, not the timeline
    }

    @Test
    public void weChatsAnswerToAShareClosesItsEntryScreenWithoutSigningIn() throws Exception {
        signedIn("13700000104");
        wechatShare(show(ShareActivity.class, null));
        List<Integer> posted = new ArrayList<>();
        // Collects every RxEvent code posted while the entry screen handles WeChat's answer. The
        // subscription is disposed right after, so events from later steps are not added.
        Disposable watch = RxBus.INSTANCE.observeEvent(RxEvent.class).subscribe(e -> posted.add(e.getCode()));
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = show(WXEntryActivity.class, weChatAnswers(shared, "WXEntryActivity"));
        watch.dispose();
        assertTrue(entry.isFinishing());
        // A successful share answer must not post code 1001.
        assertFalse(posted.contains(1001));
    }

    @Test
    public void vipShareShowsTheSiteOnTheMap() throws Exception {
        MainActivity main = signedIn("13700000103");
        main.findViewById(R.id.tv_share).performClick(); // "分享得红包" on the home tab
        ShareVipActivity share = next(main, ShareVipActivity.class);
        // A non-empty rule text is taken as the sign that the screen's data has arrived before the
        // site and map are read.
        waitFor(() -> text(share, R.id.tv_rule).length() > 0);
        assertEquals("分享 阳光花园站 场地洗车机给好友去洗车", text(share, R.id.tv_site));
        Spanned site = (Spanned) ((TextView) share.findViewById(R.id.tv_site)).getText();
        // The first foreground colour span in the site text covers exactly the site name, not the
        // text around it.
        ForegroundColorSpan name = site.getSpans(0, site.length(), ForegroundColorSpan.class)[0];
        assertEquals("阳光花园站", site.subSequence(site.getSpanStart(name), site.getSpanEnd(name)).toString());
        AMap map = ((MapView) share.findViewById(R.id.mv_map)).getMap();
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals("阳光花园站", marker.getTitle());
        // Latitude is compared within 1e-9; zoom must be exactly 15.
        assertEquals(40.0012, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        // Only the end of the code is checked here, since the base URL part was checked on the
        // plain share screen.
        assertTrue(faceToFaceCode(share).endsWith("/qrcode?promoterId=" + server.userId("13700000103")));
        Intent wechat = wechatShare(share);
        assertEquals("来 咱们小区 免费洗车", wechat.getStringExtra("_wxobject_title"));
    }
}
