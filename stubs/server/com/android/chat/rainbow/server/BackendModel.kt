// Backend stand-in: the in-memory records of the app's backend (accounts, friendships, groups,
// wallets, red packets, bills, orders...) and the reference data it reads from backend-data.json.
package com.android.chat.rainbow.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

internal val ZERO: BigDecimal = BigDecimal.ZERO.setScale(2)

/** Two decimals, as the app shows money ("12.50"). */
internal fun BigDecimal.m(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()

internal class ApiError(val code: Int, message: String) : RuntimeException(message)

internal fun fail(message: String, code: Int = 500): Nothing = throw ApiError(code, message)

internal class User(val id: Int, var loginName: String, var passwordHash: String, val question: String,
                    var answerHash: String, var username: String, var no: String, val createdAt: Long) {
    var head = ""                      // a path under /files, or "" for the generated avatar
    var signature = ""
    var birthday = ""
    var sex = 0
    var friendVerify = true
    var allowNoAdd = true
    var allowQrAdd = true
    var allowCardAdd = true
    var allowGroupJoin = true
    var payPasswordHash: String? = null
    var money: BigDecimal = ZERO
    val devices = mutableSetOf<String>()
    var lastDevice: String? = null
    var niceNo = false
    var bought = false
    var disabled: Disable? = null
    var deleted = false
    val friends = LinkedHashMap<Int, Friend>()
    val blacklist = LinkedHashMap<Int, Long>()
}

internal class Friend(var remark: String, val source: Int, val since: Long)

internal class Disable(val reason: String, val start: Long, val end: Long)

internal class PendingLogin(val code: String, val userId: Int, val device: String, val at: Long) {
    var verified = false
}

internal class FriendApply(val id: Int, val fromId: Int, val toId: Int, val message: String, val friendRemark: String,
                           val source: Int, val at: Long) {
    var status = 0                     // 0 waiting, 1 agreed, 2 refused
    var updated = at
    var cleared = false                // hidden from the receiver's list by "clean"
}

internal class Group(val id: Int, var name: String, var ownerId: Int, val createdAt: Long) {
    var introduce = ""
    var img = ""
    var isPublic = false
    var joinNeedVerify = false
    var disableImg = false
    var disableLink = false
    var disableRob = false
    var disableDetail = false
    var banned = false
    var dissolved = false
    var disabled: String? = null       // an operator's ban: its reason (status 2)
    val members = LinkedHashMap<Int, Member>()
    val blacklist = LinkedHashMap<Int, Long>()
}

internal class Member(val userId: Int, var rank: Int, val joinedAt: Long, val inviterId: Int?, val source: Int) {
    var bannedUntil = 0L
    var disableRob = true              // not on the group's red-packet list (rob/enable adds, rob/disable removes)
}

/** One person's way into a group: the invitee's consent (needUser) and/or a manager's (needManage). */
internal class JoinRequest(val id: Int, val groupId: Int, val inviterId: Int, val userId: Int,
                           var needUser: Boolean, var needManage: Boolean, val at: Long) {
    var status = 0                     // 0 open, 1 joined, 2 refused
}

/** An entry of a user's group helper list; pending entries wait on the join requests they name. */
internal class Helper(val id: Int, val ownerId: Int, val groupId: Int, val type: String, val attr: Map<String, Any?>,
                      val joinIds: List<Int>, val at: Long)

internal class GroupPacket(val id: Int, val groupId: Int, val senderId: Int, val type: Int, val total: BigDecimal,
                           val shares: MutableList<BigDecimal>, val appointIds: List<Int>, val remark: String,
                           val at: Long, val expireAt: Long) {
    val amount = shares.size
    val robs = mutableListOf<Rob>()
    var finishedAt = 0L
    var expired = false
}

internal class Rob(val id: Int, val userId: Int, val money: BigDecimal, val at: Long)

internal class Flower(val id: Int, val effect: Int, val fromId: Int, val toId: Int, val money: BigDecimal,
                      val remark: String, val at: Long, val expireAt: Long) {
    var status = 0                     // 0 waiting, 1 received, 2 expired and refunded
    var receivedAt = 0L
}

internal class Bill(val id: Int, val userId: Int, val objectType: Int, val objectId: Int, val amount: BigDecimal,
                    val after: BigDecimal, val description: String, val img: String,
                    val attrs: List<Pair<String, String>>, val at: Long)

internal class Order(val id: Int, val userId: Int, val money: BigDecimal, val at: Long) {
    var channel = ""
    var payType = ""
    var paidAt = 0L
}

internal class Card(val id: Int, val userId: Int, val bank: Map<String, Any?>, val number: String, val phone: String,
                    val realName: String, val idCard: String, val at: Long) {
    var branchName = ""   // the branch and its city, as the last withdrawal to this card gave them
    var city = ""
}

internal class Withdrawal(val id: Int, val userId: Int, val money: BigDecimal, val fee: BigDecimal, val way: String,
                          val account: String, val at: Long)

internal class Upload(val contentType: String, val bytes: ByteArray)

internal class Report(val id: Int, val userId: Int, val content: String, val img: String, val leaveType: String,
                      val targetId: String, val phone: String, val at: Long)

/** backend-data.json, read from the class path or, when the build does not copy it, from stubs/server. */
internal class BackendData(val json: JsonObject) {
    fun strings(key: String) = json.getAsJsonArray(key).map { it.asString }
    fun obj(key: String): JsonObject = json.getAsJsonObject(key)
    fun list(key: String): List<JsonObject> = json.getAsJsonArray(key).map { it.asJsonObject }

    companion object {
        private const val NAME = "backend-data.json"

        fun load(): BackendData {
            val text = BackendData::class.java.getResourceAsStream(NAME)?.use { it.readBytes().decodeToString() }
                ?: findFile()?.readText()
                ?: error("backend stand-in: $NAME not found")
            return BackendData(JsonParser.parseString(text).asJsonObject)
        }

        private fun findFile(): File? {
            val rel = "stubs/server/com/android/chat/rainbow/server/$NAME"
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null) {
                val f = File(dir, rel)
                if (f.isFile) return f
                dir = dir.parentFile
            }
            val classes = BackendData::class.java.protectionDomain?.codeSource?.location?.toURI()?.let { File(it) }
            var up = classes
            while (up != null) {
                val f = File(up, rel)
                if (f.isFile) return f
                up = up.parentFile
            }
            return null
        }
    }
}
