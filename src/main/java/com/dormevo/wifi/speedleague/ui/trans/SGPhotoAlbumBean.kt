/*
 * Holds one photo-album entry's path, selection flags, name, time, format, extra paths and title,
 * and makes it Parcelable so it can travel in a Bundle or Intent. writeToParcel stores the fields
 * in a fixed order, and CREATOR rebuilds the object by reading them back in that same order.
 */
package com.dormevo.wifi.speedleague.ui.trans

import android.os.Parcel
import android.os.Parcelable

data class SGPhotoAlbumBean(
    // 路径
    var path:String? = null,
    // 是否选中
    var isChoose:Boolean = false,
    // 是否显示选择框
    var isShowChoose:Boolean = true,
    // 名称
    var name:String? = null,
    // 时间
    var time:String? = null,
    // 拓展名
    var format:String? = null,
    var paths:MutableList<String>? = null,
    // 标题
    var title:String? = null
) : Parcelable{

    /**
     * The write order must match the read order in createFromParcel exactly. Booleans are stored
     * as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(if (isChoose) 1 else 0)
        parcel.writeInt(if (isShowChoose) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(time)
        parcel.writeString(format)
        // A null list is written as null, and createStringArrayList then reads it back as null.
        parcel.writeStringList(paths)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks this object up by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SGPhotoAlbumBean> {
        override fun createFromParcel(parcel: Parcel): SGPhotoAlbumBean {
            return SGPhotoAlbumBean(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SGPhotoAlbumBean?> {
            return arrayOfNulls(size)
        }
    }
}
