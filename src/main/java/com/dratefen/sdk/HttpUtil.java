/*
 * Sends a URL-encoded form POST off the calling thread and returns the response body, or an error
 * text, to an HttpUtilCallback on the main thread. httpPost hands a task to Utils.addTask. The
 * task runs the blocking post and then posts exactly one callback through a Handler bound to the
 * main looper. post opens the connection, writes the form as UTF-8, treats every status except 200
 * as a failure, and reads the whole body into memory before returning it.
 */
package com.dratefen.sdk;

import android.os.Handler;
import android.os.Looper;

import com.dratefen.sdk.tools.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    /**
     * POST 表单数据，在新线程中请求，结果回到主线程
     */
    public static void httpPost(final String url, final String postData, final HttpUtilCallback callback) {
        // The Handler is bound to the main looper, not to the caller's looper, so both callbacks
        // run on the main thread even when httpPost is called from a worker.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Utils.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every failure inside post, including a malformed URL or a null postData, is
                    // caught below and goes to onHttpSendError.
                    final String body = post(url, postData);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHttpReceive(body);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The text is e.toString(), so a 500 reply arrives as
                            // "java.lang.Exception: HTTP 500".
                            callback.onHttpSendError(e.toString());
                        }
                    });
                }
            }
        });
    }

    private static String post(String url, String postData) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Both timeouts are 10000 ms, so a silent server fails after about 10 s for the
            // connect and 10 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 passes, so 201 or 204 is reported as an error as well.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } finally {
            // This runs on success and on every throw, so the connection is never left open.
            connection.disconnect();
        }
    }
}
