/*
 * Carries one user entry (avatar, ids, vip level, name and two boolean flags) and flattens it into
 * a Parcel so Android can pass it between components; writeToParcel and the nested Creator must
 * keep identical field order and types.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

import android.os.Parcel
import android.os.Parcelable

data class JoinUserListData(
    var head: String,
    var id: Int,
    var vip: Int,
    var checked: Boolean,
    var joinId: Int,
    var username: String,
    var isSelect: Boolean
) : Parcelable {

    /**
     * The write order here is the only format, so createFromParcel must read these seven values in
     * the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(head)
        parcel.writeInt(id)
        parcel.writeInt(vip)
        // Booleans are stored as ints, 1 for true and 0 for false.
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeInt(joinId)
        parcel.writeString(username)
        parcel.writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<JoinUserListData> {
        override fun createFromParcel(parcel: Parcel): JoinUserListData {
            // Reads each value in write order; any nonzero int becomes true.
            return JoinUserListData(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<JoinUserListData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JoinUserListData> = Creator()
    }
}
