/*
 * Carries one drug entry as six strings and lets it travel inside a Parcel, for example as a
 * Bundle or Intent extra.
 */
package com.valbedor.dayishi.clerk.im.drugrec

import android.os.Parcel
import android.os.Parcelable

data class DrugRecBean(
        var drugs_id:String,
        var name:String,
        var num:String,
        var unit:String,
        var dosage:String,
        var usage_dosage:String
):Parcelable{
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either order would
     * load values into the wrong properties.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(drugs_id)
        writeString(name)
        writeString(num)
        writeString(unit)
        writeString(dosage)
        writeString(usage_dosage)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where the Android framework looks for
         * it when it unparcels this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DrugRecBean> = object : Parcelable.Creator<DrugRecBean> {
            override fun createFromParcel(source: Parcel): DrugRecBean = DrugRecBean(source)
            override fun newArray(size: Int): Array<DrugRecBean?> = arrayOfNulls(size)
        }
    }
}
