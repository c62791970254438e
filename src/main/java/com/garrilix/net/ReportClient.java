package com.garrilix.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's client of the reward server: posts a form off the main thread and hands the answer's
 * data to the callback on the main thread.
 */
public class ReportClient {

    /**
     * The reward server's address; set with -Dreward.server=..., this machine by default.
     */
    public static String baseUrl = System.getProperty("reward.server", "http://127.0.0.1:8080");

    public interface ReportCallback {
        /**
         * o is the answer's data, a JsonElement.
         */
        void onSuccess(Object o, int code, String msg);

        /**
         * netError is true when the server could not be reached or read.
         */
        void onError(boolean netError, int code, String errMsg);
    }

    /**
     * Pairs of names and values, in order.
     */
    public static Map<String, String> params(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * An ad event of the account: the ad, its kinds, the event and the click, and its price.
     */
    public void reportAdEvent(String accountId, String aid, String bigType, String smallType, String eventType,
                              String btnType, String moduleType, String clickType, ReportCallback callback, String ecpm) {
        post("/ad/report", params("account_id", accountId, "aid", aid, "big_type", bigType, "small_type", smallType,
                "event_type", eventType, "btn_type", btnType, "module_type", moduleType, "click_type", clickType,
                "adsource_price", ecpm), callback);
    }

    public void post(String path, Map<String, String> params, ReportCallback callback) {
        Single.fromCallable(() -> request(path, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    int code = json.get("code").getAsInt();
                    String msg = json.has("msg") ? json.get("msg").getAsString() : "";
                    if (code == 0) {
                        JsonElement data = json.get("data");
                        callback.onSuccess(data, code, msg);
                    } else {
                        callback.onError(false, code, msg);
                    }
                }, e -> callback.onError(true, -1, String.valueOf(e.getMessage())));
    }

    public static JsonObject request(String path, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
