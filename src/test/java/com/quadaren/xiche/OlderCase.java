package com.quadaren.xiche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.quadaren.xiche.wxapi.api.APIService;
import com.quadaren.xiche.wxapi.bean.request.UserInfo;
import com.quadaren.xiche.wxapi.bean.response.ResponseData;
import com.quadaren.xiche.wxapi.manager.UserInfoManager;
import com.quadaren.xiche.wxapi.ui.activity.LoginActivity;
import com.quadaren.xiche.wxapi.ui.activity.MainActivity;
import com.quadaren.xiche.wxapi.ui.activity.ScanActivity;
import com.quadaren.xiche.wxapi.util.EncryptionUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zenravik.car.AppTest;
import com.zenravik.car.api.Api;
import com.zenravik.car.util.http.RetrofitManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared steps of the older version's (com.quadaren) tests: its screens started as the app starts them, a signed-in user, the
 * camera pointed at a QR code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class OlderCase extends AppTest {
    /** Starts the screen the activity asked for last, as the system would. */
    protected <T extends Activity> T showNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return show(type, next);
    }

    /** Signs the phone in on the older login screen: next (SmsSend), then the code the backend sent (SignIn). */
    protected LoginActivity signInOnScreen(String phone) throws InterruptedException {
        LoginActivity login = show(LoginActivity.class, null);
        type(login, R.id.et_input_phone_number, phone);
        login.findViewById(R.id.btn_next).performClick();
        waitFor(() -> login.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        type(login, R.id.et_input_code, server.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Sends one command as the older app does (app key), with the stored uid. */
    protected static ResponseData call(String cmd, String json) {
        return callAs(UserInfoManager.Companion.getInstance().getUserInfo().getUid(), cmd, json);
    }

    protected static ResponseData callAs(String uid, String cmd) {
        return callAs(uid, cmd, "{}");
    }

    protected static ResponseData callAs(String uid, String cmd, String json) {
        String params = EncryptionUtils.INSTANCE.encrypt(json);
        String sign = EncryptionUtils.INSTANCE.signRequest(cmd, params);
        return RetrofitManager.Companion.getClient(Api.INSTANCE.getBaseUrl()).create(APIService.class)
                .sendRequest(cmd, params, uid, sign).blockingFirst();
    }

    /** Signs the phone in with the SMS code the backend sent and stores the user as LoginPresenter does (the sign-in screen is LoginTest's part). */
    protected static void signIn(String phone, int balanceCents) {
        call("SmsSend", "{\"type\":1,\"phone\":\"" + phone + "\"}");
        ResponseData answer = call("SignIn", "{\"captcha\":\"" + server.lastSmsCode(phone) + "\",\"phone\":\"" + phone + "\"}");
        UserInfoManager.Companion.getInstance().saveUserInfo(answer.getData(UserInfo.class));
        if (balanceCents > 0) {
            server.creditBalance(phone, balanceCents, 0);
            reloadUser();
        }
    }

    /** The site staff topped the balance up: the user is reloaded as MainPresenter.requestUserInfo does. */
    protected static void reloadUser() {
        UserInfoManager.Companion.getInstance().saveUserInfo(call("UserInfo", "{}").getData(UserInfo.class));
    }

    /** The main screen, with the camera and storage permissions the scan asks for. */
    protected MainActivity mainScreen() {
        return mainScreen(MainActivity.class);
    }

    /** Taps "scan to wash" on the wash tab, lets the scanner read the machine's QR code and hands its result back. */
    protected void scanMachine(MainActivity main, int mid) throws Exception {
        main.findViewById(R.id.ll_start_wash).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        shadowOf(main).getNextStartedActivity();
        cameraSees(server.machineQr(mid));
        ScanActivity scan = show(ScanActivity.class, scanIntent);
        waitFor(scan::isFinishing);
        System.clearProperty(CaptureFragment.CAMERA_IMAGE_PROPERTY);
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** Like waitFor, but lets the main looper's clock run on (the loop's next poll in 3 s, delayed posts). */
    protected static void advanceUntil(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            if (condition.getAsBoolean()) return true;
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Types the text into the field one key at a time, as a keyboard does. */
    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** The newest dialog of this kind that shows now, or null. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }

    /** Whether the activity shows a view with this id (false while there is none). */
    protected static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks the shown view that shows exactly text, or the nearest ancestor that listens for clicks. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
