/*
 * Drives the pay screen that GameSdkLogic.pay starts and checks both payment routes against the
 * GameServer order reply. openPay passes a bean to pay, as the game does, and builds GamePay from
 * the started intent. lastOrder reads the "data" object of the server's latest answer to PayUrl.
 * The Alipay route checks that the server's order string reaches PayTask unchanged, and how the
 * stubbed resultStatus turns into callback codes. The WeChat route checks that the order fields
 * are copied into the request sent to WeChat, and that WeChat's reply closes the screen. Paying
 * without a signed-in user must post nothing.
 */
package com.dratefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dratefen.sdk.call.GameSdkLogic;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.mvp.model.MVPPayBean;
import com.dratefen.sdk.pay.GamePay;
import com.dratefen.sdk.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePayTest extends SdkTestBase {

    /** GameSdkLogic.pay as the game calls it, and the pay screen it starts. */
    private GamePay openPay(double amount) {
        // The item text contains &, like the QQ nickname. The assertions below show "gems" as the
        // product name and "player" as the user name.
        GameSdkLogic.getInstance().pay(game, new MVPPayBean(amount, "60 gems & 10 free", "gems", "role-1", "server-1", "extra", "player"));
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(GamePay.class, started).setup().get();
    }

    private JSONObject lastOrder() throws Exception {
        // server.lastAnswer returns null when PayUrl was never called, which the last test relies
        // on.
        return new JSONObject(server.lastAnswer(HttpUrlConstants.PayUrl)).getJSONObject("data");
    }

    @Test
    public void payScreenShowsTheOrder() {
        GamePay pay = openPay(6.5);
        assertEquals("player", ((TextView) pay.findViewById(R.id.quake_tv_pay_username)).getText().toString());
        assertEquals("gems", ((TextView) pay.findViewById(R.id.quake_tv_pay_productName)).getText().toString());
        // The amount 6.5 is shown with two decimals as "6.50".
        assertEquals("6.50", ((TextView) pay.findViewById(R.id.quake_tv_pay_productPrice)).getText().toString());
    }

    @Test
    public void alipayHandsTheServersOrderToAlipayAndReportsItsAnswer() throws Exception {
        // signIn leaves its own "0:" callback, which is cleared so that index 0 is the pay answer.
        signIn();
        callbacks.clear();
        GamePay pay = openPay(6.5);
        pay.findViewById(R.id.pay).performClick();
        await(() -> !callbacks.isEmpty());
        assertEquals(lastOrder().getString("alipay"), PayTask.lastOrderInfo());
        // The order string carries the amount as total_amount=6.50.
        assertTrue(PayTask.lastOrderInfo().contains("total_amount=6.50"));
        // unpaid: the game hears "cancelled" (3) and the screen stays open for another try
        assertEquals("3:", callbacks.get(0));
        assertFalse(pay.isFinishing());

        // With resultStatus "9000", the next attempt reports code 1 with an empty result and
        // closes the screen.
        PayTask.resultStatus = "9000";
        pay.findViewById(R.id.pay).performClick();
        await(pay::isFinishing);
        assertEquals("1:", callbacks.get(1));
    }

    @Test
    public void weChatPaySendsTheServersPayReqAndClosesOnWeChatsAnswer() throws Exception {
        signIn();
        GamePay pay = openPay(6.5);
        // Tapping the wxtext label also checks the WeChat radio button.
        pay.findViewById(R.id.wxtext).performClick();
        assertTrue(((RadioButton) pay.findViewById(R.id.rbwechatpay)).isChecked());
        pay.findViewById(R.id.pay).performClick();
        // The order request is made in the background, so the test waits until WeChat has been
        // started.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        JSONObject order = lastOrder();
        // Each order field goes into the extra of the same name. The one exception is "package",
        // which travels as "packageValue".
        for (String field : new String[]{"appId", "partnerId", "prepayId", "nonceStr", "timeStamp", "sign"}) {
            assertEquals(field, order.getString(field), toWeChat.getStringExtra(field));
        }
        assertEquals(order.getString("package"), toWeChat.getStringExtra("packageValue"));

        Intent answer = new Intent(pay, WXPayEntryActivity.class)
                .putExtra("type", toWeChat.getIntExtra("type", 0))
                .putExtra("errCode", 0);
        // A successful WeChat reply finishes the pay screen at once; no await is needed.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payBeforeSigningInPostsNothing() throws Exception {
        GamePay pay = openPay(6.5);
        pay.findViewById(R.id.pay).performClick();
        // Nothing becomes true here to await, so the test gives a background request 200 ms and
        // then runs the main looper before checking that none was made.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastAnswer(HttpUrlConstants.PayUrl));
        assertFalse(pay.isFinishing());
    }
}
