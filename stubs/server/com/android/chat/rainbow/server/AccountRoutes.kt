// Backend stand-in: accounts. Register, login with the new-device check (check code, security
// answer, slider ticket), tokens, profile, privacy switches, search, blacklist, cancel.
package com.android.chat.rainbow.server

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"

internal fun BackendServer.accountRoutes() {

    post("/api/user/register", open = true) { c ->
        val loginName = c.str("loginName", "请输入账号")
        if (!Regex("[A-Za-z0-9_]{4,20}").matches(loginName)) fail("账号为4-20位字母、数字或下划线")
        if (byLogin.containsKey(loginName)) fail("该账号已被注册")
        val password = c.str("password", "请输入密码").also { checkPasswordRule(it) }
        val question = c.str("securityQuestion", "请选择密保问题")
        if (question !in data.strings("securityQuestions")) fail("密保问题不存在")
        val answer = c.str("securityAnswer", "请输入密保问题答案")
        val username = c.str("username", "请输入昵称").also { checkName(it) }
        val device = c.opt("deviceCode") ?: c.device ?: fail("缺少设备码")
        val id = ++userSeq
        val u = User(id, loginName, hash(id, password), question, hash(id, answer), username, newNumber(), now())
        u.devices += device
        users[id] = u
        byLogin[loginName] = u
        importIm(u)
        finishLogin(u, device, "注册成功")
    }

    post("/api/user/login", open = true) { c ->
        val u = byLogin[c.str("loginName", "请输入账号")]
        val password = c.str("password", "请输入密码")
        if (u == null || hash(u.id, password) != u.passwordHash) fail("账号或密码错误")
        checkDisabled(u)
        val device = c.opt("deviceCode") ?: c.device ?: fail("缺少设备码")
        if (device in u.devices) return@post finishLogin(u, device, "登录成功")
        // A device never used by this account: a 10-character check code starts the security step.
        val code = (1..10).map { CODE_CHARS[random.nextInt(CODE_CHARS.length)] }.joinToString("")
        pendingLogins[code] = PendingLogin(code, u.id, device, now())
        code
    }

    post("/api/user/login/securityQuestion/user", open = true) { c ->
        (byLogin[c.str("loginName", "请输入账号")] ?: fail("账号不存在")).question
    }

    post("/api/user/login/securityQuestion/list", open = true) { data.strings("securityQuestions") }

    post("/api/user/verify", open = true) { c ->
        val p = pendingLogins[c.str("check", "验证已失效，请重新登录")]?.takeIf { now() - it.at < 10 * 60 * 1000 }
            ?: fail("验证已失效，请重新登录")
        val u = user(p.userId)
        if (hash(u.id, c.str("securityAnswer", "请输入密保答案")) != u.answerHash) fail("密保答案错误")
        p.verified = true
        u.id.toString()
    }

    post("/client/user/login/v2/slider", open = true) { c ->
        val u = user(c.int("userId"))
        val p = pendingLogins.values.filter { it.userId == u.id && it.verified }.maxByOrNull { it.at }
            ?: fail("请先完成安全验证")
        // What the captcha service would check: a ticket it issued ("t03..."), used once, with its randstr.
        val ticket = c.opt("ticket").orEmpty()
        if (!ticket.startsWith("t03") || ticket.length < 10 || c.opt("randstr") == null || ticket in usedTickets) fail("滑块验证失败，请重试")
        usedTickets += ticket
        pendingLogins.remove(p.code)
        checkDisabled(u)
        u.devices += p.device
        sendC2C(BackendServer.SYS_NOTICE, u.id, "IM:UserLogin:Notice", linkedMapOf(
            "title" to "新设备登录提醒", "explain" to "您的账号在新设备上登录，如非本人操作请立即修改密码",
            "loginIp" to c.remote, "loginTime" to time(now()), "loginStyle" to "密码登录", "remark" to p.device))
        finishLogin(u, p.device, "登录成功")
    }

    post("/api/user/randomname", open = true) {
        val names = data.obj("randomNames")
        val adjectives = names.getAsJsonArray("adjectives").map { it.asString }
        val nouns = names.getAsJsonArray("nouns").map { it.asString }
        val taken = users.values.map { it.username }.toSet()
        val free = adjectives.flatMap { a -> nouns.map { a + it } }.filter { it !in taken }
        free.randomOrNull(random) ?: (adjectives.random(random) + nouns.random(random) + random.nextInt(100, 1000))
    }

    post("/api/user/updatePass", open = true) { c ->
        val u = byLogin[c.str("loginName", "请输入账号")] ?: fail("账号不存在")
        if (hash(u.id, c.str("securityAnswer", "请输入密保答案")) != u.answerHash) fail("密保答案错误")
        val password = c.str("password", "请输入密码").also { checkPasswordRule(it) }
        u.passwordHash = hash(u.id, password)
        tokens.values.removeAll { it == u.id }
        "修改成功"
    }

    get("/api/user/refresh/token") { c -> im.issueUserSig(c.me.id.toString()) }

    get("/api/user/my") { c -> userInfo(c.me, c.me) }

    get("/api/user/info") { c -> userInfo(c.str("userId").let { key -> users.values.firstOrNull { !it.deleted && it.no == key } ?: user(key.toIntOrNull()) }, c.me) }

    get("/api/user/search") { c ->
        val me = c.me
        val key = c.str("key", "请输入搜索内容")
        users.values.filter { !it.deleted && it.id != me.id && ((it.no == key && it.allowNoAdd) || it.username.contains(key, true)) }
            .map {
                linkedMapOf("head" to head(it), "id" to it.id, "no" to it.no, "sex" to it.sex, "username" to it.username,
                    "vip" to 0, "signature" to it.signature, "isFriend" to areFriends(me, it))
            }
    }

    post("/api/user/upHead") { c ->
        val me = c.me
        val file = c.files.firstOrNull()?.second ?: fail("请选择头像")
        if (!isImage(file)) fail("请上传图片")
        me.head = store(file)
        importIm(me)
        head(me)
    }

    post("/api/user/upName") { c ->
        val me = c.me
        me.username = c.str("username", "请输入昵称").also { checkName(it) }
        importIm(me)
        "修改成功"
    }

    post("/api/user/upBirth") { c ->
        val text = c.str("birthday", "请选择生日")
        val day = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).apply { isLenient = false }.parse(text)
        } catch (e: ParseException) {
            fail("生日格式错误")
        }
        if (day.time > now()) fail("生日不能晚于今天")
        c.me.birthday = text
        "修改成功"
    }

    post("/api/user/upSignature") { c ->
        val text = c.opt("signature").orEmpty()
        if (text.length > 50) fail("个性签名不能超过50个字")
        c.me.signature = text
        "修改成功"
    }

    post("/api/user/cancel") { c ->
        val me = c.me
        if (c.opt("code") != "apply-cancel") fail("参数错误：code")
        if (hash(me.id, c.str("securityAnswer", "请输入密保答案")) != me.answerHash) fail("密保答案错误")
        if (me.money.signum() > 0) fail("请先处理钱包余额后再注销")
        deleteAccount(me)
        "注销成功"
    }

    for ((name, set) in listOf<Pair<String, (User, Boolean) -> Unit>>(
        "updateFriendVerify" to { u, v -> u.friendVerify = v },
        "updateAllowQrAdd" to { u, v -> u.allowQrAdd = v },
        "updateAllowNoAdd" to { u, v -> u.allowNoAdd = v },
        "updateAllowCardAdd" to { u, v -> u.allowCardAdd = v },
        "updateAllowGroupJoin" to { u, v -> u.allowGroupJoin = v },
    )) {
        post("/client/user/info/$name") { c ->
            set(c.me, c.flag("state") ?: fail("缺少参数state"))
            "设置成功"
        }
    }

    post("/api/user/black/add") { c ->
        val me = c.me
        val target = user(c.int("userId"))
        if (target.id == me.id) fail("不能拉黑自己")
        me.blacklist.putIfAbsent(target.id, now())
        "已加入黑名单"
    }

    post("/api/user/black/del") { c ->
        c.me.blacklist.remove(c.int("userId")) ?: fail("该用户不在黑名单中")
        "已移出黑名单"
    }

    get("/api/user/black/list") { c ->
        page(c, c.me.blacklist.entries.reversed().mapNotNull { (id, at) ->
            users[id]?.let { linkedMapOf("createTime" to time(at), "head" to head(it), "userId" to it.id, "username" to it.username) }
        })
    }
}

private fun checkPasswordRule(p: String) {
    val ok = p.length in 8..16 && p.all { it.isLetterOrDigit() } && p.any { it.isLetter() } && p.any { it.isDigit() } &&
        (3 until p.length).none { p[it] == p[it - 1] && p[it] == p[it - 2] && p[it] == p[it - 3] }
    if (!ok) fail("密码为8-16位字母和数字组合，且不能有4个连续相同字符")
}

private fun checkName(name: String) {
    if (name.isBlank() || name.length > 16) fail("昵称为1-16个字")
}

private fun BackendServer.newNumber(): String {
    val nice = data.list("niceNumbers").flatMap { l -> l.getAsJsonArray("numbers").map { it.asString } }.toSet()
    while (true) {
        val no = random.nextInt(10_000_000, 100_000_000).toString()
        if (no !in nice && users.values.none { it.no == no }) return no
    }
}

/** Issues a token; a login from another device than the last one logs that device out of IM. */
internal fun BackendServer.finishLogin(u: User, device: String, message: String): BackendServer.Login {
    if (u.lastDevice != null && u.lastDevice != device) im.kickOffline(u.id.toString())
    u.lastDevice = device
    val token = UUID.randomUUID().toString().replace("-", "")
    tokens[token] = u.id
    return BackendServer.Login(message, token, u.id)
}

/** UserInfoResultBean as [viewer] sees [u]. */
internal fun BackendServer.userInfo(u: User, viewer: User): Map<String, Any?> {
    val self = u.id == viewer.id
    return linkedMapOf(
        "age" to 0, "authUserId" to null, "bgImg" to "", "birthday" to u.birthday, "bought" to u.bought, "circleNum" to 0,
        "createDay" to ((now() - u.createdAt) / BackendServer.DAY).toInt() + 1, "faceAuth" to false,
        "friendNum" to u.friends.size, "giftNum" to 0, "hasAddress" to false, "hasPassword" to true,
        "hasPayPassword" to if (self) u.payPasswordHash != null else null, "head" to head(u), "id" to u.id,
        "idCard" to null, "likeNum" to 0, "loginName" to if (self) u.loginName else null, "no" to u.no, "onlineStatus" to 1,
        "phone" to null, "province" to "", "qr" to BackendServer.shareLink(u.id), "realname" to null, "realnameAuth" to false,
        "sex" to u.sex, "showCircle" to false, "showSkill" to false, "signature" to u.signature, "spellAuth" to false,
        "username" to u.username, "vip" to 0, "vipEndTime" to null, "voiceTime" to 0, "voiceUrl" to null, "young" to false,
        "zodiac" to "", "inBlack" to viewer.blacklist.containsKey(u.id),
        "remark" to viewer.friends[u.id]?.remark.orEmpty(), "isFriend" to if (areFriends(viewer, u)) 2 else 1,
        "noBeautiful" to u.niceNo, "friendVerify" to u.friendVerify, "allowNoAdd" to u.allowNoAdd,
        "allowQrAdd" to u.allowQrAdd, "allowCardAdd" to u.allowCardAdd, "allowGroupJoin" to u.allowGroupJoin,
    )
}

/** An operator's ban: every call answers 405 until it ends; the user gets a notice. */
internal fun BackendServer.disable(userId: Int, reason: String, days: Int) {
    val u = user(userId)
    val d = Disable(reason, now(), now() + days * BackendServer.DAY)
    u.disabled = d
    sendC2C(BackendServer.SYS_NOTICE, u.id, "Im:User:Disable", linkedMapOf(
        "endTime" to time(d.end), "isStart" to true, "reason" to reason, "startTime" to time(d.start),
        "surplusTime" to days * 24 * 60 * 60, "type" to "disable"))
}

/** Deletes an account: friendships and groups end (an owned group is dissolved), tokens and IM signatures lapse. */
private fun BackendServer.deleteAccount(u: User) {
    for (fid in u.friends.keys.toList()) users[fid]?.let { endFriendship(u, it) }
    for (g in groups.values.filter { !it.dissolved && it.members.containsKey(u.id) }) {
        if (g.ownerId == u.id) dissolve(g, u) else leave(g, u)
    }
    u.deleted = true
    byLogin.remove(u.loginName)
    tokens.values.removeAll { it == u.id }
    im.expireUserSig(u.id.toString())
}
