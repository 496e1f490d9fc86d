package com.zenravik.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/** Base of the account tests: the screens a screen starts, and phones the backend has not seen. */
public abstract class AccountCase extends AppTest {
    private static int phones = 0;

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
}
