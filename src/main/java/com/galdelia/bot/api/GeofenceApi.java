/*
 * Wraps the server's geofence endpoints as static, asynchronous calls. Each method looks up its
 * URL from ApiSettings, builds form parameters and wraps them in a GsonRequest with headers from
 * ApiSettings.getRequestHeaders(context, true) and a single-attempt retry policy. It then queues
 * the request through RequestManager. Results come back through a one-method callback interface
 * per operation, which receives a success flag, a message and, where the endpoint returns data, a
 * geofence model or list. Transport failures are turned into text by ApiSettings.getErrorString
 * and reported as success false with no data. The methods share no state.
 */
package com.galdelia.bot.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdelia.bot.api.model.EmptyListResultModel;
import com.galdelia.bot.api.model.EmptyResultModel;
import com.galdelia.bot.api.model.GeofenceListResultModel;
import com.galdelia.bot.api.model.GeofenceModel;
import com.galdelia.bot.api.model.GeofenceSetResultModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 围栏相关API
 */
public class GeofenceApi {

    /**
     * Posts a geofence's name, centre and radius. A gid of 0 and a null or empty did count as
     * absent, so their keys are left out of the form, while a null name is sent as an empty
     * string. The callback receives the server's success flag, message and returned GeofenceModel.
     */
    public static void setGeofence(Context context, String name, double lat, double lng,
                                   int radius, int gid, String did, OnSetGeofenceCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.GEOFENCE_SET);
        Map<String, String> params = new HashMap<>();
        params.put("name", name != null ? name : "");
        // String.valueOf writes doubles in Java's shortest form, so 22.5431 is sent as "22.5431"
        // but 0.0001 becomes "1.0E-4". The radius goes out as a plain integer string.
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("radius", String.valueOf(radius));
        // Example: gid 0 and did "" send only name, lat, lng and radius, while gid 12 adds gid=12.
        if (gid != 0) {
            params.put("gid", String.valueOf(gid));
        }
        if (!TextUtils.isEmpty(did)) {
            params.put("did", did);
        }
        Request request = new GsonRequest<>(Request.Method.POST, url, GeofenceSetResultModel.class, params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<GeofenceSetResultModel>() {

                    @Override
                    public void onResponse(GeofenceSetResultModel response) {
                        // The callback is optional: with null, the request is still sent and its
                        // result dropped. GsonRequest also routes a body parsed from an HTTP error
                        // status to this listener, so isSuccess can be false here, together with
                        // the server's own message.
                        if (callback != null) {
                            callback.onGeofenceSet(response.isSuccess(), response.getMessage(), response.getData());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached only when no usable body could be parsed, such as on a timeout
                        // or with no connection. The message comes from ApiSettings.getErrorString
                        // and there is no model.
                        String msg = ApiSettings.getErrorString(context, error);
                        if (callback != null) {
                            callback.onGeofenceSet(false, msg, null);
                        }
                    }
                });
        // Zero retries means a single attempt: on timeout the error listener fires at once instead
        // of posting the same form again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queues the request through RequestManager; this method returns before either listener
        // runs.
        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    /**
     * Deletes a geofence by id. The gid is always sent, even when it is 0, and the callback
     * carries only the success flag and message.
     */
    public static void deleteGeofence(Context context, int gid, OnDeleteGeofenceCallback callback) {
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.GEOFENCE_DELETE);
        Map<String, String> params = new HashMap<>();
        params.put("gid", String.valueOf(gid));
        Request request = new GsonRequest<>(Request.Method.POST, url, EmptyResultModel.class, params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {

                    @Override
                    public void onResponse(EmptyResultModel response) {
                        if (callback != null) {
                            callback.onGeofenceDelete(response.isSuccess(), response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if (callback != null) {
                            callback.onGeofenceDelete(false, msg);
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
     * Requests all geofences. With null params the POST carries no form body. On a parsed reply
     * the callback gets getData's list, and on a transport failure it gets null.
     */
    public static void getGeofenceList(Context context, OnGetGeofenceListCallback callback) {
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.GEOFENCE_LIST);
        Request request = new GsonRequest<>(Request.Method.POST, url, GeofenceListResultModel.class, null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<GeofenceListResultModel>() {

                    @Override
                    public void onResponse(GeofenceListResultModel response) {
                        if (callback != null) {
                            callback.onGetGeofenceList(response.isSuccess(), response.getMessage(), response.getData());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if (callback != null) {
                            callback.onGetGeofenceList(false, msg, null);
                        }
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    // 围栏是否开启到达、离开通知设置
    public static void noticeSetGeofence(Context context, String did, int gid, int arrive, int leave,
                                         OnNoticeSetGeofenceCallback callback) {

        // did goes through String.valueOf, so a null did is sent as the text "null" rather than
        // failing here.
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.GEOFENCE_NOTICE_SET);
        Map<String, String> params = new HashMap<>();
        params.put("did", String.valueOf(did));
        params.put("gid", String.valueOf(gid));
        // A value of -1 leaves that setting out of the request. For example, arrive 1 with leave
        // -1 sends did, gid and arrive=1 only.
        if (arrive != -1) {
            params.put("arrive", String.valueOf(arrive));
        }
        if (leave != -1) {
            params.put("leave", String.valueOf(leave));
        }
        Request request = new GsonRequest<>(Request.Method.POST, url, EmptyListResultModel.class, params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyListResultModel>() {

                    @Override
                    public void onResponse(EmptyListResultModel response) {
                        if (callback != null) {
                            // The reply is parsed as EmptyListResultModel, and only its success
                            // flag and message are passed on.
                            callback.onGeofenceNoticeSet(response.isSuccess(), response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if (callback != null) {
                            callback.onGeofenceNoticeSet(false, msg);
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
     * Posts a device id with a latitude and longitude to the deny endpoint. All three keys are
     * always put into the form, with coordinates formatted as in setGeofence.
     */
    public static void denyGeofence(Context context, String did, double lat, double lng,
                                   OnDenyGeofenceCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.GEOFENCE_DENY);
        Map<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        Request request = new GsonRequest<>(Request.Method.POST, url, EmptyResultModel.class, params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {

                    @Override
                    public void onResponse(EmptyResultModel response) {
                        if (callback != null) {
                            callback.onGeofenceDenied(response.isSuccess(), response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if (callback != null) {
                            callback.onGeofenceDenied(false, msg);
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
     * geofenceModel is null whenever the error listener produced the callback.
     */
    public interface OnSetGeofenceCallback {
        void onGeofenceSet(boolean success, String msg, GeofenceModel geofenceModel);
    }

    public interface OnDeleteGeofenceCallback {
        void onGeofenceDelete(boolean success, String msg);
    }

    /**
     * list is null after a transport failure; otherwise it is whatever the parsed model's getData
     * returned.
     */
    public interface OnGetGeofenceListCallback {
        void onGetGeofenceList(boolean success, String msg, List<GeofenceModel> list);
    }

    public interface OnNoticeSetGeofenceCallback {
        void onGeofenceNoticeSet(boolean success, String msg);
    }

    public interface OnDenyGeofenceCallback {
        void onGeofenceDenied(boolean success, String msg);
    }
}
