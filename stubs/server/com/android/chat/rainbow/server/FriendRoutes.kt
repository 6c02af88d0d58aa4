// Backend stand-in: friends. Requests (with the target's verification switch and add-by
// switches), processing, list, remarks, removal, friend cards; friendships are mirrored in IM.
package com.android.chat.rainbow.server

internal fun BackendServer.friendRoutes() {

    post("/api/friend/apply") { c ->
        val me = c.me
        val target = user(c.int("friendId"))
        if (target.id == me.id) fail("不能添加自己为好友")
        if (areFriends(me, target)) fail("对方已经是您的好友")
        if (target.blacklist.containsKey(me.id)) fail("对方拒绝添加您为好友")
        val source = c.opt("source")?.toIntOrNull() ?: 1
        when (source) {
            2 -> if (!target.allowCardAdd) fail("对方已关闭通过名片添加好友")
            7 -> if (!target.allowNoAdd) fail("对方已关闭通过号码添加好友")
            9 -> if (!target.allowQrAdd) fail("对方已关闭通过二维码添加好友")
        }
        c.opt("groupId")?.toIntOrNull()?.let { gid ->
            val g = groups[gid]?.takeIf { !it.dissolved } ?: fail("群聊不存在或已解散")
            if (!g.members.containsKey(me.id) || !g.members.containsKey(target.id)) fail("对方不在该群聊中")
        }
        // A newer request from the same person replaces an unanswered one.
        applies.removeAll { it.fromId == me.id && it.toId == target.id && it.status == 0 }
        val a = FriendApply(nextId(), me.id, target.id, c.opt("remark").orEmpty(), c.opt("friendRemark").orEmpty(), source, now())
        applies += a
        if (!target.friendVerify) {
            befriend(a)
            return@post "添加成功"
        }
        sendC2C(me.id, target.id, "IM:FriendNtf", linkedMapOf(
            "applyId" to a.id, "message" to a.message, "operation" to "apply", "sourceUserId" to me.id.toString(),
            "sourceUsername" to me.username, "targetUserId" to target.id.toString()))
        im.addConversationToGroup(target.id.toString(), "c2c_${me.id}", "newFriends")
        "申请已发送"
    }

    get("/api/friend/apply/list") { c ->
        val me = c.me
        page(c, applies.filter { it.toId == me.id && !it.cleared }.sortedByDescending { it.updated }.mapNotNull { a ->
            users[a.fromId]?.let { u ->
                linkedMapOf("createTime" to time(a.at), "friendId" to a.toId, "head" to head(u), "id" to a.id,
                    "remark" to a.message, "sex" to u.sex, "source" to a.source.toString(), "status" to a.status,
                    "updateTime" to time(a.updated), "userId" to u.id, "userNo" to u.no, "username" to u.username, "vip" to 0)
            }
        })
    }

    post("/api/friend/apply/process") { c ->
        val me = c.me
        val a = applies.firstOrNull { it.id == c.int("applyId") && it.toId == me.id } ?: fail("申请不存在")
        if (a.status != 0) fail("该申请已处理")
        val from = user(a.fromId)
        when (c.int("status")) {
            1 -> {
                if (me.blacklist.containsKey(from.id)) fail("请先将对方移出黑名单")
                befriend(a)
            }
            2 -> a.status = 2
            else -> fail("参数错误：status")
        }
        a.updated = now()
        "操作成功"
    }

    post("/api/friend/apply/clean") { c ->
        val me = c.me
        applies.filter { it.toId == me.id }.forEach { it.cleared = true }
        "清空成功"
    }

    get("/api/friend/list") { c ->
        val me = c.me
        me.friends.entries.mapNotNull { (id, f) ->
            users[id]?.takeIf { !it.deleted && areFriends(me, it) }?.let { u ->
                linkedMapOf("head" to head(u), "no" to u.no, "offlineTime" to null, "offlineTime2" to 0, "onlineStatus" to 1,
                    "remark" to f.remark, "sex" to u.sex, "signature" to u.signature, "source" to f.source, "userId" to u.id,
                    "username" to u.username, "vip" to 0, "noBeautiful" to u.niceNo, "isSelect" to false)
            }
        }
    }

    post("/api/friend/upRemark") { c ->
        val me = c.me
        val friend = user(c.int("friendId"))
        val f = me.friends[friend.id] ?: fail("对方不是您的好友")
        val remark = c.opt("remark").orEmpty()
        if (remark.length > 16) fail("备注不能超过16个字")
        f.remark = remark
        im.setFriendRemark(me.id.toString(), friend.id.toString(), remark)
        "修改成功"
    }

    post("/api/friend/remove") { c ->
        val me = c.me
        val friend = user(c.int("friendId"))
        if (!me.friends.containsKey(friend.id)) fail("对方不是您的好友")
        endFriendship(me, friend)
        "删除成功"
    }

    get("/client/im/user/friend/get") { c -> userInfo(user(c.int("userId")), c.me) }

    post("/api/user/friend/share") { c ->
        val me = c.me
        val key = c.str("friendId")
        val card = users.values.firstOrNull { !it.deleted && it.no == key } ?: fail("用户不存在")
        if (!areFriends(me, card)) fail("只能分享好友的名片")
        val data = linkedMapOf("head" to head(card), "userId" to card.id.toString(), "username" to card.username)
        when (c.int("targetType")) {
            1 -> {
                val to = user(c.int("targetId"))
                if (!areFriends(me, to)) fail("对方不是您的好友")
                sendC2C(me.id, to.id, "IM:Friend:Card", data)
            }
            2 -> {
                val g = groups[c.int("targetId")]?.takeIf { !it.dissolved } ?: fail("群聊不存在或已解散")
                val m = g.members[me.id] ?: fail("您不在该群聊中")
                if (m.rank == 3 && (g.banned || m.bannedUntil > now())) fail("您已被禁言")
                sendGroup(me.id, g.id, "IM:Friend:Card", data)
            }
            else -> fail("参数错误：targetType")
        }
        "分享成功"
    }
}

/** The request is agreed: friends both ways, with the applicant's remark, in IM too. */
private fun BackendServer.befriend(a: FriendApply) {
    val from = user(a.fromId)
    val to = user(a.toId)
    a.status = 1
    from.friends[to.id] = Friend(a.friendRemark, a.source, now())
    to.friends[from.id] = Friend(to.friends[from.id]?.remark.orEmpty(), a.source, now())
    im.setFriendship(from.id.toString(), to.id.toString())
    if (a.friendRemark.isNotEmpty()) im.setFriendRemark(from.id.toString(), to.id.toString(), a.friendRemark)
}

internal fun BackendServer.endFriendship(a: User, b: User) {
    a.friends.remove(b.id)
    b.friends.remove(a.id)
    im.removeFriendship(a.id.toString(), b.id.toString())
}
