/*
 * Base class for the SDK's Activity screens. onCreate creates a Tools for the activity, then calls
 * the subclass hooks in a fixed order: layout and initViews, then initListener, then initData.
 * Clicks from views registered with setOnClick are routed to processClick. Imei is copied from the
 * static Tools.mIMEI when the activity object is constructed, so a later change to Tools.mIMEI
 * does not reach an existing screen. The helpers cover view lookup, press dimming, toasts, MD5
 * hex, and a dialog that asks again for READ_PHONE_STATE.
 */
package com.dratefen.sdk.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dratefen.sdk.tools.Tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SDK 界面的基类
 */
public abstract class SdkBaseActivity extends Activity implements View.OnClickListener {
    protected Tools mGameAppInfo;
    /** 本机号码（一键登录显示） */
    protected String Phone;
    /** 登录时读取的设备号，支付订单带上 */
    protected String Imei = Tools.mIMEI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tools is created before any hook runs, so initViews, initListener and initData can all
        // use mGameAppInfo.
        mGameAppInfo = new Tools(this);
        // A layout id of 0 means no content view and no initViews call, but initListener and
        // initData still run.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initViews();
        }
        // This runs after initViews, so listeners can be attached to views that already exist.
        initListener();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract void processClick(View view);

    @Override
    public void onClick(View view) {
        processClick(view);
    }

    public View $(int id) {
        return findViewById(id);
    }

    public void setOnClick(View view) {
        view.setOnClickListener(this);
    }

    /** 按下时变暗，点击仍交给控件自己 */
    @SuppressLint("ClickableViewAccessibility")
    public void setTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Only ACTION_DOWN dims the view to 0.6. Every other masked action, including up,
                // cancel and move, sets alpha back to 1.
                v.setAlpha(action == MotionEvent.ACTION_DOWN ? 0.6f : 1f);
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zeros, and %032x pads them back. A digest starting with
            // 0x0f would otherwise give 31 hex digits instead of 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** 没有读取手机状态的权限时提示，并再次申请 */
    public void setBuilder(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("需要权限")
                .setMessage("登录需要读取手机状态的权限，请允许后再登录")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer arrives in the activity's onRequestPermissionsResult with
                        // request code 1. The dialog has no negative button.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    }
                })
                .show();
    }
}
