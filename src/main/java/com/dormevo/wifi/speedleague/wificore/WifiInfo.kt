/*
 * Holds one Wi-Fi network's scan, configuration and connection data as mutable fields, with an
 * ordering and Parcelable support. Sorting with compareTo puts favorites first, then configured
 * networks, then all others, each group ordered from highest to lowest speed. CREATOR rebuilds
 * instances through the Parcel constructor, which reads fields in exactly the order writeToParcel
 * writes them, so the two must always change together.
 */
package com.dormevo.wifi.speedleague.wificore

import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.os.Parcel
import android.os.Parcelable

class WifiInfo() : Comparable<WifiInfo>, Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiInfo> = object : Parcelable.Creator<WifiInfo> {
            override fun createFromParcel(parcel: Parcel): WifiInfo {
                return WifiInfo(parcel)
            }

            override fun newArray(size: Int): Array<WifiInfo?> {
                return arrayOfNulls(size)
            }
        }
         }

    
    var ssid: String? = null
    var pwd: String? = null
    var level = 0
    var speed = 0
    var state: String? = null
    var capabilities: String? = null
    var scanResult: ScanResult? = null
    var config: WifiConfiguration? = null
    var frequency = 0
    var channel = 0
    var encryption: String? = null
        public get
    var bssid: String? = null
        public get
    var ipAddress: String? = null
        public get
    var configured: kotlin.Boolean = false
        public get
    var connected = false
    var favorite = false
    /**
     * A negative result means this network sorts first. Example: both are configured and not
     * favorites, this speed is 10 and the other's is 30, so it returns 30 - 10 = 20 and the faster
     * network comes first. A favorite against a non-favorite returns -1, and an unconfigured
     * network against a configured one returns 1.
     */
    override fun compareTo(o: WifiInfo): Int {
        if (favorite) return if (o.favorite) o.speed - speed else -1
        if (configured) {
            if (o.favorite) return 1
            if (o.configured) return o.speed - speed
        } else {
            if (o.favorite) return 1
            if (!o.configured) return o.speed - speed
            return 1
        }
        return -1
    }

    override fun toString(): String {
        return ("WifiInfo{" +
                "ssid='" + ssid + '\'' +
                ", level='" + level + '\'' +
                ", isConfig='" + configured + '\'' +
                ", pwd='" + pwd + '\'' +
                ", state='" + state + '\'' +
                ", capabilities='" + capabilities + '\'' +
                '}')
    }

    /**
     * Reads values in the same sequence writeToParcel writes them; each boolean comes back from a
     * single byte, where any nonzero byte means true.
     */
    constructor(parcel: Parcel) : this() {
        ssid = parcel.readString()
        pwd = parcel.readString()
        level = parcel.readInt()
        speed = parcel.readInt()
        state = parcel.readString()
        capabilities = parcel.readString()
        scanResult = parcel.readParcelable(ScanResult::class.java.classLoader)
        config = parcel.readParcelable(WifiConfiguration::class.java.classLoader)
        frequency = parcel.readInt()
        channel = parcel.readInt()
        encryption = parcel.readString()
        bssid = parcel.readString()
        ipAddress = parcel.readString()
        configured = parcel.readByte() != 0.toByte()
        connected = parcel.readByte() != 0.toByte()
        favorite = parcel.readByte() != 0.toByte()
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors; booleans go out as one
     * byte, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(pwd)
        parcel.writeInt(level)
        parcel.writeInt(speed)
        parcel.writeString(state)
        parcel.writeString(capabilities)
        parcel.writeParcelable(scanResult, flags)
        parcel.writeParcelable(config, flags)
        parcel.writeInt(frequency)
        parcel.writeInt(channel)
        parcel.writeString(encryption)
        parcel.writeString(bssid)
        parcel.writeString(ipAddress)
        parcel.writeByte(if (configured) 1 else 0)
        parcel.writeByte(if (connected) 1 else 0)
        parcel.writeByte(if (favorite) 1 else 0)
    }

    /**
     * Returning 0 declares no special objects, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
