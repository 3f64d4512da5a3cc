/*
 * Wraps a country code string, defaulting to the device locale's country, and makes it Parcelable
 * by writing and reading that single string.
 */
package com.galdelia.bot.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

/**
 * 国番号.
 */
data class CountryCode(
    private val countryCode: String = Locale.getDefault().country
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString().toString())

    fun isJP() = countryCode == "JP"

    fun get() = countryCode

    override fun toString(): String {
        return countryCode
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find it as the static field that rebuilds
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CountryCode> {
        override fun createFromParcel(parcel: Parcel): CountryCode {
            return CountryCode(parcel)
        }

        override fun newArray(size: Int): Array<CountryCode?> {
            return arrayOfNulls(size)
        }
    }
}
