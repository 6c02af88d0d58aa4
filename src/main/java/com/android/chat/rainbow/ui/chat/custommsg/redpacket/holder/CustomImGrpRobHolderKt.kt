/*
 * Resolves how a user is named in red-packet notices. Both functions first compare the id with the
 * current user's id. A match becomes "你", or "自己" when myself is "你". returnGiftStr returns its
 * answer directly. getUserRemakeForCallBack instead asks the IM SDK friendship manager and
 * delivers the name through remakeCallBack. That answer may come later and from an SDK callback
 * thread.
 */
@file:JvmName("CustomImGrpRobHolderKt")

package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import android.text.TextUtils
import com.android.chat.rainbow.ext.getUserInfo
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Synchronous: any id that is not the current user's returns str unchanged.
 */
fun returnGiftStr(id:String, str:String,myself:String=""):String{
    val userInfo= getUserInfo("")
    var returnStr=str
    if(id == userInfo?.id.toString()){
        returnStr="你"
        if(myself=="你"){returnStr="自己"}
    }
    return returnStr
}
/**
 * myself defaults to "", so the current user is named "你" unless the caller passes "你".
 */
fun getUserRemakeForCallBack(id:String, str:String,myself:String="", remakeCallBack: RemakeCallBack){
    val userInfo= getUserInfo("")
    if(id == userInfo?.id.toString()){
        // The self case calls back synchronously, before this function returns.
        if(myself=="你"){ remakeCallBack.callBack("自己")}else{ remakeCallBack.callBack("你")}
        return
    } 
    val mUserIds =ArrayList<String>()
    mUserIds.add(id)
    V2TIMManager.getFriendshipManager().checkFriend(mUserIds, 2, object : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
        override fun onSuccess(checkResultList: List<V2TIMFriendCheckResult>?) {

            // Only result type 3 leads to fetching friend info. A null list or any other type
            // falls back to str.
            if (checkResultList != null&& checkResultList[0]!=null && checkResultList[0].resultType == 3) {
                V2TIMManager.getFriendshipManager().getFriendsInfo(mUserIds, object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
                    override fun onSuccess(t: List<V2TIMFriendInfoResult>?) {
                        // 昵称：好友备注优先，其次用户昵称
                        val friendInfoResult = t?.get(0)
                        val friendRemark = friendInfoResult?.friendInfo?.friendRemark
                        val nickName: String? = if (!TextUtils.isEmpty(friendRemark)) {
                            friendInfoResult?.friendInfo?.friendRemark
                        } else {
                            friendInfoResult?.friendInfo?.userProfile?.nickName
                        }
                        // If both the remark and the nickname are empty or null, str is used.
                        remakeCallBack.callBack(nickName ?: str)
                    }
                    override fun onError(errorCode: Int, errorMessage: String) {
                        remakeCallBack.callBack(str)
                    }
                })
            }else{
                remakeCallBack.callBack(str)
            }
        }
        override fun onError(errorCode: Int, errorMessage: String) {
            // When checkFriend fails, the fallback is wrapped in spaces, unlike the other
            // fallbacks.
            remakeCallBack.callBack(" $str ")
        }
    })
}
