/*
 * Holds one deduction item (name, amount, checked flag) and makes it Parcelable, so lists of items
 * can travel in Intent extras. writeToParcel and createFromParcel must keep the same field order.
 */
package com.dormevo.wifi.speedleague.ui.tax

import android.os.Parcel
import android.os.Parcelable

data class SpecialItem (var name:String, var account :Int , var isCheck:Boolean) :Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(account)
        // The Boolean is stored as 1 or 0. It is read back as true for any non-zero value.
        parcel.writeInt(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpecialItem> {
        override fun createFromParcel(parcel: Parcel): SpecialItem {
            // A null name comes back as an empty string.
            return SpecialItem(parcel.readString() ?: "",parcel.readInt(),parcel.readInt()!=0)
        }
        override fun newArray(size: Int): Array<SpecialItem?> {
            return arrayOfNulls(size)
        }
    }
}
