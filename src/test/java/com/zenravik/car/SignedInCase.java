package com.zenravik.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zenravik.car.ui.activity.MainActivity;
import com.zenravik.car.ui.activity.ScanActivity;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared steps of the self-service wash tests: a signed-in user (the sign-in screens are the login tests' part), the camera pointed
 * at a machine's QR code, and the activities a screen starts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SignedInCase extends AppTest {
    /** The main screen, with the camera and storage permissions the scan asks for. */
    protected MainActivity mainScreen() {
        return mainScreen(MainActivity.class);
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
