package com.zenravik.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.zenravik.car.setting.AppSetting;
import com.zenravik.car.ui.activity.LoginActivity;
import com.zenravik.car.ui.activity.MainActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the sharing, web and map tests: a phone signs in through LoginActivity with the SMS code the backend sent
 * and lands on MainActivity, which stores the user's settings. Screens are destroyed after each test, since RxBus
 * listeners would outlive it.
 */
public abstract class SignedInCase extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> T show(Class<T> type) {
        return show(type, null);
    }

    /** Starts the screen that the given one started last. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", started " + intent);
        }
        return show(type, intent);
    }

    protected MainActivity signIn(String phone) throws InterruptedException {
        LoginActivity login = show(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_input_phone_number)).setText(phone);
        login.findViewById(R.id.tv_reset).performClick();
        waitFor(() -> login.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.et_input_code)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> AppSetting.INSTANCE.getUserSetting().contains("service_phone"));
        return main;
    }
}
