/*
 * Opens an activity banner through the app's own banner handler, then checks the WebView screen it
 * starts: its settings and the signed URL it loaded. The test then fetches that URL, follows the
 * claim link in the returned HTML, and reloads the page to see it report the voucher as already
 * claimed.
 */
package com.zenravik.car.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;
import com.zenravik.car.R;
import com.zenravik.car.MainScreenCase;
import com.zenravik.car.api.Api;
import com.zenravik.car.bean.response.Banner;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.WebViewActivity;
import com.zenravik.car.util.ExtensionKtKt;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** J27: an activity banner opens the signed ActivityVoucherWeb page, which the backend serves for this user. */
public class WebPageTest extends MainScreenCase {

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void activityBannerOpensTheSignedVoucherPage() throws Exception {
        MainActivity main = signedIn("13700000401");
        Banner activity = banner(4);
        ExtensionKtKt.handleBanner(main, activity);
        WebViewActivity page = next(main, WebViewActivity.class);
        WebView web = page.findViewById(R.id.wv_action);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode()); // no plain-http parts in a secure page
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Api.INSTANCE.getBaseUrl() + "/" + activity.getPath() + "?cmd=ActivityVoucherWeb&sign="));
        assertTrue(url, url.endsWith("&uid=" + server.userId("13700000401")));

        String html = get(url); // what the page shows: the backend accepted the sign and read the activity id
        assertTrue(html, html.contains("新人领10元洗车券") && html.contains("id=\"claim\""));
        Matcher claim = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(claim.find());
        // The href is appended to the URL cut before its '?', so it resolves against the page
        // path.
        assertTrue(get(url.substring(0, url.indexOf('?')) + claim.group(1)).contains("领取成功"));
        // The (?s) flag lets .* span lines, leaving only the result paragraph's text; without that
        // paragraph the whole HTML comes back and the assertion fails.
        assertEquals("您已领取过", get(url).replaceAll("(?s).*<p id=\"result\">([^<]*)</p>.*", "$1"));
    }
}
