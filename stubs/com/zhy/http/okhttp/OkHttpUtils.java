/*
 * Stand-in for the okhttputils library, which no registry serves: the members that this app calls.
 * The request goes through okhttp3 and its result reaches the callback on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        private Map<String, String> headers = new HashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private Object tag;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public GetBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public GetBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestCall build() {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            params.forEach(builder::addQueryParameter);
            // Headers.of throws on a null map, where okhttputils skips null or empty headers.
            return new RequestCall(new Request.Builder().url(builder.build()).headers(Headers.of(headers)).tag(tag).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * okhttputils also calls the callback's onBefore and onAfter around each request; this
         * stub calls neither.
         */
        public <T> void execute(Callback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (response) {
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        T result = callback.parseNetworkResponse(response, 0);
                        main.post(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        main.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
