/*
 * Carries one device record as mutable fields, most of them nullable or zero by default, and turns
 * it into a BoT. Integer flags such as owner, bat, flight, demo, suspended and sim_waiting are
 * read through Boolean getters that are true only for exactly 1, so 0, 2 or -1 all read false.
 * convertDeviceToBoT is the only path shown from this model to a BoT, and it copies fields one by
 * one.
 */
package com.galdelia.bot.api.model

import com.galdelia.bot.database.BoT
import com.google.android.gms.maps.model.LatLng

class DeviceModel {
    var did: String? = null
    /**
     * bot関数一覧
     */
    var bot_function: List<String>? = null
    /**
     * botid
     */
    var botid: String? = null
    /**
     * 地域コード
     */
    var country_code: String? = null
    var name: String? = null
    var method: Int = 0
    /**
     * 捕獲画像
     */
    var photo: Int = 0
    var photoFile: String? = null
    /**
     * Reduces the photo flag to a Boolean; convertDeviceToBoT stores this result, not the raw Int.
     */
    fun hasPhoto(): Boolean = photo == 1
    /**
     * 位置精度
     */
    var acc: Double = 0.0
    /**
     * icon identifier
     */
    var icon: Int = 0
    /**
     * 最終更新日時
     */
    var ts: Long = 0
    /**
     * 位置情報
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
    /**
     * 位置情報
     */
    val latLng: LatLng
        get() = LatLng(lat, lng)
    /**
     * メモ
     */
    var info: String? = null
    /**
     * 紐づきユーザ
     */
    var share: List<ShareModel>? = null
    /**
     * 自分がオーナーか
     */
    var owner: Int = 0
    val isOwner: Boolean
        get() = owner == 1
    /**
     * アラートのデータ
     */
    var push: PushModel? = null
    /**
     * バッテリー
     */
    var bat: Int = 0
    /**
     * bat is a flag, not a level; the numeric level is kept separately in bat_level.
     */
    val isLowBattery: Boolean
        get() = bat == 1
    var pay: Int = 0
    var sleep: Int = 0
    /**
     * 住所
     */
    var addr: String? = null
    /**
     * メッセージ
     */
    var message: String? = null
    /**
     * 配送番号
     */
    var delivery_no: String? = null
    /**
     * 機内モードかどうか
     */
    var flight: Int = 0
    val isFlightMode: Boolean
        get() = flight == 1
    /**
     * DEMO機かどうか
     */
    var demo: Int = 0
    val isDemo: Boolean
        get() = demo == 1
    /**
     * 停止中かどうか
     */
    var suspended: Int = 0
    val isSuspended: Boolean
        get() = suspended == 1
    /**
     * SIM待ち中かどうか
     */
    var sim_waiting: Int = 0
    val isSimWaiting: Boolean
        get() = sim_waiting == 1
    /**
     * 契約プランID
     */
    var contract_plan_id: String? = null
    /**
     * プランコード
     */
    var plan_code: String? = null
    /**
     * プラン名
     */
    var plan_name: String? = null
    /**
     * 履歴情報
     */
    var log: List<LocationModel>? = null
    var geofence: List<GeofenceSettingModel>? = null
    // owner
    var owner_info: OwnerModel? = null

    /**
     * Defaults to -1 rather than 0 and is copied to the BoT unchanged.
     */
    var bat_level: Int = -1

    companion object {
        /**
         * Builds a fresh BoT on each call. Flags go through the Boolean getters, while pay, sleep
         * and method stay Ints; ts lands in latestTime and isLowBattery in low_voltage.
         */
        @JvmStatic
        fun convertDeviceToBoT(device: DeviceModel, useInfo: Boolean): BoT {
            val bot = BoT()

            bot.did = device.did
            bot.botid = device.botid
            bot.name = device.name
            bot.photo = device.hasPhoto()
            bot.icon = device.icon

            bot.photoFile = device.photoFile

            bot.lat = device.lat
            bot.lng = device.lng
            bot.acc = device.acc

            bot.latestTime = device.ts

            bot.low_voltage = device.isLowBattery
            bot.bat_level = device.bat_level
            bot.owner = device.isOwner
            bot.demo = device.isDemo
            bot.pay = device.pay
            bot.message = device.message
            bot.delivery_no = device.delivery_no

            // With useInfo false, bot.info keeps whatever value BoT() starts with.
            if (useInfo)
                bot.info = device.info

            bot.sleep = device.sleep
            bot.flight_mode = device.isFlightMode

            bot.method = device.method

            bot.addr = device.addr

            bot.suspended = device.isSuspended

            bot.sim_waiting = device.isSimWaiting

            bot.contract_plan_id = device.contract_plan_id

            bot.plan_code = device.plan_code

            bot.plan_name = device.plan_name

            // A null list gives null, an empty list gives "", and ["a","b"] gives "a,b".
            bot._function = device.bot_function?.joinToString(",")

            bot.country_code = device.country_code

            // share, push, log, geofence and owner_info are not copied into the BoT.
            return bot
        }
    }
}
