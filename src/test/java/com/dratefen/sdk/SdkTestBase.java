/*
 * Shared setup for the SDK tests. Before each test it resets the static SDK state, starts a
 * GameServer, builds MainUnityActivity as the calling game, and calls sdkInit with a listener that
 * records each callback as "code:result". The helpers let tests grant the phone-state permission
 * with a SIM number, open the login screen as the game would, sign in with one-key login, press
 * views by their exact text, wait for background HTTP work, and check the result of a sign-in.
 */
package com.dratefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.GameSdkLogic;
import com.dratefen.sdk.login.GameLogin;
import com.dratefen.sdk.tools.Tools;
import com.dratefen.zaiti.MainUnityActivity;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Starts the game-server stand-in and plays the Unity game that calls the SDK. */
public abstract class SdkTestBase {
    protected GameServer server;
    protected MainUnityActivity game;
    protected final ArrayList<String> callbacks = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        // These statics outlive a test within one JVM, so each run starts signed out, with no
        // IMEI, and with Alipay answering "6001".
        User.isuser = false;
        User.userinfo = null;
        Tools.mIMEI = null;
        PayTask.resultStatus = "6001";
        // A new server is started for every test and stopped in stopServer.
        server = GameServer.start();
        game = Robolectric.buildActivity(MainUnityActivity.class).setup().get();
        // callback(3, "") is recorded as "3:", and callback(0, info) as "0:" followed by info.
        GameSdkLogic.getInstance().sdkInit(game, new Object(), (code, result) -> callbacks.add(code + ":" + result));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void grantPhoneState(String line1Number) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Passing null leaves the device with no line number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(line1Number);
    }

    /** GameSdkLogic.login as the game calls it, and the login screen it starts. */
    protected GameLogin openLogin() {
        GameSdkLogic.getInstance().login(game);
        // Robolectric does not launch the activity that was started, so the test takes its intent
        // and builds GameLogin from it.
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(GameLogin.class, started).setup().get();
    }

    /** Signs in with the one-key (SIM number) login and returns the user info. */
    protected String signIn() throws Exception {
        grantPhoneState("+8613900000000");
        GameLogin login = openLogin();
        press(login, "本机号码一键登录");
        press(login, "一键登录");
        await(login::isFinishing);
        return User.userinfo;
    }

    /** Clicks the shown view whose text is exactly this. */
    protected static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText only looks inside visible views and matches any case-insensitive
        // substring. For example, "登录" also finds "QQ登录", so the exact comparison below picks the
        // right view.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // With FIND_VIEWS_WITH_TEXT, only views that show text are collected, which is why the
            // cast to TextView holds.
            if (text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Runs the main looper until done, while the HTTP round trip goes on in the background. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs up to 500 rounds of 10 ms, about 5 s. Sleeping lets the worker thread
        // progress, and idling then runs whatever it posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected void assertSignedIn() {
        // A sign-in must produce exactly one callback, code 0 carrying the current User.userinfo,
        // and that info must contain "access_token".
        assertEquals(1, callbacks.size());
        assertEquals("0:" + User.userinfo, callbacks.get(0));
        assertTrue(User.isuser);
        assertTrue(User.userinfo.contains("access_token"));
    }
}
