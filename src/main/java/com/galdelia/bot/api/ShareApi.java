/*
 * Wraps the server's sharing endpoints as static, fire-and-forget calls. Each method builds a map
 * of form fields and wraps it in a GsonRequest aimed at one ApiSettings endpoint. It then sets a
 * single-attempt retry policy and hands the request to RequestManager. Results come back later
 * through a small callback interface for each operation. On a parsed response the server's success
 * flag and message pass through unchanged. On a VolleyError the message comes from
 * ApiSettings.getErrorString and result is false. No state is kept between calls, so the methods
 * may be called in any order.
 */
package com.galdelia.bot.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdelia.bot.api.model.EmptyResultModel;
import com.galdelia.bot.api.model.ShareAuthorityModel;
import com.galdelia.bot.api.model.ShareAuthorityResultModel;
import com.galdelia.bot.api.model.SharePairingResultModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareApi {

    /**
     * Values meant for the needShare argument of sendResultShare, sent in the "agree" field as "1"
     * or "-1".
     */
    public static final int SHARE_AGREE = 1;
    public static final int SHARE_DISAGREE = -1;

    /**
     * On a parsed response, data is whatever the server returned in the list field. On a network
     * or parse error it is null and result is false, so check result before reading data.
     */
    public interface OnShareListCallback {
        void onShareListGet(boolean result, String message, List<ShareAuthorityModel> data);
    }
    public interface OnResultDeleteShareUserCallback {
        void onResultDeleteShare(boolean result, String message);
    }
    public interface OnShareAgreeCallback {
        void onShareAgree(boolean result, String message);
    }
    public interface OnShareSetCallback {
        void onShareSet(boolean result, String message);
    }
    /**
     * isCardUnregistered is read from the response body on success; on a Volley error it is always
     * false, so it means nothing unless result is true or a response was parsed.
     */
    public interface OnSharePairingCallback {
        void onSharePairing(boolean result, String message, boolean isCardUnregistered);
    }

    /**
     * Posts did and uid to SHARE_DELETE; uid is turned into text with String.valueOf, so 42 is
     * sent as "42". The reply is parsed as EmptyResultModel, so only the success flag and message
     * reach the callback.
     */
    public static void deleteShareUser(Context context, String did, int uid, OnResultDeleteShareUserCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("uid", String.valueOf(uid));
        GsonRequest<EmptyResultModel> req = new GsonRequest<EmptyResultModel>(
                Request.Method.POST,
                ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SHARE_DELETE),
                EmptyResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {

                    @Override
                    public void onResponse(EmptyResultModel res) {
                        // The callback is optional: with null the request is still sent and its
                        // outcome is simply dropped.
                        if(callback != null)
                            callback.onResultDeleteShare(res.isSuccess(), res.getMessage());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error text is built from the VolleyError here, so callers get a
                        // displayable string rather than the error object.
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onResultDeleteShare(false, msg);
                    }
                }
        );

        // The timeout is CONNECTION_TIMEOUT_NORMAL and retries are 0, so a slow POST is never
        // resent and the error listener fires after the first attempt; with zero retries the
        // backoff multiplier has no effect.
        req.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueueing returns at once; the outcome arrives only through the two listeners above.
        RequestManager.getInstance().addRequest(context, req).getUrl();
    }

    /**
     * Posts did to SHARE_LIST. The same url is used as the target and passed to the three-argument
     * getRequestHeaders, while deleteShareUser uses the two-argument form.
     */
    public static void getShareAuthorityList(Context context, String did, OnShareListCallback callback){
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SHARE_LIST);
        Map<String, String> fields = new HashMap<>();
        fields.put("did", did);
        GsonRequest<ShareAuthorityResultModel> req = new GsonRequest<ShareAuthorityResultModel>(Request.Method.POST, url,
                ShareAuthorityResultModel.class, fields, ApiSettings.getRequestHeaders(context, true, url),
                new Response.Listener<ShareAuthorityResultModel>() {
                    @Override
                    public void onResponse(ShareAuthorityResultModel res) {
                        if(callback != null)
                            callback.onShareListGet(res.isSuccess(), res.getMessage(), res.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onShareListGet(false, msg, null);
                    }
                }
        ) {
            // Declares the form fields as URL-encoded UTF-8 form data. Only this request in the
            // file sets the body content type itself; the others use GsonRequest's default.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        req.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, req).getUrl();

    }

    /**
     * Same request shape as getShareAuthorityList, but against SHARE_UNAPPROVED_LIST and without
     * the content-type override.
     */
    public static void getUnApprovedShareList(Context context, String did, OnShareListCallback callback){
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SHARE_UNAPPROVED_LIST);
        Map<String, String> fields = new HashMap<>();
        fields.put("did", did);
        GsonRequest<ShareAuthorityResultModel> req = new GsonRequest<ShareAuthorityResultModel>(Request.Method.POST, url,
                ShareAuthorityResultModel.class, fields, ApiSettings.getRequestHeaders(context, true, url),
                response -> {
                    // callback is required here because it is called without a null check; a null
                    // response or a null error produces no callback at all.
                    if(response != null)
                        callback.onShareListGet(response.isSuccess(), response.getMessage(), response.getData());
                },
                error -> {
                    if(error != null)
                        callback.onShareListGet(false, ApiSettings.getErrorString(context, error), null);
                });

        req.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, req);
        req.getUrl();

    }

    /**
     * Posts did, uid and needShare as "agree". needShare is not checked, so any int is sent as is;
     * for example SHARE_DISAGREE becomes "-1".
     */
    public static void sendResultShare(Context context, String did, int uid, int needShare, OnShareAgreeCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("uid", String.valueOf(uid));
        params.put("agree", String.valueOf(needShare));
        GsonRequest<EmptyResultModel> req = new GsonRequest<EmptyResultModel>(
                Request.Method.POST,
                ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SHARE_AGREE),
                EmptyResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {

                    @Override
                    public void onResponse(EmptyResultModel res) {
                        if(callback != null)
                            callback.onShareAgree(res.isSuccess(), res.getMessage());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onShareAgree(false, msg);
                    }
                }
        );

        req.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, req).getUrl();
    }

    /**
     * Both flags are always sent, so each call sets the full pair of permissions for that uid
     * rather than just the one that changed.
     */
    public static void updateShareAuthority(Context context, String did, int uid, boolean loc, boolean chat, OnShareSetCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("uid", String.valueOf(uid));
        // Booleans go out as "1"/"0": loc=true and chat=false give is_location=1 and
        // is_chatroom=0.
        params.put("is_location", loc ? "1" : "0");
        params.put("is_chatroom", chat ? "1" : "0");

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SHARE_SET);
        GsonRequest<EmptyResultModel> req = new GsonRequest<EmptyResultModel>(
                Request.Method.POST,
                url,
                EmptyResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true, url),
                new Response.Listener<EmptyResultModel>() {

                    @Override
                    public void onResponse(EmptyResultModel res) {
                        if(callback != null)
                            callback.onShareSet(res.isSuccess(), res.getMessage());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onShareSet(false, msg);
                    }
                }
        );

        req.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, req).getUrl();
    }

    /**
     * Sends only bot_id, with no did or uid, to SHARE_PAIRING; the reply is parsed as
     * SharePairingResultModel to reach the card flag.
     */
    public static void requestSharePairing(Context context, String botId, OnSharePairingCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("bot_id", botId);
        GsonRequest<SharePairingResultModel> req = new GsonRequest<SharePairingResultModel>(
                Request.Method.POST,
                ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SHARE_PAIRING),
                SharePairingResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<SharePairingResultModel>() {

                    @Override
                    public void onResponse(SharePairingResultModel res) {
                        // The card-unregistered flag is passed through even when success is false,
                        // so the caller can tell that failure apart from others.
                        if(callback != null)
                            callback.onSharePairing(res.isSuccess(), res.getMessage(), res.isCardUnregistered());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onSharePairing(false, msg, false);
                    }
                }
        );

        req.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, req).getUrl();
    }
}
