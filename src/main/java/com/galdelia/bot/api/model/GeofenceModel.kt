/*
 * A Parcelable geofence (name, center, radius, update time and two ids) that Android can pass
 * between components, rebuilt through CREATOR.
 */
package com.galdelia.bot.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

data class GeofenceModel(
    var name: String = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var radius: Int = 100,
    var updated: Long = 0,
    var gid: Int = 0,
    var uid: Long = 0
) : Parcelable {

    /**
     * Reads in the exact order writeToParcel writes: gid, uid, name, lat, lng, radius, updated; a
     * null name becomes "".
     */
    private constructor(parcel: Parcel) : this() {
        gid = parcel.readInt()
        uid = parcel.readLong()
        name = parcel.readString() ?: ""
        lat = parcel.readDouble()
        lng = parcel.readDouble()
        radius = parcel.readInt()
        updated = parcel.readLong()
    }

    /**
     * Returns null only if building the LatLng throws, since the exception is swallowed.
     */
    fun getLatlng(): LatLng? {
        var latLng: LatLng? = null
        try {
            latLng = LatLng(lat, lng)
        } catch (e: Exception) {

        }

        return latLng
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order must be mirrored in the private constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(gid)
        out.writeLong(uid)
        out.writeString(name)
        out.writeDouble(lat)
        out.writeDouble(lng)
        out.writeInt(radius)
        out.writeLong(updated)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeofenceModel> = object : Parcelable.Creator<GeofenceModel> {
            override fun createFromParcel(parcel: Parcel): GeofenceModel {
                return GeofenceModel(parcel)
            }

            override fun newArray(size: Int): Array<GeofenceModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
