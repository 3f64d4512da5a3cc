/*
 * Asks the server about this app's version. checkVersion posts the OS name and the current version
 * string to the APP_VERSION endpoint and reports the result through OnCheckVersionCallback.
 */
package com.galdelia.bot.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.galdelia.bot.api.model.AppUpdateModel;
import com.galdelia.bot.api.model.AppVersionResultModel;
import com.galdelia.bot.util.AppVersionUtils;

import java.util.HashMap;
import java.util.Map;

public class AppApi {
    /**
     * The callback may be null; the request is still sent and the result is dropped. On any Volley
     * error the callback gets false, the generic error string and a null model.
     */
    public static void checkVersion(final Context context, final OnCheckVersionCallback callback) {
        Map<String, String> values = new HashMap<>();
        values.put("os", "android");
        values.put("version", AppVersionUtils.getVersion());
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.APP_VERSION);
        // Headers come from the URL-less overload with the user token added, so the header set is
        // not chosen from this URL.
        GsonRequest<AppVersionResultModel> request = new GsonRequest<AppVersionResultModel>(Request.Method.POST, url, AppVersionResultModel.class, values, ApiSettings.getRequestHeaders(context, true),
                response -> {
                    if (callback != null) {
                        callback.onCheckVersion(response.isSuccess(), response.getMessage(), response.getData());
                    }
                },
                error -> {
                    String message = ApiSettings.getErrorString(context, error);
                    if (callback != null) {
                        callback.onCheckVersion(false, message, null);
                    }
                });
        // 60-second timeout, zero retries and a backoff multiplier of 1, so a slow server leads to
        // a single error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1.0f));
        RequestManager.getInstance().addRequest(context, request).getUrl();
    }

    public interface OnCheckVersionCallback {
        void onCheckVersion(boolean success, String message, AppUpdateModel appUpdateModel);
    }

}
