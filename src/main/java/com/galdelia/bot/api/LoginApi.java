/*
 * Wraps the account endpoints as asynchronous POST requests built with GsonRequest and queued
 * through the RequestManager singleton: fetching user settings, login, logout, password change,
 * confirmation mail and push registration. Each public method builds the URL with
 * ApiSettings.getRequestUrl, attaches headers and optional form fields, and returns at once. The
 * outcome arrives later through a one-method callback whose first argument is the success flag.
 * Shared state lives in Settings: a successful login stores the token and user, a successful
 * logout overwrites the token, and getUserSettings refreshes the saved user. Every request is sent
 * once with no retry, and transport failures become text through ApiSettings.getErrorString.
 */
package com.galdelia.bot.api;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdelia.bot.api.model.EmptyResultModel;
import com.galdelia.bot.api.model.LoginModel;
import com.galdelia.bot.api.model.LoginResultModel;
import com.galdelia.bot.api.model.MessageResultModel;
import com.galdelia.bot.api.model.UserModel;
import com.galdelia.bot.settings.Settings;
import com.galdelia.bot.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginApi {

    /**
     * Receives the result of getUserSettings. The user is null on transport errors or when the
     * response carries no data, and the code shown always passes birth as null.
     */
    public interface OnUserSettingsCallback {
        void onUserSettings(boolean result, String message, UserModel user, String birth);
    }

    /**
     * On login, the user is non-null only when the server reported success and also returned data.
     */
    public interface OnLoginCallback {
        void onLogin(boolean result, String message, UserModel user);
    }

    public interface OnLogoutCallback {
        void onLogout(boolean result, String message);
    }

    public interface OnChangePasswordCallback {
        void onChangePassword(boolean result, String message);
    }

    /**
     * message is the server's top-level message, while msg is the data-level text, which is filled
     * in only on success.
     */
    public interface OnRequestConfirmCallback {
        void onRequestedConfirm(boolean result, String message, String msg);
    }

    public interface OnSetPushIdCallback {
        void onSetPushId(boolean result, String message);
    }

    public interface OnSignupCallback {
        void onSignup(boolean result, String message, UserModel user, String birth);
    }

    /**
     * Single place where this class persists a user model. Both getUserSettings and login go
     * through it, so the stored user matches what the server last returned.
     */
    static void saveUserInfo(Context context, UserModel user) {
        Settings.saveUserInfo(context, user);
    }

    /**
     * Asks the server for the current user with an authenticated POST and no form body, and
     * refreshes the stored user when the request succeeds.
     */
    public static void getUserSettings(final Context context, final OnUserSettingsCallback callback) {
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SETTINGS_GET);

        GsonRequest userInfoRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                LoginResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<LoginResultModel>() {
                    @Override
                    public void onResponse(LoginResultModel result) {
                        boolean bSuccess = result.isSuccess();
                        String message = result.getMessage();

                        // Starts as null so that a response without data reaches the callback as a
                        // null user instead of throwing.
                        UserModel userModel = null;

                        LoginModel loginModel = result.getData();
                        if (loginModel != null) {
                            userModel = loginModel.getUser();
                        }

                        // Unlike login, the user is handed to the callback even when success is
                        // false. It is persisted only when the flag is set and a user is present.
                        if (bSuccess && userModel != null) {
                            saveUserInfo(context, userModel);
                        }

                        if (callback != null) {
                            callback.onUserSettings(bSuccess, message, userModel, null);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Volley routes timeouts, connection failures and HTTP errors here, and
                        // ApiSettings.getErrorString turns each of them into user-facing text.
                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onUserSettings(false, message, null, null);
                        }
                    }
                });

        // The arguments are timeout CONNECTION_TIMEOUT_NORMAL, zero retries and backoff multiplier
        // 1. The request is therefore sent once, and a timeout goes straight to the error
        // listener.
        userInfoRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        // Queuing is the last step and nothing waits on it, so the method returns before the
        // server answers and callers must rely on the callback.
        RequestManager.getInstance().addRequest(context, userInfoRequest).getUrl();
    }

    public static void settings(final Context context,
                                @NonNull String name, @NonNull String mail, @NonNull String pass, UserModel.GenderType gender, String birth,
                                Uri imagePath, final OnUserSettingsCallback callback) {
    }

    public static void signup(final Context context,
                              @NonNull String name, @NonNull String mail, String pass, String birth, UserModel.GenderType gender, String birth1, String birth2, Uri uri,
                              final OnSignupCallback callback) {
    }

    /**
     * Signs in with mail and password as form fields. This is the only request here built with
     * getRequestHeaders(context, false); every other request passes true.
     */
    public static void login(final Context context,
                             String mail, String pass, final OnLoginCallback callback) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("mail", mail);
        params.put("pass", pass);

        // Builds the locale tag from the app language and region; for example, language ja and
        // region JP give ja-JP.
        String ln = UIUtils.getAppLanguage(context) + "-" + UIUtils.getAppRegion(context);
        params.put("ln", ln);

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.LOGIN);

        GsonRequest loginRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                LoginResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, false),
                new Response.Listener<LoginResultModel>() {
                    @Override
                    public void onResponse(LoginResultModel result) {

                        boolean success = result.isSuccess();

                        String message = result.getMessage();

                        UserModel userModel = null;
                        // Token and user are saved only when the server reports success and
                        // returns data. A failed login leaves whatever was stored before untouched
                        // and passes a null user.
                        if (success) {
                            LoginModel loginModel = result.getData();
                            if (loginModel != null) {
                                userModel = loginModel.getUser();
                                // The token and the user are both written before the callback
                                // runs, so code reacting to onLogin can read them back from
                                // Settings.
                                Settings.saveToken(context, loginModel.getToken());
                                saveUserInfo(context, userModel);
                            }
                        }

                        if (callback != null) {
                            callback.onLogin(success, message, userModel);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onLogin(false, message, null);
                        }
                    }
                });

        loginRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, loginRequest).getUrl();
    }

    /**
     * Ends the session on the server with authenticated headers and no form body; the local token
     * changes only if the server confirms.
     */
    public static void logout(final Context context,
                              final OnLogoutCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.LOGOUT);

        GsonRequest logoutRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                EmptyResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {
                    @Override
                    public void onResponse(EmptyResultModel result) {

                        // Overwrites the stored token with an empty string only when the server
                        // reports success. A failed or unreachable logout leaves the token as it
                        // was.
                        if (result.isSuccess()) {
                            Settings.saveToken(context, "");
                        }

                        if (callback != null) {
                            callback.onLogout(result.isSuccess(), result.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onLogout(false, message);
                        }
                    }
                });

        logoutRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, logoutRequest).getUrl();
    }

    /**
     * Sends the new password as the single form field pass with authenticated headers. Nothing is
     * stored locally, whatever the outcome.
     */
    public static void password(final Context context,
                                String pass, final OnChangePasswordCallback callback) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("pass", pass);

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.PASSWORD_SET);

        GsonRequest passwordRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                EmptyResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {
                    @Override
                    public void onResponse(EmptyResultModel result) {

                        if (callback != null) {
                            callback.onChangePassword(result.isSuccess(), result.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onChangePassword(false, message);
                        }
                    }
                });

        passwordRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, passwordRequest).getUrl();
    }

    /**
     * Asks the server to send a confirmation mail; the request carries no form body.
     */
    public static void requestSendConfirm(final Context context,
                                          final OnRequestConfirmCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.MAILCONFIRM);

        GsonRequest confirmRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                MessageResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<MessageResultModel>() {
                    @Override
                    public void onResponse(MessageResultModel result) {

                        String message = null;
                        // The inner text is read from the data object only on success. On failure
                        // msg is passed as null and only the top-level message is meaningful.
                        if (result.isSuccess()) {
                            message = result.getData().getMsg();
                        }
                        if (callback != null) {
                            callback.onRequestedConfirm(result.isSuccess(), result.getMessage(), message);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onRequestedConfirm(false, message, null);
                        }
                    }
                });

        confirmRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, confirmRequest).getUrl();
    }

    /**
     * Registers the device's push identifier with the server, together with fixed pushmode and os
     * values. The success flag and message are passed straight through.
     */
    public static void setPushId(final Context context,
                                 String pushId, final OnSetPushIdCallback callback) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("pushid", pushId);
        params.put("pushmode", "0");
        params.put("os", "android");

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.PUSHID);

        GsonRequest pushRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                EmptyResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {
                    @Override
                    public void onResponse(EmptyResultModel result) {

                        if (callback != null) {
                            callback.onSetPushId(result.isSuccess(), result.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onSetPushId(false, message);
                        }
                    }
                });

        pushRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, pushRequest).getUrl();
    }

}
