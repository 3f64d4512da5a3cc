/*
 * Builds the app's server addresses and request headers. API endpoint URLs are chosen per ApiType
 * from a base address that debug settings can override. Image URLs are wrapped for Glide, with an
 * optional token header. Help and support links are picked by the user's country. The
 * three-argument getRequestHeaders chooses its header set from the URL it is given, so a URL from
 * getRequestUrl gets headers that match its base and path. Stored values such as the user token,
 * language and country are read through Settings on each call.
 */
package com.galdelia.bot.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdelia.bot.BuildConfig;
import com.galdelia.bot.R;
import com.galdelia.bot.debug.DebugSettings;
import com.galdelia.bot.settings.Settings;
import com.galdelia.bot.util.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class ApiSettings {
    private static final String DEFAULT_LANG = "ja";
    /**
     * Timeout in milliseconds (60 s); AppApi passes it to Volley's DefaultRetryPolicy.
     */
    public static final int CONNECTION_TIMEOUT_NORMAL = 60000;
    static final int CONNECTION_TIMEOUT_SHORT = 10000;

    /**
     * Parts of a postal tracking URL, kept apart so the scheme, host, path segments and query keys
     * can be assembled one by one; SEARCHKIND_TYPE_002 is a value for the searchKind key.
     */
    public static final String URL_POSTAGE_TRACKING_SCHEME = "http";
    public static final String URL_POSTAGE_TRACKING_AUTHORITY = "tracking.post.japanpost.jp";
    public static final String URL_POSTAGE_TRACKING_PATH_1 = "service";
    public static final String URL_POSTAGE_TRACKING_PATH_2 = "singleSearch.do";
    public static final String URL_POSTAGE_TRACKING_QUERY_REQUEST = "reqCodeNo1";
    public static final String URL_POSTAGE_TRACKING_QUERY_SEARCHKIND = "searchKind";
    public static final String SEARCHKIND_TYPE_002 = "S002";

    public static final String SERVER_URL_HELPDOCS = "https://help.vendor.example";
    public static final String SERVER_URL_SUPPORT_CENTER = "https://help.vendor.example/?source=app";
    public static final String SERVER_URL_SUPPORT_INQUIRY = "https://help.vendor.example/article/415-article";
    public static final String SERVER_URL_SUPPORT_ABOUT_PLAN = "https://help.vendor.example/article/1133-plan";
    public static final String SERVER_URL_SUPPORT_WITHDRAW = "https://help.vendor.example/article/335-gps-bot";
    public static final String SERVER_URL_MAINTENANCE = "https://help.vendor.example/article/603-article";

    public static final String SERVER_URL_ZENDESK_BOT = "https://app.vendor.example/support_bot";

    public static final String SERVER_URL_ZENDESK_SUPPORT = "https://support.vendor.example/hc/ja";
    public static final String SERVER_URL_ZENDESK_SUPPORT_US = "https://support.vendor.example/hc/en-us";
    public static final String SERVER_URL_ZENDESK_INQUIRY = "https://support.vendor.example/hc/ja/articles/37042358168217";
    public static final String SERVER_URL_ZENDESK_INQUIRY_US = "https://support.vendor.example/hc/en-us/articles/37042358168217";
    public static final String SERVER_URL_ZENDESK_PLAN = "https://support.vendor.example/hc/ja/articles/13214903411993";
    public static final String SERVER_URL_ZENDESK_PLAN_US = "https://support.vendor.example/hc/en-us/articles/13214903411993";
    public static final String SERVER_URL_ZENDESK_WITHDRAW = "https://support.vendor.example/hc/ja/articles/15144993275033";

    public static final String SUPPORT_BOT_URL = "file:///android_asset/support_bot.html";

    public static final String URL_GOOGLE_PLAY_STORE = "https://play.google.com/store/apps/details?id=com.galdelia.bot";

    // GoogleストリートビューのURL
    public static final String URL_GOOGLE_STREET_VIEW = "https://www.google.com/maps/@?api=1&map_action=pano";

    /**
     * Every value has a case in getRequestUrl. GET_VOICE_MESSAGE, UPLOAD_VOICE and APP_SETTINGS
     * map under the new API base; all others map under the main API base.
     */
    public enum ApiType {
        LOGIN,
        LOGOUT,
        SIGNUP,
        PUSHID,
        SETTINGS_GET,
        SETTINGS_SET,
        PASSWORD_SET,
        MAILCONFIRM,
        USER_GET,
        USER_INFO_SET,
        USER_PHOTO_SET,
        USER_MAIL_SET,
        USER_PHONE_SET,
        USER_PASSWORD_SET,
        DEVICE_LIST,
        DEVICE_INFO,
        DEVICE_EDIT,
        DEVICE_LOG,
        DEVICE_LOC,
        DEVICE_SET_SLEEP,
        DEVICE_SET_FLIGHTMODE,
        DEVICE_REGISTER,
        GEOFENCE_LIST,
        GEOFENCE_SET,
        GEOFENCE_DENY,
        GEOFENCE_DELETE,
        GEOFENCE_NOTICE_SET,
        DEVICE_PUSH,
        DEVICE_LIFE_AREA,
        INVALID_POSITION,
        LIFE_AREA_LIST,
        LIFE_AREA_INFO,
        SHARE_PAIRING,
        SHARE_DELETE,
        SHARE_AGREE,
        SHARE_SET,
        SHARE_LIST,
        SHARE_UNAPPROVED_LIST,
        PAIRING,
        PAIRING_VIA_SHOP,
        PAIRING_VIA_AMAZON,
        ORDER_INFO2,
        SHOP_APP,
        CARD_GET,
        CARD_SET,
        ORDER_LIST,
        INVOICE,
        APP_VERSION,
        GET_MESSAGE_LIST,
        GET_VOICE_MESSAGE,
        UPLOAD_VOICE,
        APP_SETTINGS,
        PLAN_LIST,
        PLAN_EDIT,
    }

    /**
     * User and device photos need a non-empty filename, otherwise null is returned, and they carry
     * the user token as an image_user_token header. Product images get no query and no header.
     * Example: USER_PHOTO, id "42", filename "a.jpg" gives base + "user/42?filename=a.jpg".
     */
    public static GlideUrl getImageGlideUrl(Context context, ApiImageType type, String id, String filename) {
        String base = context.getString(R.string.env_server_image_url);
        String API_URL = "";
        boolean addAuthHeader = true;

        switch (type) {
            case USER_PHOTO:
                API_URL = base + "user/" + id;
                if (TextUtils.isEmpty(filename)) return null;
                API_URL = API_URL + "?filename=" + filename;
                break;
            case DEVICE_PHOTO:
                API_URL = base + "bot/" + id;
                if (TextUtils.isEmpty(filename)) return null;
                API_URL = API_URL + "?filename=" + filename;
                break;
            case PRODUCT_IMAGE:
                API_URL = base + "product/" + id;
                addAuthHeader = false;
                break;
        }
        API_URL = API_URL.replaceAll("([^:])//", "$1/");

        if (addAuthHeader) {
            // The token is read from Settings when this URL is built, so a URL built earlier keeps
            // the token of that moment.
            return new GlideUrl(API_URL, new LazyHeaders.Builder().addHeader("image_user_token", Settings.token(context)).build());
        } else {
            return new GlideUrl(API_URL);
        }
    }

    public enum ApiImageType {
        USER_PHOTO,
        DEVICE_PHOTO,
        PRODUCT_IMAGE;
    }

    /**
     * Delegates with an empty URL, so no request path can select the v3 key set.
     */
    static Map<String, String> getRequestHeaders(Context context, boolean isTokenNeed) {
        return getRequestHeaders(context, isTokenNeed, "");
    }

    /**
     * Delegates with isTest false, so device list, info and log URLs never get the /demo suffix.
     */
    public static String getRequestUrl(Context context, ApiType type) {
        return getRequestUrl(context, type, false);
    }

    /**
     * Picks one of three credential sets from the URL. A URL containing the new-server base gets
     * only x-bsize-token. Any other URL with "v3" anywhere in it, e.g. API_URL + "v3/share/list",
     * gets the env_*_v2 key, token and version. Every remaining URL gets the env_api_* trio. The
     * test is a plain substring match, so "v3" in the host or query also selects the v2 values.
     * Language and time zone ID headers are added in every case.
     */
    static Map<String, String> getRequestHeaders(Context context, boolean isTokenNeeded, String url) {
        Map<String, String> headers = new HashMap<>();
        if (url.contains(context.getString(R.string.env_new_server_api_url))) {
            headers.put("x-bsize-token", Settings.token(context));
        } else {
            if (url.contains("v3")) {
                headers.put("api_key", context.getString(R.string.env_api_key_v2));
                headers.put("api_token", context.getString(R.string.env_api_token_v2));
                headers.put("api_version", context.getString(R.string.env_api_version_v2));
            } else {
                headers.put("api_key", context.getResources().getString(R.string.env_api_key));
                headers.put("api_token", context.getResources().getString(R.string.env_api_token));
                headers.put("api_version", context.getResources().getString(R.string.env_api_version));
            }
        }
        headers.put("lang", Settings.getAppLanguageType(context));
        headers.put("timezone", TimeZone.getDefault().getID());

        // api_user_token is added on top of whichever set was chosen, so a new-server URL with
        // isTokenNeeded true sends the user token under two header names.
        if (isTokenNeeded)
            headers.put("api_user_token", Settings.token(context));

        return headers;
    }

    /**
     * Returns the base plus a fixed path per type, leaving {did} and {id} placeholders in the
     * string as they are. isTest appends "/demo" only for DEVICE_LIST, DEVICE_INFO and DEVICE_LOG.
     * Every case except DEVICE_REGISTER returns straight from the switch.
     */
    public static String getRequestUrl(Context context, ApiType type, boolean isTest) {
        String url = "";

        // Both bases are resolved on each call, so a debug override changed at runtime applies to
        // the next URL built.
        String API_URL = getApiUrl(context);
        String NEW_API_URL = getNewApiUrl(context);
        switch (type) {
            case LOGIN:
                url = API_URL + "login";
                return url;
            case LOGOUT:
                url = API_URL + "logout";
                return url;
            case SIGNUP:
                url = API_URL + "signup";
                return url;
            case PUSHID:
                url = API_URL + "pushid";
                return url;
            case SETTINGS_GET:
                url = API_URL + "setting/get";
                return url;
            case SETTINGS_SET:
                url = API_URL + "setting/set";
                return url;
            case PASSWORD_SET:
                url = API_URL + "password/set";
                return url;
            case MAILCONFIRM:
                url = API_URL + "mailConfirm";
                return url;
            case USER_GET:
                url = API_URL + "user/get";
                return url;
            case USER_INFO_SET:
                url = API_URL + "user/info/set";
                return url;
            case USER_PHOTO_SET:
                url = API_URL + "user/photo/set";
                return url;
            case USER_MAIL_SET:
                url = API_URL + "user/mail/set";
                return url;
            case USER_PHONE_SET:
                url = API_URL + "user/phone/set";
                return url;
            case USER_PASSWORD_SET:
                url = API_URL + "user/password/set";
                return url;
            case DEVICE_LIST:
                url = API_URL + "device/list";
                if (isTest) url += "/demo";
                return url;
            case DEVICE_INFO:
                url = API_URL + "device/info";
                if (isTest) url += "/demo";
                return url;
            case DEVICE_EDIT:
                url = API_URL + "device/edit";
                return url;
            case DEVICE_LOG:
                url = API_URL + "device/log";
                if (isTest) url += "/demo";
                return url;
            case DEVICE_LOC:
                url = API_URL + "device/loc";
                return url;
            case DEVICE_SET_SLEEP:
                url = API_URL + "device/sleep";
                return url;
            case DEVICE_SET_FLIGHTMODE:
                url = API_URL + "device/flight";
                return url;
            case DEVICE_REGISTER:
                url = API_URL + "device/register";
                // Break rather than return, so this URL goes on to get the cleanup and query
                // below.
                break;
            case GEOFENCE_LIST:
                url = API_URL + "geofence/list";
                return url;
            case GEOFENCE_SET:
                url = API_URL + "geofence/set";
                return url;
            case GEOFENCE_DENY:
                url = API_URL + "geofence/ban";
                return url;
            case GEOFENCE_DELETE:
                url = API_URL + "geofence/del";
                return url;
            case GEOFENCE_NOTICE_SET:
                url = API_URL + "geofence/notice/set";
                return url;
            case DEVICE_PUSH:
                url = API_URL + "device/{did}/push";
                return url;
            case DEVICE_LIFE_AREA:
                url = API_URL + "device/{did}/life-area";
                return url;
            case INVALID_POSITION:
                url = API_URL + "invalid-position-reports";
                return url;
            case LIFE_AREA_LIST:
                url = API_URL + "life-areas?did={did}";
                return url;
            case LIFE_AREA_INFO:
                url = API_URL + "life-areas/{id}";
                return url;
            case SHARE_PAIRING:
                url = API_URL + "share/pairing";
                return url;
            case SHARE_DELETE:
                url = API_URL + "share/del";
                return url;
            case SHARE_AGREE:
                url = API_URL + "share/agree";
                return url;
            case SHARE_SET:
                // Because this path and the other "v3/" paths contain "v3", getRequestHeaders
                // picks the v2 key set when given such a URL.
                url = API_URL + "v3/share/set";
                return url;
            case SHARE_LIST:
                url = API_URL + "v3/share/list";
                return url;
            case SHARE_UNAPPROVED_LIST:
                url = API_URL + "v3/share/unapproved-user-list";
                return url;
            case PAIRING:
                url = API_URL + "pairing";
                return url;
            case PAIRING_VIA_SHOP:
                url = API_URL + "pairing/via-shop";
                return url;
            case PAIRING_VIA_AMAZON:
                url = API_URL + "pairing/via-amazon";
                return url;
            case ORDER_INFO2:
                url = API_URL + "orderinfo2";
                return url;
            case SHOP_APP:
                url = API_URL + "shop/app";
                return url;
            case CARD_GET:
                url = API_URL + "card/get";
                return url;
            case CARD_SET:
                url = API_URL + "card/set";
                return url;
            case ORDER_LIST:
                url = API_URL + "orderlist2";
                return url;
            case INVOICE:
                url = API_URL + "invoice";
                return url;
            case APP_VERSION:
                url = API_URL + "app/version";
                return url;
            case GET_MESSAGE_LIST:
                url = API_URL + "v3/message/list";
                return url;
            case GET_VOICE_MESSAGE:
                // When the new base is the env_new_server_api_url resource, passing this URL to
                // getRequestHeaders yields the x-bsize-token header instead of API keys.
                url = NEW_API_URL + "get-voice-data/{did}";
                return url;
            case UPLOAD_VOICE:
                url = NEW_API_URL + "send-voice-message/{did}";
                return url;
            case APP_SETTINGS:
                url = NEW_API_URL + "app-settings/{did}";
                return url;
            case PLAN_LIST:
                url = API_URL + "v3/plan/list";
                return url;
            case PLAN_EDIT:
                url = API_URL + "v3/plan/edit";
                return url;
        }
        // ここに来るのは DEVICE_REGISTER とそれ以外の未定義の種別のみ
        url = url.replaceAll("([^:])//", "$1/");
        // The current time in milliseconds starts the query, so successive calls give distinct
        // URLs such as base + "device/register?" plus the millisecond count. Any later parameter
        // must therefore begin with '&'.
        url = url + "?" + System.currentTimeMillis();
        // A boolean resource decides whether the app language and region are sent as ln, in the
        // form language-region.
        if (context.getResources().getBoolean(R.bool.is_api_lang_app_settings)) {
            url = url + "&ln=" + UIUtils.getAppLanguage(context) + "-" + UIUtils.getAppRegion(context);
        }
        return url;
    }

    /**
     * Returns the same generic error string whatever the VolleyError holds, so callers cannot tell
     * kinds of failure apart from this message.
     */
    public static String getErrorString(Context context, VolleyError error) {
        error.getMessage();
        return context.getResources().getString(R.string.error);
    }

    /**
     * The production flavor always uses the env_server_api_url resource. Other flavors prefer a
     * non-empty DebugSettings.apiUrl and fall back to that resource.
     */
    public static String getApiUrl(Context context) {
        String API_URL;
        if (BuildConfig.FLAVOR.equals("production")) {
            API_URL = context.getString(R.string.env_server_api_url);
        } else {
            if (!DebugSettings.apiUrl(context).isEmpty()) {
                API_URL = DebugSettings.apiUrl(context);
            } else {
                API_URL = context.getString(R.string.env_server_api_url);
            }
        }
        return API_URL;
    }

    /**
     * Unlike getApiUrl there is no flavor check, so a non-empty DebugSettings.newApiUrl overrides
     * the resource in every build, production included.
     */
    public static String getNewApiUrl(Context context) {
        String NEW_API_URL;
        if (!DebugSettings.newApiUrl(context).isEmpty()) {
            NEW_API_URL = DebugSettings.newApiUrl(context);
        } else {
            NEW_API_URL = context.getString(R.string.env_new_server_api_url);
        }
        return NEW_API_URL;
    }

    /**
     * Appends the token and a URL-encoded device description such as "Android/App build 10/OS ver
     * 33/Model AB-1". The query always starts with '?', so a URL that already has a query would
     * end up with a second '?'.
     */
    public static String concatDeviceInfoToUrl(Context context, String url) {
        String str = "Android/App build " + UIUtils.getVersionCode(context) + "/OS ver " + Build.VERSION.SDK_INT + "/Model " + Build.MODEL;
        String encodedStr = "";
        try {
            // URLEncoder leaves '*' and '-' unencoded and turns spaces into '+', while a literal
            // '+' is already %2B. The replacements below turn these into percent escapes, e.g.
            // "Model AB-1" becomes "Model+AB-1" and then "Model%20AB%2d1".
            encodedStr = URLEncoder.encode(str, "UTF-8");

            // 特殊文字のみ補正
            encodedStr = encodedStr.replace("*", "%2a");
            encodedStr = encodedStr.replace("-", "%2d");
            encodedStr = encodedStr.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = url + "?token=" + Settings.token(context) + "&info=" + encodedStr;
        return url;
    }

    /**
     * Adds ver=2 and the user token, joining with '&' when the URL already has a '?'. For example,
     * "p?a=1" becomes "p?a=1&ver=2&token=…" and "p" becomes "p?ver=2&token=…".
     */
    public static String concatUserInfoToTelUrl(Context context, String url) {
        String separator = "?";
        if (url.contains("?")) separator = "&";
        url = url + separator + "ver=2" + "&token=" + Settings.token(context);
        return url;
    }

    /* ヘルプセンターURL取得
    * ユーザーの国が日本: 日本語ヘルプセンター
    * それ以外: 英語ヘルプセンター
    * */
    public static String getSupportCenterUrl(Context context) {
        if (Settings.userCountryCode(context).isJP()) {
            return SERVER_URL_ZENDESK_SUPPORT;
        } else {
            return SERVER_URL_ZENDESK_SUPPORT_US;
        }
    }

    /* お問い合わせURL取得
    * ユーザーの国が日本: 日本語お問い合わせ
    * それ以外: 英語お問い合わせ
    * */
    public static String getSupportInquiryUrl(Context context) {
        if (Settings.userCountryCode(context).isJP()) {
            return SERVER_URL_ZENDESK_INQUIRY;
        } else {
            return SERVER_URL_ZENDESK_INQUIRY_US;
        }
    }

    /* エージェントサポートチャットURL取得
     * */
    public static String getSupportBotChatUrl(Context context) {
        // The context is not used; every user gets the same URL whatever their country.
        return SERVER_URL_ZENDESK_BOT;
    }

    /* プランに関するお問い合わせURL取得
     * ユーザーの国が日本なら日本語、それ以外は英語のページ
     * */
    public static String getSupportAboutPlanUrl(Context context) {
        if (Settings.userCountryCode(context).isJP()) {
            return SERVER_URL_ZENDESK_PLAN;
        } else {
            return SERVER_URL_ZENDESK_PLAN_US;
        }
    }

    /* パスワード再設定 URL取得
    * ユーザーの国が日本なら日本用、それ以外は海外用のリンク
    * */
    public static String getPasswordLinkUrl(Context context) {
        // The country picks the resource ID first, and a single getString call then resolves it.
        return context.getString(Settings.userCountryCode(context).isJP() ? R.string.env_password_link_jp : R.string.env_password_link_global);
    }

    /* アカウント作成 URL取得
    * ユーザーの国が日本なら日本用、それ以外は海外用のリンク
    * */
    public static String getCreateAccountUrl(Context context) {
        return context.getString(Settings.userCountryCode(context).isJP() ? R.string.env_account_link_jp : R.string.env_account_link_global);
    }

}
