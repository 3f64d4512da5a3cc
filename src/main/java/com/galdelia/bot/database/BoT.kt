/*
 * A Realm-stored record of one device, keyed by did, keeps raw values such as integer codes, flags
 * and a comma-joined string. It exposes read-only properties that turn these into typed values for
 * callers. Integer codes pass through the nested enums' valueOf lookups, which never throw and
 * fall back to a fixed entry on unknown codes. Battery, location and country properties likewise
 * map missing or odd stored values to defaults.
 */
package com.galdelia.bot.database

import com.galdelia.bot.R
import com.galdelia.bot.model.CountryCode
import com.google.android.gms.maps.model.LatLng
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class BoT(
    @PrimaryKey
    var did: String? = null,
    var botid: String? = null,
    var name: String? = null,
    var photo: Boolean = false,
    var icon: Int = 0,
    var photoFile: String? = null,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var acc: Double = 0.0,
    var latestTime: Long = 0,
    var low_voltage: Boolean = false,
    var bat_level: Int = batteryLevelUnknown,
    var owner: Boolean = false,
    var demo: Boolean = false,
    var pay: Int = 0,
    var message: String? = null,
    var delivery_no: String? = null,
    var info: String? = null,
    var sleep: Int = 0,
    var flight_mode: Boolean = false,
    var method: Int = 0,
    var addr: String? = null,
    var suspended: Boolean = false,
    var sim_waiting: Boolean = false
) : RealmObject() {
    var _function: String? = null
    var plan_code: String? = null
    var plan_name: String? = null
    var contract_plan_id: String? = null
    var country_code: String? = null

    val isDemo: Boolean
        get() = demo

    val isOwner: Boolean
        get() = owner

    val payStatus: PayStatus
        get() = PayStatus.valueOf(pay)

    /**
     * Exact (0.0, 0.0) is the constructor default, so a record with no position yet reports as
     * waiting; a real fix at that exact point would too.
     */
    val isWaitLocationData: Boolean
        get() = lat == 0.0 && lng == 0.0

    val latLng: LatLng
        get() = LatLng(lat, lng)

    /**
     * Only a non-null empty message counts, because a null message compares null with 0 and yields
     * false. Any pay code without an enum entry, e.g. 4, maps to UNKNOWN and so counts as
     * shipping.
     */
    val isShipping: Boolean
        get() = message?.length == 0 && (payStatus == PayStatus.UNKNOWN ||
                payStatus == PayStatus.SHIPPING ||
                payStatus == PayStatus.WAITING)

    val sleepMode: SleepMode
        get() = SleepMode.valueOf(sleep)

    val isPhoto : Boolean
        get() = photo

    val isFlightMode : Boolean
        get() = flight_mode

    // Lower 12 bits of the numeric device id
    val botVersion : Int
        get() = (did?.toInt() ?: 0) and 0xFFF

    val isLowVoltage : Boolean
        get() = low_voltage

    val measureMethod : MeasureMethod
        get() = MeasureMethod.valueOf(method)

    // Unrecognised levels fall back to 8
    val batteryLevel: Int
        get() = when (bat_level) {
            0, 1, 2, 3, 4, 5, 8, 9 -> bat_level
            else -> 8
        }

    /**
     * Code 8, the default -1 and any unlisted value all show the 80 icon, matching batteryLevel's
     * fallback to 8; e.g. bat_level -1 gives batteryLevel 8 and ic_battery_80.
     */
    val batteryLevelResourceId : Int
        get() = when(bat_level) {
            0 -> R.drawable.ic_battery_destructive
            1 -> R.drawable.ic_battery_caution
            2 -> R.drawable.ic_battery_20
            3 -> R.drawable.ic_battery_30
            4 -> R.drawable.ic_battery_40
            5 -> R.drawable.ic_battery_50
            9 -> R.drawable.ic_battery_100
            else -> R.drawable.ic_battery_80
        }

    /**
     * A null stored code yields a CountryCode built with no argument.
     */
    val countryCode: CountryCode
        get() = country_code?.let { CountryCode(it) } ?: CountryCode()

    val isSimWaiting : Boolean
        get() = sim_waiting

    val isSuspended : Boolean
        get() = suspended

    // Comma-separated function list; empty when blank or only commas
    val function: List<String>
        get() =
            if (_function.isNullOrBlank()
                || _function?.replace(",", "").isNullOrBlank()) emptyList()
            else _function!!.split(",".toRegex())

    enum class PayStatus private constructor(val value: Int) {
        UNKNOWN(0),
        WAITING(1),
        SHIPPING(2),
        BEFORE_USE(3),
        DONE(5),
        OTHER(-1);

        companion object {
            /**
             * Linear search over the entries; 4 and other unlisted codes return UNKNOWN, while -1
             * gives OTHER.
             */
            fun valueOf(value: Int): PayStatus {
                for (status in PayStatus.values()) {
                    if (status.value == value) return status
                }
                return PayStatus.UNKNOWN
            }
        }
    }

    enum class SleepMode private constructor(val value: Int) {
        NORMAL(0),
        BATTERY(1);

        companion object {
            /**
             * Any code other than 1 yields NORMAL, including the stored default 0.
             */
            fun valueOf(value: Int) : SleepMode {
                for (mode in SleepMode.values()) {
                    if (mode.value == value) return mode
                }
                return NORMAL
            }
        }
    }

    enum class MeasureMethod private constructor(val value: Int) {
        WIFI_FIRST(0),
        GPS_FIRST(1),
        WIFI_ONLY(2),
        GPS_ONLY(3),
        BOTH(4);

        companion object {
            /**
             * Unlisted codes fall back to GPS_FIRST, not to WIFI_FIRST, which the stored default 0
             * selects.
             */
            fun valueOf(value: Int): MeasureMethod {
                for (measure in MeasureMethod.values()) {
                    if (measure.value == value) return measure
                }
                return MeasureMethod.GPS_FIRST
            }
        }
    }

    companion object {
        /**
         * Must equal the name of the did field, since queries such as BoTDaoImpl.find filter on
         * this string.
         */
        const val PRIMARY_KEY = "did"

        /**
         * Default for bat_level; batteryLevel reports it as 8.
         */
        const val batteryLevelUnknown = -1
        const val PLAN_CODE_GPS = "gpsbot-month"
        const val PLAN_CODE_TALK = "bottalk-month"
    }
}
