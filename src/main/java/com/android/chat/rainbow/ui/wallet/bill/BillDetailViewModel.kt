/*
 * Loads one wallet bill by id, stores the raw response, and flattens its attribute list into typed
 * rows, publishing both through LiveData. walletBillGet first stores the response in result, then
 * passes it through applyList, whose rows go to items. privateDetail and groupDetail query a red
 * packet's status. They then either show an expiry toast or open RedPacketDetailActivity with type
 * 1 or 2. Each request's subscription is added to mDispose from BaseViewModel.
 */
package com.android.chat.rainbow.ui.wallet.bill

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.BillDetailResult
import com.android.chat.rainbow.bean.GroupRedPacketDetailResult
import com.android.chat.rainbow.bean.PrivateRedPacketDetailResult
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ui.chat.redpacketdetail.RedPacketDetailActivity
import com.hjq.toast.Toaster

import org.json.JSONArray
import org.json.JSONObject

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toObservableResponse

class BillDetailViewModel : BaseViewModel() {

    private val _result = MutableLiveData<BillDetailResult>()
    val result: LiveData<BillDetailResult> get() = _result

    /**
     * On failure only a toast with the error message is shown, and result and items keep their
     * earlier values.
     */
    fun walletBillGet(id: String) {
        val disposable = RxHttp.get("/api/wallet/bill/get")
            .add("id", id)
            .toObservableResponse<BillDetailResult>()
            .handleNetworkErrors({
                _result.value = it
                // Rows are rebuilt from scratch for each response and replace any earlier list.
                _items.value = applyList(it)
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    /**
     * Null until the first successful walletBillGet; after that it is a list, which is empty when
     * the bill has no attributes.
     */
    private val _items = MutableLiveData<List<BillDetailsNew2Bean>?>()
    val items: LiveData<List<BillDetailsNew2Bean>?> get() = _items

    /**
     * Maps each attribute to a BillDetailsNew2Bean whose type records which branch built it: 1 for
     * text with tip, 2 for a plain value, 3 for a username, 4 for operate data, 5 for a gift image
     * with count, and 6 for a red packet. Branches are tried in order, and the first match wins.
     */
    private fun applyList(bean: BillDetailResult): List<BillDetailsNew2Bean> {
        val items = arrayListOf<BillDetailsNew2Bean>()
        // A null attrList yields an empty list. A null entry gets an empty key and falls through
        // to the plain type 2 row.
        bean.attrList?.forEach {
            val key = it?.k ?: ""
            // This is checked before any key. A value like {"text":"Paid","tip":"x"} becomes a
            // type 1 row with v Paid and tip x whatever its key, and a missing field stays empty.
            if (it?.v != null && it.v!!.contains("{\"text\":")) {//{"text":"...","tip":"..."}
                val subVal = JSONObject(it.v)
                var text = ""
                if (subVal.has("text")) {
                    text = subVal.getString("text")
                }
                var tip = ""
                if (subVal.has("tip")) {
                    tip = subVal.getString("tip")
                }
                val billDetail = BillDetailsNew2Bean(type = 1, k = key, v = text, tip = tip)
                items.add(billDetail)
            } else if (it?.k == "发送者") {//{"id":"...","username":"..."}
                val value = JSONObject(it.v)
                var username = ""
                if (value.has("username")) {
                    username = value.getString("username")
                }
                val billDetail = BillDetailsNew2Bean(type = 3, k = key, v = username)
                items.add(billDetail)
            } else if (it?.k == "接收者") {
                // The value may be one object or an array, and for an array only the first
                // element's username is used. An empty array, or a value starting with neither a
                // brace nor a bracket, adds no row.
                if (it.v?.startsWith("{") == true) {
                    val value = JSONObject(it.v)
                    var username = ""
                    if (value.has("username")) {
                        username = value.getString("username")
                    }
                    val billDetail = BillDetailsNew2Bean(type = 3, k = key, v = username)
                    items.add(billDetail)
                } else if (it.v?.startsWith("[") == true) {
                    val value = JSONArray(it.v)
                    if (value.length() > 0) {
                        val jObj = value.getJSONObject(0)
                        var username = ""
                        if (jObj.has("username")) {
                            username = jObj.getString("username")
                        }
                        val billDetail = BillDetailsNew2Bean(type = 3, k = key, v = username)
                        items.add(billDetail)
                    }
                }
            } else if (it?.k == "交易单号") {//{"operate":...,"operateId":"..."}
                // An object value gives a type 4 row carrying operate and operateId, with tip as
                // the shown value. Any other value is kept as-is in a type 2 row.
                if (it.v != null && it.v!!.contains("{")) {
                    val value = JSONObject(it.v)
                    var operate = ""
                    if (value.has("operate")) {
                        operate = value.getString("operate")
                    }
                    var operateId = ""
                    if (value.has("operateId")) {
                        operateId = value.getString("operateId")
                    }
                    var tip = ""
                    if (value.has("tip")) {
                        tip = value.getString("tip")
                    }
                    val billDetail = BillDetailsNew2Bean(
                        type = 4,
                        k = key,
                        v = tip,
                        operate = operate,
                        operateId = operateId
                    )
                    items.add(billDetail)
                } else {
                    val billDetail = BillDetailsNew2Bean(type = 2, k = key, v = it.v ?: "")
                    items.add(billDetail)
                }
            } else if (it?.k == "购买商品") {//[{"gift":{"img":"..."},"num":...}]
                // Only the first array element is read. For example,
                // [{"gift":{"img":"a.png"},"num":3}] becomes a type 5 row with img a.png and v *3,
                // and an empty array adds no row.
                if (it.v != null && it.v!!.contains("[")) {
                    val value = JSONArray(it.v)
                    if (value.length() > 0) {
                        val jsonobj = value.getJSONObject(0)
                        val gift = jsonobj.getJSONObject("gift")
                        var img = ""
                        if (gift.has("img")) {
                            img = gift.getString("img")
                        }
                        var num = ""
                        if (jsonobj.has("num")) {
                            num = "*${jsonobj.getInt("num")}"
                        }
                        val billDetail = BillDetailsNew2Bean(type = 5, k = key, v = num, img = img)
                        items.add(billDetail)
                    }
                } else {
                    val billDetail = BillDetailsNew2Bean(type = 2, k = key, v = it.v ?: "")
                    items.add(billDetail)
                }
            } else if (it?.k ==  "红包详情") {
                if (it.v != null && it.v!!.contains("{")) {
                    val value = JSONObject(it.v)
                    // flowerId is carried as operateId and the group or user kind as operate,
                    // while v is left empty.
                    val id = if (value.has("flowerId")) value.getString("flowerId") else ""
                    var type = ""
                    if (value.has("groupName")) {
                        type =  "group"
                    } else if (value.has("username")) {
                        type = "user"
                    } else {
                        // fall back to the bill's object type to tell group and private red packets apart
                        when (bean.objectType) {
                            // For example, objectType 22 with {"flowerId":"88"} gives operate
                            // group and operateId 88. An objectType outside both sets leaves
                            // operate empty.
                            21, 22, 23 -> type =  "group"
                            31, 32, 33 -> type =  "user"
                        }
                    }
                    val billDetail = BillDetailsNew2Bean(type = 6, k = it.k, v = "", operate = type, operateId = id)
                    items.add(billDetail)
                } else {
                    val billDetail = BillDetailsNew2Bean(type = 2, k = key, v = it?.v ?: "")
                    items.add(billDetail)
                }
            } else {
                val billDetail = BillDetailsNew2Bean(type = 2, k = key, v = it?.v ?: "")
                items.add(billDetail)
            }
        }
        return items
    }

    /**
     * 单聊红包详情
     */
    fun privateDetail(context: Context, redPacketId: String) {
        val disposable = RxHttp.get("/api/user/red/info")
            .add("flowerId", redPacketId)
            .add("checkAchieveWalletInQuota", true)
            .toObservableResponse<PrivateRedPacketDetailResult>()
            .handleNetworkErrors({
                val status = it.status
                // The detail screen opens with type 1 whenever the status is anything but 2,
                // including when it is null.
                if (status != null && status == 2) {
                    Toaster.show("已过期")
                }else{
                    val type = 1
                    RedPacketDetailActivity.launch(context, type, redPacketId)
                }
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    /**
     * 群聊红包详情
     */
    fun groupDetail(context: Context, redPacketId: String) {
        val disposable = RxHttp.get("/api/group/red/info")
            .add("id", redPacketId)
            .toObservableResponse<GroupRedPacketDetailResult>()
            .handleNetworkErrors({ result ->
                val status = result.status
                // This is the same check as in privateDetail but against the group endpoint, with
                // the id sent as id instead of flowerId and the screen opened with type 2.
                if (status != null && status == 2) {
                    Toaster.show("已过期")
                }else{
                    val type = 2
                    RedPacketDetailActivity.launch(context, type, redPacketId)
                }
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }
}
