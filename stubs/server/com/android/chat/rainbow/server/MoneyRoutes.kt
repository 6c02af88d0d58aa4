// Backend stand-in: money. Wallet, pay password, red packets (group: random split or exclusive;
// private) and transfers with their 24-hour expiry and refund, bills for every movement, top-up
// orders (a payment page; they stay unpaid unless test code marks them paid), bank cards,
// withdrawals (deducted and recorded, never paid out) and nice numbers.
package com.android.chat.rainbow.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode

private const val PACKET_MAX = "20000"
private const val PACKET_COUNT_MAX = 100

internal fun BackendServer.moneyRoutes() {

    // ---- wallet and pay password --------------------------------------------------------------------

    get("/api/user/wallet") { c ->
        linkedMapOf("authUserMoney" to ZERO, "freezeMoney" to ZERO, "money" to c.me.money, "profit" to ZERO,
            "extensionProfit" to ZERO, "serviceProfit" to ZERO)
    }

    post("/api/wallet/setPayPassword") { c ->
        val me = c.me
        if (me.payPasswordHash != null) fail("已设置支付密码，请通过修改支付密码更改")
        me.payPasswordHash = hash(me.id, payPasswordRule(c.opt("password")))
        "设置成功"
    }

    post("/api/wallet/updatePayPassword2") { c ->
        val me = c.me
        val stored = me.payPasswordHash ?: fail("请先设置支付密码")
        if (hash(me.id, c.str("oldPassword", "请输入旧支付密码")) != stored) fail("旧支付密码错误")
        me.payPasswordHash = hash(me.id, payPasswordRule(c.opt("newPassword")))
        "修改成功"
    }

    post("/api/wallet/updatePayPassword3") { c ->
        val me = c.me
        if (hash(me.id, c.str("securityAnswer", "请输入密保答案")) != me.answerHash) fail("密保答案错误")
        me.payPasswordHash = hash(me.id, payPasswordRule(c.opt("newPassword")))
        "修改成功"
    }

    get("/client/im/group/redPacket/charge") { c ->
        val fee = serviceCharge(c.money("money"))
        linkedMapOf("rightText" to if (fee.signum() > 0) "￥${fee.m()}" else "",
            "leftText" to if (fee.signum() > 0) "服务费" else "", "money" to c.me.money)
    }

    // ---- group red packets ---------------------------------------------------------------------------

    post("/api/group/red/send") { c ->
        val me = c.me
        val g = group(c)
        val mine = member(g, me)
        if (mine.rank == 3 && (g.banned || mine.bannedUntil > now())) fail("您已被禁言")
        val type = c.int("type")
        val money = c.money("money")
        if (money > BigDecimal(PACKET_MAX)) fail("单个红包金额不能超过$PACKET_MAX")
        val appoint = if (type != 1) emptyList() else c.opt("appointUserId")?.let { c.ids("appointUserId") } ?: fail("请选择领取人")
        val count = when (type) {
            1 -> {
                if (appoint.size != 1) fail("请选择领取人")
                val to = appoint.single()
                if (to == me.id) fail("不能给自己发专属红包")
                if (!g.members.containsKey(to)) fail("领取人不在该群聊中")
                1
            }
            2 -> c.opt("amount")?.toIntOrNull()?.takeIf { it in 1..PACKET_COUNT_MAX } ?: fail("红包个数为1-${PACKET_COUNT_MAX}个")
            else -> fail("参数错误：type")
        }
        val cents = money.movePointRight(2).longValueExact()
        if (cents < count) fail("单个红包金额不能低于0.01")
        val fee = serviceCharge(money)
        checkPayment(me, c.opt("payPassword"), money + fee)
        val p = GroupPacket(nextId(), g.id, me.id, type, money, split(cents, count), appoint, c.opt("remark").orEmpty(),
            now(), now() + BackendServer.DAY)
        groupPackets[p.id] = p
        bill(me, 21, p.id, (money + fee).negate(), "发群红包", packetAttrs(p, g.name, null, fee))
        sendGroup(me.id, g.id, "IM:GRP:Send", linkedMapOf(
            "amount" to count, "createTime" to p.at, "expireTime" to 24 * 60 * 60, "head" to head(me), "id" to p.id.toString(),
            "money" to money.m(), "remark" to p.remark, "sendType" to type, "userId" to me.id, "username" to me.username,
            "appointUserId" to appoint.map { it.toString() }, "appointUsername" to appoint.map { user(it).username }))
        p.id.toString()
    }

    get("/api/group/red/check") { c ->
        val me = c.me
        val p = groupPackets[c.int("redPacketId")] ?: fail("红包不存在")
        val g = groups.getValue(p.groupId)
        when {
            p.robs.any { it.userId == me.id } -> 2
            p.expired -> 0
            p.finishedAt > 0 -> 3
            g.dissolved || robRefusal(g, p, me) != null -> 4
            else -> 1
        }
    }

    post("/api/group/red/rob") { c ->
        val me = c.me
        val p = groupPackets[c.int("redPacketId")] ?: fail("红包不存在")
        val g = groups.getValue(p.groupId)
        if (p.robs.any { it.userId == me.id }) fail("您已领取过该红包")
        if (g.dissolved) fail("群聊已解散")
        if (p.expired) fail("红包已过期")
        if (p.finishedAt > 0) fail("手慢了，红包已被领完")
        robRefusal(g, p, me)?.let { fail(it) }
        val share = p.shares.removeAt(0)
        val rob = Rob(nextId(), me.id, share, now())
        p.robs += rob
        if (p.shares.isEmpty()) p.finishedAt = rob.at
        val sender = users.getValue(p.senderId)
        bill(me, 22, p.id, share, "领取群红包", packetAttrs(p, g.name, sender, null))
        sendGroup(me.id, g.id, "IM:GRP:Rob", linkedMapOf(
            "appointUserId" to p.appointIds, "robHead" to head(me), "robMoney" to share.m(), "robNo" to me.no,
            "robTime" to rob.at, "robUserId" to me.id.toString(), "robUsername" to me.username) + packetSummary(p, sender))
        if (p.finishedAt > 0) {
            val luck = luck(p)
            val lucky = luck?.let { users.getValue(it.userId) }
            sendGroup(me.id, g.id, "IM:GRP:RobEnd", linkedMapOf<String, Any?>(
                "appointUserId" to p.appointIds.map { it.toString() }, "lastRobTime" to rob.at,
                "luckRobHead" to lucky?.let { head(it) }, "luckRobMoney" to luck?.money?.m(), "luckRobUserId" to lucky?.id,
                "luckRobUsername" to lucky?.username, "betweenTime" to between(p)) + packetSummary(p, sender))
        }
        share.m()
    }

    get("/api/group/red/info") { c ->
        val me = c.me
        val p = groupPackets[c.int("id")] ?: fail("红包不存在")
        val g = groups.getValue(p.groupId)
        if (me.id != p.senderId && !g.members.containsKey(me.id) && p.robs.none { it.userId == me.id }) fail("您不在该群聊中")
        val sender = users.getValue(p.senderId)
        linkedMapOf(
            "amount" to p.amount, "appointUserId" to p.appointIds.joinToString(","),
            "betweenTime" to if (p.finishedAt > 0) between(p) else null, "createTime" to time(p.at), "groupId" to g.id,
            "head" to head(sender), "id" to p.id, "luck" to luck(p)?.let { robBean(p, it) }, "money" to p.total.m(),
            "money2" to p.total.m(), "remark" to p.remark, "robList" to p.robs.map { robBean(p, it) },
            "status" to when { p.expired -> 2; p.finishedAt > 0 -> 1; else -> 0 }, "type" to p.type,
            "userId" to sender.id, "username" to sender.username,
        )
    }

    // ---- private red packets and transfers ---------------------------------------------------------------

    post("/api/user/red/send") { c ->
        val me = c.me
        val effect = c.int("effect").takeIf { it == 1 || it == 2 } ?: fail("参数错误：effect")
        val to = user(c.int("toUserId"))
        if (to.id == me.id) fail("不能给自己" + if (effect == 1) "发红包" else "转账")
        if (!areFriends(me, to)) fail("对方不是您的好友")
        if (to.blacklist.containsKey(me.id)) fail("对方已将您拉黑")
        val money = c.money("money")
        if (money > BigDecimal(PACKET_MAX)) fail("单笔金额不能超过$PACKET_MAX")
        val fee = serviceCharge(money)
        checkPayment(me, c.opt("payPassword"), money + fee)
        val f = Flower(nextId(), effect, me.id, to.id, money, c.opt("remark").orEmpty(), now(), now() + BackendServer.DAY)
        flowers[f.id] = f
        bill(me, 31, f.id, (money + fee).negate(), if (effect == 1) "发红包" else "转账", flowerAttrs(f, to, fee))
        sendC2C(me.id, to.id, "IM:User:Flower:Send", linkedMapOf(
            "createTime" to f.at, "effect" to effect, "expireTime" to 24 * 60 * 60, "fromHead" to head(me),
            "fromUserId" to me.id, "fromUsername" to me.username, "id" to f.id.toString(), "money" to money.m(),
            "remark" to f.remark, "toUserId" to to.id))
        f.id.toString()
    }

    post("/api/user/red/rob") { c ->
        val me = c.me
        val f = flowers[c.int("flowerId")] ?: fail("红包不存在")
        if (f.toId != me.id) fail(if (f.fromId == me.id) "等待对方领取" else "红包不存在")
        when (f.status) {
            1 -> fail("您已领取过")
            2 -> fail("已过期")
        }
        f.status = 1
        f.receivedAt = now()
        val from = users.getValue(f.fromId)
        bill(me, 32, f.id, f.money, if (f.effect == 1) "领取红包" else "收款", flowerAttrs(f, from, null))
        sendC2C(me.id, f.fromId, "IM:User:Flower:Rob", flowerMessage(f))
        flowerBean(f)
    }

    get("/api/user/red/info") { c ->
        val me = c.me
        val f = flowers[c.int("flowerId")] ?: fail("红包不存在")
        if (me.id != f.fromId && me.id != f.toId) fail("红包不存在")
        flowerBean(f)
    }

    // ---- top-up -----------------------------------------------------------------------------------------

    get("/api/user/wallet/list") {
        val r = data.obj("recharge")
        linkedMapOf("list" to r.getAsJsonArray("amounts").mapIndexed { i, e ->
            val a = e.asJsonObject
            linkedMapOf("arrivalMoney" to a["arrivalMoney"].asString, "createTime" to time(version.at), "delFlag" to 0,
                "id" to a["id"].asInt, "name" to a["name"].asString, "originalPrice" to a["originalPrice"].asString,
                "price" to a["price"].asString, "sort" to i, "isSelect" to false)
        }, "tip1" to r["tip1"].asString, "tip2" to r["tip2"].asString)
    }

    post("/api/order/pay/support") {
        val m = linkedMapOf<String, Any?>("fourGtBankToBankLargePayType" to "")
        for (ch in payChannels().values.flatten()) {
            val key = ch["key"].asString
            m[key] = true
            m["${key}Name"] = ch["name"].asString
            m["${key}PayType"] = ch["payType"].asString
        }
        m
    }

    post("/api/order/addRechargeMoney") { c ->
        val me = c.me
        val r = data.obj("recharge")
        val money = c.money("num", "充值金额")
        if (money < BigDecimal(r["min"].asString) || money > BigDecimal(r["max"].asString)) fail("充值金额为${r["min"].asString}-${r["max"].asString}元")
        val o = Order(nextId(), me.id, money, now())
        orders[o.id] = o
        orderBean(o)
    }

    for (channel in listOf("i20", "great")) {
        post("/api/order/pay/four/$channel") { c ->
            val me = c.me
            val o = orders[c.int("orderId")]?.takeIf { it.userId == me.id } ?: fail("订单不存在")
            if (o.paidAt > 0) fail("订单已支付")
            val payType = c.str("payType", "请选择支付方式")
            if (payChannels()[channel].orEmpty().none { it["payType"].asString == payType }) fail("不支持的支付方式")
            o.channel = channel
            o.payType = payType
            url("/pay/page?orderId=${o.id}")
        }
    }

    // ---- bank cards and withdrawals -----------------------------------------------------------------------

    get("/api/wallet/bankCard/four/support/list") {
        data.list("banks").mapIndexed { i, b -> bankBean(b, i) }
    }

    get("/api/wallet/bankCard/four/city/list") { data.json.getAsJsonArray("cities") }

    get("/api/wallet/bankCard/four/list") { c ->
        val me = c.me
        cards.values.filter { it.userId == me.id }.map { card ->
            linkedMapOf("bank" to card.bank["name"], "id" to card.id.toString(), "phone" to mask(card.phone),
                "logo" to card.bank["logo"], "support" to true, "number" to mask(card.number), "bgImg" to card.bank["bgImg"],
                "isSelect" to false, "branchName" to card.branchName, "bindYseWallet" to false)
        }
    }

    post("/api/wallet/bankCard/four/bind2") { c ->
        val me = c.me
        val bankName = c.str("bank", "请选择银行")
        val bank = data.list("banks").withIndex().firstOrNull { it.value["name"].asString == bankName }?.let { bankBean(it.value, it.index) }
            ?: fail("不支持该银行")
        val number = c.str("number", "请输入银行卡号").replace(" ", "")
        if (!Regex("\\d{12,19}").matches(number)) fail("银行卡号格式错误")
        val phone = c.str("phone", "请输入手机号")
        if (!Regex("1\\d{10}").matches(phone)) fail("手机号格式错误")
        val realName = c.str("realName", "请输入姓名")
        val idCard = c.str("idCard", "请输入身份证号")
        if (!Regex("\\d{17}[\\dXx]").matches(idCard)) fail("身份证号格式错误")
        checkPayPassword(me, c.opt("payPassword"))
        if (cards.values.any { it.userId == me.id && it.number == number }) fail("该银行卡已绑定")
        val card = Card(nextId(), me.id, bank, number, phone, realName, idCard, now())
        cards[card.id] = card
        "绑定成功"
    }

    post("/api/wallet/bankCard/four/delete") { c ->
        val me = c.me
        checkPayPassword(me, c.opt("payPassword"))
        val card = cards[c.int("cardId")]?.takeIf { it.userId == me.id } ?: fail("银行卡不存在")
        cards.remove(card.id)
        "删除成功"
    }

    post("/api/wallet/withdraw/support") {
        val w = data.obj("withdraw")
        val m = linkedMapOf<String, Any?>("bankCardFourTtzfName" to "")
        for (e in w.getAsJsonArray("channels")) {
            val ch = e.asJsonObject
            val key = ch["key"].asString
            m[key] = true
            m["${key}Name"] = ch["name"].asString
            m["${key}Tip"] = ch["tip"].asString
            m["${key}Tip2"] = ch["tip2"].asString
        }
        m
    }

    post("/api/wallet/withdraw/calcProceMoney") { c ->
        val money = withdrawAmount(c)
        val fee = withdrawFee(money)
        gson.toJson(linkedMapOf("realMoney" to (money - fee).m(), "calc" to fee.m()))
    }

    post("/api/wallet/withdraw/apply") { c ->
        val me = c.me
        val card = cards[c.int("cardId")]?.takeIf { it.userId == me.id } ?: fail("请选择银行卡")
        val branchName = c.opt("branchName") ?: card.branchName
        val city = c.opt("city") ?: card.city // the app sends none when it reuses the card's branch
        withdraw(c, 401, "银行卡", "${card.bank["name"]} ${mask(card.number)}", listOf("开户行" to branchName, "开户城市" to city))
            .also { card.branchName = branchName; card.city = city }
    }

    for (channel in listOf("i20", "great")) {
        post("/api/wallet/withdraw/apply/$channel/alipay") { c ->
            val account = c.str("alipayAccount", "请输入支付宝账号")
            withdraw(c, 402, "支付宝", "支付宝 $account ${c.opt("alipayNickName").orEmpty()}".trim())
        }
    }

    post("/api/wallet/withdraw/apply/i20/usdt") { c ->
        val account = c.str("usdtAccount", "请输入USDT地址")
        if (!Regex("[A-Za-z0-9]{20,64}").matches(account)) fail("USDT地址格式错误")
        withdraw(c, 403, "USDT", "USDT $account")
    }

    // ---- bills -----------------------------------------------------------------------------------------------

    get("/api/wallet/bill/list") { c -> page(c, myBills(c).sortedByDescending { it.id }.map { billBean(it, true) }) }

    get("/api/wallet/bill/get") { c ->
        val me = c.me
        billBean(bills.firstOrNull { it.id == c.int("id") && it.userId == me.id } ?: fail("账单不存在"), false)
    }

    get("/api/wallet/bill/statistics") { c ->
        val list = myBills(c)
        linkedMapOf("in" to list.filter { it.amount.signum() > 0 }.fold(ZERO) { a, b -> a + b.amount }.m(),
            "num" to list.size, "out" to list.filter { it.amount.signum() < 0 }.fold(ZERO) { a, b -> a - b.amount }.m())
    }

    // ---- nice numbers ----------------------------------------------------------------------------------------

    get("/api/no/list") {
        data.list("niceNumbers").map { level ->
            linkedMapOf("list" to level.getAsJsonArray("numbers").map { it.asString }.filter { it !in niceOwners }.map {
                linkedMapOf("no" to it, "price" to level["price"].asString, "status" to 0, "isSelect" to false)
            }, "name" to level["name"].asString, "imgUrl" to url("/static/nice/${level["name"].asString.hashCode()}.png"),
                "color" to level["color"].asString)
        }
    }

    get("/api/no/buy") { c ->
        val me = c.me
        val no = c.str("no", "请选择靓号")
        val level = niceLevel(no)
        val price = BigDecimal(level["price"].asString).setScale(2)
        checkPayment(me, c.opt("payPassword"), price)
        bill(me, 501, 0, price.negate(), "购买靓号", listOf("靓号" to no, "交易单号" to "NO${now()}"))
        takeNumber(me, no)
        "购买成功"
    }

    post("/api/exchange/code/cash") { c ->
        val me = c.me
        val code = c.str("code", "请输入兑换码")
        if (!niceCodes.containsKey(code)) fail("兑换码无效")
        val no = c.str("no", "请选择靓号")
        val level = niceLevel(no)
        niceCodes[code]?.let { if (it != level["name"].asString) fail("该兑换码只能兑换$it") }
        niceCodes.remove(code)
        takeNumber(me, no)
        "兑换成功"
    }
}

// ---- rules -----------------------------------------------------------------------------------------------

private fun payPasswordRule(p: String?): String {
    if (p == null || !Regex("\\d{6}").matches(p)) fail("支付密码为6位数字")
    return p
}

private fun BackendServer.checkPayPassword(u: User, password: String?) {
    val stored = u.payPasswordHash ?: fail("请先设置支付密码")
    if (password.isNullOrEmpty()) fail("请输入支付密码")
    if (hash(u.id, password) != stored) fail("支付密码错误")
}

/** A random split in cents: every share at least 0.01, the shares summing exactly to the total. */
internal fun BackendServer.split(totalCents: Long, count: Int): MutableList<BigDecimal> {
    val out = ArrayList<Long>()
    var rest = totalCents
    for (left in count downTo 2) {
        val max = minOf(rest - (left - 1), 2 * rest / left)
        val v = 1 + random.nextLong(max.coerceAtLeast(1))
        out += v
        rest -= v
    }
    out += rest
    return out.shuffled(random).map { BigDecimal.valueOf(it, 2) }.toMutableList()
}

/** Why this member may not grab this packet, or null. */
private fun robRefusal(g: Group, p: GroupPacket, u: User): String? {
    val m = g.members[u.id] ?: return "您不在该群聊中"
    if (p.appointIds.isNotEmpty() && u.id !in p.appointIds) return "该红包为专属红包，您无法领取"
    if (g.disableRob && m.rank == 3 && m.disableRob) return "本群已禁止成员领取红包"
    return null
}

private fun luck(p: GroupPacket): Rob? =
    if (p.finishedAt > 0 && p.type == 2 && p.amount > 1) p.robs.maxByOrNull { it.money } else null

private fun between(p: GroupPacket): String {
    val s = ((p.finishedAt - p.at) / 1000).coerceAtLeast(1)
    return when {
        s < 60 -> "${s}秒"
        s < 3600 -> "${s / 60}分钟"
        else -> "${s / 3600}小时"
    }
}

private fun BackendServer.packetSummary(p: GroupPacket, sender: User) = linkedMapOf<String, Any?>(
    "sendAmount" to p.amount, "sendId" to p.id.toString(), "sendMoney" to p.total.m(), "sendRemark" to p.remark,
    "sendTime" to p.at, "sendType" to p.type, "sendUserId" to sender.id.toString(), "sendUsername" to sender.username)

private fun BackendServer.robBean(p: GroupPacket, r: Rob): Map<String, Any?> {
    val u = users.getValue(r.userId)
    return linkedMapOf("createTime" to time(r.at), "groupId" to p.groupId, "head" to head(u), "id" to r.id,
        "money" to r.money.m(), "money2" to r.money.m(), "redPacketId" to p.id, "sendUserId" to p.senderId,
        "userId" to u.id, "username" to u.username)
}

private fun BackendServer.packetAttrs(p: GroupPacket, groupName: String, sender: User?, fee: BigDecimal?) = listOfNotNull(
    "红包详情" to gson.toJson(mapOf("flowerId" to p.id.toString(), "groupName" to groupName)),
    sender?.let { "发送者" to gson.toJson(mapOf("id" to it.id.toString(), "username" to it.username)) },
    fee?.takeIf { it.signum() > 0 }?.let { "服务费" to it.m() },
    "交易单号" to "GRP${p.id}",
)

private fun BackendServer.flowerAttrs(f: Flower, other: User, fee: BigDecimal?) = listOfNotNull(
    "红包详情" to gson.toJson(mapOf("flowerId" to f.id.toString(), "username" to other.username)),
    (if (other.id == f.toId) "接收者" else "发送者") to gson.toJson(mapOf("id" to other.id.toString(), "username" to other.username)),
    fee?.takeIf { it.signum() > 0 }?.let { "服务费" to it.m() },
    "交易单号" to "USR${f.id}",
)

private fun BackendServer.userRef(u: User) =
    linkedMapOf("head" to head(u), "id" to u.id, "no" to u.no, "sex" to u.sex, "username" to u.username, "vip" to 0)

private fun BackendServer.flowerBean(f: Flower): Map<String, Any?> = linkedMapOf(
    "createTime" to time(f.at), "effect" to f.effect, "fromUser" to userRef(users.getValue(f.fromId)), "id" to f.id.toString(),
    "money" to f.money.m(), "money2" to f.money.m(), "receiveTime" to if (f.receivedAt > 0) time(f.receivedAt) else null,
    "remark" to f.remark, "status" to f.status, "toUser" to userRef(users.getValue(f.toId)))

private fun flowerMessage(f: Flower) = linkedMapOf(
    "createTime" to f.at, "effect" to f.effect, "fromUserId" to f.fromId.toString(), "id" to f.id.toString(),
    "money" to f.money.m(), "receiveTime" to if (f.receivedAt > 0) f.receivedAt else null, "remark" to f.remark,
    "toUserId" to f.toId.toString())

/** Red packets and transfers not taken within 24 hours go back to the sender, with a notice. */
internal fun BackendServer.sweepExpired() {
    val t = now()
    for (p in groupPackets.values) {
        if (p.expired || p.finishedAt > 0 || t <= p.expireAt) continue
        p.expired = true
        val rest = p.shares.fold(ZERO) { a, b -> a + b }
        p.shares.clear()
        val sender = users.getValue(p.senderId)
        val g = groups.getValue(p.groupId)
        val b = bill(sender, 23, p.id, rest, "群红包退款", packetAttrs(p, g.name, null, null))
        sendC2C(BackendServer.SYS_WALLET, sender.id, "IM:GRP:Expire:Notice", linkedMapOf(
            "billId" to b.id, "groupId" to g.id, "groupName" to g.name, "money" to rest.m(), "returnTime" to time(b.at)))
    }
    for (f in flowers.values) {
        if (f.status != 0 || t <= f.expireAt) continue
        f.status = 2
        val sender = users.getValue(f.fromId)
        val to = users.getValue(f.toId)
        val b = bill(sender, 33, f.id, f.money, if (f.effect == 1) "红包退款" else "转账退款", flowerAttrs(f, to, null))
        sendC2C(f.fromId, f.toId, "IM:User:Flower:Expire", flowerMessage(f))
        sendC2C(BackendServer.SYS_WALLET, sender.id, "IM:User:Flower:Expire:Notice", linkedMapOf(
            "billId" to b.id, "friendUserId" to to.id, "friendUsername" to to.username, "money" to f.money.m(),
            "returnTime" to time(b.at)))
    }
}

private fun BackendServer.payChannels(): Map<String, List<JsonObject>> =
    data.obj("payChannels").entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asJsonObject } }

private fun BackendServer.orderBean(o: Order): Map<String, Any?> = linkedMapOf(
    "attr" to "", "completedTime" to if (o.paidAt > 0) time(o.paidAt) else "", "createTime" to time(o.at),
    "goodsMoney" to o.money.m(), "id" to o.id.toString(), "module" to 1, "orderGoodsBeanList" to emptyList<Any>(),
    "originalMoney" to o.money.m(), "payMoney" to o.money.m(), "remark" to "钱包充值", "returnTime" to "",
    "returned" to false, "status" to if (o.paidAt > 0) 1 else 0, "updateTime" to time(maxOf(o.at, o.paidAt)),
    "userId" to o.userId, "userRemark" to "", "withdrawBeforeStatus" to 0)

private fun BackendServer.bankBean(b: JsonObject, index: Int): Map<String, Any?> = linkedMapOf(
    "alias" to b["alias"].asString, "bgImg" to url("/static/bank/bg-${b["code"].asString}.png"), "code" to b["code"].asString,
    "createTime" to time(version.at), "dayQuota" to b["dayQuota"].asString, "delFlag" to 0, "id" to b["id"].asInt,
    "logo" to url("/static/bank/${b["code"].asString}.png"), "mouthQuota" to b["mouthQuota"].asString,
    "name" to b["name"].asString, "remark" to "", "singleQuota" to b["singleQuota"].asString, "sort" to index, "way" to 1)

private fun mask(s: String) = if (s.length <= 8) s else s.take(4) + " **** **** " + s.takeLast(4)

private fun BackendServer.withdrawAmount(c: BackendServer.Call): BigDecimal {
    val money = c.money("money", "结算金额")
    val min = BigDecimal(data.obj("withdraw")["min"].asString)
    if (money < min) fail("提现金额最少${min.stripTrailingZeros().toPlainString()}")
    return money
}

private fun BackendServer.withdrawFee(money: BigDecimal): BigDecimal {
    val w = data.obj("withdraw")
    return money.multiply(BigDecimal(w["feeRate"].asString)).setScale(2, RoundingMode.UP).max(BigDecimal(w["feeMin"].asString)).setScale(2)
}

/** Deducted and recorded; the payout itself is the payment service's and never happens here. */
private fun BackendServer.withdraw(c: BackendServer.Call, objectType: Int, way: String, account: String,
                                   branch: List<Pair<String, String>> = emptyList()): String {
    val me = c.me
    val money = withdrawAmount(c)
    val fee = withdrawFee(money)
    checkPayment(me, c.opt("password"), money)
    val w = Withdrawal(nextId(), me.id, money, fee, way, account, now())
    withdrawals += w
    bill(me, objectType, w.id, money.negate(), "提现", listOf("提现方式" to way, "到账账户" to account) + branch + listOf(
        "手续费" to fee.m(), "实际到账" to (money - fee).m(), "交易单号" to "WD${w.id}"))
    sendC2C(BackendServer.SYS_WALLET, me.id, "Wallet:Withdraw", linkedMapOf(
        "actualMoney" to (money - fee).m(), "cardInfo" to account, "createTime" to time(w.at), "kind" to (c.opt("kind")?.toIntOrNull() ?: 1),
        "money" to money.m(), "proceMoney" to fee.m(), "reason" to "", "type" to "提现申请已提交", "userOrderNo" to "WD${w.id}"))
    return "提现申请已提交"
}

private fun BackendServer.myBills(c: BackendServer.Call): List<Bill> {
    val me = c.me
    val month = c.opt("month")
    val types = c.opt("objectType")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toSet()
    return bills.filter { it.userId == me.id && (month == null || month(it.at) == month) && (types == null || it.objectType in types) }
}

private fun BackendServer.billBean(b: Bill, listItem: Boolean): Map<String, Any?> = linkedMapOf(
    "afterMoney" to b.after.m(), "attrList" to (listOf("创建时间" to time(b.at)) + b.attrs).map { mapOf("k" to it.first, "v" to it.second) },
    "createTime" to time(b.at), "description" to b.description, "id" to if (listItem) b.id.toString() else b.id,
    "img" to url(b.img), "money" to b.amount.m(), "objectId" to b.objectId, "objectType" to b.objectType,
    "type" to if (b.amount.signum() > 0) 0 else 1)

private fun BackendServer.niceLevel(no: String): JsonObject {
    val level = data.list("niceNumbers").firstOrNull { l -> l.getAsJsonArray("numbers").any { it.asString == no } } ?: fail("靓号不存在")
    if (no in niceOwners) fail("该靓号已被选走")
    return level
}

/** The user's number becomes the nice number; a nice number they had goes back on sale. */
private fun BackendServer.takeNumber(u: User, no: String) {
    if (u.niceNo) niceOwners.remove(u.no)
    u.no = no
    u.niceNo = true
    u.bought = true
    niceOwners[no] = u.id
}
