/*
 * Payment screen that shows the order held in Delegate.payBean and lets the user pick Alipay or
 * WeChat Pay. On the pay button it builds a signed form from the order and the logged-in user's
 * access_token and user_id, then posts it to the pay URL. For Alipay the server reply goes to
 * KlPay.alipay, and its result code is passed through mHandler to Delegate.listener. For WeChat a
 * static IWXAPI is created and KlPay.wxapi_sdk sends the request with it. Delegate.payBean and
 * User.userinfo must be filled before this activity opens, and the static instance and pay_wx_api
 * are shared with KlPay.
 */
package com.dratefen.sdk.pay;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.sdk.HttpUtil;
import com.dratefen.sdk.HttpUtilCallback;
import com.dratefen.sdk.R;
import com.dratefen.sdk.base.SdkBaseActivity;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.callback.IPayCallback;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.tools.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 游戏的支付界面
 *
 */
public class GamePay extends SdkBaseActivity {
    /**
     * Read by KlPay.wxapi_sdk, so it must be assigned before that method runs; that happens only
     * on a successful WeChat order reply.
     */
    public static IWXAPI pay_wx_api;
    /**
     * Written by the Alipay result callback and read later in mHandler; it holds 1, 2 or 3, mapped
     * from KlPay's 200, 106 or 107.
     */
    private int resultCode;
    private String Pay_Post_Url;
    private static final int ALIPAY_RESULT = 1;
    private static final int WXAPI_RESULT = 2;
    private ImageView mBack;
    private RadioGroup mRadioGroup;
    private RadioButton mAlipay;
    private RadioButton mWechatpay;
    private Button mPay;
    /**
     * Selected channel, "1" for Alipay and "2" for WeChat; it starts at "1", so paying without
     * touching the radio group uses Alipay.
     */
    private String payTAG = "1";
    /**
     * Set in initData to the most recently opened page; used as the Context for the WeChat API and
     * by mHandler to close the screen.
     */
    public static GamePay instance = null;
    private LinearLayout mAlipaytext;
    private LinearLayout mWxtext;
    private TextView quake_tv_pay_username;//用户名称
    private TextView quake_tv_pay_productName;//产品名称
    private TextView quake_tv_pay_productPrice;//产品金额

    public GamePay() {
        // The pay URL is read once at construction, so both channels post to the same endpoint.
        Pay_Post_Url = HttpUrlConstants.PayUrl;
    }

    @Override
    public void initViews() {
        mRadioGroup = (RadioGroup) $(R.id.radioGrouppay);
        mBack = (ImageView) $(R.id.goback);
        mAlipay = (RadioButton) $(R.id.rbalipay);
        mWechatpay = (RadioButton) $(R.id.rbwechatpay);
        mPay = (Button) $(R.id.pay);
        mAlipaytext = (LinearLayout) $(R.id.alipaytext);
        mWxtext = (LinearLayout) $(R.id.wxtext);

        quake_tv_pay_username = (TextView) $(R.id.quake_tv_pay_username);
        // Delegate.payBean must already be set; it is read here and again when paying, so later
        // changes to it affect the request but not these labels.
        quake_tv_pay_username.setText(Delegate.payBean.getNickname());
        quake_tv_pay_productName = (TextView) $(R.id.quake_tv_pay_productName);
        quake_tv_pay_productName.setText(Delegate.payBean.getProduct());
        quake_tv_pay_productPrice = (TextView) $(R.id.quake_tv_pay_productPrice);
        // The price shown is the unscaled amount; the ×100 scaling happens only when the request
        // is built.
        quake_tv_pay_productPrice.setText(Utils.doubleTrans(Delegate.payBean.getamount()));

    }

    @Override
    public void initData() {
        instance = this;
        // Keeps payTAG in step with the checked button; checks made through the text rows in
        // processClick also arrive here.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mAlipay.getId() == checkedId) {
                    payTAG = "1";
                } else if (mWechatpay.getId() == checkedId) {
                    payTAG = "2";
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gamepay;
    }

    @Override
    public void initListener() {
        // Uses the views found in initViews, so it must run after it; every registered view
        // reaches processClick, where only the pay button, the back arrow and the two text rows
        // have branches.
        setOnClick(mRadioGroup);
        setOnClick(mBack);
        setOnClick(mAlipay);
        setOnClick(mWechatpay);
        setOnClick(mPay);
        setOnClick(mAlipaytext);
        setOnClick(mWxtext);
    }

    @Override
    public void processClick(View view) {
        int id = view.getId();
        Log.e("pay", "id:" + id);
        if (id == R.id.pay) {
            payMethod();
        } else if (id == R.id.goback) {
            finish();
        } else if (id == R.id.alipaytext) {
            // Checking the button from code fires the group's checked-change listener, which sets
            // payTAG.
            mAlipay.setChecked(true);
        } else if (id == R.id.wxtext) {
            mWechatpay.setChecked(true);
        }
    }


    //支付方法
    private void payMethod() {
        // Any other payTAG value does nothing; only the two listener branches ever set it.
        if (payTAG.equals("1")) {
            alipayMethod();
        } else if (payTAG.equals("2")) {
            wechatpayMethod();
        }
    }

    // 微信支付
    private void wechatpayMethod() {
        try {
            // 获取用户信息
            JSONObject jobjall = new JSONObject(User.userinfo);
            // The "data" member of User.userinfo is parsed again as JSON to reach access_token and
            // user_id; a missing key throws, the outer catch logs it and no request is sent.
            JSONObject data = new JSONObject(jobjall.getString("data"));

            //产品相关信息
            double amount = Delegate.payBean.getamount();
            String subject = Delegate.payBean.getProduct();
            String desc = Delegate.payBean.getdes();
            String game_roleid = Delegate.payBean.getRoleid();
            String serverid = Delegate.payBean.getServerid();
            String ext = Delegate.payBean.getExtra();

            //用户相关信息
            String access_token = data.getString("access_token");
            String user_id = data.getString("user_id");

            // Unix time in seconds, for example 1700000000123 ms becomes 1700000000.
            long timestamp = System.currentTimeMillis() / 1000L;//unix时间戳
            // The pay_type sent for this channel; alipayMethod sends 37 and otherwise the same
            // fields.
            int type = 34; //支付类型
            int gift_id = 0; //赠送id
            int reward_type = 0; //赠送方式
            int bank_id = 1;
            int app_id = 95; //应用id
            String coupon_code = ""; //优惠码

            String cardnum = ""; //充值卡
            String private_key = "YOUR_SIGN_KEY";//生成签名的密钥
            //生成签名
            amount = amount*100;
            // Just before this, amount is scaled by 100, so 6.0 becomes 600.0 and concatenation
            // writes it as "600.0". Each key name is joined with its raw value, with no
            // separators, in this fixed order, and the key is appended at the end; the signature
            // is md5 of that string, so any change to order, value formatting or encoding here
            // changes the digest.
            String value = "access_token" + access_token +
                    "amount" + amount +
                    "app_id" + app_id +
                    "bank_id" + bank_id +
                    "cardnum" + cardnum +
                    "coupon_code" + coupon_code +
                    "desc" + desc +
                    "game_roleid" + game_roleid +
                    "gift_id" + gift_id +
                    "imei" + Imei +
                    "ext" + ext +
                    "pay_type" + type +
                    "reward_type" + reward_type +
                    "serverid" + serverid +
                    "subject" + subject +
                    "timestamp" + timestamp +
                    "user_id" + user_id +
                    "uuid" + Imei +
                    private_key;
            //组合post请求参数
            String PostData = "user_id=" + user_id +
                    "&uuid=" + Imei +
                    "&app_id=" + app_id +
                    "&gift_id=" + gift_id +
                    "&reward_type=" + reward_type +
                    "&serverid=" + Uri.encode(serverid) +
                    "&game_roleid=" + Uri.encode(game_roleid) +
                    "&pay_type=" + type +
                    "&imei=" + Imei +
                    "&bank_id=" + bank_id +
                    "&amount=" + amount +
                    "&coupon_code=" + coupon_code +
                    "&cardnum=" + cardnum +
                    "&subject=" + Uri.encode(subject) +
                    "&desc=" + Uri.encode(desc) +
                    "&ext=" + Uri.encode(ext) +
                    "&access_token=" + access_token +
                    "&timestamp=" + timestamp +
                    "&signature=" + md5(value);
            // The form body carries the same values as the signature, with amount in the same
            // "600.0" form, but serverid, game_roleid, subject, desc and ext are percent-encoded
            // with Uri.encode while the signature covered the raw text.
            Log.e("wxpay", Pay_Post_Url);
            HttpUtil.httpPost(Pay_Post_Url, PostData, new HttpUtilCallback() {
                @Override
                public void onHttpReceive(String result) {
                    Log.e("KSK", result);
                    try {
                        JSONObject alldata = new JSONObject(result);
                        int flag = alldata.getInt("code");
                        // Only code 1 goes on, and any other code ends the attempt without a
                        // message; pay_wx_api is created first because KlPay.wxapi_sdk reads that
                        // static field.
                        if (flag == 1) {
                            // 获取微信api
                            pay_wx_api = WXAPIFactory.createWXAPI(instance, "YOUR_WX_APP_ID");
                            JSONObject wxPayData = alldata.getJSONObject("data");
                            KlPay.wxapi_sdk(GamePay.this, wxPayData);
                        }
                    } catch (Exception e) {
                        Log.e("pay", e.toString());
                        toast("支付失败:" + e.toString());
                    }
                }

                @Override
                public void onHttpSendError(String errStr) {
                    toast("支付失败:" + errStr);
                }
            });
        } catch (Exception e) {
            Log.e("pay", e.toString());
            e.printStackTrace();
        }
        // Shown whether or not building the request threw, since the catch above swallows it.
        Toast.makeText(GamePay.this, "点击微信支付", Toast.LENGTH_LONG).show();
    }


    // 请求支付宝参数调用支付宝sdk
    private void alipayMethod() {
        try {
            // 获取用户信息
            JSONObject jobjall = new JSONObject(User.userinfo);
            // Same user and order inputs as wechatpayMethod; a parse failure here is only printed,
            // with no toast.
            JSONObject data = new JSONObject(jobjall.getString("data"));
            //产品相关信息
            double amount = Delegate.payBean.getamount();
            String subject = Delegate.payBean.getProduct();
            String desc = Delegate.payBean.getdes();
            String game_roleid = Delegate.payBean.getRoleid();
            String serverid = Delegate.payBean.getServerid();
            String ext = Delegate.payBean.getExtra();

            //用户相关信息
            String access_token = data.getString("access_token");
            String user_id = data.getString("user_id");
            long timestamp = System.currentTimeMillis() / 1000L;
            // Only pay_type differs from the WeChat form, so the signature and body are built the
            // same way.
            int type = 37;//支付类型
            int gift_id = 0; //赠送id
            int reward_type = 0; //赠送方式
            int bank_id = 1;
            int app_id = 95; //应用id
            String coupon_code = ""; //优惠码
            String cardnum = ""; //充值卡
            String private_key = "YOUR_SIGN_KEY";//生成签名的密钥
            //生成签名
            amount = amount*100;
            String value = "access_token" + access_token +
                    "amount" + amount +
                    "app_id" + app_id +
                    "bank_id" + bank_id +
                    "cardnum" + cardnum +
                    "coupon_code" + coupon_code +
                    "desc" + desc +
                    "game_roleid" + game_roleid +
                    "gift_id" + gift_id +
                    "imei" + Imei +
                    "ext" + ext +
                    "pay_type" + type +
                    "reward_type" + reward_type +
                    "serverid" + serverid +
                    "subject" + subject +
                    "timestamp" + timestamp +
                    "user_id" + user_id +
                    "uuid" + Imei +
                    private_key;

            //组合post请求参数
            String PostData = "user_id=" + user_id +
                    "&uuid=" + Imei +
                    "&app_id=" + app_id +
                    "&gift_id=" + gift_id +
                    "&reward_type=" + reward_type +
                    "&serverid=" + Uri.encode(serverid) +
                    "&game_roleid=" + Uri.encode(game_roleid) +
                    "&pay_type=" + type +
                    "&imei=" + Imei +
                    "&bank_id=" + bank_id +
                    "&amount=" + amount +
                    "&coupon_code=" + coupon_code +
                    "&cardnum=" + cardnum +
                    "&subject=" + Uri.encode(subject) +
                    "&desc=" + Uri.encode(desc) +
                    "&ext=" + Uri.encode(ext) +
                    "&access_token=" + access_token +
                    "&timestamp=" + timestamp +
                    "&signature=" + md5(value);
            HttpUtil.httpPost(Pay_Post_Url, PostData, new HttpUtilCallback() {
                @Override
                public void onHttpReceive(String result) {
                    Log.e("KSK", result);
                    try {
                        JSONObject alldata = new JSONObject(result);
                        int flag = alldata.getInt("code");
                        // On code 1 the data object's alipay string is passed unchanged to
                        // KlPay.alipay; other codes end silently.
                        if (flag == 1) {
                            JSONObject data = alldata.getJSONObject("data");
                            String payAlipay = data.getString("alipay");
                            KlPay.alipay(GamePay.this, payAlipay, new IPayCallback() {
                                @Override
                                public void onResult(int p) {
                                    // KlPay reports 200, 106 or 107, mapped to 1, 2 or 3; for
                                    // example status "6001" arrives as 107 and reaches the
                                    // listener as 3. Any other value would leave the previous
                                    // resultCode in place.
                                    if (p == 200) {
                                        resultCode = 1;
                                    } else if (p == 106) {
                                        resultCode = 2;
                                    } else if (p == 107) {
                                        resultCode = 3;
                                    }
                                    // This callback runs on whatever thread Utils.addTask uses, so
                                    // the result is posted to mHandler instead of being handled
                                    // here.
                                    mHandler.sendEmptyMessage(ALIPAY_RESULT);
                                } 
                            });
                        }
                    } catch (Exception e) {
                        toast("支付失败:" + e.toString());
                    }
                }

                @Override
                public void onHttpSendError(String errStr) {
                    toast("支付失败:" + errStr);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument constructor when the activity is constructed, so it uses that
     * thread's Looper and delivers results there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_RESULT: {
                    // The listener gets resultCode with an empty message; only success (1) closes
                    // the screen, through the static instance, so after a failure or cancel the
                    // user stays here and may pay again.
                    Delegate.listener.callback(resultCode, "");
                    if (resultCode == 1) {
                        GamePay.instance.finish();
                    }
                }

                default:
                    break;
            }
        }
    };

}
