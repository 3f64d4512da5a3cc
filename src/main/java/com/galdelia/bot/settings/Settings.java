package com.galdelia.bot.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdelia.bot.api.model.UserModel;
import com.galdelia.bot.model.CountryCode;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;
import java.util.UUID;

/**
 * 設定情報アクセス機能群
 */
public class Settings {

    //////////////////////////////
    // 定数の設定
    //////////////////////////////

    /**
     * INVALID VALUE
     **/
    final public static long INVALID_UID = 0L;
    /**
     * INVALID_UID above is the default userUid returns when no uid is stored, so it also appears
     * inside the admin-notification keys in that case, e.g. close_admin_notification.0.<istId>.
     */
    final public static int INVALID_GID = 0;
    final public static int INVALID_NOTIFY_STATUS = -1;

    /**
     * 日本の中心座標
     **/
    final public static LatLng LATLNG_JAPAN_CENTER = new LatLng(39.974852, 135.474298);

    /**
     * パスワード最小文字数
     **/
    final public static int PASSWORD_LENGTH_MIN = 8;

    /**
     * アラートダイアログ類の自動クローズ時間
     **/
    public final static long SUPPRESS_TIMER_MS = 30000L;

    /**
     * タイマー定数
     **/
    public final static long INTERVAL_GET_BOT_LIST_MS = 15000L; // 定期的にBOTリストを取得する間隔ms
    /**
     * Both polling intervals are 15000 ms, i.e. 15 seconds.
     */
    public final static long INTERVAL_GET_BOT_INFO_MS = 15000L; // 定期的にBOT情報を取得する間隔ms

    /**
     * OWNER INFO KEY
     **/
    public static final String PREF_KEY_OWNER_MAIL = "pref_owner_mail";
    /**
     * The PREF_KEY_OWNER_* keys are written and read only in the default preference store, so
     * resetAllSettings removes them with its second clear.
     */
    public static final String PREF_KEY_OWNER_NAME = "pref_owner_name";
    public static final String PREF_KEY_OWNER_LASTNAME = "pref_owner_lastname";
    public static final String PREF_KEY_OWNER_BIRTHDAY = "pref_owner_birthday";
    public static final String PREF_KEY_OWNER_COUNTRY_CODE = "pref_owner_country_code";
    public static final String PREF_KEY_OWNER_LANGUAGE = "pref_owner_language";
    public static final String PREF_KEY_OWNER_GENDER = "pref_owner_gender";

    /**
     * These keys are read only from the private store, as fallbacks by userBirthday, userMailaddr
     * and userName, whose values are then copied under the matching PREF_KEY_OWNER_* key.
     */
    private static final String PREFS_KEY_USER_BIRTHDAY = "user_birthday";
    private static final String PREFS_KEY_USER_MAILADDRESS = "mail_address";
    private static final String PREFS_KEY_USER_NAME = "user_name";

    /**
     * SharedPreferences container
     **/
    private final static String SHARED_PREFERENCES_NAME = "bot_internal_prefs";

    /* internal shared preferences key */
    private static final String PREFS_KEY_API_TOKEN = "api_token";
    /**
     * Most keys below live in the private store. The exceptions are PREFS_KEY_USER_ACCOUNT_TYPE
     * and PREFS_KEY_USER_IS_REPRESENTATIVE, which go to the default store, and
     * PREFS_KEY_UNIQUE_ID, which names its own store file.
     */
    private static final String PREFS_KEY_STRIPE_CUSTOMER_ID = "stripe_customer_id";
    private static final String PREFS_KEY_USER_UID = "user_uid";
    private static final String PREFS_KEY_USER_PHOTO_FILENAME = "user_photo_filename";
    private static final String PREFS_KEY_USER_ACCOUNT_TYPE = "user_account_type";
    private static final String PREFS_KEY_USER_GENDER = "user_gender";
    private static final String PREFS_KEY_PUSH_TOKEN = "push_token";
    private static final String PREFS_KEY_SUPPRESS_NOTICE_ABOUT_SPOT = "suppress_notice_about_spot";
    private static final String PREFS_KEY_SUPPRESS_NOTICE_ABOUT_HISTORY = "suppress_notice_about_history";
    private static final String PREFS_KEY_SUPPRESS_NOTICE_ABOUT_LOCATION = "suppress_notice_about_location";
    private static final String PREFS_KEY_SUPPRESS_NOTICE_ABOUT_LIFEAREA = "suppress_notice_about_lifearea";
    private static final String PREFS_KEY_SUPPRESS_CONFIRM_OPEN_INNER_STREET_VIEW = "suppress_confirm_open_inner_street_view";
    private static final String PREFS_KEY_MAP_SHOW_GEOFENCE_SPOT = "map_show_geofence_spot";
    private static final String PREFS_KEY_ENABLE_FEATURE_STT_TTS = "enable_feature_stt_tts";
    private static final String PREFS_KEY_SAVED_VOICE_TONE = "saved_voice_tone";
    private static final String PREFS_KEY_BOT_SUBSCRIBE_PLAN = "bot_subscribe_plan";
    private static final String PREFS_KEY_ON_BOARDING_DISPLAY = "on_boarding_display";
    private static final String PREFS_KEY_APP_LANGUAGE_TYPE = "app_language_type";
    private static final String PREFS_KEY_ENABLE_APP_LANGUAGE_SETTINGS = "enable_app_language_settings";
    /**
     * The PID and VID keys are prefixes: every read and write appends "." + vpck, so one value is
     * kept per vpck, e.g. voice_message_last_pid.abc for vpck "abc".
     */
    private static final String PREFS_KEY_VOICE_MESSAGE_LAST_PID = "voice_message_last_pid";
    private static final String PREFS_KEY_VOICE_MESSAGE_LAST_VID = "voice_message_last_vid";
    /**
     * This is a prefix too: the full key is prefix + "." + userUid + "." + istId, so a closed
     * state is kept per stored user and per istId.
     */
    private static final String PREFS_KEY_CLOSE_ADMIN_NOTIFICATION = "close_admin_notification";
    /**
     * The string is the key under which stored values are found, so changing its text would leave
     * existing saved values unread.
     */
    private static final String PREFS_KEY_SUPPRESS_REQUIRE_ACCESS_FINE_LOCATION_PERMISSION = "suppress_require_access_fine_location_premission";
    private static final String PREFS_KEY_REGION = "region";
    /**
     * getUniqueId uses this as both the store file name and the key inside it. resetAllSettings
     * clears neither the private store nor the default store for it, so the id survives a reset.
     */
    private static final String PREFS_KEY_UNIQUE_ID = "unique_id";
    /**
     * Stored in the default store as the string "1" or "0", not as a boolean.
     */
    private static final String PREFS_KEY_USER_IS_REPRESENTATIVE = "user_is_representative";
    private static final String PREFS_KEY_STRIPE_LIVE_PUBKEY = "stripe_live_pubkey";

    /* Geofence geometry setting */
    public final static int GEOFENCE_RADIUS_METERS = 100;
    /**
     * Geofence circles are drawn with a 100 m radius and a stroke width of 4.
     */
    public final static int GEOFENCE_STROKE_WIDTH = 4;

    /* zIndex offset definition */
    public final static int ZINDEX_GEOFENCE_SPOT = 1; // ジオフェンススポットを表現する円
    /**
     * Map items with a higher zIndex are drawn above lower ones, so the user marker (5) sits over
     * history points, lines, the accuracy circle and geofence circles, in that order.
     */
    public final static int ZINDEX_ACC_CIRCLE = 2; // 位置情報精度の円
    public final static int ZINDEX_HISTORY_LINE = 3; // ヒストリーを表現する線
    public final static int ZINDEX_HISTORY_POINT = 4; // ヒストリーを表現する点
    public final static int ZINDEX_MARKER = 5; // ユーザを表現するマーカー

    /* product max limit */
    public final static int PRODUCT_BUY_MAX_LIMIT = 20; // 商品購入上限

    /**
     * Caches the unique id for the life of the process once getUniqueId has loaded or created it.
     */
    private static String uniqueID = null;

    /**
     * A blank stored value, either empty or only whitespace, falls back to the device locale's
     * language. For example, with nothing saved on a device set to English, this returns "en".
     */
    public static String getAppLanguageType(@NonNull Context context) {
        String str = restoreStringValue(context, PREFS_KEY_APP_LANGUAGE_TYPE, "");
        if (str.isBlank()) {
            str = Locale.getDefault().getLanguage();
        }

        return str;
    }

    /**
     * Returns "" when no PID has been saved for this vpck.
     */
    public static String getLastPid(@NonNull Context context, @NonNull String vpck) {
        return restoreStringValue(context, PREFS_KEY_VOICE_MESSAGE_LAST_PID + "." + vpck, "");
    }

    public static String getLastVid(@NonNull Context context, @NonNull String vpck) {
        return restoreStringValue(context, PREFS_KEY_VOICE_MESSAGE_LAST_VID + "." + vpck, "");
    }

    /**
     * Synchronized so that concurrent first calls cannot each generate a different UUID. The first
     * call reads the id from its own store file. If the id is missing, the method creates a random
     * UUID and writes it with apply. apply updates memory at once and writes to disk
     * asynchronously. Later calls return the cached field without touching storage.
     */
    synchronized public static String getUniqueId(Context context) {
        if (null == uniqueID) {
            final SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_KEY_UNIQUE_ID,
                    Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREFS_KEY_UNIQUE_ID, null);
            if (null == uniqueID) {
                uniqueID = UUID.randomUUID().toString();

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREFS_KEY_UNIQUE_ID, uniqueID);
                editor.apply();
            }
        }
        return uniqueID;
    }

    /**
     * Returns "3" when no voice tone has been saved.
     */
    public static String getVoiceTone(Context context) {
        return restoreStringValue(context, PREFS_KEY_SAVED_VOICE_TONE, "3");
    }

    /**
     * The uid is read at each call, so a notification closed while one user is stored stays
     * visible after a different uid is saved.
     */
    public static boolean isCloseAdminNotification(Context context, String istId) {
        return restoreBooleanValue(context,
                PREFS_KEY_CLOSE_ADMIN_NOTIFICATION + "." + userUid(context) + "." + istId,
                false);
    }

    public static boolean isEnableAppLanguageSettings(Context context) {
        return restoreBooleanValue(context,
                PREFS_KEY_ENABLE_APP_LANGUAGE_SETTINGS,
                false);
    }

    public static boolean isFeatureSttTts(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_ENABLE_FEATURE_STT_TTS, false);
    }

    /**
     * Logged in means the private store holds a non-empty API token. Either a missing key or ""
     * gives false. The result is a boxed Boolean.
     */
    public static Boolean isLogin(Context context) {
        return !TextUtils.isEmpty(token(context));
    }

    public static boolean isOnBoardingDisplay(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_ON_BOARDING_DISPLAY, false);
    }

    public static boolean isSuppressConfirmOpenStreetView(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_SUPPRESS_CONFIRM_OPEN_INNER_STREET_VIEW, false);
    }

    public static boolean isSuppressNoticeAboutHistory(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_SUPPRESS_NOTICE_ABOUT_HISTORY, false);
    }

    public static boolean isSuppressNoticeAboutLifeArea(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_SUPPRESS_NOTICE_ABOUT_LIFEAREA, false);
    }

    public static boolean isSuppressNoticeAboutLocation(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_SUPPRESS_NOTICE_ABOUT_LOCATION, false);
    }

    public static boolean isSuppressNoticeAboutSpot(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_SUPPRESS_NOTICE_ABOUT_SPOT, false);
    }

    public static boolean isSuppressRequireAccessFineLocation(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_SUPPRESS_REQUIRE_ACCESS_FINE_LOCATION_PERMISSION, false);
    }

    public static String pushToken(Context context) {
        return restoreStringValue(context, PREFS_KEY_PUSH_TOKEN, "");
    }

    /**
     * Uses commit rather than apply, so the removal is written to disk before this method returns.
     */
    public static void removeLastVid(@NonNull Context context, @NonNull String vpck) {
        sharedPreferences(context).edit().remove(PREFS_KEY_VOICE_MESSAGE_LAST_VID + "." + vpck).commit();
    }

    /**
     * The push token and the two flags are read before the clears, because clear wipes them from
     * both stores. apply updates the in-memory values at once, so the saves that follow land after
     * the clears. Every other private-store and default-store value, including profile fields and
     * the API token, is lost, so isLogin returns false afterwards.
     */
    public static void resetAllSettings(Context context) {
        String pushToken = pushToken(context);
        boolean isSuppressRequireAccessLocation = isSuppressRequireAccessFineLocation(context);
        boolean isSuppressOnBoardingDisplay = isOnBoardingDisplay(context);

        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        editor.clear();
        editor.apply();

        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.apply();

        savePushToken(context, pushToken);
        saveSuppressRequireAccessFineLocation(context, isSuppressRequireAccessLocation);
        saveOnBoardingDisplay(context, isSuppressOnBoardingDisplay);
    }

    /**
     * Each restore helper reads the private store and returns defVal when the key is absent. A key
     * stored with a different type makes the SharedPreferences getter throw ClassCastException.
     */
    private static boolean restoreBooleanValue(Context context, String key, boolean defVal) {
        return sharedPreferences(context).getBoolean(key, defVal);
    }

    private static double restoreFloatValue(Context context, String key, float defVal) {
        return sharedPreferences(context).getFloat(key, defVal);
    }

    private static int restoreIntValue(Context context, String key, int defVal) {
        return sharedPreferences(context).getInt(key, defVal);
    }

    private static long restoreLongValue(Context context, String key, long defVal) {
        return sharedPreferences(context).getLong(key, defVal);
    }

    private static String restoreStringValue(Context context, String key, String defVal) {
        return sharedPreferences(context).getString(key, defVal);
    }

    /**
     * Each save helper opens its own editor and calls apply, so the value is visible to readers at
     * once while the disk write happens asynchronously.
     */
    private static void saveBooleanValue(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    private static void saveFloatValue(Context context, String key, float val) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        editor.putFloat(key, val);
        editor.apply();
    }

    private static void saveIntValue(Context context, String key, int val) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    private static void saveLongValue(Context context, String key, long val) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public static void saveOnBoardingDisplay(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_ON_BOARDING_DISPLAY, val);
    }

    public static void savePushToken(Context context, String val) {
        saveStringValue(context, PREFS_KEY_PUSH_TOKEN, val);
    }

    public static void saveShowGeofenceSpot(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_MAP_SHOW_GEOFENCE_SPOT, val);
    }

    private static void saveStringValue(Context context, String key, String val) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static void saveStripeCustomerId(Context context, String val) {
        saveStringValue(context, PREFS_KEY_STRIPE_CUSTOMER_ID, val);
    }

    public static void saveStripeLivePubKey(Context context, String val) {
        // A null is stored as "", so stripeLivePubKey gets back "" either way. The other string
        // setters pass null straight to putString, which removes the key.
        saveStringValue(context, PREFS_KEY_STRIPE_LIVE_PUBKEY, val == null ? "" : val);
    }

    public static void saveSuppressConfirmOpenStreetView(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_SUPPRESS_CONFIRM_OPEN_INNER_STREET_VIEW, val);
    }

    public static void saveSuppressNoticeAboutHistory(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_SUPPRESS_NOTICE_ABOUT_HISTORY, val);
    }

    public static void saveSuppressNoticeAboutLifeArea(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_SUPPRESS_NOTICE_ABOUT_LIFEAREA, val);
    }

    public static void saveSuppressNoticeAboutLocation(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_SUPPRESS_NOTICE_ABOUT_LOCATION, val);
    }

    public static void saveSuppressNoticeAboutSpot(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_SUPPRESS_NOTICE_ABOUT_SPOT, val);
    }

    public static void saveSuppressRequireAccessFineLocation(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_SUPPRESS_REQUIRE_ACCESS_FINE_LOCATION_PERMISSION, val);
    }

    public static void saveToken(Context context, String val) {
        saveStringValue(context, PREFS_KEY_API_TOKEN, val);
    }

    /**
     * Stores the enum's int value as a string in the default store. userAccountType parses it back
     * with Integer.valueOf. val must not be null, because getValue() is called on it.
     */
    public static void saveUserAccountType(Context context, UserModel.AccountType val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREFS_KEY_USER_ACCOUNT_TYPE, String.valueOf(val.getValue()));
        editor.apply();
    }

    public static void saveUserBirthday(Context context, String val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.PREF_KEY_OWNER_BIRTHDAY, val);
        editor.apply();
    }

    public static void saveUserCountryCode(Context context, String val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.PREF_KEY_OWNER_COUNTRY_CODE, val);
        editor.apply();
    }

    public static void saveUserGender(Context context, UserModel.GenderType val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.PREF_KEY_OWNER_GENDER, String.valueOf(val.getValue()));
        editor.apply();
    }

    /**
     * Returns without writing anything if either argument is null. name2 is stored as the name and
     * name1 as the last name. The uid, photo filename and customer id go to the private store; the
     * other fields go to the default store. Each setter applies separately, so the fields are not
     * written as one atomic change.
     */
    public static void saveUserInfo(Context context, UserModel userInfo) {
        if (null == context || null == userInfo)
            return;

        saveUserUid(context, userInfo.getUid());
        saveUserName(context, userInfo.getName2());
        saveUserLastname(context, userInfo.getName1());
        saveUserMailaddr(context, userInfo.getMail());
        saveUserGender(context, UserModel.GenderType.valueOf(userInfo.getGender()));
        saveUserBirthday(context, userInfo.getBirthday());
        saveUserPhotoFilename(context, userInfo.getPhotoFile());
        saveUserAccountType(context, UserModel.AccountType.valueOf(userInfo.getAccount_type()));
        saveUserIsRepresentative(context, userInfo.isRepresentative());

        saveStripeCustomerId(context, userInfo.getCustomer_id());
    }

    /**
     * The boolean is encoded as "1" or "0" to match userIsRepresentative, which treats anything
     * other than "1" as false.
     */
    public static void saveUserIsRepresentative(Context context, boolean isRepresentative) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREFS_KEY_USER_IS_REPRESENTATIVE, isRepresentative ? "1" : "0");
        editor.apply();
    }

    public static void saveUserLanguage(Context context, String val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.PREF_KEY_OWNER_LANGUAGE, val);
        editor.apply();
    }

    public static void saveUserLastname(Context context, String val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.PREF_KEY_OWNER_LASTNAME, val);
        editor.apply();
    }

    public static void saveUserMailaddr(Context context, String val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.PREF_KEY_OWNER_MAIL, val);
        editor.apply();
    }

    public static void saveUserName(Context context, String val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.PREF_KEY_OWNER_NAME, val);
        editor.apply();
    }

    public static void saveUserPhotoFilename(Context context, String val) {
        saveStringValue(context, PREFS_KEY_USER_PHOTO_FILENAME, val);
    }

    public static void saveUserUid(Context context, long val) {
        saveLongValue(context, PREFS_KEY_USER_UID, val);
    }

    public static void saveVoiceTone(Context context, String val) {
        saveStringValue(context, PREFS_KEY_SAVED_VOICE_TONE, val);
    }

    /**
     * A non-blank value saved here takes precedence over the locale fallback in
     * getAppLanguageType.
     */
    public static void setAppLanguageType(@NonNull Context context, @NonNull String language) {
        saveStringValue(context, PREFS_KEY_APP_LANGUAGE_TYPE, language);
    }

    /**
     * Always stores true. The only way to bring the key back to false is resetAllSettings clearing
     * the private store.
     */
    public static void setCloseAdminNotification(Context context, String istId) {
        saveBooleanValue(context,
                PREFS_KEY_CLOSE_ADMIN_NOTIFICATION + "." + userUid(context) + "." + istId,
                true);
    }

    /**
     * Like setCloseAdminNotification, this only ever sets true, and only resetAllSettings clears
     * it.
     */
    public static void setEnableAppLanguageSettings(Context context) {
        saveBooleanValue(context,
                PREFS_KEY_ENABLE_APP_LANGUAGE_SETTINGS,
                true);
    }

    public static void setFeatureSttTts(Context context, boolean val) {
        saveBooleanValue(context, PREFS_KEY_ENABLE_FEATURE_STT_TTS, val);
    }

    public static void setLastPid(@NonNull Context context, @NonNull String vpck, @NonNull String pid) {
        saveStringValue(context, PREFS_KEY_VOICE_MESSAGE_LAST_PID + "." + vpck, pid);
    }

    public static void setLastVid(@NonNull Context context, @NonNull String vpck, @NonNull String vid) {
        saveStringValue(context, PREFS_KEY_VOICE_MESSAGE_LAST_VID + "." + vpck, vid);
    }

    /**
     * Looks up the private store by name on every call. Android returns the same SharedPreferences
     * instance for a given name within a process, so writes from one call are seen by the next.
     */
    private static SharedPreferences sharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to true when never saved, unlike the other boolean getters here, which default to
     * false.
     */
    public static boolean showGeofenceSpot(Context context) {
        return restoreBooleanValue(context, PREFS_KEY_MAP_SHOW_GEOFENCE_SPOT, true);
    }

    public static String stripeCustomerId(Context context) {
        return restoreStringValue(context, PREFS_KEY_STRIPE_CUSTOMER_ID, "");
    }

    public static String stripeLivePubKey(Context context) {
        return restoreStringValue(context, PREFS_KEY_STRIPE_LIVE_PUBKEY, "");
    }

    public static String token(Context context) {
        return restoreStringValue(context, PREFS_KEY_API_TOKEN, "");
    }

    /**
     * A missing key reads as "0" and so becomes type 0. A stored string that is not an integer
     * makes Integer.valueOf throw NumberFormatException.
     */
    public static UserModel.AccountType userAccountType(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int type = Integer.valueOf(preferences.getString(PREFS_KEY_USER_ACCOUNT_TYPE, "0"));
        return UserModel.AccountType.valueOf(type);
    }

    /**
     * If the default-store key is empty, the value is taken from the private-store fallback key
     * and written under the default-store key. Later calls then find it there. When both are
     * empty, "" is written and returned, so the fallback is read again next time.
     */
    public static String userBirthday(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String val = preferences.getString(Settings.PREF_KEY_OWNER_BIRTHDAY, "");
        if (TextUtils.isEmpty(val)) {
            // 旧キーに保存された値を引き継ぐ
            val = restoreStringValue(context, PREFS_KEY_USER_BIRTHDAY, "");
            saveUserBirthday(context, val);
        }
        return val;
    }

    /**
     * Only a missing key gives the no-argument CountryCode. A stored empty string is still passed
     * to CountryCode(String).
     */
    public static CountryCode userCountryCode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String val = preferences.getString(Settings.PREF_KEY_OWNER_COUNTRY_CODE, null);
        if (null != val) {
            return new CountryCode(val);
        }

        return new CountryCode();
    }

    /**
     * If the default-store string is empty, the int under PREFS_KEY_USER_GENDER in the private
     * store is used, defaulting to NO_CHOOSE's value, and saved as a string under
     * PREF_KEY_OWNER_GENDER. A non-numeric stored string makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static UserModel.GenderType userGender(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String gender = preferences.getString(PREF_KEY_OWNER_GENDER, "");

        int val;
        if (TextUtils.isEmpty(gender)) {
            val = restoreIntValue(context, PREFS_KEY_USER_GENDER, UserModel.GenderType.NO_CHOOSE.getValue());
            saveUserGender(context, UserModel.GenderType.valueOf(val));
        } else {
            val = Integer.valueOf(gender);
        }

        return UserModel.GenderType.valueOf(val);
    }

    /**
     * Only the exact string "1" counts as true. A missing key reads as "0".
     */
    public static boolean userIsRepresentative(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String isRep = preferences.getString(PREFS_KEY_USER_IS_REPRESENTATIVE, "0");
        return isRep.equals("1");
    }

    /**
     * Returns "ja" when no language has been saved. This value is separate from
     * getAppLanguageType, which falls back to the device locale instead.
     */
    public static String userLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(Settings.PREF_KEY_OWNER_LANGUAGE, "ja");
    }

    public static String userLastname(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(Settings.PREF_KEY_OWNER_LASTNAME, "");
    }

    /**
     * Same copy-across as userBirthday: an empty default-store value is replaced by the
     * private-store fallback and saved, even when that fallback is also "".
     */
    public static String userMailaddr(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String mailaddr = preferences.getString(PREF_KEY_OWNER_MAIL, "");

        if (TextUtils.isEmpty(mailaddr)) {
            // 旧キーに保存された値を引き継ぐ
            mailaddr = restoreStringValue(context, PREFS_KEY_USER_MAILADDRESS, "");
            saveUserMailaddr(context, mailaddr);
        }
        return mailaddr;
    }

    /**
     * Same copy-across as userBirthday, using PREFS_KEY_USER_NAME as the fallback key.
     */
    public static String userName(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String val = preferences.getString(Settings.PREF_KEY_OWNER_NAME, "");
        if (TextUtils.isEmpty(val)) {
            // 旧キーに保存された値を引き継ぐ
            val = restoreStringValue(context, PREFS_KEY_USER_NAME, "");
            saveUserName(context, val);
        }
        return val;
    }

    public static String userPhotoFilename(Context context) {
        return restoreStringValue(context, PREFS_KEY_USER_PHOTO_FILENAME, "");
    }

    /**
     * Returns INVALID_UID (0) when no uid has been saved, for example after resetAllSettings.
     */
    public static long userUid(Context context) {
        return restoreLongValue(context, PREFS_KEY_USER_UID, INVALID_UID);
    }
}
