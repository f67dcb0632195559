// Stand-in for the una backend client (not available here): POSTs its parameters as JSON to the game's backend.
package com.pu.una;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pu.una.net.KeyModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One client for the process: settings made on any chain hold for every later call. Calls POST
 * to base URL + method and read {"code":0,"data":...,"msg":...}; another code, or no reply, is a
 * failure. They run in the background and answer on the main looper.
 */
public class RxInit {

    private static final RxInit instance = new RxInit();

    private String url;
    private String channel = "";
    private boolean game;
    private boolean log;
    private boolean forceLogin;
    private Map<String, Object> extendParams = new HashMap<>();
    private Map<String, Object> loginParams = new HashMap<>();

    public static RxInit with(Context context) {
        return instance;
    }

    /** Base URL the method names are appended to; without it the system property una.url is used. */
    public RxInit setURL(String url) {
        this.url = url;
        return this;
    }

    public RxInit setGame(boolean game) {
        this.game = game;
        return this;
    }

    public RxInit setLog(boolean log) {
        this.log = log;
        return this;
    }

    public RxInit setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public RxInit setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
        return this;
    }

    public RxInit setExtendParams(Map<String, Object> extendParams) {
        this.extendParams = extendParams;
        return this;
    }

    public RxInit setLoginParams(Map<String, Object> loginParams) {
        this.loginParams = loginParams;
        return this;
    }

    public void check(RxCallback callback) {
        call("check", new HashMap<>(), callback);
    }

    public void env(RxCallback callback) {
        call("env", new HashMap<>(), callback);
    }

    public void env(String method, KeyModel model, RxCallback callback) {
        call(method, model, callback);
    }

    /** Logs in; the reply's data fills the model class and its token becomes RxUtils.getToken(). */
    public <T> void init(RxModelCallback<T> callback, Class<T> modelClass) {
        Map<String, Object> params = new HashMap<>(loginParams);
        params.put("forceLogin", forceLogin);
        params.put("extendParams", extendParams);
        call("login", params, new RxCallback() {
            @Override
            public void success(String data) {
                T model;
                try {
                    // parseObject(text, class) also fills non-static inner classes.
                    model = JSON.parseObject(data, modelClass);
                    RxUtils.token = JSON.parseObject(data).getString("token");
                } catch (RuntimeException e) {
                    callback.failed(new RxError(e.toString()));
                    return;
                }
                callback.success(model);
            }

            @Override
            public void failed(String code, String msg) {
                callback.failed(new RxError(code + "|" + msg));
            }
        });
    }

    private void call(String method, Map<String, Object> params, RxCallback callback) {
        String base = url != null ? url : System.getProperty("una.url");
        Map<String, Object> body = new HashMap<>();
        body.put("channel", channel);
        body.put("game", game);
        body.putAll(params);
        new Thread(() -> {
            String code;
            String msg;
            String data = null;
            try {
                if (base == null) {
                    throw new IOException("no una url set");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(base + method).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
                }
                String text;
                try (InputStream in = connection.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                if (log) {
                    Log.d("una", method + " " + JSON.toJSONString(body) + " -> " + text);
                }
                JSONObject reply = JSON.parseObject(text);
                code = reply.getString("code");
                msg = reply.getString("msg");
                data = reply.getString("data");
            } catch (Exception e) {
                code = "-1";
                msg = e.toString();
            }
            String replyCode = code;
            String replyMsg = msg;
            String replyData = data;
            new Handler(Looper.getMainLooper()).post(() -> {
                if ("0".equals(replyCode)) {
                    callback.success(replyData);
                } else {
                    callback.failed(replyCode, replyMsg);
                }
            });
        }).start();
    }
}
