/*
 * Base class for the profile calls. A subclass stores its input, then calls send, which starts a
 * thread that asks the subclass for path and body and POSTs them. It then either parses the
 * answer's data or takes its message. Any exception from the subclass hooks, the network or the
 * JSON becomes a code-2 result carrying the exception's message.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserInfoManager;
import com.raldanor.resloader.ReflectResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One POST to the profile server at the string resource mixsdk_server_url, for the signed-in
 * user. It runs off the main thread and answers on it: (1, data) when the JSON answer's code is
 * 1, else (2, message). After cancel() no answer arrives.
 */
abstract class ProfileRequest {
    static final String FORM = "application/x-www-form-urlencoded";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mServerUrl;
    /**
     * volatile, so a cancel made on one thread is seen by the check in the posted runnable; it is
     * never reset, so a cancelled instance stays silent for any later send.
     */
    private volatile boolean mCancelled;

    ProfileRequest(Context context) {
        mServerUrl = ReflectResource.getInstance(context).getString("mixsdk_server_url");
    }

    public void cancel() {
        mCancelled = true;
    }

    /** The path on the server, with any query; called off the main thread. */
    abstract String path() throws Exception;

    /** The body to send; called off the main thread. */
    abstract byte[] body() throws Exception;

    /** Turns the answer's data into what the callback gets. */
    abstract Object parse(Object data) throws JSONException;

    static String encode(String value) throws UnsupportedEncodingException {
        // null is sent as an empty value, and spaces become +.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    static String userName() throws UnsupportedEncodingException {
        // Throws NullPointerException when no UserInfo is saved; inside send that becomes a code-2
        // result.
        return encode(UserInfoManager.getUserInfo().getUserName());
    }

    void send(final String contentType, final ActionCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 2;
                Object result;
                try {
                    JSONObject answer = post(path(), contentType, body());
                    // optInt gives 0 for a missing or non-numeric code, so such answers count as
                    // failure.
                    if (answer.optInt("code") == 1) {
                        result = parse(answer.opt("data"));
                        code = 1;
                    } else {
                        result = answer.optString("msg", "request failed");
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into the string "null".
                    result = String.valueOf(e.getMessage());
                }
                final int finalCode = code;
                final Object finalResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread just before delivery, so a cancel made while
                        // the request was still running suppresses its answer.
                        if (!mCancelled) {
                            callBack.onActionResult(finalCode, finalResult);
                        }
                    }
                });
            }
        }).start();
    }

    private JSONObject post(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServerUrl + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // A status of 400 or above makes getInputStream throw, so error bodies never reach
            // this parse.
            return new JSONObject(answer.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
