/*
 * Describes the rows of a user-info settings form: which fields exist, their titles, error
 * messages, keyboard types, whether each is required or shown, and which row layout draws it. Each
 * ItemType works these out on the fly from its own constant, plus the user type and country code
 * where those are passed, so nothing is stored or shared between calls. A Japanese country code
 * selects a field set with kana readings and split address parts. Any other country selects a
 * shorter set with free address lines and a global phone number. ViewType turns the chosen layout
 * into an Int and back.
 */
package com.galdelia.bot.user

import android.text.InputType

import androidx.annotation.StringRes

import com.galdelia.bot.R
import com.galdelia.bot.model.CountryCode

/**
 * The private constructor means the class is never instantiated; it only groups the nested enums.
 */
class UserInfoSettings private constructor() {

    enum class UserType {
        INDIVIDUAL, CORPORATION_REPRESENTATIVE, CORPORATION
    }

    /**
     * Each value is a fixed Int code, so a row's layout can be stored as a number and turned back
     * with valueOf.
     */
    enum class ViewType(val value: Int) {
        SECTION_HEADER(0),      // セクションヘッダー
        EDIT(1),                // 編集可能なEditTextを含むViewType
        SELECT(2),              // PickerViewを含むViewType
        PROFILE_IMAGE(3);       // プロフィール画像入力するView

        companion object {
            /**
             * Returns SECTION_HEADER for any code that matches no constant. For example, 2 gives
             * SELECT, while 7 or -1 falls back to SECTION_HEADER instead of throwing.
             */
            fun valueOf(type: Int): ViewType {
                var retType = SECTION_HEADER
                for (e in ViewType.values()) {
                    if (e.value == type) {
                        retType = e
                        break
                    }
                }
                return retType
            }
        }
    }

    /**
     * One constant per form row, in the order declared here; section constants are headers, and
     * the rest are input fields.
     */
    enum class ItemType {
        PARTNER_SECTION,    // 商用関係者情報セクション
        PARTNER_NAME,       // 担当者様氏名入力
        PARTNER_NAME_KANA,  // 担当者様フリガナ入力
        NAME_SECTION,       // お名前セクション
        NAME1,
        NAME2,
        NAME1_KANA,     // フリガナ1
        NAME2_KANA,     // フリガナ2
        GROUP_NAME,
        ADDRESS_SECTION,// ご住所セクション
        POSTAL_CODE,
        STATE,
        CITY,
        ADDRESS1,
        ADDRESS2,
        ADDRESS3,
        ADDRESS_BUILDING,
        ADDRESS_RIDGE,
        ADDRESS_ROOM_NUMBER,
        PARTNER_PHONE_NUMBER,
        ADDRESS_LINE_1,
        ADDRESS_LINE_2,
        GLOBAL_PHONE_NUMBER;

        /**
         * Returns a string resource for the validation message, or 0 for items that have none;
         * callers must treat 0 as "no message", since it is not a valid resource.
         */
        val errorMessage: Int
            get() = when(this) {
                NAME1 -> R.string.settings_name1_required
                NAME2 -> R.string.settings_name2_required
                NAME1_KANA -> R.string.settings_require_name1_kana
                NAME2_KANA -> R.string.settings_require_name2_kana
                ADDRESS1 -> R.string.error_address1
                ADDRESS3 -> R.string.error_address3
                ADDRESS_RIDGE -> R.string.error_address_ridge
                ADDRESS_ROOM_NUMBER -> R.string.error_address_room_number
                ADDRESS_LINE_1, ADDRESS_LINE_2 -> R.string.error_invalid_address
                else -> 0
            }

        /**
         * Returns InputType flags for the row's EditText; phone items get the phone keypad, and
         * everything not listed gets plain text.
         */
        val inputType: Int
            get() = when(this) {
                PARTNER_PHONE_NUMBER, GLOBAL_PHONE_NUMBER -> InputType.TYPE_CLASS_PHONE
                // Combines the number class with the signed flag through a bitwise or, so the
                // postal code uses a numeric keyboard that also offers a minus key.
                POSTAL_CODE -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                else -> InputType.TYPE_CLASS_TEXT
            }
        /**
         * The section headers and GROUP_NAME change wording with the user type; a null user type
         * falls to each branch's else title.
         */
        @StringRes
        fun getTitle(userType: UserType?): Int {
            return when(this) {
                PARTNER_SECTION -> R.string.settings_partner_info_title
                PARTNER_NAME -> R.string.settings_partner_name_title
                PARTNER_NAME_KANA -> R.string.settings_partner_name_kana_title
                PARTNER_PHONE_NUMBER -> R.string.settings_partner_phone_number_title
                NAME_SECTION -> when (userType) {
                    UserType.INDIVIDUAL -> R.string.settings_name_title_individual
                    UserType.CORPORATION -> R.string.settings_name_title_corporation
                    UserType.CORPORATION_REPRESENTATIVE -> R.string.settings_name_title_corporation_representative
                    else -> R.string.settings_name1_title
                }
                NAME1 -> R.string.settings_name1_title
                NAME2 -> R.string.settings_name2_title
                NAME1_KANA -> R.string.settings_name1_kana_title
                NAME2_KANA -> R.string.settings_name2_kana_title
                GROUP_NAME -> when (userType) {
                    UserType.INDIVIDUAL -> R.string.settings_group_name_title_individual
                    UserType.CORPORATION -> R.string.settings_group_name_title_corporation
                    UserType.CORPORATION_REPRESENTATIVE -> R.string.settings_group_name_title_corporation_representative
                    else -> R.string.settings_postal_code_title
                }
                ADDRESS_SECTION -> when (userType) {
                    UserType.INDIVIDUAL -> R.string.settings_address_title_individual
                    UserType.CORPORATION -> R.string.settings_address_title_corporation
                    UserType.CORPORATION_REPRESENTATIVE -> R.string.settings_address_title_corporation_representative
                    else -> R.string.settings_postal_code_title
                }
                POSTAL_CODE -> R.string.settings_postal_code_title
                STATE -> R.string.settings_state_title
                CITY -> R.string.settings_city_title
                ADDRESS1 -> R.string.settings_address1_title
                ADDRESS2 -> R.string.settings_address2_title
                ADDRESS3 -> R.string.settings_address3_title
                ADDRESS_BUILDING -> R.string.settings_address_building_title
                ADDRESS_RIDGE -> R.string.settings_address_ridge_title
                ADDRESS_ROOM_NUMBER -> R.string.settings_address_room_number_title
                ADDRESS_LINE_1 -> R.string.settings_address_line_1_desc
                ADDRESS_LINE_2 -> R.string.settings_address_line_2_desc
                GLOBAL_PHONE_NUMBER -> R.string.settings_phone_number_title
                else -> R.string.settings_group_name_title_individual
            }
        }

        /**
         * isRequired is overwritten in both branches, so its starting true never survives. In
         * Japan, PARTNER_NAME is required only for CORPORATION_REPRESENTATIVE, and ADDRESS1
         * returns false. Elsewhere, exactly seven items are required; for example, ADDRESS_LINE_1
         * is true outside Japan but false in Japan.
         */
        fun isRequired(userType: UserType, countryCode: CountryCode): Boolean {
            var isRequired = true
            if (countryCode.isJP()) {
                isRequired = when (this) {
                    PARTNER_NAME -> userType == UserType.CORPORATION_REPRESENTATIVE
                    PARTNER_NAME_KANA -> userType == UserType.CORPORATION_REPRESENTATIVE
                    NAME1, NAME2, NAME1_KANA, NAME2_KANA -> true
                    POSTAL_CODE, STATE, CITY,
                    ADDRESS2 -> true
                    else -> false
                }
            }else{
                when(this){
                    NAME1,
                    NAME2,
                    POSTAL_CODE,
                    GLOBAL_PHONE_NUMBER,
                    ADDRESS_LINE_1,
                    STATE,
                    CITY -> isRequired = true
                    else -> isRequired = false
                }
            }
            return isRequired
        }

        /**
         * In Japan, the four partner items appear only for CORPORATION_REPRESENTATIVE, and
         * GROUP_NAME appears for every user type except INDIVIDUAL. The two address lines and
         * GLOBAL_PHONE_NUMBER stay hidden there.
         */
        fun isVisible(userType: UserType, countryCode: CountryCode): Boolean {
            var isVisible = true
            if(countryCode.isJP()) {
                isVisible = when (this) {
                    PARTNER_SECTION, PARTNER_NAME, PARTNER_NAME_KANA, PARTNER_PHONE_NUMBER ->
                        userType == UserType.CORPORATION_REPRESENTATIVE
                    GROUP_NAME -> userType != UserType.INDIVIDUAL
                    ADDRESS_LINE_1,
                    ADDRESS_LINE_2,
                    GLOBAL_PHONE_NUMBER -> false
                    else -> true
                }
            }else{
                // Outside Japan, only these ten items are shown, whatever the user type. Kana,
                // partner items, GROUP_NAME and the split address parts are hidden, so a form
                // built only from visible items skips them.
                when(this) {
                    //JP専用のもの以外を返す
                    NAME1,
                    NAME2,
                    ADDRESS_LINE_1,
                    ADDRESS_LINE_2,
                    POSTAL_CODE,
                    STATE,
                    CITY,
                    GLOBAL_PHONE_NUMBER,
                    ADDRESS_SECTION,
                    NAME_SECTION -> isVisible = true
                    else -> isVisible = false
                }
            }
            return isVisible
        }

        /**
         * Only the three section constants become headers, and no item ever maps to PROFILE_IMAGE.
         */
        fun viewType(countryCode: CountryCode): ViewType {
            return if(countryCode.isJP()){
                when (this){
                    PARTNER_SECTION, NAME_SECTION, ADDRESS_SECTION -> {
                        ViewType.SECTION_HEADER
                    }
                    // STATE uses a picker only in Japan; in other countries it falls to EDIT and
                    // is typed as free text.
                    STATE -> ViewType.SELECT
                    else -> ViewType.EDIT
                }
            }else{
                when(this) {
                    PARTNER_SECTION, NAME_SECTION, ADDRESS_SECTION-> {
                        ViewType.SECTION_HEADER
                    }
                    else -> ViewType.EDIT
                }
            }
        }
    }
}
