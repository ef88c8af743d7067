/*
 * Drives the login screen that GameSdkLogic.login starts, against the GameServer that SdkTestBase
 * runs, and checks each sign-in route end to end. The routes are: an already signed-in user, an
 * SMS code with its 60 s countdown, a wrong or too-short code, a one-key login with the SIM number
 * or a fallback when there is none, QQ, WeChat, and a login attempt without the phone-state
 * permission. A successful route must finish the screen and send the game exactly one callback,
 * code 0 with the user info; assertSignedIn checks this. Network round trips run off the main
 * thread, so every result that depends on the server is waited for with await.
 */
package com.dratefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratefen.sdk.base.User;
import com.dratefen.sdk.login.GameLogin;
import com.dratefen.sdk.wxapi.WXEntryActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameLoginTest extends SdkTestBase {

    @Test
    public void loginScreenOpensOnHomeOrAnswersTheSignedInUser() {
        GameLogin login = openLogin();
        // A fresh screen shows only the home panel; home2 and home3 stay gone.
        assertEquals(View.VISIBLE, login.findViewById(R.id.home).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.home2).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.home3).getVisibility());
        assertFalse(login.isFinishing());

        // With a user already signed in, the screen finishes at once and passes User.userinfo
        // through unchanged. The listener records callback(0, "{\"code\":1}") as "0:{\"code\":1}".
        // It is entry 0 because the first openLogin sent nothing.
        User.isuser = true;
        User.userinfo = "{\"code\":1}";
        assertTrue(openLogin().isFinishing());
        assertEquals("0:{\"code\":1}", callbacks.get(0));
    }

    @Test
    public void smsCodeLoginCountsDownAndSignsIn() throws Exception {
        // Granting the permission with no line number lets login proceed. Without it, a dialog
        // appears, as the last test shows.
        grantPhoneState(null);
        GameLogin login = openLogin();
        press(login, "手机验证码登录");
        ((EditText) login.findViewById(R.id.quake_edit_fast_phone)).setText("13800000000");
        Button getVerify = login.findViewById(R.id.quake_tv_fast_getVerify);
        getVerify.performClick();
        // The code request goes to the server in the background. After it, the button reads "60s",
        // is disabled, and shows checkcode_2.
        await(() -> "60s".contentEquals(getVerify.getText()));
        assertFalse(getVerify.isEnabled());
        assertEquals(R.drawable.checkcode_2, shadowOf(getVerify.getBackground()).getCreatedFromResId());

        ((EditText) login.findViewById(R.id.quake_edit_fast_verify)).setText(server.lastSmsCode());
        press(login, "登录");
        await(login::isFinishing);
        assertSignedIn();
        // The signed-in user info is also persisted under "userinfo" in the "sdk_data" preferences
        // that SPDataUtils opens.
        assertEquals(User.userinfo, login.getSharedPreferences("sdk_data", Context.MODE_PRIVATE).getString("userinfo", null));

        // Advancing the main looper by 60 s runs out the countdown, which re-enables the button
        // with checkcode_1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getVerify.isEnabled());
        assertEquals(R.drawable.checkcode_1, shadowOf(getVerify.getBackground()).getCreatedFromResId());
    }

    @Test
    public void wrongOrShortSmsCodeIsRefused() throws Exception {
        grantPhoneState(null);
        GameLogin login = openLogin();
        press(login, "手机验证码登录");
        ((EditText) login.findViewById(R.id.quake_edit_fast_phone)).setText("13800000000");
        login.findViewById(R.id.quake_tv_fast_getVerify).performClick();
        await(() -> server.lastSmsCode() != null);
        // This picks a six-digit code that is certain to differ from the one issued.
        String wrong = server.lastSmsCode().equals("000000") ? "111111" : "000000";
        EditText code = login.findViewById(R.id.quake_edit_fast_verify);

        code.setText(wrong);
        press(login, "登录");
        // The wrong code is only refused after the server's reply, hence the await.
        await(() -> "登陆失败:验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A five-digit code gets a different toast. It is asserted right after the press, with no
        // await, so this check happens before any reply could arrive.
        code.setText("12345");
        press(login, "登录");
        assertEquals("登陆失败:验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Neither refused attempt reaches the game's listener.
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void oneKeyLoginShowsTheSimNumberOrFallsBackToSms() throws Exception {
        grantPhoneState(null);
        GameLogin noSim = openLogin();
        press(noSim, "本机号码一键登录");
        // With no line number, one-key login shows this toast and switches to the home3 panel.
        assertEquals("您的设备或者SIM无法一键登陆，帮您跳转到账号登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noSim.findViewById(R.id.home3).getVisibility());

        // A new screen is opened after the line number is set. The shown number "13900000000" is
        // "+8613900000000" without its leading "+86".
        grantPhoneState("+8613900000000");
        GameLogin login = openLogin();
        press(login, "本机号码一键登录");
        TextView benji = login.findViewById(R.id.benji);
        assertEquals("13900000000", benji.getText().toString());
        // The number is drawn in the chuti_font typeface.
        assertEquals(login.getResources().getFont(R.font.chuti_font), benji.getTypeface());
        assertEquals(View.VISIBLE, login.findViewById(R.id.home2).getVisibility());
        press(login, "一键登录");
        await(login::isFinishing);
        assertSignedIn();
    }

    @Test
    public void qqLoginSignsInWithTheQqAppsAnswer() throws Exception {
        grantPhoneState(null);
        GameLogin login = openLogin();
        press(login, "QQ登录");
        // QQ login starts the QQ app for a result with request code 11101. receiveResult below
        // replies to that same intent.
        ShadowActivity.IntentForResult toQq = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, toQq.intent.getPackage());
        assertEquals(11101, toQq.requestCode);

        // The nickname contains & and +, both of which have meaning in a URL-encoded form body.
        Intent answer = new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"openid\":\"qq-openid-1\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"nickname\":\"小明&小红+1\"}");
        shadowOf(login).receiveResult(toQq.intent, Activity.RESULT_OK, answer);
        await(login::isFinishing);
        assertSignedIn();
    }

    @Test
    public void weChatLoginNeedsWeChatThenSignsInWithItsCode() throws Exception {
        grantPhoneState(null);
        GameLogin login = openLogin();
        press(login, "微信登录");
        // With no com.tencent.mm package installed, WeChat login only shows this toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adding a PackageInfo to the shadow package manager makes WeChat count as installed for
        // the second press.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        press(login, "微信登录");
        Intent toWeChat = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        // The request asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("scope"));

        // The reply comes as WeChat would send it: WXEntryActivity is started with the request's
        // type, errCode 0 and an auth code. The login screen then finishes with the user signed
        // in.
        Intent answer = new Intent(login, WXEntryActivity.class)
                .putExtra("type", toWeChat.getIntExtra("type", 0))
                .putExtra("errCode", 0)
                .putExtra("code", "wx-code-1");
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        await(login::isFinishing);
        assertSignedIn();
    }

    @Test
    public void loginWithoutPhoneStatePermissionAsksForIt() {
        // No permission is granted here, so pressing QQ login shows an alert dialog and the game
        // hears nothing.
        GameLogin login = openLogin();
        press(login, "QQ登录");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(callbacks.isEmpty());
    }
}
