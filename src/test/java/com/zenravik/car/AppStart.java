/*
 * Starts the app as a launcher would and reports what the user ends up seeing. The launch intent
 * is built into its activity, and the main looper's clock is run forward so the splash can hand
 * over. The screen it started is then brought up in turn, and its texts and a PNG of its window
 * are written out.
 */
package com.zenravik.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs the replacement backend, launches the launcher activity, lets the splash route,
 * and prints the screen that shows with its texts; a screenshot goes to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = show(launch);
        // 2.5 s of looper time lets the splash's delayed routing fire. If the splash started
        // nothing, next stays null and the splash itself is reported.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) screen = show(next);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + texts(screen));
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which setup has laid out, and native graphics
        // mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /**
     * Unlike AppTest.show, activities built here are not added to screens, so closeScreens does
     * not tear them down.
     */
    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getName() + " " + texts(activity));
        return activity;
    }
}
