/*
 * Holds static calls for reading and changing the signed-in user's account on the server. Each
 * call builds form fields and posts them through a GsonRequest to one ApiSettings endpoint with a
 * single-attempt retry policy, then reports back through a callback. Only getUser has a side
 * effect beyond the callback: on a successful reply with data, it stores the returned user through
 * LoginApi.saveUserInfo before notifying the caller. The setters share one reply shape,
 * ApiResultModel, whose data goes to OnSetUserCallback untyped. The password setter uses
 * EmptyResultModel and passes only a flag and message. Failures from Volley become a false result
 * with text from ApiSettings.getErrorString.
 */
package com.galdelia.bot.api;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdelia.bot.api.model.ApiResultModel;
import com.galdelia.bot.api.model.EmptyResultModel;
import com.galdelia.bot.api.model.UserGetModel;
import com.galdelia.bot.api.model.UserGetResultModel;
import com.galdelia.bot.api.model.UserModel;

import java.util.HashMap;
import java.util.Map;

public class UserApi {

    /**
     * user and the last string are null whenever result is false. The last string can also be null
     * on success if the reply carried no data object.
     */
    public interface OnGetUserCallback {
        void onGetUser(boolean result, String message, UserModel user, String twilio_webhook_phone_number);
    }
    public interface OnSetPasswordCallback {
        void onSetPassword(boolean result, @Nullable String message);
    }
    /**
     * data is the raw, untyped data of ApiResultModel; it is null on a Volley error.
     */
    public interface OnSetUserCallback {
        void onSetUser(boolean result, String message, Object data);
    }
    public interface OnSetUserPhotoCallback {
        void onSetUserPhoto(boolean result, String message);
    }

    /***
     * ユーザー情報取得
     */
    public static void getUser(Context context, OnGetUserCallback callback){
        // Sends no form fields (params is null) to USER_GET; only the headers from
        // getRequestHeaders go with it.
        GsonRequest<UserGetResultModel> req = new GsonRequest<UserGetResultModel>(
                Request.Method.POST,
                ApiSettings.getRequestUrl(context, ApiSettings.ApiType.USER_GET),
                UserGetResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<UserGetResultModel>() {

                    @Override
                    public void onResponse(UserGetResultModel res) {
                        UserModel user = null;
                        UserGetModel data = null;
                        boolean result = res.isSuccess();
                        // data is read only when the server reports success, and the user is saved
                        // before the callback runs, so stored info is already current inside
                        // onGetUser. On success with no data nothing is saved and user stays null.
                        if(result && (data = res.getData()) != null) {
                            user = data.getUser();
                            LoginApi.saveUserInfo(context, user);
                        }

                        // The else pairs with the inner if(result), so a null callback skips both
                        // branches.
                        if(callback != null)
                            if(result){
                                // Success with data gives (true, message, user, number from data);
                                // success without data gives (true, message, null, null).
                                callback.onGetUser(true, res.getMessage(), user, data != null ? data.getTwilio_webhook_phone_number() : null);
                            }
                            else
                                callback.onGetUser(false, res.getMessage(), null, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onGetUser(false, msg, null, null);
                    }
                }
        );

        // One attempt with a CONNECTION_TIMEOUT_NORMAL timeout; a timed-out lookup is reported
        // through the error listener rather than retried.
        req.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, req).getUrl();
    }

    /**
     * Maps each of the 17 string arguments to its snake_case field, for example addressRoomNumber
     * to address_room_number. Every key is always put, including null arguments, so the whole
     * profile is sent each time.
     */
    public static void setUserInfo(Context context, String name1, String name2, String name1Kana, String name2Kana, String groupName,String postalCode, String state, String city, String address1, String address2, String address3, String addressBuilding, String addressRidge, String addressRoomNumber, String partnerName, String partnerNameKana, String partnerPhoneNumber, OnSetUserCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("name1", name1);
        params.put("name2", name2);
        params.put("name1_kana", name1Kana);
        params.put("name2_kana", name2Kana);
        params.put("group_name", groupName);
        params.put("postal_code", postalCode);
        params.put("state", state);
        params.put("city", city);
        params.put("address1", address1);
        params.put("address2", address2);
        params.put("address3", address3);
        params.put("address_building", addressBuilding);
        params.put("address_ridge", addressRidge);
        params.put("address_room_number", addressRoomNumber);
        params.put("partner_name", partnerName);
        params.put("partner_name_kana", partnerNameKana);
        params.put("partner_phone_number", partnerPhoneNumber);
        GsonRequest<ApiResultModel> req = new GsonRequest<ApiResultModel>(
                Request.Method.POST,
                ApiSettings.getRequestUrl(context, ApiSettings.ApiType.USER_INFO_SET),
                ApiResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<ApiResultModel>() {

                    @Override
                    public void onResponse(ApiResultModel res) {
                        // The reply's data is passed through as an Object; the handler must know
                        // its shape for this endpoint.
                        if(callback != null)
                            callback.onSetUser(res.isSuccess(), res.getMessage(), res.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onSetUser(false, msg, null);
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
     * ユーザー情報 パスワード 変更
     */
    public static void setUserPassword(Context context, String password, OnSetPasswordCallback callback){
        // Sends the new password as the only field; the reply is parsed as EmptyResultModel, so
        // only success and message come back.
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        GsonRequest<EmptyResultModel> req = new GsonRequest<EmptyResultModel>(
                Request.Method.POST,
                ApiSettings.getRequestUrl(context, ApiSettings.ApiType.USER_PASSWORD_SET),
                EmptyResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {

                    @Override
                    public void onResponse(EmptyResultModel res) {
                        if(callback != null)
                            callback.onSetPassword(res.isSuccess(), res.getMessage());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onSetPassword(false, msg);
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
     * ユーザーメールアドレス 変更
     */
    public static void setUserMail(Context context, String mail, OnSetUserCallback callback){

        // Shares OnSetUserCallback with setUserInfo and setUserPhone, so one handler can serve all
        // three; only the mail field is sent.
        Map<String, String> params = new HashMap<>();
        params.put("mail", mail);
        GsonRequest<ApiResultModel> req = new GsonRequest<ApiResultModel>(
                Request.Method.POST,
                ApiSettings.getRequestUrl(context, ApiSettings.ApiType.USER_MAIL_SET),
                ApiResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<ApiResultModel>() {

                    @Override
                    public void onResponse(ApiResultModel res) {
                        if(callback != null)
                            callback.onSetUser(res.isSuccess(), res.getMessage(), res.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onSetUser(false, msg, null);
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
     * ユーザー電話番号 変更
     */
    public static void setUserPhone(Context context, String phoneNumber, OnSetUserCallback callback){

        // Posts the number as phone_number exactly as given, with no formatting or checking here.
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phoneNumber);
        GsonRequest<ApiResultModel> req = new GsonRequest<ApiResultModel>(
                Request.Method.POST,
                ApiSettings.getRequestUrl(context, ApiSettings.ApiType.USER_PHONE_SET),
                ApiResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<ApiResultModel>() {

                    @Override
                    public void onResponse(ApiResultModel res) {
                        if(callback != null)
                            callback.onSetUser(res.isSuccess(), res.getMessage(), res.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = ApiSettings.getErrorString(context, error);
                        if(callback != null)
                            callback.onSetUser(false, msg, null);
                    }
                }
        );

        // Same single-attempt policy as the other setters, so a timeout ends in onSetUser(false,
        // message, null).
        req.setRetryPolicy(new DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(context, req).getUrl();
    }

    /**
     * ユーザー画像 変更
     */
    public static void setUserPhoto(Context context, Uri imageUri, OnSetUserPhotoCallback callback){
    }

}
