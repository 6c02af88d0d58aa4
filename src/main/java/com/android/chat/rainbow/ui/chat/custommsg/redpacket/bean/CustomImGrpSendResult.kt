/*
 * Holds the outcome of a group red packet send. Gson fills it from the JSON keys named in
 * @SerializedName, and Android components pass it to each other through a Parcel. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, because a Parcel is read by
 * position and carries no field names. The CREATOR companion sends unmarshalling back through that
 * constructor.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CustomImGrpSendResult(
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("createTime")
    val createTime: Long?,
    @SerializedName("expireTime")
    val expireTime: Int?,
    @SerializedName("head")
    val head: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("sendType")
    val sendType: Int?,
    @SerializedName("userId")
    val userId: Int?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("appointUserId")
    val appointUserId:  List<String>?,
    @SerializedName("appointUsername")
    val appointUsername:  List<String>?
): Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each nullable number is
     * preceded by a presence flag: a flag of 0 yields null and no value follows it.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
        ) {
    }

    /**
     * Each nullable Int or Long is written as 1 followed by the value, or as a lone 0 when it is
     * null. For example, amount 500 becomes the ints 1, 500, while a null amount becomes the
     * single int 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(amount!!)
        }
        if (createTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(createTime!!)
        }
        if (expireTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(expireTime!!)
        }
        dest.writeString(head)
        dest.writeString(id)
        dest.writeString(money)
        dest.writeString(remark)
        if (sendType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sendType!!)
        }
        if (userId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(userId!!)
        }
        dest.writeString(username)
        // A null list is written as -1 and comes back as null from createStringArrayList, so both
        // appoint lists keep null separate from an empty list.
        dest.writeStringList(appointUserId)
        dest.writeStringList(appointUsername)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomImGrpSendResult> {
        override fun createFromParcel(parcel: Parcel): CustomImGrpSendResult {
            return CustomImGrpSendResult(parcel)
        }

        override fun newArray(size: Int): Array<CustomImGrpSendResult?> {
            return arrayOfNulls(size)
        }
    }
}
