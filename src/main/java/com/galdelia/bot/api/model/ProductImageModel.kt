/*
 * Carries one product image's metadata (fn, fs, ext, mime, w, h, id) across Android Parcels. The
 * constructor reads the fields in order and writeToParcel writes them in that same order, so
 * CREATOR can rebuild an equal object.
 */
package com.galdelia.bot.api.model

import android.os.Parcel
import android.os.Parcelable

class ProductImageModel protected constructor(parcel: Parcel) : Parcelable {
  /**
   * A null string in the parcel becomes "", so null never survives a round trip.
   */
  private val fn: String = parcel.readString() ?: ""
  private val fs: Int = parcel.readInt()
  private val ext: String = parcel.readString() ?: ""
  private val mime: String = parcel.readString() ?: ""
  private val w: Int = parcel.readInt()
  private val h: Int = parcel.readInt()
  private val id: Int = parcel.readInt()

  /**
   * Returns 0 because the parcel holds no file descriptors.
   */
  override fun describeContents(): Int {
      return 0
  }

  fun getExt(): String {
      return ext
  }

  fun getFn(): String {
      return fn
  }

  fun getFs(): Int {
      return fs
  }

  fun getH(): Int {
      return h
  }

  fun getId(): Int {
      return id
  }

  /**
   * For example, id 12 and ext "png" give "12.png", and an empty ext gives "12.".
   */
  fun getIdWithExt(): String {
      return "${getId()}.${getExt()}"
  }

  fun getMime(): String {
      return mime
  }

  fun getW(): Int {
      return w
  }

  /**
   * The write order must match the field read order exactly, or every later value is read into the
   * wrong field.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(this.getFn())
      dest.writeInt(this.getFs())
      dest.writeString(this.getExt())
      dest.writeString(this.getMime())
      dest.writeInt(this.getW())
      dest.writeInt(this.getH())
      dest.writeInt(this.getId())
  }

  companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ProductImageModel> = object : Parcelable.Creator<ProductImageModel> {
          override fun createFromParcel(source: Parcel): ProductImageModel {
              return ProductImageModel(source)
          }

          override fun newArray(size: Int): Array<ProductImageModel?> {
              return arrayOfNulls(size)
          }
      }
  }
}
