package com.zenravik.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.zenravik.car.api.APIService;
import com.zenravik.car.bean.response.ResponseData;
import com.zenravik.car.bean.response.UserInfo;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.util.EncryptionUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the account tests. Screens are started through {@link #show} and destroyed after each test: RxBus and
 * DataManager outlive a test, and a screen left alive would still answer the next test's events. A phone is signed
 * in over the backend's real protocol with the app's own EncryptionUtils and APIService, and stored the way
 * LoginPresenter stores it (the sign-in screens themselves are covered by LoginTest).
 */
public abstract class AccountCase extends AppTest {
    private static int phones = 0;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and torn down by the app
            }
        }
    }

    /** Starts a screen the way Android would, with the given intent, and runs it to resumed. */
    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> T show(Class<T> type) {
        return show(type, null);
    }

    /** Starts the screen the given one asked for last, checking that it is of the expected type. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", started " + intent);
        }
        return show(type, intent);
    }

    /** A phone number the backend has not seen yet. */
    protected static String newPhone() {
        String phone;
        do {
            phone = String.format("139%08d", ++phones);
        } while (server.userId(phone) != 0);
        return phone;
    }

    /** Sends one command as the app does: params and sign with the app key (withSid false) or the stored sid. */
    protected static ResponseData call(String cmd, String json, int uid, boolean withSid) {
        String params = EncryptionUtils.INSTANCE.encryptJson(json, withSid);
        String sign = EncryptionUtils.INSTANCE.buildSignature(cmd, params, withSid);
        return APIService.Companion.getService().requestApi(cmd, params, uid, sign).blockingFirst();
    }

    /** Signs the phone in with the SMS code the backend issued, and stores the user (uid and sid) as the app does. */
    protected static UserInfo signIn(String phone) {
        call("SmsSend", "{\"type\":1,\"phone\":\"" + phone + "\"}", 0, false);
        ResponseData answer = call("SignIn",
                "{\"captcha\":\"" + server.lastSmsCode(phone) + "\",\"phone\":\"" + phone + "\"}", 0, false);
        UserInfo user = answer.getData(UserInfo.class, false);
        DataManager.Companion.getManager().saveUserInfo(user);
        return user;
    }
}
