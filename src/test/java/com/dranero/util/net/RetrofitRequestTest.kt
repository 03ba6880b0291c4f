/*
 * Runs RetrofitRequest against a mock server on the port of the configured base URL and records
 * subscriber callbacks in events. It checks that requests carry only token and value fields, that
 * value decrypts to the caller's parameters plus app metadata, and that the headers name the app
 * and carry a sign. It also covers how a missing token, error codes and dropped connections reach
 * the subscriber.
 */
package com.dranero.util.net

import com.fasterxml.jackson.databind.JsonNode
import com.veldalin.dianjin.app
import com.veldalin.dianjin.idle
import com.veldalin.dianjin.invite.bean.InviteFriendsPageVo
import com.veldalin.dianjin.signIn
import java.net.URL
import java.net.URLDecoder
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RetrofitRequestTest {
    private val server = MockWebServer()
    /**
     * Ordered log of callbacks: onResult adds inviteRmb, a failure adds a "fail code msg" line,
     * and completion adds "complete".
     */
    private val events = mutableListOf<Any?>()

    private val subscriber = object : Subscriber<InviteFriendsPageVo>() {
        override fun onResult(info: InviteFriendsPageVo?) { events += info?.inviteRmb }
        override fun onAfterFailure(code: Int, msg: String?) { events += "fail $code $msg" }
        override fun onComplete() { events += "complete" }
    }

    @Before
    fun setUp() {
        // The server must listen on the base URL's port so that requests built from that resource
        // reach it.
        server.start(URL(app.getString(com.veldalin.dianjin.R.string.base_url)).port)
        signIn("tok-123")
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(body: String) = server.enqueue(MockResponse().setBody(body))

    /** The request's parameters, decrypted as the backend does. */
    private fun params(form: String): Map<String, String> {
        // Splits the form or query string into names and URL-decoded values.
        val fields = form.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        // The key is the request's token followed by a fixed suffix, and DESKeySpec keeps only the
        // first 8 bytes; with token tok-123 those bytes are tok-123 and the semicolon.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(DESKeySpec("${fields["token"]};DES_KEY_SUFFIX_PLACEHOLDER".toByteArray())))
        // Exactly these two fields are allowed, so any plain parameter showing up in the request
        // fails here.
        assertEquals(setOf("token", "value"), fields.keys)
        // Plaintext pairs are joined by &&&, with === between name and value, e.g.
        // k===v&&&token===tok-123.
        return String(cipher.doFinal(Base64.getDecoder().decode(fields["value"]))).split("&&&")
                .associate { it.substringBefore("===") to it.substringAfter("===") }
    }

    private fun checkSent(request: RecordedRequest, form: String) {
        val p = params(form)
        // Besides the caller's k=v, the payload must carry the token, the channel, the package
        // name and the version name.
        assertEquals("v", p["k"])
        assertEquals("tok-123", p["token"])
        assertEquals("official", p["appChannel"])
        assertEquals("com.veldalin.dianjin", p["appPackage"])
        assertEquals("1.1.2", p["appVersionName"])
        assertEquals("174", request.getHeader("appId"))
        assertEquals("zldj", request.getHeader("appName"))
        assertEquals(true, request.getHeader("sign")!!.isNotEmpty())
    }

    @Test
    fun getSendsEncryptedParamsAndDeliversData() {
        answer("""{"code":0,"data":{"inviteRmb":"9.9","extra":1}}""")
        RetrofitRequest.sendGetRequest("/loveStep/x", mutableMapOf("k" to "v"), subscriber)
        // Callbacks arrive asynchronously, so idle is given the condition that "complete" has been
        // logged.
        idle(5000) { "complete" in events }
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        checkSent(request, request.requestUrl!!.encodedQuery()!!)
        // The unknown extra field is ignored, so conversion yields 9.9 and then complete.
        assertEquals(listOf("9.9", "complete"), events)
        // No log line may contain the token.
        assertEquals("a release build logs no request", listOf<String>(), ShadowLog.getLogs().filter { "tok-123" in it.msg }.map { it.msg })
    }

    @Test
    fun postSendsEncryptedFormAndDeliversData() {
        answer("""{"code":0,"data":{"inviteRmb":"1.5"}}""")
        RetrofitRequest.sendPostRequest("/loveStep/y", mutableMapOf("k" to "v"), subscriber)
        idle(5000) { "complete" in events }
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        checkSent(request, request.body.readUtf8())
        assertEquals(listOf("1.5", "complete"), events)
    }

    @Test
    fun executeHandsBodyToDataAnalysis() {
        answer("""{"code":0,"data":{"n":7}}""")
        // The synchronous variant hands the whole body to DataAnalysis and returns its result
        // directly.
        val n = RetrofitRequest.sendGetRequestExecute("/loveStep/z", mutableMapOf("k" to "v"), object : DataAnalysis<Int> {
            override fun getData(body: JsonNode) = body["data"]["n"].asInt()
        })
        assertEquals(7, n)
        val request = server.takeRequest()
        checkSent(request, request.requestUrl!!.encodedQuery()!!)
    }

    @Test
    fun withoutTokenNothingIsSent() {
        signIn(null)
        RetrofitRequest.sendGetRequest("/a", mutableMapOf(), subscriber)
        RetrofitRequest.sendPostRequest("/a", mutableMapOf(), subscriber)
        assertEquals(null, RetrofitRequest.sendGetRequestExecute("/a", mutableMapOf(), null as DataAnalysis<Int>?))
        // Without a token each asynchronous call fails at once with -2 and a null message, and the
        // synchronous call returns null.
        assertEquals(listOf("fail -2 null", "complete", "fail -2 null", "complete"), events)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun apiTokenRequiredFalseSendsWithoutToken() {
        signIn(null)
        repeat(3) { answer("""{"code":0,"data":{"inviteRmb":"2"}}""") }
        // apiTokenRequired=false lifts the token requirement and true keeps it, so only the first
        // three calls reach the server.
        RetrofitRequest.sendGetRequest("/a", mutableMapOf("apiTokenRequired" to false), subscriber)
        RetrofitRequest.sendPostRequest("/a", mutableMapOf("apiTokenRequired" to false), subscriber)
        idle(5000) { events.size == 4 }
        assertEquals(2, RetrofitRequest.sendGetRequestExecute("/a", mutableMapOf("apiTokenRequired" to false), object : DataAnalysis<Int> {
            // The text "2" becomes 2 through asInt.
            override fun getData(body: JsonNode) = body["data"]["inviteRmb"].asInt()
        }))
        RetrofitRequest.sendGetRequest("/a", mutableMapOf("apiTokenRequired" to true), subscriber)
        assertEquals(listOf("2", "complete", "2", "complete", "fail -2 null", "complete"), events)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun errorCodeAndFailedCallReachOnAfterFailure() {
        // A JSON error code with a msg reaches onAfterFailure unchanged.
        answer("""{"code":401,"msg":"登录已失效"}""")
        RetrofitRequest.sendGetRequest("/a", mutableMapOf(), subscriber)
        idle(5000) { events.size == 2 }
        // A dropped connection ends in onFailure as -1 plus an exception message that varies, so
        // only the prefix is checked.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        RetrofitRequest.sendPostRequest("/a", mutableMapOf(), subscriber)
        idle(5000) { events.size == 4 }
        assertEquals(listOf("fail 401 登录已失效", "complete"), events.take(2))
        assertEquals(true, (events[2] as String).startsWith("fail -1"))
        assertEquals("complete", events[3])
    }
}
