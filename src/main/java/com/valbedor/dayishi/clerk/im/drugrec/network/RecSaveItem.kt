/*
 * Carries a clerk's saved drug recommendation between Android components as a Parcelable: the
 * clerk, the member, a description, a result and the list of recommended drugs. writeToParcel
 * writes the fields and the parcel constructor reads them back in the same fixed order.
 */
package com.valbedor.dayishi.clerk.im.drugrec.network

import android.os.Parcel
import android.os.Parcelable

import com.valbedor.dayishi.clerk.im.drugrec.DrugRecBean

data class RecSaveItem(var clerk_id: String, var clerk_name: String, var member_id: String, var member_name: String, var cj_id: String, var desp: String, var result: String, var recommendRecords: List<DrugRecBean>) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.createTypedArrayList(DrugRecBean.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(clerk_id)
        writeString(clerk_name)
        writeString(member_id)
        writeString(member_name)
        writeString(cj_id)
        writeString(desp)
        writeString(result)
        // Read back by createTypedArrayList with DrugRecBean.CREATOR, so the element type must
        // stay DrugRecBean.
        writeTypedList(recommendRecords)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Exposes CREATOR as a static Java field, where Android's Parcelable machinery looks for
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecSaveItem> = object : Parcelable.Creator<RecSaveItem> {
            override fun createFromParcel(source: Parcel): RecSaveItem = RecSaveItem(source)
            override fun newArray(size: Int): Array<RecSaveItem?> = arrayOfNulls(size)
        }
    }
}
