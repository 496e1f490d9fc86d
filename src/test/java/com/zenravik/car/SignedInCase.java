package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zenravik.car.api.APIService;
import com.zenravik.car.bean.response.ResponseData;
import com.zenravik.car.bean.response.UserInfo;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.ScanActivity;
import com.zenravik.car.util.EncryptionUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared steps of the self-service wash tests: a signed-in user (the sign-in screens are the login tests' part), the camera pointed
 * at a machine's QR code, and the activities a screen starts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SignedInCase extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** RxBus and DataManager outlive a test: screens left alive would answer the next test's events. */
    @After
    public void closeScreens() {
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already torn down by the app
            }
        }
    }

    /** Closes a screen the test started, as leaving it would. */
    protected void close(Activity activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
                screens.remove(screen);
                return;
            }
        }
    }

    /** Starts a screen with the given intent (null: a plain one) and runs it to resumed. */
    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Sends one command as the app does: params and sign with the app key (withSid false) or the stored sid. */
    protected static ResponseData call(String cmd, String json, int uid, boolean withSid) {
        String params = EncryptionUtils.INSTANCE.encryptJson(json, withSid);
        String sign = EncryptionUtils.INSTANCE.buildSignature(cmd, params, withSid);
        return APIService.Companion.getService().requestApi(cmd, params, uid, sign).blockingFirst();
    }

    /** Signs the phone in with the SMS code the backend sent, and stores the user (uid and sid) as LoginPresenter does. */
    protected static void signIn(String phone) {
        call("SmsSend", "{\"type\":1,\"phone\":\"" + phone + "\"}", 0, false);
        ResponseData answer = call("SignIn", "{\"captcha\":\"" + server.lastSmsCode(phone) + "\",\"phone\":\"" + phone + "\"}", 0, false);
        DataManager.Companion.getManager().saveUserInfo(answer.getData(UserInfo.class, false));
    }

    /** The main screen, with the camera and storage permissions the scan asks for. */
    protected MainActivity mainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
        return show(MainActivity.class, null);
    }

    /** A picture of a QR code of text: a PNG file made with the library's CodeUtils. */
    protected static File qrPicture(String text) throws Exception {
        Bitmap qr = CodeUtils.createImage(text, 400, 400, null);
        File file = File.createTempFile("machine-qr", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts a QR code of text before the camera; the capture reads it back. */
    protected static void cameraSees(String text) throws Exception {
        System.setProperty(CaptureFragment.CAMERA_IMAGE_PROPERTY, qrPicture(text).getPath());
    }

    /** Taps "start wash" on the wash tab, lets the scanner read the machine's QR code and hands its result back. */
    protected void scanMachine(MainActivity main, int mid) throws Exception {
        main.findViewById(R.id.ll_start_wash).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        cameraSees(server.machineQr(mid));
        ScanActivity scan = show(ScanActivity.class, scanIntent);
        waitFor(scan::isFinishing);
        System.clearProperty(CaptureFragment.CAMERA_IMAGE_PROPERTY);
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** Taps "start wash" and hands the main screen what the scanner answers after reading text (as scanMachine's ScanActivity does). */
    protected static void scanned(MainActivity main, String text) {
        main.findViewById(R.id.ll_start_wash).performClick();
        Intent answer = new Intent().putExtra("result_type", 1).putExtra("result_string", text);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 6, answer);
    }

    /** Like waitFor, but lets the main looper's clock run on (the app's delayed posts: the loop's next poll in 3 s...). */
    protected static void advanceUntil(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            if (condition.getAsBoolean()) return true;
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Clicks the view that shows exactly text, or the nearest ancestor that listens for clicks. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, once it is of the given type. */
    protected static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits until activity has started cls and returns that intent (other starts are skipped). */
    protected static Intent started(Activity activity, Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
