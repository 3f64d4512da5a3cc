/*
 * Reads and updates the push-notification settings of one device through the DEVICE_PUSH endpoint,
 * using GET to read them and POST to write them. Both calls put the device id into the {did}
 * placeholder of the URL instead of a form field. They queue the request on RequestManager with a
 * single attempt at the normal timeout and report the outcome to a nullable callback.
 */
package com.galdelia.bot.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdelia.bot.api.model.DevicePushDataModel;
import com.galdelia.bot.api.model.DevicePushModel;
import com.galdelia.bot.api.model.EmptyResultModel;

import java.util.HashMap;
import java.util.Map;

public class DevicePushApi {
    public interface OnSetDevicePushCallback {
        void onSetDevicePush(boolean success, String message);
    }

    public static void setDevicePush(final Context context, String deviceId, boolean useBatteryNotice, boolean useFarfromBoundaryNotice,  final OnSetDevicePushCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Each flag is sent as 1 or 0; for example, battery notice on and boundary notice off post
        // push_bat=1 and is_notice_life_area_leave=0.
        params.put("push_bat", String.valueOf(useBatteryNotice ? 1 : 0));
        params.put("is_notice_life_area_leave", String.valueOf(useFarfromBoundaryNotice ? 1 : 0));

        // String.replace swaps every {did} in the URL for the device id as given, with no URL
        // encoding applied here.
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_PUSH)
                .replace("{did}", deviceId);

        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true);

        GsonRequest<EmptyResultModel> request =
                new GsonRequest<>(Request.Method.POST, url,
                EmptyResultModel.class, params, headers,
                new Response.Listener<EmptyResultModel>() {
                    @Override
                    public void onResponse(EmptyResultModel response) {
                        String message = response.getMessage();
                        if (callback != null) {
                            callback.onSetDevicePush(response.isSuccess(), message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onSetDevicePush(false, message);
                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance()
                .addRequest(context, request)
                .getUrl();
    }

    public interface OnGetDevicePushCallback {
        void onGetDevicePush(boolean success, String message, DevicePushDataModel data);
    }

    public static void getDevicePush(final Context context, String deviceId, final OnGetDevicePushCallback callback) {
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_PUSH)
                .replace("{did}", deviceId);
        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true);

        // The GET is built with null params, so the device id reaches the server only through the
        // path.
        GsonRequest<DevicePushModel> request =
                new GsonRequest<>(Request.Method.GET, url,
                DevicePushModel.class, null, headers,
                new Response.Listener<DevicePushModel>() {
                    @Override
                    public void onResponse(DevicePushModel response) {
                        // Success is decided by mapping the response code to DevicePushModel.Code
                        // and comparing it with SUCCESS, rather than through isSuccess as in
                        // setDevicePush. The data is forwarded even when success is false.
                        boolean success = DevicePushModel.Code.valueOf(response.getCode())
                                == DevicePushModel.Code.SUCCESS;
                        String message = response.getMessage();
                        if (callback != null) {
                            callback.onGetDevicePush(success, message, response.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onGetDevicePush(false, message, null);
                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance()
                .addRequest(context, request)
                .getUrl();
    }
}
