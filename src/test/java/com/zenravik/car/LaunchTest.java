/*
 * Checks where the splash screen sends the app on launch. With no user stored it starts the login
 * choice, and with a user JSON stored through AppSetting it starts the main screen.
 */
package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenravik.car.setting.AppSetting;
import com.zenravik.car.ui.activity.LoginChooseActivity;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.SplashActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** J1: the splash routes by the stored user. */
public class LaunchTest extends AppTest {

    /**
     * Builds the splash and lets the main looper run 2000 ms of time so its delayed routing runs,
     * then returns the class name of the activity it started; if none was started,
     * getNextStartedActivity gives null and the call throws.
     */
    private String routeFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noStoredUserGoesToLoginChoice() {
        assertEquals(LoginChooseActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void storedUserGoesToMainScreen() {
        // A stored user with uid 7 and a session id is the only difference from the first test, so
        // the route change comes from it alone.
        AppSetting.INSTANCE.setUserInfo("{\"uid\":7,\"sid\":\"s\"}");
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }
}
