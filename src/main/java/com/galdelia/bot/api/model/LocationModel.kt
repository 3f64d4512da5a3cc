/*
 * Holds one identified location sample and moves it between components as a Parcelable. Instances
 * are created only from a parcel through CREATOR, so the private constructor and writeToParcel
 * share one order: lid, lat, lng, ts. equals and hashCode use the same four fields, and latLng
 * converts the coordinates for the Maps API.
 */
package com.galdelia.bot.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import java.util.Objects

/**
 * a class holding a location.
 */
class LocationModel : Parcelable {
    var lid: Long
    var lat: Double
    var lng: Double
    var ts: Double

    /**
     * Location Model Constructor.
     *
     */
    private constructor(parcel: Parcel) {
        this.lid = parcel.readLong()
        this.lat = parcel.readDouble()
        this.lng = parcel.readDouble()
        this.ts = parcel.readDouble()
    }

    /**
     * {@inheritDoc}
     */
    override fun describeContents(): Int {
        // No file descriptors are written, so no special content flags are reported.
        return 0
    }

    /**
     * Equal only when other is a LocationModel and all four fields match.
     */
    override fun equals(other: Any?): Boolean {
        return !(other !is LocationModel
                || this.lid != other.lid
                || this.lat != other.lat
                || this.lng != other.lng
                || this.ts != other.ts)
    }

    /**
     * Any exception thrown while building the LatLng is printed, and null is returned instead.
     */
    val latLng: LatLng?
        get() {
            try {
                return LatLng(
                    this.lat,
                    this.lng
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    /**
     * {@inheritDoc}
     */
    override fun hashCode(): Int {
        // Hashes the four fields that equals compares.
        return Objects.hash(lid, lat, lng, ts)
    }

    /**
     * {@inheritDoc}
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.lid)
        out.writeDouble(this.lat)
        out.writeDouble(this.lng)
        out.writeDouble(this.ts)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationModel> =
            object : Parcelable.Creator<LocationModel> {
                override fun createFromParcel(parcel: Parcel): LocationModel {
                    return LocationModel(parcel)
                }

                override fun newArray(size: Int): Array<LocationModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
