// Backend stand-in: the app's HTTP backend, served in-process on a loopback port with the JDK's
// HttpServer. start() returns the base URL that Api.BASE_URL is set to; stop() ends it.
//
// Every answer is the app's envelope {code, message, token, userId, timestamp, success, result}
// (net/response/Response.kt), computed from in-memory state with the rules a user meets: accounts
// and tokens (the Authorization header), friends, groups and ranks, wallets, red packets,
// transfers, bills. What the IM side shows is written to the IM stand-in's server side
// (V2TIMServer), as the real backend writes to the IM cloud. Payments and payouts are third-party
// services and never happen here: top-up orders stay unpaid (only test code may mark one paid) and
// withdrawals are deducted and recorded, never paid out.
//
// The routes are grouped by area in AccountRoutes.kt, FriendRoutes.kt, GroupRoutes.kt,
// MoneyRoutes.kt and PlatformRoutes.kt; this file holds the HTTP plumbing and the shared helpers.
package com.android.chat.rainbow.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.tencent.imsdk.v2.V2TIMServer
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import javax.imageio.ImageIO
import kotlin.random.Random

class BackendServer {

    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    /** "http://<loopback>:<port>" while started, "" otherwise. */
    @Volatile
    var baseUrl: String = ""
        private set

    internal val lock = Any()
    internal val data = BackendData.load()
    internal val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    internal val random = Random.Default
    internal val im: V2TIMServer get() = V2TIMServer.getInstance()

    // ---- settings (not test-only: the operator's knobs) -----------------------------------------

    /** Service charge on red packets and transfers, as a fraction of the amount (0.01 = 1%). */
    @Volatile
    var serviceChargeRate: BigDecimal = BigDecimal.ZERO

    /** What /api/app/version answers: the app offers an update when updateState != 3 and verNumber > 104. */
    fun setVersion(verNumber: Int, verInformat: String, updateState: Int, content: String) = synchronized(lock) {
        version = VersionInfo(verNumber, verInformat, updateState, content, now())
    }

    /** The top-up notice the message page shows. */
    fun setTopUpNotice(title: String, explain: String) = synchronized(lock) {
        topUpNotice = Triple(topUpNotice.first + 1, title, explain)
    }

    // ---- state -------------------------------------------------------------------------------------

    internal class VersionInfo(val verNumber: Int, val verInformat: String, val updateState: Int, val content: String, val at: Long)

    internal var version: VersionInfo = data.obj("version").let {
        VersionInfo(it["verNumber"].asInt, it["verInformat"].asString, it["updateState"].asInt, it["content"].asString, System.currentTimeMillis())
    }
    internal var topUpNotice: Triple<Int, String, String> = data.obj("topUpNotice").let {
        Triple(it["id"].asInt, it["title"].asString, it["explain"].asString)
    }

    internal val users = LinkedHashMap<Int, User>()
    internal val byLogin = HashMap<String, User>()
    internal val tokens = HashMap<String, Int>()
    internal val pendingLogins = HashMap<String, PendingLogin>()
    internal val usedTickets = HashSet<String>()
    internal val applies = ArrayList<FriendApply>()
    internal val groups = LinkedHashMap<Int, Group>()
    internal val joins = LinkedHashMap<Int, JoinRequest>()
    internal val helpers = ArrayList<Helper>()
    internal val groupPackets = LinkedHashMap<Int, GroupPacket>()
    internal val flowers = LinkedHashMap<Int, Flower>()
    internal val bills = ArrayList<Bill>()
    internal val orders = LinkedHashMap<Int, Order>()
    internal val cards = LinkedHashMap<Int, Card>()
    internal val withdrawals = ArrayList<Withdrawal>()
    internal val niceCodes = HashMap<String, String?>()        // code -> level name (null: any level)
    internal val niceOwners = HashMap<String, Int>()           // nice number -> owner
    internal val uploads = HashMap<String, Upload>()
    internal val reports = ArrayList<Report>()
    internal val contactGroups = HashSet<String>()
    private var seq = 0
    internal var userSeq = 1000                                 // user ids (= IM account ids) from 1001
    internal var groupSeq = 10000                               // group ids (= IM group ids) from 10001
    private var clockOffset = 0L

    internal fun nextId(): Int = ++seq
    internal fun now(): Long = System.currentTimeMillis() + clockOffset

    // ---- lifecycle -----------------------------------------------------------------------------------

    /** Starts serving on an ephemeral loopback port and returns the base URL. A fresh backend starts a fresh IM world. */
    fun start(): String {
        check(http == null) { "already started" }
        im.reset()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { serve(it) }
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        server.executor = pool
        server.start()
        http = server
        executor = pool
        baseUrl = "http://${server.address.address.hostAddress}:${server.address.port}"
        synchronized(lock) { seedSystemAccounts() }
        return baseUrl
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
        executor = null
        baseUrl = ""
    }

    // ---- routing ---------------------------------------------------------------------------------------

    internal class Route(val open: Boolean, val handler: (Call) -> Any?)

    /** A login-type answer: token and userId go to the envelope's top level, where ResponseParser stores them. */
    internal class Login(val result: Any?, val token: String, val userId: Int)

    private val routes = HashMap<String, Route>()

    internal fun get(path: String, open: Boolean = false, handler: (Call) -> Any?) {
        routes["GET $path"] = Route(open, handler)
    }

    internal fun post(path: String, open: Boolean = false, handler: (Call) -> Any?) {
        routes["POST $path"] = Route(open, handler)
    }

    init {
        accountRoutes()
        friendRoutes()
        groupRoutes()
        moneyRoutes()
        platformRoutes()
    }

    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            if (!path.startsWith("/api/") && !path.startsWith("/client/")) {
                serveFile(ex, path)
                return
            }
            val body = ex.requestBody.readBytes()
            val (params, files) = parseParams(ex, body)
            val call = Call(params, files, ex.requestHeaders.getFirst("deviceCode"), ex.remoteAddress.address.hostAddress)
            val answer = synchronized(lock) { dispatch(routes["${ex.requestMethod} $path"], call, ex.requestHeaders.getFirst("Authorization")) }
            respond(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
        } catch (e: Throwable) {
            e.printStackTrace()
            runCatching { respond(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope(500, "服务器错误", null)).toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun dispatch(route: Route?, call: Call, token: String?): Map<String, Any?> = try {
        if (route == null) fail("接口不存在", 404)
        sweepExpired()
        if (!route.open) call.user = authorise(token)
        when (val r = route.handler(call)) {
            is Login -> envelope(200, "success", r.result, r.token, r.userId.toString())
            else -> envelope(200, "success", r)
        }
    } catch (e: ApiError) {
        envelope(e.code, e.message ?: "", null)
    }

    private fun envelope(code: Int, message: String, result: Any?, token: String? = null, userId: String? = null) =
        linkedMapOf("code" to code, "message" to message, "token" to token, "userId" to userId,
            "timestamp" to now().toString(), "success" to (code == 200), "result" to result)

    private fun authorise(token: String?): User {
        val user = token?.let { tokens[it] }?.let { users[it] }?.takeIf { !it.deleted } ?: fail("登录已失效，请重新登录", 401)
        checkDisabled(user)
        return user
    }

    /** 405 with its message being the JSON the app's AccountDisableException reads. */
    internal fun checkDisabled(user: User) {
        val d = user.disabled ?: return
        if (now() > d.end) {
            user.disabled = null
            return
        }
        fail(gson.toJson(mapOf("reason" to d.reason, "startTime" to time(d.start), "endTime" to time(d.end))), 405)
    }

    private fun respond(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    // ---- request parsing -------------------------------------------------------------------------------

    /** The request's parameters: the query, then a form, JSON or multipart body (files apart). */
    private fun parseParams(ex: HttpExchange, body: ByteArray): Pair<Map<String, String>, List<Pair<String, Upload>>> {
        val params = LinkedHashMap<String, String>()
        val files = ArrayList<Pair<String, Upload>>()
        ex.requestURI.rawQuery?.let { decodeForm(it, params) }
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        when {
            body.isEmpty() -> {}
            type.startsWith("application/json") -> {
                val json = JsonParser.parseString(body.decodeToString())
                if (json.isJsonObject) for ((k, v) in json.asJsonObject.entrySet()) {
                    when {
                        v.isJsonNull -> {}
                        v.isJsonArray -> params[k] = v.asJsonArray.filter { !it.isJsonNull }.joinToString(",") { it.asString }
                        v.isJsonPrimitive -> params[k] = v.asString
                        else -> params[k] = v.toString()
                    }
                }
            }
            type.startsWith("multipart/") -> parseMultipart(type, body, params, files)
            else -> decodeForm(body.decodeToString(), params)
        }
        return params to files
    }

    private fun decodeForm(text: String, into: MutableMap<String, String>) {
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            val v = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
            into[k] = v
        }
    }

    private fun parseMultipart(type: String, body: ByteArray, params: MutableMap<String, String>, files: MutableList<Pair<String, Upload>>) {
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return
        val delimiter = "--$boundary".toByteArray()
        var pos = indexOf(body, delimiter, 0)
        while (pos >= 0) {
            var start = pos + delimiter.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            start += 2 // CRLF
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (headerEnd < 0) break
            val next = indexOf(body, "\r\n--$boundary".toByteArray(), headerEnd + 4)
            if (next < 0) break
            val headers = String(body, start, headerEnd - start, Charsets.UTF_8)
            val content = body.copyOfRange(headerEnd + 4, next)
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
            val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            if (filename != null) {
                val ct = headers.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
                files += name to Upload(ct ?: "application/octet-stream", content)
            } else {
                params[name] = content.decodeToString()
            }
            pos = next + 2
        }
    }

    private fun indexOf(haystack: ByteArray, needle: ByteArray, from: Int): Int {
        outer@ for (i in from..haystack.size - needle.size) {
            for (j in needle.indices) if (haystack[i + j] != needle[j]) continue@outer
            return i
        }
        return -1
    }

    internal class Call(val params: Map<String, String>, val files: List<Pair<String, Upload>>, val device: String?, val remote: String) {
        var user: User? = null
        val me: User get() = user ?: fail("登录已失效，请重新登录", 401)

        fun opt(name: String): String? = params[name]?.trim()?.takeIf { it.isNotEmpty() && it != "null" }
        fun str(name: String, missing: String = "缺少参数$name"): String = opt(name) ?: fail(missing)
        fun int(name: String): Int = str(name).let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: fail("参数错误：$name") }
        fun flag(name: String): Boolean? = opt(name)?.let { it == "true" || it == "1" }
        fun ids(name: String): List<Int> = str(name).split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .map { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: fail("参数错误：$name") }.distinct()

        /** A positive amount with at most two decimals. */
        fun money(name: String, what: String = "金额"): BigDecimal {
            val v = opt(name)?.toBigDecimalOrNull() ?: fail("请输入正确的$what")
            if (v.signum() <= 0 || v.stripTrailingZeros().scale() > 2) fail("请输入正确的$what")
            return v.setScale(2)
        }
    }

    // ---- shared helpers ----------------------------------------------------------------------------------

    internal fun url(path: String) = baseUrl + path

    internal fun time(at: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(at))

    internal fun month(at: Long): String = SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date(at))

    internal fun hash(salt: Any, secret: String): String =
        MessageDigest.getInstance("SHA-256").digest("rainbow:$salt:$secret".toByteArray())
            .joinToString("") { "%02x".format(it) }

    internal fun head(u: User): String = if (u.head.isNotEmpty()) url(u.head) else url("/static/avatar/${u.id}.png")

    internal fun user(id: Int?): User = id?.let { users[it] }?.takeIf { !it.deleted } ?: fail("用户不存在")

    internal fun areFriends(a: User, b: User) = a.friends.containsKey(b.id) && b.friends.containsKey(a.id)

    /** The name a viewer sees for a user: the viewer's remark, else the username. */
    internal fun shownName(viewer: User?, u: User) = viewer?.friends?.get(u.id)?.remark?.takeIf { it.isNotEmpty() } ?: u.username

    internal fun importIm(u: User) = im.importAccount(u.id.toString(), u.username, head(u))

    internal fun custom(businessID: String, data: Any?): String = gson.toJson(linkedMapOf("businessID" to businessID, "data" to data))

    internal fun sendC2C(fromId: Int, toId: Int, businessID: String, data: Any?) {
        im.sendC2CCustomMessage(fromId.toString(), toId.toString(), custom(businessID, data))
    }

    internal fun sendGroup(fromId: Int, groupId: Int, businessID: String, data: Any?) {
        im.sendGroupCustomMessage(fromId.toString(), groupId.toString(), custom(businessID, data))
    }

    /** A page of records in the app's PageList form; current -1 gives everything. */
    internal fun <T> page(c: Call, all: List<T>): Map<String, Any?> {
        val current = c.opt("current")?.toIntOrNull() ?: 1
        if (current == -1) return linkedMapOf("current" to -1, "pages" to 1, "total" to all.size, "size" to all.size, "records" to all)
        val size = c.opt("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val from = (current.coerceAtLeast(1) - 1) * size
        val records = if (from >= all.size) emptyList() else all.subList(from, minOf(all.size, from + size))
        return linkedMapOf("current" to current, "pages" to (all.size + size - 1) / size, "total" to all.size, "size" to size, "records" to records)
    }

    /** Checks the pay password and that the balance covers [total]. */
    internal fun checkPayment(u: User, password: String?, total: BigDecimal) {
        val stored = u.payPasswordHash ?: fail("请先设置支付密码")
        if (password.isNullOrEmpty()) fail("请输入支付密码")
        if (hash(u.id, password) != stored) fail("支付密码错误")
        if (u.money < total) fail("余额不足")
    }

    internal fun serviceCharge(amount: BigDecimal): BigDecimal = amount.multiply(serviceChargeRate).setScale(2, RoundingMode.UP)

    /** Moves [delta] into (or, negative, out of) the wallet and records the bill for it. */
    internal fun bill(u: User, objectType: Int, objectId: Int, delta: BigDecimal, description: String,
                      attrs: List<Pair<String, String>> = emptyList()): Bill {
        u.money = u.money.add(delta).setScale(2)
        check(u.money.signum() >= 0) { "wallet below zero" }
        val b = Bill(nextId(), u.id, objectType, objectId, delta.setScale(2), u.money, description,
            "/static/bill/$objectType.png", attrs, now())
        bills += b
        return b
    }

    // ---- system accounts ------------------------------------------------------------------------------

    internal companion object {
        const val SYS_NOTICE = 6        // 系统通知: login and account notices, friend-request notices
        const val SYS_WALLET = 7        // 钱包助手: top-up, withdraw and refund notices
        const val SYS_HELPER = 8        // 群助手: the group helper conversation ("c2c_8")
        const val SYS_SERVICE = 9       // 官方客服: the customer-service groups ("ct<userId>")
        const val DAY = 24 * 60 * 60 * 1000L

        /** The link a user's QR code holds, the same on every run as the real backend's: zxing can't read
         *  back a few of the codes it writes, and a link with this run's loopback port drew one now and then. */
        fun shareLink(id: Int) = "https://rainbow.example/share/user?p=$id"
    }

    private fun seedSystemAccounts() {
        im.importAccount(SYS_NOTICE.toString(), "系统通知", url("/static/avatar/$SYS_NOTICE.png"))
        im.importAccount(SYS_WALLET.toString(), "钱包助手", url("/static/avatar/$SYS_WALLET.png"))
        im.importAccount(SYS_HELPER.toString(), "群助手", url("/static/avatar/$SYS_HELPER.png"))
        im.importAccount(SYS_SERVICE.toString(), data.obj("customerService")["name"].asString, url("/static/avatar/$SYS_SERVICE.png"))
        for (u in users.values) if (!u.deleted) importIm(u)
    }

    // ---- files served besides the API -------------------------------------------------------------------

    private fun serveFile(ex: HttpExchange, path: String) {
        val query = HashMap<String, String>().also { m -> ex.requestURI.rawQuery?.let { decodeForm(it, m) } }
        val html = "text/html; charset=utf-8"
        when {
            path.startsWith("/files/") -> {
                val f = synchronized(lock) { uploads[path.removePrefix("/files/")] }
                if (f == null) respond(ex, 404, html, "not found".toByteArray()) else respond(ex, 200, f.contentType, f.bytes)
            }
            path.startsWith("/static/") && path.endsWith(".png") -> respond(ex, 200, "image/png", png(path))
            path.startsWith("/download/") && path.endsWith(".apk") ->
                respond(ex, 200, "application/vnd.android.package-archive", "Rainbow ${path.removePrefix("/download/")}".toByteArray())
            path == "/pay/page" -> {
                val order = synchronized(lock) { query["orderId"]?.toIntOrNull()?.let { orders[it] } }
                val text = if (order == null) "订单不存在"
                else "订单 ${order.id}：充值 ￥${order.money.m()}，" + if (order.paidAt > 0) "已支付" else "等待支付（支付通道未接入）"
                respond(ex, 200, html, page("收银台", text))
            }
            path == "/share/user" -> {
                val u = synchronized(lock) { query["p"]?.toIntOrNull()?.let { users[it] }?.takeIf { !it.deleted } }
                respond(ex, if (u == null) 404 else 200, html, page("Rainbow", if (u == null) "用户不存在" else "在 Rainbow 中添加 ${u.username}"))
            }
            path == "/" -> respond(ex, 200, html, page("Rainbow", "Rainbow 官方网站"))
            else -> respond(ex, 404, html, page("404", "not found"))
        }
    }

    private fun page(title: String, text: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><p>$text</p></body></html>".toByteArray()

    /** A small square PNG whose colour follows its path (avatars, bill icons); a bank's images carry its name. */
    private fun png(path: String): ByteArray {
        val size = 48
        val rgb = (path.hashCode() and 0x7F7F7F) or 0x404040
        bankPng(path, rgb)?.let { return it }
        val row = ByteArray(1 + size * 3).also { r ->
            for (x in 0 until size) {
                r[1 + x * 3] = (rgb shr 16).toByte(); r[2 + x * 3] = (rgb shr 8).toByte(); r[3 + x * 3] = rgb.toByte()
            }
        }
        val pixels = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { z -> repeat(size) { z.write(row) } } }
        val out = ByteArrayOutputStream()
        fun chunk(type: String, body: ByteArray) {
            val data = DataOutputStream(out)
            data.writeInt(body.size)
            val typed = type.toByteArray(Charsets.US_ASCII) + body
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        out.write(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A))
        chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    /**
     * A bank's card background (bg-CODE.png, 3:1) or logo (CODE.png, square): the path's colour with the
     * bank's name in white; null for other paths. The logical font falls back to the machine's CJK font
     * (.ci/run installs fonts-wqy-microhei).
     */
    private fun bankPng(path: String, rgb: Int): ByteArray? {
        val m = Regex("/static/bank/(bg-)?(\\w+)\\.png").matchEntire(path) ?: return null
        val name = data.list("banks").firstOrNull { it["code"].asString == m.groupValues[2] }?.get("name")?.asString ?: return null
        val (w, h) = (if (m.groupValues[1].isEmpty()) 120 else 360) to 120
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(rgb)
        g.fillRect(0, 0, w, h)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 36)
        g.font = g.font.deriveFont(minOf(36f, 36f * w * 0.85f / g.fontMetrics.stringWidth(name)))
        g.color = Color.WHITE
        g.drawString(name, (w - g.fontMetrics.stringWidth(name)) / 2, (h - g.fontMetrics.height) / 2 + g.fontMetrics.ascent)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** An image by its declared type or, when the client guessed none, by its first bytes. */
    internal fun isImage(upload: Upload): Boolean {
        val b = upload.bytes
        fun starts(vararg sig: Int) = b.size >= sig.size && sig.indices.all { b[it] == sig[it].toByte() }
        return b.isNotEmpty() && (upload.contentType.startsWith("image/") || starts(0x89, 0x50, 0x4E, 0x47) ||
            starts(0xFF, 0xD8, 0xFF) || starts(0x47, 0x49, 0x46) || starts(0x42, 0x4D) ||
            (starts(0x52, 0x49, 0x46, 0x46) && b.size > 12 && String(b, 8, 4, Charsets.US_ASCII) == "WEBP"))
    }

    internal fun store(upload: Upload): String {
        val b = upload.bytes
        val ext = when {
            b.size > 3 && b[0] == 0x89.toByte() && b[1] == 0x50.toByte() -> "png"
            b.size > 3 && b[0] == 0x47.toByte() && b[1] == 0x49.toByte() -> "gif"
            b.size > 3 && b[0] == 0x42.toByte() && b[1] == 0x4D.toByte() -> "bmp"
            b.size > 12 && String(b, 8, 4, Charsets.US_ASCII) == "WEBP" -> "webp"
            else -> "jpg"
        }
        val type = if (upload.contentType.startsWith("image/")) upload.contentType else if (ext == "jpg") "image/jpeg" else "image/$ext"
        val name = "${UUID.randomUUID()}.$ext"
        uploads[name] = Upload(type, upload.bytes)
        return "/files/$name"
    }

    // ---- reading the state (for tests' assertions) --------------------------------------------------------

    /** The user id of a login name, or null. */
    fun userIdOf(loginName: String): Int? = synchronized(lock) { byLogin[loginName]?.id }

    /** A user's wallet balance, or null for an unknown user. */
    fun balanceOf(userId: Int): BigDecimal? = synchronized(lock) { users[userId]?.money }

    /** A user's user number (no). */
    fun numberOf(userId: Int): String? = synchronized(lock) { users[userId]?.no }

    /** A user's friends' ids. */
    fun friendsOf(userId: Int): Set<Int> = synchronized(lock) { users[userId]?.friends?.keys?.toSet().orEmpty() }

    /** The members of a group with their ranks (1 owner, 2 admin, 3 member). */
    fun ranksOf(groupId: Int): Map<Int, Int> = synchronized(lock) { groups[groupId]?.members?.mapValues { it.value.rank }.orEmpty() }

    /** A user's bills, oldest first, as (objectType, amount, balance after). */
    fun billsOf(userId: Int): List<Triple<Int, BigDecimal, BigDecimal>> =
        synchronized(lock) { bills.filter { it.userId == userId }.map { Triple(it.objectType, it.amount, it.after) } }

    /** A user's top-up orders as (orderId, paid). */
    fun ordersOf(userId: Int): List<Pair<Int, Boolean>> =
        synchronized(lock) { orders.values.filter { it.userId == userId }.map { it.id to (it.paidAt > 0) } }

    /** The shares of a group red packet already grabbed, by user id. */
    fun grabsOf(redPacketId: Int): Map<Int, BigDecimal> =
        synchronized(lock) { groupPackets[redPacketId]?.robs?.associate { it.userId to it.money }.orEmpty() }

    // ---- TEST ONLY ---------------------------------------------------------------------------------------

    /**
     * TEST ONLY. What only tests may do: codes issued off-line, an operator's account or group ban, time
     * passing. The app never reaches these. A top-up order is paid by test code alone (AppHarness.topUp).
     */
    val testOnly = TestOnly()

    inner class TestOnly internal constructor() {

        /** TEST ONLY: issues a one-time nice-number exchange code for a level name (null: any level). */
        fun issueNiceNumberCode(level: String? = null): String = synchronized(lock) {
            if (level != null) require(data.list("niceNumbers").any { it["name"].asString == level }) { "no level $level" }
            val code = UUID.randomUUID().toString().replace("-", "").take(12).uppercase()
            niceCodes[code] = level
            code
        }

        /** TEST ONLY: an operator disables an account for [days] days (405 on every call, a notice in IM). */
        fun disableAccount(userId: Int, reason: String, days: Int) = synchronized(lock) { disable(userId, reason, days) }

        /** TEST ONLY: an operator disables a group (answered as status 2 with its reason; its chat shows the ban). */
        fun disableGroup(groupId: Int, reason: String) = synchronized(lock) { groups.getValue(groupId).disabled = reason }

        /** TEST ONLY: moves the backend's clock forward (red packets and transfers expire after 24 hours). */
        fun advanceClock(millis: Long) = synchronized(lock) {
            clockOffset += millis
            sweepExpired()
        }
    }
}
