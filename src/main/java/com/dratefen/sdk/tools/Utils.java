/*
 * Static helpers that run a Runnable on a new thread, format prices without needless decimals,
 * DES-encrypt text to a hex string, and report whether the active network is connected.
 * desEncode(String, ...) encodes the text with the platform default charset and passes it to the
 * byte version. That version encrypts in ECB mode with PKCS5 padding and hands the ciphertext to
 * bytesToHexString.
 */
package com.dratefen.sdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Utils {
    /**
     * DES加密算法
     */
    private static final String ALGORITHM_DES = "DES/ECB/PKCS5Padding";

    /**
     * 在新线程中执行任务
     *
     * @param runnable 需要执行的任务
     */
    public static void addTask(Runnable runnable) {
        // Each call starts a new thread that is not pooled, and no handle is returned to join or
        // cancel it.
        new Thread(runnable).start();
    }

    /**
     * 将价格数据缩进小数转化.
     *
     * @param price 价格浮点数.
     * @return 价格字符串.
     */
    public static String doubleTrans(double price) {
        // Whole numbers print without decimals, so 5.0 gives "5". Other values are formatted to
        // two places, so 5.456 gives "5.46" and 5.1 gives "5.10".
        if (Math.round(price) - price == 0) {
            return String.valueOf((long) price);
        }
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * DES加密算法加密
     */
    public static String desEncode(String key, String src, boolean uppercase)
            throws Exception {
        try {
            return desEncode(key, src.getBytes(), uppercase);
        } catch (Exception e) {
            // Any failure, including a null src, is rethrown as a plain Exception with the
            // original as its cause.
            throw new Exception(e);
        }
    }

    /**
     * DES加密算法加密
     */
    public static String desEncode(String key, byte[] src, boolean uppercase)
            throws Exception {
        try {
            // DESKeySpec uses the first 8 bytes of the key in the default charset and throws
            // InvalidKeyException when there are fewer than 8.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            cipher.init(Cipher.ENCRYPT_MODE, securekey);

            // PKCS5 padding rounds up to whole 8-byte blocks, so a 5-byte input gives 8 bytes of
            // ciphertext, or 16 hex characters.
            byte[] encryptedData = cipher.doFinal(src);
            return bytesToHexString(encryptedData, uppercase);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Digits are uppercase; lowercase output is made afterwards with toLowerCase, not from a
     * second table.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 将二进制数据转字符串
     * @param bytes 二进制数据
     * @param uppercase 是否转为大写
     * @return 转换成的字符串
     */
    @SuppressLint("DefaultLocale")
    public static String bytesToHexString(byte[] bytes, boolean uppercase) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            // Masking before the shift keeps the sign bit out: byte 0xA3 (-93) gives indexes 10
            // and then 3, so the output is "A3".
            sb.append(HEX[(b & 0xf0) >>> 4]);
            sb.append(HEX[b & 0x0f]);
        }
        String result = sb.toString();
        if (!uppercase) {
            result = result.toLowerCase();
        }
        return result;
    }
    /**
     * 判断网络可用
     */
    public static boolean isAvailable(Context context){
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this returns null, and the resulting NullPointerException is
            // caught, so that case reports false.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetInfo.isConnected()){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
