package com.zenravik.car;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenravik.car.api.APIService;
import com.zenravik.car.api.Api;
import com.zenravik.car.bean.response.ResponseData;
import com.zenravik.car.bean.response.UserInfo;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.util.EncryptionUtils;
import com.zenravik.car.util.runtimepermissions.PermissionsManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * Base of the app's tests: Robolectric, and the replacement backend, started once and set as the app's server
 * before the first test's App is made (the app caches its Retrofit service).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    /** The screens the running test started through {@link #show}. */
    protected static final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static synchronized void backend() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
        }
        // without the trailing "/", in the form of the app's own value (Api.kt): the app appends "/path" to it
        Api.INSTANCE.setBaseUrl(server.baseUrl().replaceFirst("/$", ""));
    }

    /**
     * RxBus and DataManager outlive a test: screens left alive would answer the next test's events. So does the
     * PermissionsManager: a request the test left open is refused, as the system answers every request. The backend
     * answers every command again.
     */
    @After
    public void closeScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        PermissionsManager.getInstance().notifyPermissionsChange(asked, answers(asked, PackageManager.PERMISSION_DENIED));
        ShadowLooper.idleMainLooper();
        server.failCommands();
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already torn down by the app
            }
        }
        screens.clear();
    }

    /** The same answer to each of the permissions. */
    public static int[] answers(String[] permissions, int answer) {
        int[] results = new int[permissions.length];
        Arrays.fill(results, answer);
        return results;
    }

    /** The user answers the permission request that the screen started next, and the system hands the answer back. */
    public static void answerPermissions(Activity screen, int answer) {
        Intent request = shadowOf(screen).getNextStartedActivity();
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) throw new AssertionError("no request: " + request);
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers(asked, answer)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * What WeChat sends back to {@code <package>.wxapi.<entry>} (WXEntryActivity or WXPayEntryActivity): the answer's
     * bundle on the SDK's own message channel, plus the token WeChat adds.
     */
    public static Intent weChatAnswers(BaseResp resp, String entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    /** WeChat is installed, with the entry that takes pay requests. */
    public static void weChatTakesPayments() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Starts a screen the way Android would, with the given intent (null: a plain one), and runs it to resumed. */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** A main screen of this kind, with the permissions it asks for at its start (the scan's camera and storage among them). */
    public static <T extends Activity> T mainScreen(Class<T> type) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return show(type, null);
    }

    /** Closes a screen the test started, as leaving it would. */
    public static void close(Activity activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
                screens.remove(screen);
                return;
            }
        }
    }

    /** Sends one command as the app does: params and sign with the app key (withSid false) or the stored sid. */
    protected static ResponseData call(String cmd, String json, int uid, boolean withSid) {
        String params = EncryptionUtils.INSTANCE.encryptJson(json, withSid);
        String sign = EncryptionUtils.INSTANCE.buildSignature(cmd, params, withSid);
        return APIService.Companion.getService().requestApi(cmd, params, uid, sign).blockingFirst();
    }

    /** Signs the phone in with the SMS code the backend issued, and stores the user (uid and sid) as LoginPresenter does (the sign-in screens are LoginTest's part). */
    protected static UserInfo signIn(String phone) {
        call("SmsSend", "{\"type\":1,\"phone\":\"" + phone + "\"}", 0, false);
        ResponseData answer = call("SignIn",
                "{\"captcha\":\"" + server.lastSmsCode(phone) + "\",\"phone\":\"" + phone + "\"}", 0, false);
        UserInfo user = answer.getData(UserInfo.class, false);
        DataManager.Companion.getManager().saveUserInfo(user);
        return user;
    }

    /** A picture of a QR code of text: a PNG file made with the library's CodeUtils. */
    public static File qrPicture(String text) throws Exception {
        Bitmap qr = CodeUtils.createImage(text, 400, 400, null);
        File file = File.createTempFile("machine-qr", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts a QR code of text before the camera; the capture reads it back. */
    public static void cameraSees(String text) throws Exception {
        System.setProperty(CaptureFragment.CAMERA_IMAGE_PROPERTY, qrPicture(text).getPath());
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews of an activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
