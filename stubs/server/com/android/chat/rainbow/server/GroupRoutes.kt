// Backend stand-in: groups. Ranks (1 owner, 2 admin, 3 member), settings, invitations and join
// applications through the group helper, mutes, kicks, blacklist, transfer, dissolve, recall, and
// the customer-service group. Each change the IM side shows goes to V2TIMServer, with the
// IM:GroupNotice (into the group) and IM:GroupHelper (to one user, from "8") custom messages.
package com.android.chat.rainbow.server

private const val MAX_MEMBERS = 500
private const val MAX_ADMINS = 10

// The group tips the IM cloud itself adds on such changes (Tencent's V2TIMGroupTipsElem types).
private const val TIPS_INVITE = 2
private const val TIPS_QUIT = 3
private const val TIPS_KICKED = 4
private const val TIPS_SET_ADMIN = 5
private const val TIPS_CANCEL_ADMIN = 6
private const val TIPS_GROUP_INFO_CHANGE = 7
private const val TIPS_MEMBER_INFO_CHANGE = 8

internal fun BackendServer.groupRoutes() {

    post("/api/group/create") { c ->
        val me = c.me
        val name = c.opt("name") ?: "${me.username}创建的群聊"
        if (name.length > 30) fail("群名称不能超过30个字")
        val invitees = (if (c.opt("userIds") == null) emptyList() else c.ids("userIds")).filter { it != me.id }.map { user(it) }
        if (invitees.isEmpty()) fail("请选择群成员")
        invitees.forEach { if (!areFriends(me, it)) fail("只能邀请好友加入群聊") }
        val g = Group(++groupSeq, name, me.id, now())
        g.introduce = c.opt("introduce").orEmpty()
        g.isPublic = c.flag("isPublic") ?: false
        g.members[me.id] = Member(me.id, 1, now(), null, 0)
        val direct = invitees.filter { it.allowGroupJoin }
        direct.forEach { g.members[it.id] = Member(it.id, 3, now(), me.id, 1) }
        groups[g.id] = g
        im.createGroup(g.id.toString(), g.name, me.id.toString(), direct.map { it.id.toString() })
        notice(g, me, "Create", who("boss", me))
        if (direct.isNotEmpty()) notice(g, me, "JoinGroup", mapOf("joinUserList" to direct.map { joinEntry(it, 0) }))
        invitees.filter { !it.allowGroupJoin }.forEach { invite(g, me, it) }
        groupBean(g, me)
    }

    get("/api/group/get") { c ->
        val g = c.opt("id")?.toIntOrNull()?.let { groups[it] } ?: fail("群聊不存在")
        groupBean(g, c.me)
    }

    get("/api/group/my") { c ->
        val me = c.me
        groups.values.filter { !it.dissolved && it.members.containsKey(me.id) }.map { groupBean(it, me) }
    }

    post("/api/group/update") { c ->
        val me = c.me
        val g = group(c)
        manager(g, me)
        c.opt("name")?.let {
            if (it.length > 30) fail("群名称不能超过30个字")
            g.name = it
            im.setGroupName(g.id.toString(), it)
            tips(g, TIPS_GROUP_INFO_CHANGE)
        }
        if (c.params.containsKey("introduce")) {
            val text = c.params["introduce"].orEmpty()
            if (text.length > 500) fail("群公告不能超过500个字")
            g.introduce = text
        }
        c.flag("joinNeedVerify")?.let { g.joinNeedVerify = it }
        c.flag("disableImg")?.let { g.disableImg = it }
        c.flag("disableLink")?.let {
            g.disableLink = it
            im.setGroupLinksBanned(g.id.toString(), it)
        }
        c.flag("disableRob")?.let { g.disableRob = it }
        "修改成功"
    }

    post("/api/group/uploadHead") { c ->
        val me = c.me
        val g = group(c)
        manager(g, me)
        val file = c.files.firstOrNull()?.second ?: fail("请选择群头像")
        if (!isImage(file)) fail("请上传图片")
        g.img = store(file)
        url(g.img)
    }

    post("/api/group/quit") { c ->
        val me = c.me
        val g = group(c)
        if (member(g, me).rank == 1) fail("群主不能退出群聊，请先转让群主或解散群聊")
        leave(g, me)
        "已退出群聊"
    }

    post("/api/group/remove") { c ->
        val me = c.me
        val g = group(c)
        owner(g, me)
        dissolve(g, me)
        "群聊已解散"
    }

    post("/api/group/transfer") { c ->
        val me = c.me
        val g = group(c)
        val mine = owner(g, me)
        val to = user(c.int("toUserId"))
        val target = g.members[to.id] ?: fail("对方不在该群聊中")
        if (to.id == me.id) fail("不能转让给自己")
        target.rank = 1
        mine.rank = 3
        g.ownerId = to.id
        im.setGroupOwner(g.id.toString(), to.id.toString())
        tips(g, TIPS_GROUP_INFO_CHANGE)
        notice(g, me, "Transfer", who("oldBoss", me) + who("newBoss", to))
        "转让成功"
    }

    for ((path, on) in listOf("/api/group/enableBanned" to true, "/api/group/disableBanned" to false)) {
        post(path) { c ->
            val g = group(c)
            manager(g, c.me)
            g.banned = on
            im.setGroupAllMuted(g.id.toString(), on)
            tips(g, TIPS_GROUP_INFO_CHANGE)
            if (on) "已开启全员禁言" else "已关闭全员禁言"
        }
    }

    // enableDetail lets members view each other's details again (disableDetail = false), disableDetail stops it.
    for ((path, on) in listOf("/client/im/group/enableDetail" to false, "/client/im/group/disableDetail" to true)) {
        post(path) { c ->
            val g = group(c)
            manager(g, c.me)
            g.disableDetail = on
            "设置成功"
        }
    }

    get("/api/group/user/get") { c ->
        val me = c.me
        val g = group(c)
        member(g, me)
        val u = user(c.int("userId"))
        val m = g.members[u.id] ?: fail("该用户不在群聊中")
        memberBean(g, m, me)
    }

    // Also answered to someone no longer in the group: the group chat reads its own absence from it.
    get("/api/group/user/list") { c ->
        val me = c.me
        val g = group(c)
        val rank = c.opt("rank")?.toIntOrNull()
        val disableRob = c.flag("disableRob")
        val banned = c.flag("banned")
        val list = g.members.values
            .filter { rank == null || it.rank == rank }
            .filter { disableRob == null || it.disableRob == disableRob }
            .filter { banned == null || (it.bannedUntil > now()) == banned }
            .sortedBy { it.rank }
            .map { memberBean(g, it, me) }
        page(c, list)
    }

    post("/api/group/user/kill") { c ->
        val me = c.me
        val g = group(c)
        val mine = manager(g, me)
        val targets = c.ids("ids").map { id -> g.members[id] ?: fail("该用户不在群聊中") }
        targets.forEach { if (it.rank <= mine.rank) fail("无权移除该成员") }
        kick(g, me, targets.map { user(it.userId) })
        "移除成功"
    }

    post("/api/group/user/manage/add") { c ->
        val me = c.me
        val g = group(c)
        owner(g, me)
        val targets = c.ids("ids").map { id -> g.members[id] ?: fail("该用户不在群聊中") }.filter { it.rank == 3 }
        if (g.members.values.count { it.rank == 2 } + targets.size > MAX_ADMINS) fail("管理员最多${MAX_ADMINS}人")
        for (m in targets) {
            m.rank = 2
            im.setGroupAdmin(g.id.toString(), m.userId.toString(), true)
            tips(g, TIPS_SET_ADMIN)
            notice(g, me, "AddManage", who("", user(m.userId)))
        }
        "设置成功"
    }

    post("/api/group/user/manage/cancel") { c ->
        val me = c.me
        val g = group(c)
        owner(g, me)
        for (m in c.ids("ids").map { id -> g.members[id] ?: fail("该用户不在群聊中") }.filter { it.rank == 2 }) {
            m.rank = 3
            im.setGroupAdmin(g.id.toString(), m.userId.toString(), false)
            tips(g, TIPS_CANCEL_ADMIN)
            notice(g, me, "CancelManage", who("", user(m.userId)))
        }
        "设置成功"
    }

    post("/api/group/user/banned/enable") { c ->
        val me = c.me
        val g = group(c)
        val mine = manager(g, me)
        val seconds = c.str("time", "请选择禁言时长").toLongOrNull()?.takeIf { it > 0 } ?: fail("请选择禁言时长")
        val targets = c.ids("ids").map { id -> g.members[id] ?: fail("该用户不在群聊中") }
        targets.forEach { if (it.rank <= mine.rank) fail("无权禁言该成员") }
        for (m in targets) {
            m.bannedUntil = now() + seconds * 1000
            im.muteGroupMember(g.id.toString(), m.userId.toString(), seconds)
            tips(g, TIPS_MEMBER_INFO_CHANGE)
        }
        "禁言成功"
    }

    post("/api/group/user/banned/disable") { c ->
        val me = c.me
        val g = group(c)
        manager(g, me)
        for (m in c.ids("ids").map { id -> g.members[id] ?: fail("该用户不在群聊中") }) {
            m.bannedUntil = 0
            im.muteGroupMember(g.id.toString(), m.userId.toString(), 0)
            tips(g, TIPS_MEMBER_INFO_CHANGE)
        }
        "已解除禁言"
    }

    for ((path, off) in listOf("/api/group/user/rob/enable" to false, "/api/group/user/rob/disable" to true)) {
        post(path) { c ->
            val g = group(c)
            manager(g, c.me)
            c.ids("ids").map { id -> g.members[id] ?: fail("该用户不在群聊中") }.forEach { it.disableRob = off }
            "设置成功"
        }
    }

    post("/api/group/join/invite") { c ->
        val me = c.me
        val g = group(c)
        member(g, me)
        val invitees = c.ids("ids").filter { !g.members.containsKey(it) }.map { user(it) }
        if (invitees.isEmpty()) fail("所选用户已在群聊中")
        if (g.members.size + invitees.size > MAX_MEMBERS) fail("群成员已达上限")
        invitees.forEach {
            if (!areFriends(me, it)) fail("只能邀请好友加入群聊")
            if (g.blacklist.containsKey(it.id)) fail("${it.username}在该群的黑名单中")
        }
        val direct = invitees.filter { invite(g, me, it) }
        if (direct.isNotEmpty()) join(g, me, direct, 1)
        if (direct.size == invitees.size) "邀请成功" else "已发送入群邀请"
    }

    get("/api/group/user/black/list") { c ->
        val me = c.me
        val g = group(c)
        manager(g, me)
        page(c, g.blacklist.entries.reversed().mapNotNull { (id, at) ->
            users[id]?.let {
                linkedMapOf("createTime" to time(at), "groupId" to g.id, "head" to head(it), "id" to it.id,
                    "userId" to it.id, "username" to it.username, "vip" to 0)
            }
        })
    }

    post("/api/group/user/black/add") { c ->
        val me = c.me
        val g = group(c)
        val mine = manager(g, me)
        val targets = c.ids("userId").map { user(it) }
        targets.forEach {
            if (it.id == me.id) fail("不能拉黑自己")
            val m = g.members[it.id]
            if (m != null && m.rank <= mine.rank) fail("无权拉黑该成员")
        }
        val inGroup = targets.filter { g.members.containsKey(it.id) }
        if (inGroup.isNotEmpty()) kick(g, me, inGroup)
        for (u in targets) {
            g.blacklist[u.id] = now()
            joins.values.filter { it.groupId == g.id && it.userId == u.id && it.status == 0 }.forEach { it.status = 2 }
        }
        "已加入群黑名单"
    }

    post("/api/group/user/black/remove") { c ->
        val g = group(c)
        manager(g, c.me)
        c.ids("userId").forEach { g.blacklist.remove(it) }
        "已移出群黑名单"
    }

    get("/api/group/helper/list") { c ->
        val me = c.me
        page(c, helpers.filter { it.ownerId == me.id }.sortedByDescending { it.at }.map { helperData(it) })
    }

    post("/api/group/helper/clear") { c ->
        val me = c.me
        helpers.removeAll { it.ownerId == me.id }
        "清除成功"
    }

    post("/api/group/join/manage/agree") { c -> manageJoins(c, agree = true) }

    post("/api/group/join/manage/reject") { c -> manageJoins(c, agree = false) }

    post("/api/group/join/user/agree") { c ->
        val me = c.me
        val j = userJoin(c)
        val g = groups[j.groupId]?.takeIf { !it.dissolved } ?: fail("群聊不存在或已解散")
        if (g.blacklist.containsKey(me.id)) fail("您在该群的黑名单中")
        j.needUser = false
        val inviter = user(j.inviterId)
        if (j.needManage) askManagers(g, inviter, listOf(j)) else {
            j.status = 1
            join(g, inviter, listOf(me), 1)
        }
        "操作成功"
    }

    post("/api/group/join/user/reject") { c ->
        val me = c.me
        val j = userJoin(c)
        j.status = 2
        groups[j.groupId]?.let { g -> helper(j.inviterId, g, "UserRejectJoinGroup", who("join", me), emptyList()) }
        "操作成功"
    }

    post("/client/im/group/user/manage/groupMsgRecall") { c ->
        val me = c.me
        val g = group(c)
        manager(g, me)
        if (!im.checkUserSig(me.id.toString(), c.opt("userSig"))) fail("签名无效，请重新登录")
        val seqs = c.str("msgIds").split(',').mapNotNull { it.trim().toLongOrNull() }
        if (seqs.isEmpty()) fail("参数错误：msgIds")
        val recalled = seqs.count { im.recallGroupMessage(g.id.toString(), it) }
        if (recalled == 0) fail("消息不存在或已撤回")
        "撤回成功"
    }

    post("/api/contact") { c ->
        val me = c.me
        val id = "ct${me.id}"
        val service = data.obj("customerService")
        if (contactGroups.add(id)) {
            im.createGroup(id, service["name"].asString, BackendServer.SYS_SERVICE.toString(), listOf(me.id.toString()))
            im.sendGroupTextMessage(BackendServer.SYS_SERVICE.toString(), id, service["greeting"].asString)
        }
        linkedMapOf("id" to id, "img" to url("/static/avatar/${BackendServer.SYS_SERVICE}.png"), "name" to service["name"].asString)
    }
}

// ---- rules ------------------------------------------------------------------------------------------

internal fun BackendServer.group(c: BackendServer.Call, key: String = "groupId"): Group =
    c.opt(key)?.toIntOrNull()?.let { groups[it] }?.takeIf { !it.dissolved } ?: fail("群聊不存在或已解散")

internal fun member(g: Group, u: User): Member = g.members[u.id] ?: fail("您不在该群聊中")

private fun manager(g: Group, u: User): Member = member(g, u).also { if (it.rank > 2) fail("只有群主或管理员可以操作") }

private fun owner(g: Group, u: User): Member = member(g, u).also { if (it.rank != 1) fail("只有群主可以操作") }

/**
 * Invites one person: straight in (true), or a join request waiting on the invitee's consent (their
 * allowGroupJoin is off) and/or a manager's (joinNeedVerify, invited by a plain member).
 */
private fun BackendServer.invite(g: Group, inviter: User, invitee: User): Boolean {
    if (g.blacklist.containsKey(invitee.id)) fail("${invitee.username}在该群的黑名单中")
    val needUser = !invitee.allowGroupJoin
    val needManage = g.joinNeedVerify && g.members[inviter.id]?.rank == 3
    if (!needUser && !needManage) return true
    joins.values.filter { it.groupId == g.id && it.userId == invitee.id && it.status == 0 }.forEach { it.status = 2 }
    val j = JoinRequest(nextId(), g.id, inviter.id, invitee.id, needUser, needManage, now())
    joins[j.id] = j
    if (needUser) helper(invitee.id, g, "InviteJoinGroup", who("invite", inviter) + ("joinId" to j.id.toString()), listOf(j.id))
    else askManagers(g, inviter, listOf(j))
    return false
}

private fun BackendServer.askManagers(g: Group, inviter: User, js: List<JoinRequest>) {
    val attr = who("invite", inviter) + ("joinUserList" to js.map { joinEntry(user(it.userId), it.id) })
    for (m in g.members.values.filter { it.rank <= 2 }) helper(m.userId, g, "ApplyJoinGroup", attr, js.map { it.id })
}

private fun BackendServer.join(g: Group, inviter: User, joiners: List<User>, source: Int) {
    val fresh = joiners.filter { !g.members.containsKey(it.id) }
    if (fresh.isEmpty()) return
    if (g.members.size + fresh.size > MAX_MEMBERS) fail("群成员已达上限")
    fresh.forEach { g.members[it.id] = Member(it.id, 3, now(), inviter.id, source) }
    im.addGroupMembers(g.id.toString(), fresh.map { it.id.toString() })
    tips(g, TIPS_INVITE)
    notice(g, inviter, "JoinGroup", mapOf("joinUserList" to fresh.map { joinEntry(it, 0) }))
}

private fun BackendServer.manageJoins(c: BackendServer.Call, agree: Boolean): String {
    val me = c.me
    val g = group(c)
    manager(g, me)
    val h = helpers.firstOrNull { it.id.toString() == c.opt("helperId") && it.ownerId == me.id && it.groupId == g.id }
        ?: fail("申请不存在")
    val open = c.ids("joinIds").mapNotNull { id -> if (id !in h.joinIds) fail("申请不存在") else joins[id] }
        .filter { it.status == 0 && !it.needUser }
    if (open.isEmpty()) fail("该申请已处理")
    if (agree) {
        open.forEach { if (g.blacklist.containsKey(it.userId)) fail("${user(it.userId).username}在该群的黑名单中") }
        open.groupBy { it.inviterId }.forEach { (inviterId, js) ->
            js.forEach { it.needManage = false; it.status = 1 }
            join(g, user(inviterId), js.map { user(it.userId) }, 1)
        }
    } else {
        open.forEach {
            it.status = 2
            helper(it.userId, g, "ManageRejectJoinGroup", who("operator", me), emptyList())
        }
    }
    return "操作成功"
}

private fun BackendServer.userJoin(c: BackendServer.Call): JoinRequest {
    val me = c.me
    val h = helpers.firstOrNull { it.id.toString() == c.opt("helperId") && it.ownerId == me.id } ?: fail("邀请不存在")
    val j = joins[c.int("joinId")]?.takeIf { it.id in h.joinIds && it.userId == me.id } ?: fail("邀请不存在")
    if (j.status != 0 || !j.needUser) fail("该邀请已处理")
    return j
}

private fun BackendServer.kick(g: Group, operator: User, targets: List<User>) {
    targets.forEach { g.members.remove(it.id) }
    im.removeGroupMembers(g.id.toString(), targets.map { it.id.toString() })
    tips(g, TIPS_KICKED)
    val attr = who("operator", operator) + ("kickedUserList" to targets.map { joinEntry(it, 0) })
    notice(g, operator, "KickedUser", attr)
    targets.forEach { helper(it.id, g, "KickedUser", attr, emptyList()) }
}

internal fun BackendServer.leave(g: Group, u: User) {
    g.members.remove(u.id)
    im.removeGroupMembers(g.id.toString(), listOf(u.id.toString()))
    tips(g, TIPS_QUIT)
    notice(g, u, "Quit", who("quit", u))
}

internal fun BackendServer.dissolve(g: Group, owner: User) {
    val attr = who("boss", owner)
    notice(g, owner, "Dismiss", attr)
    g.members.keys.filter { it != owner.id }.forEach { helper(it, g, "Dismiss", attr, emptyList()) }
    im.dismissGroup(g.id.toString())
    g.dissolved = true
    joins.values.filter { it.groupId == g.id && it.status == 0 }.forEach { it.status = 2 }
}

// ---- what the app reads -------------------------------------------------------------------------------

internal fun BackendServer.groupImg(g: Group) = if (g.img.isNotEmpty()) url(g.img) else url("/static/group/${g.id}.png")

internal fun BackendServer.groupBean(g: Group, viewer: User): Map<String, Any?> = linkedMapOf(
    "addressDetail" to "", "allowCardJoin" to true, "allowInviteJoin" to true, "allowScanJoin" to true,
    "allowSearch" to g.isPublic, "allowSearchJoin" to g.isPublic, "banned" to g.banned, "city" to "", "county" to "",
    "createTime" to time(g.createdAt), "delFlag" to if (g.dissolved) 1 else 0, "disableCall" to false,
    "disableImg" to g.disableImg, "disableJoin" to false, "disableLink" to g.disableLink, "disableReason" to g.disabled.orEmpty(),
    "disableRob" to g.disableRob, "distance" to 0, "id" to g.id, "img" to groupImg(g),
    "inGroup" to (!g.dissolved && g.members.containsKey(viewer.id)), "introduce" to g.introduce, "isPublic" to g.isPublic,
    "isRecommend" to false, "joinNeedVerify" to g.joinNeedVerify, "lat" to 0, "level" to 1, "lng" to 0,
    "maxManageNum" to MAX_ADMINS, "maxUserNum" to MAX_MEMBERS, "memberProtection" to g.disableDetail, "name" to g.name,
    "nicknameProtection" to false, "no" to g.id.toString(), "notice" to g.introduce, "province" to "",
    "spellServiceCategoryIdList" to emptyList<String>(), "spellServiceCategoryNameList" to emptyList<String>(),
    "status" to if (g.disabled != null) 2 else 1, "tips" to "", "userId" to g.ownerId, "userNum" to g.members.size, "disableDetail" to g.disableDetail,
)

/** GroupNumberResult as [viewer] sees member [m]; invite is the inviter's own entry, one level deep. */
internal fun BackendServer.memberBean(g: Group, m: Member, viewer: User, nested: Boolean = true): Map<String, Any?> {
    val u = users.getValue(m.userId)
    val banned = m.bannedUntil > now()
    val inviter = m.inviterId?.let { g.members[it] }
    return linkedMapOf(
        "banned" to banned, "bannedEndTime" to if (banned) time(m.bannedUntil) else null, "head" to head(u),
        "invite" to if (nested && inviter != null) memberBean(g, inviter, viewer, false) else null,
        "inviteUserId" to m.inviterId, "lastMsgTime" to null, "no" to u.no, "offlineTime" to null, "rank" to m.rank,
        "source" to m.source, "userId" to u.id, "username" to u.username, "vip" to 0, "createTime" to time(m.joinedAt),
        "remark" to viewer.friends[u.id]?.remark.orEmpty(), "isFriend" to if (areFriends(viewer, u)) 2 else 1,
        "inBlack" to viewer.blacklist.containsKey(u.id), "disableRob" to m.disableRob,
    )
}

/** Every AttrsData key with an empty value: the app reads them as non-null. */
private val ATTR_DEFAULTS: Map<String, Any?> = linkedMapOf(
    "operatorUserId" to "", "joinId" to "", "operatorUserVip" to 0, "operatorUserHead" to "", "operatorUsername" to "",
    "joinUserList" to emptyList<Any>(), "kickedUserList" to emptyList<Any>(), "inviteUsername" to "",
    "inviteUserHead" to "", "inviteUserId" to 0, "inviteUserVip" to 0, "oldBossId" to "", "oldBossUsername" to "",
    "oldBossHead" to "", "oldBossVip" to "0", "newBossId" to "", "newBossUsername" to "", "newBossHead" to "",
    "newBossVip" to "0", "bossId" to "", "bossUsername" to "", "bossHead" to "", "bossVip" to "0", "id" to "",
    "username" to "", "head" to "", "vip" to "0", "quitUsername" to "", "quitUserVip" to "0", "quitUserId" to "",
    "quitUserHead" to "", "disableReason" to "", "joinUsername" to "", "joinUserId" to "", "joinUserHead" to "",
    "joinUserVip" to "0",
)

/** A person's AttrsData fields under the key names the app uses for each role. */
private fun BackendServer.who(role: String, u: User): Map<String, Any?> = when (role) {
    "" -> mapOf("id" to u.id.toString(), "username" to u.username, "head" to head(u), "vip" to "0")
    "boss", "oldBoss", "newBoss" -> mapOf("${role}Id" to u.id.toString(), "${role}Username" to u.username, "${role}Head" to head(u), "${role}Vip" to "0")
    "operator" -> mapOf("operatorUserId" to u.id.toString(), "operatorUsername" to u.username, "operatorUserHead" to head(u), "operatorUserVip" to 0)
    "invite" -> mapOf("inviteUserId" to u.id, "inviteUsername" to u.username, "inviteUserHead" to head(u), "inviteUserVip" to 0)
    else -> mapOf("${role}UserId" to u.id.toString(), "${role}Username" to u.username, "${role}UserHead" to head(u), "${role}UserVip" to "0")
}

private fun BackendServer.joinEntry(u: User, joinId: Int) = linkedMapOf(
    "head" to head(u), "id" to u.id, "vip" to 0, "checked" to false, "joinId" to joinId, "username" to u.username, "isSelect" to false)

/** GroupAssistantData: the body of IM:GroupNotice and IM:GroupHelper messages and of the helper list. */
private fun BackendServer.assistant(g: Group, type: String, attr: Map<String, Any?>, helperId: String, operation: Int,
                                    userIds: String, at: Long) = linkedMapOf(
    "attr" to LinkedHashMap(ATTR_DEFAULTS).apply { putAll(attr) }, "createTime" to time(at), "groupId" to g.id,
    "groupImg" to groupImg(g), "groupName" to g.name, "helperId" to helperId, "operation" to operation, "type" to type,
    "userIds" to userIds,
)

private fun BackendServer.tips(g: Group, type: Int) {
    im.sendGroupTipsMessage(g.id.toString(), type)
}

/** A notice into the group, from the member who caused it. */
private fun BackendServer.notice(g: Group, from: User, type: String, attr: Map<String, Any?>) {
    sendGroup(from.id, g.id, "IM:GroupNotice", mapOf("data" to assistant(g, type, attr, "", 0, "", now())))
}

/** An entry in one user's group helper list, also sent to them from the group helper account. */
private fun BackendServer.helper(ownerId: Int, g: Group, type: String, attr: Map<String, Any?>, joinIds: List<Int>) {
    val h = Helper(nextId(), ownerId, g.id, type, attr, joinIds, now())
    helpers += h
    sendC2C(BackendServer.SYS_HELPER, ownerId, "IM:GroupHelper", mapOf("data" to helperData(h)))
}

/** operation: 0 a plain notice, 1 waiting for this user, 2 done (joined), 3 refused. */
private fun BackendServer.helperData(h: Helper): Map<String, Any?> {
    val js = h.joinIds.mapNotNull { joins[it] }
    val operation = when (h.type) {
        "InviteJoinGroup" -> js.firstOrNull()?.let { j -> if (j.status == 2) 3 else if (j.needUser && j.status == 0) 1 else 2 } ?: 0
        "ApplyJoinGroup" -> when {
            js.any { it.status == 0 && !it.needUser && it.needManage } -> 1
            js.isNotEmpty() && js.all { it.status == 2 } -> 3
            else -> 2
        }
        else -> 0
    }
    val g = groups.getValue(h.groupId)
    return assistant(g, h.type, h.attr, h.id.toString(), operation, js.joinToString(",") { it.userId.toString() }, h.at)
}
