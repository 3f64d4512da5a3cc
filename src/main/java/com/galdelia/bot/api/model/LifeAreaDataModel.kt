/*
 * Holds one registered life area and passes it between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must read and write the same eight values in the same
 * order, with booleans stored as 1/0 ints, because CREATOR rebuilds instances only through that
 * constructor. selectedSizeGeoJson picks one of the three GeoJSON strings according to the stored
 * area size.
 */
package com.galdelia.bot.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * LifeAreaデータモデル.
 */
class LifeAreaDataModel : Parcelable {

    // 登録されたgeneral_control_id
    var id: Long = 0

    var selected: Boolean = true

    // エリアサイズ（AreaSizeの値）
    var area_size: Int = 0

    // true:登録もとの家族がLifeArea内部にいる false:登録元の家族がLifeArea外部にいる
    var is_inside_life_area: Boolean = true

    // LifeArea表示用のGeoJSONデータ（ユーザーのサイズ指定なし | MEDIUM | LARGE）
    var geo_json1: String = ""
    var geo_json2: String = ""
    var geo_json3: String = ""

    var created_ts: Long = 0

    /**
     * Unknown area_size values fall back to NORMAL, so 0 yields geo_json1 while 3 yields
     * geo_json3.
     */
    val selectedSizeGeoJson: String
        get() {
            return when (AreaSize.valueOf(area_size)) {
                AreaSize.NORMAL -> geo_json1
                AreaSize.MEDIUM -> geo_json2
                AreaSize.LARGE -> geo_json3
            }
        }

    /**
     * コンストラクタ.
     */
    private constructor(inStream: Parcel) {
        this.id = inStream.readLong()
        this.selected = inStream.readInt() == 1
        this.area_size = inStream.readInt()
        this.is_inside_life_area = inStream.readInt() == 1
        // A null string in the parcel becomes empty, keeping the GeoJSON fields non-null.
        this.geo_json1 = inStream.readString() ?: ""
        this.geo_json2 = inStream.readString() ?: ""
        this.geo_json3 = inStream.readString() ?: ""
        this.created_ts = inStream.readLong()
    }

    /**
     * {@inheritDoc}
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * {@inheritDoc}
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeInt(if (this.selected) 1 else 0)
        dest.writeInt(area_size)
        dest.writeInt(if (this.is_inside_life_area) 1 else 0)
        dest.writeString(this.geo_json1)
        dest.writeString(this.geo_json2)
        dest.writeString(this.geo_json3)
        dest.writeLong(this.created_ts)
    }

    /**
     * Parcelize.
     */
    companion object CREATOR : Parcelable.Creator<LifeAreaDataModel> {
        override fun createFromParcel(parcel: Parcel): LifeAreaDataModel {
            return LifeAreaDataModel(parcel)
        }

        override fun newArray(size: Int): Array<LifeAreaDataModel?> {
            return arrayOfNulls(size)
        }
    }

    enum class AreaSize(val value: Int) {
        NORMAL(1),
        MEDIUM(2),
        LARGE(3);

        companion object {
            @JvmStatic
            fun valueOf(value: Int): AreaSize {
                var ret = NORMAL
                AreaSize.values().forEach {
                    if (it.value == value) {
                        ret = it
                    }
                }
                return ret
            }
        }
    }
}
