/*
 * Carries one product's text, prices, images and flags across Android Parcels. writeToParcel
 * writes the fields and the constructor reads them back in the same order. The image list is
 * nested through ProductImageModel.CREATOR.
 */
package com.galdelia.bot.api.model

import android.os.Parcel
import android.os.Parcelable

class ProductModel protected constructor(parcel: Parcel) : Parcelable {
  // Fields are read in the same order writeToParcel writes them
  val id: String = parcel.readString() ?: ""
  val bot_type: String = parcel.readString() ?: ""
  val name: String = parcel.readString() ?: ""
  val name2: String = parcel.readString() ?: ""
  val price: Int = parcel.readInt()
  val tax: Int = parcel.readInt()
  val postage: Int = parcel.readInt()
  val body1: String = parcel.readString() ?: ""
  val body2: String = parcel.readString() ?: ""
  /**
   * Pairs with writeTypedList below, and a missing list becomes an empty list rather than null.
   */
  val imgs: List<ProductImageModel> = parcel.createTypedArrayList(ProductImageModel.CREATOR)
          ?: listOf()
  val is_new: Int = parcel.readInt()
  val subtitle: String = parcel.readString() ?: ""
  val btn_str: String = parcel.readString() ?: ""

  /**
   * True only when is_new is exactly 1, so 0 and 2 both give false.
   */
  val isNew: Boolean
    get() = 1 == this.is_new

  override fun describeContents(): Int {
      return 0
  }

  /**
   * A new field must go at the same position here and in the field reads above, or everything
   * after it shifts.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(this.id)
      dest.writeString(this.bot_type)
      dest.writeString(this.name)
      dest.writeString(this.name2)
      dest.writeInt(this.price)
      dest.writeInt(this.tax)
      dest.writeInt(this.postage)
      dest.writeString(this.body1)
      dest.writeString(this.body2)
      dest.writeTypedList(this.imgs)
      dest.writeInt(this.is_new)
      dest.writeString(this.subtitle)
      dest.writeString(this.btn_str)
  }

  companion object {
      const val BOTTYPE_GPS: String = "gps"
      @JvmField
      val CREATOR: Parcelable.Creator<ProductModel> = object : Parcelable.Creator<ProductModel> {
          override fun createFromParcel(source: Parcel): ProductModel {
              return ProductModel(source)
          }

          override fun newArray(size: Int): Array<ProductModel?> {
              return arrayOfNulls(size)
          }
      }
  }
}
