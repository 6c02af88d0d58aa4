/*
 * Runs RxHttp requests against a JDK HttpServer bound to a free loopback port, so the app's
 * response parser sees real JSON envelopes. Each test sets the reply through answer, then calls
 * get, which makes a blocking request and captures the outcome as a Result. The server's handler
 * records the Authorization and deviceCode headers of the last request it received. The tests
 * check four things: code 200 yields the result, or the message when result is null; codes 405,
 * 406, 541 and 544 become the app's exception types; code 500 fails with a ParseException carrying
 * the message; and a login-style envelope stores a token and user for later requests.
 */
package com.android.chat.rainbow.net

import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.ext.getMmkvValue
import com.android.chat.rainbow.net.exception.AccountDisableException
import com.android.chat.rainbow.net.exception.ErrorDataException
import com.android.chat.rainbow.util.DeviceIdUtils
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.param.RxHttp
import java.net.InetSocketAddress

/** The app's envelope rules, met through RxHttp against a local server that answers [body]. */
@RunWith(RobolectricTestRunner::class)
class ResponseParserTest {
    /**
     * Port 0 lets the OS pick a free port, and start reads the chosen port back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * body is shared state: answer writes it, and the handler reads it on each request, so a test
     * must call answer before get.
     */
    private var body = ""
    private val headers = mutableMapOf<String, String?>()

    @Before fun start() {
        server.createContext("/") { ex ->
            headers["Authorization"] = ex.requestHeaders.getFirst("Authorization")
            headers["deviceCode"] = ex.requestHeaders.getFirst("deviceCode")
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Directs the app's base URL at this server's bound port, so the relative path /api/x in
        // get reaches the handler above.
        Api.BASE_URL = "http://127.0.0.1:${server.address.port}"
    }

    @After fun stop() = server.stop(0)

    private fun answer(code: Int, message: String, result: String = "null", extra: String = "") {
        // The message goes through Gson, so quotes inside it are escaped; this lets the 405 case
        // carry JSON text as a string. success is true only for code 200. extra is spliced in raw
        // before the closing brace, so it must start with a comma, as in ,"token":"tok-1".
        body = """{"code":$code,"message":${com.google.gson.Gson().toJson(message)},"result":$result,"timestamp":"","success":${code == 200}$extra}"""
    }

    // blockingFirst wraps a checked exception in a RuntimeException
    private inline fun <reified T : Any> get(): Result<T> = runCatching {
        try { RxHttp.get("/api/x").toObservableResponse<T>().blockingFirst() } catch (e: RuntimeException) { throw e.cause ?: e }
    }

    @Test fun successAndNullStringResult() {
        answer(200, "ok", """{"a":1}""")
        // With Map<String, Double> as the result type, the value 1 is read as 1.0 and compared
        // with zero tolerance.
        assertEquals(1.0, get<Map<String, Double>>().getOrThrow()["a"]!!, 0.0)
        answer(200, "saved")
        // Here result is null, yet the String request still succeeds and yields the envelope's
        // message, "saved".
        assertEquals("saved", get<String>().getOrThrow())
    }

    @Test fun errorCodesBecomeTheirExceptions() {
        // The 405 message is itself JSON, which ends up parsed into AccountDisableException.data;
        // its reason field is checked.
        answer(405, """{"reason":"spam","startTime":"s","endTime":"e"}""")
        assertEquals("spam", (get<String>().exceptionOrNull() as AccountDisableException).data.reason)
        for (code in listOf(406, 541, 544)) {
            answer(code, "bad data")
            assertEquals(code.toString(), (get<String>().exceptionOrNull() as ErrorDataException).code)
        }
        answer(500, "wrong password")
        val e = get<String>().exceptionOrNull()
        assertTrue(e is ParseException)
        assertEquals("wrong password", e!!.message)
    }

    @Test fun loginAnswerStoresTokenAndHeadersCarryIt() {
        answer(200, "ok", "\"x\"", ""","token":"tok-1","userId":"42"""")
        get<String>().getOrThrow()
        assertEquals("tok-1", getMmkvValue("token"))
        assertEquals("42", SwitchUserManager.getCurrent()!!.userId)
        // The second request only serves to capture headers; by now they must carry the token
        // stored by the first reply and the device id.
        get<String>().getOrThrow()
        assertEquals("tok-1", headers["Authorization"])
        assertEquals(DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication()), headers["deviceCode"])
    }
}
