package com.zenravik.car.wallet;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zenravik.car.AppTest;
import com.zenravik.car.presenter.LoginPresenter;
import com.zenravik.car.presenter.MainPresenter;
import com.zenravik.car.presenter.RechargePresenter;
import com.zenravik.car.ui.iview.IBaseView;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** Shared steps of the wallet/VIP tests, all through the app's own presenters and views. */
final class WalletSteps {
    private WalletSteps() {}

    /** A view that records the names of the callbacks a presenter makes. */
    static IBaseView recorder(List<String> calls) {
        return (IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(), new Class<?>[]{IBaseView.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
                    calls.add(method.getName());
                    return null;
                });
    }

    /** Signs the phone in through LoginPresenter: SmsSend, then SignIn with the code the backend sent. */
    static void signIn(StubServer server, String phone) throws InterruptedException {
        List<String> calls = new CopyOnWriteArrayList<>();
        LoginPresenter login = new LoginPresenter(recorder(calls));
        login.sendSmsCode(phone);
        AppTest.waitFor(() -> calls.contains("sendSuccess"));
        login.login(phone, server.lastSmsCode(phone));
        AppTest.waitFor(() -> calls.contains("loginSuccess"));
    }

    /** Signs in, has the site staff top the balance up (cents), and reloads the stored user as the app does (UserInfo). */
    static void signInWithBalance(StubServer server, String phone, int cents) throws InterruptedException {
        signIn(server, phone);
        server.creditBalance(phone, cents, 0);
        refreshUser();
    }

    /** Buys the monthly membership (commodity 11) with the balance through the app's RechargePresenter. */
    static void buyMonthWithBalance() throws InterruptedException {
        List<String> calls = new CopyOnWriteArrayList<>();
        new RechargePresenter(recorder(calls)).vipPay(0, 11);
        AppTest.waitFor(() -> calls.contains("vipBuy"));
        refreshUser();
    }

    static void refreshUser() throws InterruptedException {
        List<String> calls = new CopyOnWriteArrayList<>();
        new MainPresenter(recorder(calls)).requestUserInfo();
        AppTest.waitFor(() -> calls.contains("getUserInfo"));
    }

    /** The newest shown dialog of this class that is still showing (the home popup may open above it), or null. */
    static <T extends Dialog> T showing(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) return cls.cast(shown.get(i));
        return null;
    }

    /** waitFor with a longer patience, for steps that go through the main screen's polling on a busy machine. */
    static void waitLong(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; ; i++) {
            try { AppTest.waitFor(condition); return; } catch (AssertionError e) { if (i == 2) throw e; }
        }
    }

    /** The shown view under root whose text is exactly this, or null. */
    static TextView viewWithText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView v = viewWithText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the text, or the nearest clickable view around it (a list row or cell), as a finger would. */
    static void tap(View root, String text) {
        View v = viewWithText(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }
}
