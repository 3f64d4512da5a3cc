/*
 * Calls the life-area endpoints: listing areas for a device, reading one area by id, and assigning
 * an area and size to a device. Each method fills a placeholder in the URL from ApiSettings and
 * sends a single-attempt GsonRequest. It reports through its own callback interface. Unlike the
 * geofence calls, success is decided here by passing the response code through the model's
 * Code.valueOf and comparing the result with SUCCESS.
 */
package com.galdelia.bot.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdelia.bot.api.model.LifeAreaDataModel;
import com.galdelia.bot.api.model.LifeAreaListModel;
import com.galdelia.bot.api.model.LifeAreaModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活区域相关API
 */
public class LifeAreaApi {

    public static void getLifeAreaList(Context context, String did, OnGetLifeAreaListCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.LIFE_AREA_LIST);
        // The {did} placeholder is replaced with the device id. did must be non-null, since
        // String.replace throws NullPointerException for a null replacement.
        url = url.replace("{did}", did);
        // A GET with null params sends no body, so all input travels in the URL.
        Request request = new GsonRequest<>(Request.Method.GET, url, LifeAreaListModel.class, null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<LifeAreaListModel>() {

                    @Override
                    public void onResponse(LifeAreaListModel response) {
                        // Success comes from the model's code, so a parsed error body routed here
                        // by GsonRequest yields false together with the server's message.
                        boolean success = LifeAreaListModel.Code.valueOf(response.getCode()) == LifeAreaListModel.Code.SUCCESS;
                        String msg = response.getMessage();
                        if (callback != null) {
                            callback.onGetLifeAreaList(success, msg, response.getData());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only transport failures or unparseable replies arrive here, and the list
                        // is null.
                        String msg = ApiSettings.getErrorString(context, error);
                        if (callback != null) {
                            callback.onGetLifeAreaList(false, msg, null);
                        }
                    }
                });
        // No retries: one attempt within the normal connection timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    public static void getLifeArea(Context context, long aid, OnGetLifeAreaCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.LIFE_AREA_INFO);
        // The numeric aid replaces {id}; for example, aid 42 puts "42" into the path.
        url = url.replace("{id}", String.valueOf(aid));
        Request request = new GsonRequest<>(Request.Method.GET, url, LifeAreaModel.class, null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<LifeAreaModel>() {

                    @Override
                    public void onResponse(LifeAreaModel response) {
                        boolean success = LifeAreaModel.Code.valueOf(response.getCode()) == LifeAreaModel.Code.SUCCESS;
                        String msg = response.getMessage();
                        if (callback != null) {
                            // The callback gets the single area from getData, or null when the
                            // error listener reports instead.
                            callback.onGetLifeArea(success, msg, response.getData());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if (callback != null) {
                            callback.onGetLifeArea(false, msg, null);
                        }
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    public static void setLifeArea(Context context, String did, long aid, int size, OnSetLifeAreaCallback callback) {

        // Uses the device life-area URL, filled with did as in the list call and with the same
        // non-null requirement.
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_LIFE_AREA);
        url = url.replace("{did}", did);
        Map<String, String> params = new HashMap<>();
        // Both values go into the form as decimal strings; aid 7 and size 500 give life_area_id=7
        // and area_size=500.
        params.put("life_area_id", String.valueOf(aid));
        params.put("area_size", String.valueOf(size));
        Request request = new GsonRequest<>(Request.Method.POST, url, LifeAreaListModel.class, params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<LifeAreaListModel>() {

                    @Override
                    public void onResponse(LifeAreaListModel response) {
                        // The reply is parsed as a list model, but only its code and message are
                        // used and its data is not passed on.
                        boolean success = LifeAreaListModel.Code.valueOf(response.getCode())
                                == LifeAreaListModel.Code.SUCCESS;
                        String msg = response.getMessage();
                        if (callback != null) {
                            callback.onSetLifeArea(success, msg);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as the other calls: a message from
                        // ApiSettings.getErrorString and success false.
                        String msg = ApiSettings.getErrorString(context, error);
                        if (callback != null) {
                            callback.onSetLifeArea(false, msg);
                        }
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, request).getUrl();
    }


    /**
     * list is null after a transport failure.
     */
    public interface OnGetLifeAreaListCallback {
        void onGetLifeAreaList(boolean success, String msg, List<LifeAreaDataModel> list);
    }

    public interface OnGetLifeAreaCallback {
        void onGetLifeArea(boolean success, String msg, LifeAreaDataModel data);
    }

    public interface OnSetLifeAreaCallback {
        void onSetLifeArea(boolean success, String msg);
    }
}
