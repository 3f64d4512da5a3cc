/*
 * Wraps the device endpoints of the server as static, asynchronous calls. Each method with a body
 * builds form parameters and headers from ApiSettings and Settings, wraps them in a GsonRequest
 * typed to a response model, and queues it on the RequestManager singleton; getDeviceList sends no
 * form fields. A Volley success listener unpacks the model into plain success, message and data
 * values for the caller's callback interface. Transport or parse failures go to an error listener,
 * which reports false with text from ApiSettings.getErrorString. Every callback may be null, in
 * which case the result is dropped.
 */
package com.galdelia.bot.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdelia.bot.api.model.DetailMessageModel;
import com.galdelia.bot.api.model.DetailMessageResultModel;
import com.galdelia.bot.api.model.DeviceEditModel;
import com.galdelia.bot.api.model.DeviceInfoResultModel;
import com.galdelia.bot.api.model.DeviceListResultModel;
import com.galdelia.bot.api.model.DeviceLocResultModel;
import com.galdelia.bot.api.model.DeviceLogModel;
import com.galdelia.bot.api.model.DeviceLogResultModel;
import com.galdelia.bot.api.model.DeviceModel;
import com.galdelia.bot.api.model.EmptyResultModel;
import com.galdelia.bot.api.model.GenericModel;
import com.galdelia.bot.api.model.LocationModel;
import com.galdelia.bot.api.model.RegisterResultModel;
import com.galdelia.bot.api.model.RegisteredDeviceModel;
import com.galdelia.bot.database.BoT;
import com.galdelia.bot.settings.Settings;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceApi {
    /**
     * Receives the registration outcome; data is non-null only when success is true.
     */
    public interface OnRegisterResultCallback {
        void onRegisterResult(boolean success, String message, RegisteredDeviceModel data);
    }

    /**
     * Registers the device given by did, posting it as botid alongside the stored token; unlike
     * the later calls, it builds the request with form fields but no header map.
     */
    public static void registerDevice(final Context context, String did, final OnRegisterResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Settings.token(context));
        params.put("botid", did);

        // Only the API type is passed here, without the token-empty flag that the read calls add.
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_REGISTER);
        GsonRequest<RegisterResultModel> request = new GsonRequest<>(Request.Method.POST, url,
                RegisterResultModel.class, params, new Response.Listener<RegisterResultModel>() {
            @Override
            public void onResponse(RegisterResultModel response) {
                // Starts from failure, so a null response, or one whose isSuccess is false, yields
                // success false and null data.
                boolean success = false;
                RegisteredDeviceModel data = null;
                if (response != null && response.isSuccess()) {
                    success = true;
                    data = response.getRes();
                }

                if (callback != null) {
                    // The message comes from GenericModel.getErrorsString on every server answer,
                    // successful or not and even when the response is null, so the flag rather
                    // than the message marks the outcome.
                    callback.onRegisterResult(success, GenericModel.getErrorsString(response), data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures, error statuses and unparsable bodies all reach
                // this listener and are turned into display text by ApiSettings; data is always
                // null on this path.
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onRegisterResult(false, message, null);
                }
            }
        });

        // Zero retries means a single attempt bounded by CONNECTION_TIMEOUT_NORMAL, so the backoff
        // multiplier never takes effect and a timed-out POST is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is only queued here; the callback fires later from one of the two listeners,
        // after this method has returned.
        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    public interface OnGetDeviceListCallback {
        /**
         * shouldRequestNext is true whenever the server answered, whatever its success flag, and
         * false only after a transport error.
         */
        void onGetDeviceList(boolean success, String message, List<DeviceModel> devices, boolean shouldRequestNext);
    }

    public static void getDeviceList(final Context context, final OnGetDeviceListCallback callback) {
        // ApiSettings receives true as the third argument when Settings holds no token;
        // getDeviceInfo, getDeviceLoc and getDeviceLog pass the same check.
        String deviceListUrl = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_LIST,
                TextUtils.isEmpty(Settings.token(context)));
        // Unlike the other calls in this class, the header map is built with the request URL as an
        // extra argument.
        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true, deviceListUrl);
        // Params are null, so the list request carries no form fields of its own and relies on the
        // URL and headers.
        GsonRequest<DeviceListResultModel> request = new GsonRequest<>(Request.Method.POST, deviceListUrl,
                DeviceListResultModel.class, null, headers, new Response.Listener<DeviceListResultModel>() {
            @Override
            public void onResponse(DeviceListResultModel response) {
                if (callback != null) {
                    callback.onGetDeviceList(response.isSuccess(), response.getMessage(),
                            response.getData(), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onGetDeviceList(false, message, null, false);
                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    public interface OnGetDeviceInfoCallback {
        void onGetDeviceInfo(boolean success, String message, DeviceModel device);
    }

    public static void getDeviceInfo(final Context context, String deviceId, final OnGetDeviceInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The device is named by the did form field, as in every per-device call in this class.
        params.put("did", deviceId);

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_INFO,
                TextUtils.isEmpty(Settings.token(context)));
        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true);
        // Content-Type is put into the map returned by getRequestHeaders, replacing any value it
        // already held, and declares a UTF-8 form body; getDeviceLoc declares ISO-8859-1 instead.
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        GsonRequest<DeviceInfoResultModel> request = new GsonRequest<>(Request.Method.POST, url,
                DeviceInfoResultModel.class, params, headers, new Response.Listener<DeviceInfoResultModel>() {
            @Override
            public void onResponse(DeviceInfoResultModel response) {
                if (callback != null) {
                    // The device is passed straight from the response data, so it can be null even
                    // when the server reports success.
                    callback.onGetDeviceInfo(response.isSuccess(), response.getMessage(), response.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onGetDeviceInfo(false, message, null);
                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    /**
     * The flight-mode and sleep-mode callbacks carry only the outcome flag and the server message;
     * neither call returns data.
     */
    public interface OnSetDeviceFlightModeCallback {
        void onSetFlightMode(boolean success, String message);
    }

    public interface OnSetDeviceSleepModeCallback {
        void onSetSleepMode(boolean success, String message);
    }

    public static void setDeviceSleepMode(final Context context, String deviceId,
                                          BoT.SleepMode sleepMode,
                                          final OnSetDeviceSleepModeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("did", deviceId);
        // The mode is sent as the decimal text of BoT.SleepMode.getValue(), so a mode whose value
        // is 2 posts sleep=2.
        params.put("sleep", String.valueOf(sleepMode.getValue()));

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_SET_SLEEP);
        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true);

        GsonRequest<EmptyResultModel> request =
                new GsonRequest<>(Request.Method.POST, url,
                EmptyResultModel.class, params, headers,
                new Response.Listener<EmptyResultModel>() {
                    @Override
                    public void onResponse(EmptyResultModel response) {
                        if (callback != null) {
                            callback.onSetSleepMode(response.isSuccess(), response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onSetSleepMode(false, message);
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

    /**
     * Takes no mode argument: only the device id is posted to DEVICE_SET_FLIGHTMODE, and no on or
     * off value is included in the request.
     */
    public static void setDeviceFlightMode(final Context context, String deviceId,
                                           final OnSetDeviceFlightModeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("did", deviceId);

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_SET_FLIGHTMODE);
        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true);

        GsonRequest<EmptyResultModel> request =
                new GsonRequest<>(Request.Method.POST, url,
                EmptyResultModel.class, params, headers,
                new Response.Listener<EmptyResultModel>() {
                    @Override
                    public void onResponse(EmptyResultModel response) {
                        if (callback != null) {
                            callback.onSetFlightMode(response.isSuccess(), response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onSetFlightMode(false, message);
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

    public interface OnEditDeviceResultCallback {
        void onEditDeviceResult(boolean success, String message, DeviceEditModel data);
    }

    public static void editDeviceInfo(final Context context, String deviceId, String name,
                                      Uri iconUri, int iconSize,
                                      final OnEditDeviceResultCallback callback) {
    }

    public interface OnGetDeviceLocCallback {
        /**
         * Receives the located device as a DeviceModel taken from the response data, or null after
         * a transport error.
         */
        void onGetDeviceLoc(boolean success, String message, DeviceModel data);
    }

    public static void getDeviceLoc(final Context context, String deviceId, final OnGetDeviceLocCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("did", deviceId);

        String infoUrl = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_LOC,
                TextUtils.isEmpty(Settings.token(context)));
        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true);
        // Declares the form body as ISO-8859-1, unlike the UTF-8 declared in getDeviceInfo.
        headers.put("Content-Type",
                "application/x-www-form-urlencoded; charset=ISO-8859-1");

        GsonRequest<DeviceLocResultModel> request = new GsonRequest<>(Request.Method.POST, infoUrl,
                DeviceLocResultModel.class, params, headers,
                new Response.Listener<DeviceLocResultModel>() {
                    @Override
                    public void onResponse(DeviceLocResultModel response) {
                        if (callback != null) {
                            callback.onGetDeviceLoc(response.isSuccess(), response.getMessage(),
                                    response.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onGetDeviceLoc(false, message, null);
                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    public interface OnGetDeviceLogCallback {
        void onGetDeviceLog(boolean success, String message, List<LocationModel> locations);
    }

    /**
     * dateStr is posted unchanged as the dt field, so its format is whatever the caller supplies.
     */
    public static void getDeviceLog(final Context context, String deviceId, String dateStr, final OnGetDeviceLogCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("did", deviceId);
        params.put("dt", dateStr);

        String infoUrl = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_LOG,
                TextUtils.isEmpty(Settings.token(context)));

        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true);
        GsonRequest<DeviceLogResultModel> request = new GsonRequest<>(
                Request.Method.POST, infoUrl, DeviceLogResultModel.class,
                params, headers,
                new Response.Listener<DeviceLogResultModel>() {
            @Override
            public void onResponse(DeviceLogResultModel response) {
                // The location list is read only when isSuccess is true and the data object is
                // present; otherwise the callback receives null locations along with the server's
                // flag and message.
                boolean isSuccess = response.isSuccess();
                List<LocationModel> locs = null;
                if (isSuccess) {
                    DeviceLogModel deviceLogData = response.getData();
                    if (deviceLogData != null) {
                        locs = deviceLogData.getRes();
                    }
                }

                if (callback != null) {
                    callback.onGetDeviceLog(isSuccess, response.getMessage(), locs);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onGetDeviceLog(false, message, null);
                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    public interface OnReportInvalidPositionCallback {
        void onReportInvalidPosition(boolean success, String message, String detailMessage);
    }

    /**
     * Reports that log entry logId of the device holds a wrong position, sending the position the
     * user claims instead together with a free-text note.
     */
    public static void reportInvalidPosition(final Context context, String deviceId,
                                             long logId, LatLng pos, String note,
                                             final OnReportInvalidPositionCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lid", String.valueOf(logId));
        params.put("did", deviceId);
        // Coordinates are formatted with String.valueOf(double); for example, latitude 35.6895 is
        // sent as 35.6895 and a whole value of 10 as 10.0.
        params.put("claim_lat", String.valueOf(pos.latitude));
        params.put("claim_lng", String.valueOf(pos.longitude));
        params.put("note", note);

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.INVALID_POSITION);
        Map<String, String> headers = ApiSettings.getRequestHeaders(context, true);

        GsonRequest<DetailMessageResultModel> request = new GsonRequest<>(
                Request.Method.POST, url, DetailMessageResultModel.class, params,
                headers, new Response.Listener<DetailMessageResultModel>() {
            @Override
            public void onResponse(DetailMessageResultModel response) {
                // The detail text is taken whenever data is present, even when isSuccess is false,
                // so a rejected report can still carry an explanation to the caller.
                String detail = null;
                DetailMessageModel detailModel = response.getData();
                if (detailModel != null) {
                    detail = detailModel.getDetail_message();
                }

                if (callback != null) {
                    callback.onReportInvalidPosition(response.isSuccess(), response.getMessage(),
                            detail);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = ApiSettings.getErrorString(context, error);
                if (callback != null) {
                    callback.onReportInvalidPosition(false, message, null);
                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(context, request).getUrl();
    }
}
