package com.zenravik.car;

import android.app.Activity;
import com.zenravik.car.bean.response.Banner;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.setting.AppSetting;
import com.zenravik.car.ui.activity.MainActivity;

/** A signed-in user on the main screen, which has loaded the user's settings (the sharing, web and map tests start there). */
public abstract class MainScreenCase extends SignedInCase {

    protected MainActivity signedIn(String phone) throws InterruptedException {
        signIn(phone);
        MainActivity main = show(MainActivity.class, null);
        waitFor(() -> AppSetting.INSTANCE.getUserSetting().contains("service_phone"));
        return main;
    }

    /** The banner of this type among those the user's settings list (the home screen shows them). */
    protected static Banner banner(int type) {
        for (Banner b : DataManager.Companion.getManager().getSetting().getBannerList()) if (b.getType() == type) return b;
        throw new AssertionError("no banner of type " + type);
    }

    /** Starts the screen that the given one started. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return show(type, started(from, type));
    }
}
