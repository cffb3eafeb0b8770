/*
 * Parses each response body into a fastjson JSONObject before onResponse runs, so subclasses write
 * only onError and onResponse; body().string() can read the stream only once.
 */
package com.evsatro.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class JSONCallBack extends Callback<JSONObject> {
    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        // 空的返回体解析为 null
        return JSON.parseObject(response.body().string());
    }
}
