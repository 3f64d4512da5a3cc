/*
 * Holds a user's profile as mutable fields, plus read-only views derived from them. Several fields
 * store integer or string codes that the getters and nested enums translate. country_code becomes
 * a CountryCode, and mailConfirm and is_representative become booleans. gender and account_type
 * map to enums that fall back to a default when the value is unknown.
 */
package com.galdelia.bot.api.model

import com.galdelia.bot.model.CountryCode

class UserModel {
    var uid: Long = 0

    /** パートナーの名前 */
    var partner_name: String? = null
    var partner_name_kana: String? = null
    var partner_phone_number: String? = null

    /** 電話番号 */
    var phone_number: String? = null
    var global_phone_number: String? = null
    var country_code: String? = null
    var country_calling_code: String? = null

    /** 画像ファイル */
    var photoFile: String? = null

    /** 名字 */
    var name1 = ""

    /** ファーストネーム */
    var name2 = ""

    /** 名字（カタカナ） */
    var name1_kana: String? = null

    /** ファーストネーム（カタカナ） */
    var name2_kana: String? = null

    /** 郵便番号 */
    var postal_code: String? = null

    /** 住所1 */
    var address1: String? = null

    /** 住所2 */
    var address2: String? = null

    /** 住所3 */
    var address3: String? = null
    var address_line_1: String? = null
    var address_line_2: String? = null
    var address_building: String? = null
    var address_room_number: String? = null
    var address_ridge: String? = null

    /** 誕生日 */
    var birthday: String? = null

    /** 都道府県 */
    var state: String? = null

    /** 市区町村 */
    var city: String? = null

    /** メールアドレス */
    var mail = ""

    /** メールアドレス確認済みフラグ(0:未確認) */
    var mailConfirm = 0

    /** 性別 */
    var gender: Int = GenderType.NO_CHOOSE.value

    var ln: String? = ""

    /** アカウント種別(0:個人,1:会社) */
    var account_type = AccountType.INDIVIDUAL.value

    /* グループ情報 */
    var group_name: String? = null

    /** お客様ＩＤ */
    var customer_id: String? = null

    /** 代表者か否か(0:それ以外,1:代表者) */
    var is_representative: Int = 0

    /** タイムゾーン */
    var TZ: String? = ""

    /** payment type */
    var payment_type: String? = ""

    /**
     * Null when country_code is null; otherwise a new CountryCode is built on each read.
     */
    val countryCode: CountryCode?
        get() = country_code?.let { CountryCode(it) }

    /**
     * Any nonzero value counts as confirmed, not just 1.
     */
    val isMailConfirmed: Boolean
        get() = mailConfirm != 0

    /**
     * Only exactly 1 counts, so a value such as 2 reads as false.
     */
    val isRepresentative: Boolean
        get() = is_representative == 1

    enum class GenderType(val value: Int) {
        NO_CHOOSE(0),
        FEMALE(1),
        MALE(2),
        OTHER(3);

        companion object {

            /**
             * An unknown code such as 7 falls back to NO_CHOOSE instead of throwing, unlike the
             * built-in name-based valueOf.
             */
            @JvmStatic
            fun valueOf(value: Int): GenderType {
                return values().firstOrNull { it.value == value } ?: NO_CHOOSE
            }
        }
    }

    enum class AccountType(val value: Int) {
        INDIVIDUAL(0),
        CORPORATION(1);

        companion object {

            /**
             * Any value other than 1, for example 5, resolves to INDIVIDUAL.
             */
            @JvmStatic
            fun valueOf(value: Int): AccountType {
                return values().firstOrNull { it.value == value } ?: INDIVIDUAL
            }
        }
    }
}
