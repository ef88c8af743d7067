/*
 * Runs the SDK login screen, offering one-tap login with the device phone number, SMS-code login,
 * QQ login and WeChat login. Each path builds a form body and an MD5 signature over the same
 * fields, then posts it with HttpUtil. On a response whose code is 1, it caches the raw JSON in
 * SPDataUtils and User, reports it through Delegate.listener with status 0, and finishes the
 * activity. When User.isuser is already set, no layout is inflated and initData replays the cached
 * user info at once. The static instance and the Last_qq_* and Nickname fields carry state between
 * the QQ SDK callbacks and the network request.
 */
package com.dratefen.sdk.login;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.dratefen.sdk.HttpUtil;
import com.dratefen.sdk.HttpUtilCallback;
import com.dratefen.sdk.R;
import com.dratefen.sdk.base.SdkBaseActivity;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.mvp.imp.LoginPresenterImp;
import com.dratefen.sdk.mvp.view.MVPLoginView;
import com.dratefen.sdk.tools.SPDataUtils;
import com.dratefen.sdk.tools.Utils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLogin extends SdkBaseActivity implements MVPLoginView {

    private static final String APP_ID = "YOUR_QQ_APP_ID"; //在QQ空间注册的appId
    private static final String COOKIE_PREF = "cookies_prefs"; //preference name
    private static final String TAG = "GameLogin";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";  // 在腾讯开放平台注册的微信公众号的APPID
    /**
     * Endpoint URLs are read from HttpUrlConstants when the activity is constructed. One-tap and
     * SMS login share Phone_Post_Url and differ only in the type field they send.
     */
    private String Qq_Post_Url = HttpUrlConstants.QqLoginUrl;
    private String Wx_Post_Url = HttpUrlConstants.WxLoginUrl;
    private String Phone_Post_Url = HttpUrlConstants.MobileLoginUrl;
    private String verify_Post_Url = HttpUrlConstants.VerifyUrl;

    /**
     * Set in initData and used by the HTTP callbacks and setBuilder to reach the live screen.
     * Because it is static, it keeps referring to the last created login activity.
     */
    public static GameLogin instance = null;
    /**
     * Created and registered in initData, so it stays null until that method runs on a screen with
     * no cached user.
     */
    public static IWXAPI wx_api;
    private Tencent mTencent;
    private LoginPresenterImp loginPresenterImp;
    private LinearLayout page1;
    private LinearLayout page2;
    private LinearLayout page3;
    private Button goback;
    private Button kuaisu;
    private Button qqlogin;
    private Button wxlogin;
    private TextView benji;
    /**
     * Filled from the QQ login response in BaseUiListener.onComplete and read by Qq_Login, so they
     * must be set before Qq_Login builds its signature.
     */
    private String Last_qq_access_token, Last_qq_expires_in, Last_qq_openid;
    private Button quake_tv_fast_getVerify;
    private EditText quake_edit_fast_verify, quake_edit_fast_phone;

    /**
     * These are static, so the nickname and device id persist across instances. Imei is refreshed
     * from mGameAppInfo at the start of each login entry point.
     */
    private static String Nickname = "", Imei = "";
    private UserInfo mUserInfo;
    /**
     * A new timer is created each time the server accepts a verification-code request, and
     * onDestroy cancels it.
     */
    private MyCountDownTimer mc;

    /**
     * Hands the QQ login result to the Tencent SDK, which delivers it to mIUiListener. Every
     * request code also reaches the base class afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: request code of the QQ login activity
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Returning 0 when a user is already cached means no login layout is shown. initData then
     * completes the login immediately.
     */
    @Override
    public int getLayoutId() {
        if (User.isuser) return 0;
        else
            return R.layout.activity_gamelogin;
    }

    @Override
    public void initListener() {
        if (!User.isuser) {
            setTouch(goback);
        }
    }

    @Override
    public void initViews() {
        // page1 is the entry page, page2 shows the detected device number for one-tap login, and
        // page3 holds the phone and SMS-code form. The handlers switch between them with VISIBLE
        // and GONE.
        page1 = (LinearLayout) $(R.id.home);
        page2 = (LinearLayout) $(R.id.home2);
        page3 = (LinearLayout) $(R.id.home3);
        goback = (Button) $(R.id.goback);
        quake_edit_fast_phone = (EditText) $(R.id.quake_edit_fast_phone);
        benji = (TextView) $(R.id.benji);
        benji.setTypeface(ResourcesCompat.getFont(this, R.font.chuti_font));
        quake_tv_fast_getVerify = (Button) $(R.id.quake_tv_fast_getVerify);
        quake_edit_fast_verify = (EditText) $(R.id.quake_edit_fast_verify);
    }

    @Override
    public void initData() {
        // Stored first so the HTTP and QQ callbacks can finish this activity through instance.
        instance = this;
        if (User.isuser) {
            // Replays the cached login JSON with status 0 and closes the screen without any
            // network call.
            Delegate.listener.callback(0, User.userinfo);
            finish();
        } else {
            mGameAppInfo.getImei();
            Imei = mGameAppInfo.mIMEI;
            loginPresenterImp = new LoginPresenterImp();
            loginPresenterImp.attachView(this);
            Log.e(TAG, "imei: " + Imei);
            // QQ and WeChat clients are created only on the not-logged-in path, so loginqq and
            // wxlogin depend on this branch having run.
            mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
            wx_api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            wx_api.registerApp(WX_APP_ID);
        }

    }

    /**
     * Refreshes the device id first; without one, setBuilder runs instead of any page change. With
     * a SIM number available, it normalises the number and shows page2 for onelogin; otherwise it
     * falls back to page3.
     */
    public void benjilogin(View view) {
        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        if (Imei == null) {
            setBuilder(instance);
        } else {
            Phone = mGameAppInfo.mPhone;
            if (Phone != null && Phone != "" && Phone.length() != 0) {
                // A number containing '+' loses its first three characters, then spaces are
                // stripped. For example, "+86 138 0000 0000" becomes " 138 0000 0000" and then
                // "13800000000".
                if (Phone.contains("+")) Phone = Phone.substring(3, Phone.length());
                Phone = Phone.replace(" ", "");
                // The normalised number stays in the inherited Phone field and is reused unchanged
                // by onelogin.
                benji.setText(Phone);
                page2.setVisibility(View.VISIBLE);
                page1.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "您的设备或者SIM无法一键登陆，帮您跳转到账号登陆", Toast.LENGTH_SHORT).show();
                page3.setVisibility(View.VISIBLE);
                page1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same device-id gate as benjilogin but goes straight to the SMS form on page3.
     */
    public void userLogin(View view) {
        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        if (Imei == null) {
            setBuilder(instance);
        } else {
            page3.setVisibility(View.VISIBLE);
            page1.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the number found by benjilogin as type 2 with smscode 0, so it relies on Phone and
     * Imei having been set there; neither is refreshed here.
     */
    public void onelogin(View view) {
        long timestamp = System.currentTimeMillis() / 1000;
        // The signature string joins each key with its value in alphabetical key order, appends
        // the signing key, and is hashed with md5. With Phone 138, timestamp 1234 and Imei A, it
        // begins "app_id1channel1mobile138smscode0timestamp1234type2uuidA". The body carries the
        // same values in a different order.
        String signstr = "app_id" + "1" +
                "channel" + "1" +
                "mobile" + Phone +
                "smscode" + "0" +
                "timestamp" + timestamp +
                "type" + "2" +
                "uuid" + Imei +
                "YOUR_SIGN_KEY";
        String postdata = "mobile=" + Phone +
                "&smscode=" + "0" +
                "&uuid=" + Imei +
                "&app_id=" + "1" +
                "&channel=" + "1" +
                "&timestamp=" + timestamp +
                "&type=" + "2" +
                "&signature=" + md5(signstr);
        Log.d("phonelogin", "parmes data: " + postdata);
        HttpUtil.httpPost(Phone_Post_Url, postdata, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String userinfo) {
                Log.e("KSK", userinfo);
                try {
                    JSONObject jsonObject = new JSONObject(userinfo);
                    int code = jsonObject.getInt("code");
                    // Only code 1 counts as success. The raw JSON is persisted, reported to the
                    // host, and cached in User so the next launch skips this screen, and then the
                    // activity closes.
                    if (code == 1) {
                        SPDataUtils.getInstance().saveString("userinfo", userinfo);
                        Delegate.listener.callback(0, userinfo);
                        User.isuser = true;
                        User.userinfo = userinfo;
                        Log.d("phonelogin", "成功: " + userinfo);
                        instance.finish();
                    } else
                    {
                        toast("登陆失败:"+jsonObject.getString("msg"));
                        Log.d("phonelogin", "失败: " + userinfo);
                    }
                } catch (Exception E) {
                    // Reached when the body is not JSON or lacks a code or msg field; the
                    // exception text is shown to the user.
                    Log.d("phonelogin", "其他错误");
                    toast("登陆失败:" + E.toString());
                }
            }

            @Override
            public void onHttpSendError(String errstr) {

            }
        });
    }

    /**
     * Requests an SMS code for the typed number. The number is DES-encoded with Utils.desEncode
     * before it is signed and sent as type 1.
     */
    public void getVerify(View view) {
        String phone_data = null;
        try {
            phone_data = Utils.desEncode("YOUR_DES_KEY", quake_edit_fast_phone.getText().toString().trim(), true);
        } catch (Exception encrypt) {
            encrypt.printStackTrace();
        }

        long timestamp = System.currentTimeMillis() / 1000;
        // The signature covers mobile, timestamp and type in that order plus the signing key. For
        // an encoded number X and timestamp 1234, the string is "mobileXtimestamp1234type1"
        // followed by the key.
        String signstr = "mobile" + phone_data +
                "timestamp" + timestamp +
                "type" + "1" +
                "YOUR_SIGN_KEY";
        String postdata = "mobile=" + phone_data +
                "&timestamp=" + timestamp +
                "&type=" + "1" +
                "&signature=" + md5(signstr);
        HttpUtil.httpPost(verify_Post_Url, postdata, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String userinfo) {
                Log.e("KSK", userinfo);
                try {
                    JSONObject jsonObject = new JSONObject(userinfo);
                    int code = jsonObject.getInt("code");
                    // The 60-second countdown starts only after the server accepts, so the button
                    // stays enabled until the response arrives and is then disabled until the
                    // countdown ends.
                    if (code == 1) {
                        mc = new MyCountDownTimer(60000, 1000);
                        mc.start();
                        Log.d("Verify", "成功: " + userinfo);
                    } else {
                        Log.d("Verify", "失败: " + userinfo);
                        toast("获取验证码失败:"+jsonObject.getString("msg"));
                    }
                } catch (Exception ex) {
                    Log.d("Verify", "其他错误");
                }
            }

            @Override
            public void onHttpSendError(String errstr) {

            }
        });

    }

    /**
     * SMS-code login re-encodes the typed number, checks it and the code locally, then posts type
     * 1 to the same URL as onelogin.
     */
    public void usernamelogin(View view) {
        String phone_data = null, code_data = null;
        try {
            phone_data = Utils.desEncode("YOUR_DES_KEY", quake_edit_fast_phone.getText().toString().trim(), true);
            // The code is read inside the same try, so if encoding throws it also stays null; the
            // phone check below reports that case first.
            code_data = quake_edit_fast_verify.getText().toString().trim();
        } catch (Exception encrypt) {
            encrypt.printStackTrace();
        }
        if (phone_data == null) {
            toast("登陆失败:手机号为空");
        } else if (code_data == null || code_data.length() != 6) {
            toast("登陆失败:验证码不正确");
        } else {
            long timestamp = System.currentTimeMillis() / 1000;
            // Uses the same key order as onelogin, with the entered code and type 1 in place of 0
            // and 2.
            String signstr = "app_id" + "1" +
                    "channel" + "1" +
                    "mobile" + phone_data +
                    "smscode" + code_data +
                    "timestamp" + timestamp +
                    "type" + "1" +
                    "uuid" + Imei +
                    "YOUR_SIGN_KEY";
            String postdata = "mobile=" + phone_data +
                    "&smscode=" + code_data +
                    "&uuid=" + Imei +
                    "&app_id=" + "1" +
                    "&channel=" + "1" +
                    "&timestamp=" + timestamp +
                    "&type=" + "1" +
                    "&signature=" + md5(signstr);
            Log.d("phonelogin", "parmes data: " + postdata);
            HttpUtil.httpPost(Phone_Post_Url, postdata, new HttpUtilCallback() {
                @Override
                public void onHttpReceive(String userinfo) {
                    Log.e("KSK", userinfo);
                    try {
                        JSONObject jsonObject = new JSONObject(userinfo);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            SPDataUtils.getInstance().saveString("userinfo", userinfo);
                            Delegate.listener.callback(0, userinfo);
                            User.isuser = true;
                            User.userinfo = userinfo;
                            Log.d("phonelogin", "成功: " + userinfo);
                            instance.finish();
                        } else
                        {
                            toast("登陆失败:"+jsonObject.getString("msg"));
                            Log.d("phonelogin", "失败: " + userinfo);
                        }

                    } catch (Exception E) {
                        Log.d("phonelogin", "其他错误");
                        toast("登陆失败:" + E.toString());
                    }
                }

                @Override
                public void onHttpSendError(String errstr) {

                }
            });
        }
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    public void loginSuccess(String token, String data) {

    }

    @Override
    public void loginFailed(String error, String error_msg) {

    }

    @Override
    public void showAppInfo(String dataRes, String type) {

    }

    /**
     * Cancels a running countdown so its ticks stop updating the button once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    public void gameback(View view) {
        finish();
    }

    /**
     * Starts the QQ SDK login and stores a fresh BaseUiListener in mIUiListener so
     * onActivityResult can pass the result to it.
     */
    public void loginqq(View view) {
        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        if (Imei == null) {
            setBuilder(instance);
        } else {
            mIUiListener = new BaseUiListener();
            mTencent.login(this, "all", mIUiListener);
        }
    }

    /**
     * Stops with a toast when the WeChat client is missing; otherwise it only sends the auth
     * request. The server exchange happens in Wx_Login, which takes an authorization code as its
     * argument.
     */
    public void wxlogin(View view) {
        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        if (Imei == null) {
            setBuilder(instance);
        } else {
            if (!wx_api.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            /**
             * 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
             */
            req.scope = "snsapi_userinfo";
            /**
             * 用于保持请求和回调的状态，授权请求后原样带回给第三方。
             */
            req.state = "fkys_wx_login";
            wx_api.sendReq(req);
        }

    }

    /**
     * Exchanges the given code with the server, signing app_id, channel, code, pid, timestamp and
     * uuid in that order with the Imei cached by wxlogin.
     */
    public void Wx_Login(String _code) {
        long timestamp = System.currentTimeMillis() / 1000;
        String signstr = "app_id" + "1" +
                "channel" + "1" +
                "code" + _code +
                "pid" + "1" +
                "timestamp" + timestamp +
                "uuid" + Imei +
                "YOUR_SIGN_KEY";
        String postdata = "code=" + _code +
                "&timestamp=" + timestamp +
                "&channel=" + "1" +
                "&app_id=" + "1" +
                "&pid=" + "1" +
                "&uuid=" + Imei +
                "&signature=" + md5(signstr);
        Log.d("wxlogin", "qqlogin data: " + postdata);
        HttpUtil.httpPost(Wx_Post_Url, postdata, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String userinfo) {
                try {
                    JSONObject jsonObject = new JSONObject(userinfo);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        SPDataUtils.getInstance().saveString("userinfo", userinfo);
                        Delegate.listener.callback(0, userinfo);
                        User.isuser = true;
                        User.userinfo = userinfo;
                        Log.d("wxlogin", "成功: " + userinfo);
                        instance.finish();
                    } else Log.d("wxlogin", "失败: " + userinfo);
                } catch (Exception E) {
                    Log.d("wxlogin", "其他错误");
                }
                Log.d("wxlogin", "onHttpReceive: " + userinfo);
            }

            @Override
            public void onHttpSendError(String errstr) {

            }
        });
    }

    /**
     * Sends the QQ openid, token, expiry and nickname gathered by BaseUiListener. It is called
     * from the user-info callback, which runs only after all four fields have been filled.
     */
    public void Qq_Login() {
        long timestamp = System.currentTimeMillis() / 1000;
        // Signs ten key/value pairs in alphabetical key order plus the key. The nickname is signed
        // raw but sent through Uri.encode, so "a b" is signed as "a b" and sent as "a%20b".
        String signstr = "access_token" + Last_qq_access_token +
                "app_id" + "1" +
                "channel" + "1" +
                "expires_in" + Last_qq_expires_in +
                "openid" + Last_qq_openid +
                "pid" + "1" +
                "timestamp" + timestamp +
                "uname" + Nickname +
                "uuid" + Imei +
                "YOUR_SIGN_KEY";
        String postdata = "openid=" + Last_qq_openid +
                "&access_token=" + Last_qq_access_token +
                "&timestamp=" + timestamp +
                "&expires_in=" + Last_qq_expires_in +
                "&channel=" + "1" +
                "&app_id=" + "1" +
                "&uname=" + Uri.encode(Nickname) +
                "&uuid=" + Imei +
                "&pid=" + "1" +
                "&signature=" + md5(signstr);
        HttpUtil.httpPost(Qq_Post_Url, postdata, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String userinfo) {
                Log.e("KSK", userinfo);
                try {
                    JSONObject jsonObject = new JSONObject(userinfo);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        SPDataUtils.getInstance().saveString("userinfo", userinfo);
                        // Here User is updated before the host callback, unlike the other flows,
                        // and a code other than 1 leaves the screen open silently.
                        User.isuser = true;
                        User.userinfo = userinfo;
                        Delegate.listener.callback(0, userinfo);
                        GameLogin.this.finish();
                    }
                } catch (Exception E) {
                    Toast.makeText(GameLogin.this, "qq登陆错误" + E.toString(), Toast.LENGTH_SHORT).show();
                }
                Log.d("qqlogin", "onHttpReceive: " + userinfo);
            }

            @Override
            public void onHttpSendError(String errstr) {
                Toast.makeText(GameLogin.this, "QQ网络错误" + errstr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Assigned in loginqq and handed by onActivityResult to the Tencent SDK.
     */
    private BaseUiListener mIUiListener;

    /**
     * Receives the QQ login result and stores the credentials on both this activity and mTencent.
     * It then chains a user-info request whose success triggers Qq_Login.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            // Cancelling the QQ login closes the whole login screen through the static instance.
            GameLogin.instance.finish();
        }

        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "response:" + response);
            // The response is cast to JSONObject. getString throws JSONException when openid,
            // access_token or expires_in is absent, which ends the flow with a toast.
            JSONObject obj = (JSONObject) response;
            try {
                Last_qq_openid = obj.getString("openid");
                Last_qq_access_token = obj.getString("access_token");
                Last_qq_expires_in = obj.getString("expires_in");
                // The id and token are set on mTencent before getQQToken, so the QQToken passed to
                // UserInfo carries this session.
                mTencent.setOpenId(Last_qq_openid);
                mTencent.setAccessToken(Last_qq_access_token, Last_qq_expires_in);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject obj = (JSONObject) response;
                        try {
                            // Nickname is read before Qq_Login is called because it is part of
                            // both the signature and the body.
                            Nickname = obj.getString("nickname");
                            Qq_Login();

                        } catch (JSONException e) {
                            Toast.makeText(GameLogin.this, "回调失败:" + e.toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.e(TAG, "登录失败" + uiError.toString());
                        Toast.makeText(GameLogin.this, "登录失败:" + uiError.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "登录取消");
                        Toast.makeText(GameLogin.this, "登录取消:", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onWarning(int i) {

                    }

                });
            } catch (JSONException e) {
                Toast.makeText(GameLogin.this, "qq登陆失败:" + e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * Drives the verify button during the resend wait. Each tick disables the button and shows a
     * seconds label; when done, the text is emptied and the first background and enabled state are
     * restored.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            quake_tv_fast_getVerify.setBackgroundResource(R.drawable.checkcode_2);
            quake_tv_fast_getVerify.setEnabled(false);
            // Shows the whole seconds left by integer division, so 42500 ms is shown as "42s".
            quake_tv_fast_getVerify.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            quake_tv_fast_getVerify.setText("");
            quake_tv_fast_getVerify.setBackgroundResource(R.drawable.checkcode_1);
            quake_tv_fast_getVerify.setEnabled(true);
        }
    }

}
