/*
 * Sends the app's HTTP requests through one shared Retrofit/OkHttp client, with DES-encrypted
 * parameters and Jackson-decoded responses. Every call follows the same path: a token check, then
 * addPublicParam adds device and app fields to the caller's map, then encryptRequest folds
 * everything into a token plus an encrypted value, then the GET or POST goes out. The interceptor
 * stamps fixed and per-request headers on the way out. Both asynchronous methods report a missing
 * token to the subscriber without touching the network.
 */
package com.dranero.util.net

import android.content.pm.ApplicationInfo
import android.text.TextUtils
import com.dranero.base.BaseDataManager
import com.dranero.util.Des
import com.dranero.util.DeviceUtils
import com.dranero.util.SecurityEncode
import com.dranero.util.SharedPreferencesUtils
import com.dranero.util.Utils
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.security.KeyStore
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

object RetrofitRequest {
    private const val TIME_OUT = 30

    private const val TAG = "okhttp"

    // Platform default trust manager, so server certificates are actually verified
    private val trustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
        init(null as KeyStore?)
        trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Built from the same trustManager that is handed to the client builder alongside it, so
     * OkHttp checks certificates with that manager.
     */
    private val sslSocketFactory: SSLSocketFactory = SSLSocketFactoryCompat(trustManager)

    private val headerInterceptor = Interceptor({ chain ->
        val original = chain.request()
        // The uuid gets a fresh random value behind an underscore, and PhoneTime is read at send
        // time, so retries that run through the interceptor again carry new values.
        val request = original.newBuilder()
                .addHeader("designVersion", "1.1.2")
                .addHeader("uuid", "_${UUID.randomUUID()}")
                .addHeader("PhoneTime", System.currentTimeMillis().toString())
                .addHeader("magicTime", BaseDataManager.getInstance().magicTime)
                .addHeader("sign", Des.getEncryValue())
                .addHeader("appId", "174")
                .addHeader("appName", "zldj")
                .build()
        chain.proceed(request)
    })

    /**
     * Each timeout is 30 seconds; the pool keeps at most 8 idle connections for 3 seconds each.
     */
    private val client = OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager)
            .addInterceptor(headerInterceptor)
            .addInterceptor(HttpLoggingInterceptor().setLevel(
                    // Bodies and headers carry the token and the device ids: only a debuggable build logs them.
                    if ((BaseDataManager.getInstance().applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) HttpLoggingInterceptor.Level.BODY
                    else HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(8, 3, TimeUnit.SECONDS))
            .build()

    /**
     * baseUrl and converterFactory are read once, here, so a later change to
     * BaseDataManager.baseUrl does not reach this instance.
     */
    private val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * 数据加密
     *
     * @param map 请求参数
     * @return 仅含 token 与加密后 value 的参数
     */
    private fun encryptRequest(map: Map<String, Any?>): Map<String, Any?> {
        // Joins every entry as name===value, separated by &&&; for example, token=abc and page=2
        // become "token===abc&&&page===2", in the map's iteration order. A null value is appended
        // as the text "null".
        val originalData = StringBuilder()
        // The DES key starts with the request's own token, so the server needs that token to
        // decrypt the value.
        val key = StringBuilder()
                .append(map["token"] ?: "")
                .append(";DES_KEY_SUFFIX_PLACEHOLDER")
                .toString()
        val requestParamsMap = HashMap<String, Any?>()
        for ((name, value) in map) {
            originalData.append(name).append("===").append(value).append("&&&")
        }
        // 去掉末尾的 "&&&"
        if (originalData.length > 2) {
            // A non-empty map always leaves a trailing "&&&", so cutting exactly three characters
            // removes it; an empty map stays empty.
            originalData.delete(originalData.length - 3, originalData.length)
        }
        val encodeData = SecurityEncode.encoderByDES(originalData.toString(), key)
        // The token is also sent in clear beside the ciphertext; if there is no token, only
        // "value" is sent.
        if (map["token"] != null) {
            requestParamsMap.put("token", map["token"])
        }
        requestParamsMap.put("value", encodeData)
        return requestParamsMap
    }

    /**
     * Writes into the caller's map and returns that same map, so the caller sees the added keys,
     * and any caller key with the same name is overwritten. The token is added only when
     * BaseDataManager holds one.
     */
    private fun addPublicParam(map: MutableMap<String, Any?>): Map<String, Any?> {
        map["appChannel"] = Utils.getAppChannel()
        map["appVersion"] = DeviceUtils.getCurrentVersionCode(BaseDataManager.getInstance().applicationContext)
        map["appVersionName"] = DeviceUtils.getCurrentVersionName(BaseDataManager.getInstance().applicationContext)
        map["appPlatform"] = 1
        map["phoneImei"] = DeviceUtils.getDeviceIMEI(BaseDataManager.getInstance().applicationContext)
        map["phoneId"] = DeviceUtils.getAndroidId(BaseDataManager.getInstance().applicationContext)
        map["phoneMac"] = DeviceUtils.getMacCommon(BaseDataManager.getInstance().applicationContext)
        map["UMDeviceToken"] = SharedPreferencesUtils.getString("UMDeviceToken", "")
        map["appPackage"] = DeviceUtils.getPackageName(BaseDataManager.getInstance().applicationContext)
        val token = BaseDataManager.getInstance().token
        if (token != null) {
            map["token"] = token
        }
        return map
    }

    /**
     * baseUrl
     */
    private val baseUrl: String
        get() = BaseDataManager.getInstance().baseUrl

    /**
     * 数据转换
     */
    private val converterFactory: Converter.Factory
        get() {
            // A new mapper is built on each read of this getter, but only the retrofit initializer
            // reads it. Unknown JSON fields are ignored, and an empty string becomes null for
            // object-typed fields.
            val objectMapper = ObjectMapper()
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
            return JacksonConverterFactory.create(objectMapper)
        }

    /**
     * 发送get请求
     *
     * @param url        url
     * @param paramMap   参数
     * @param subscriber 回调
     */
    fun <T> sendGetRequest(url: String, paramMap: MutableMap<String, Any?>, subscriber: Subscriber<T>?) {
        // The flag defaults to true when the key is absent or null. It stays in the map, so it is
        // also encrypted and sent like any other parameter.
        val tokenRequired = paramMap["apiTokenRequired"] as Boolean? ?: true
        if (tokenRequired && TextUtils.isEmpty(BaseDataManager.getInstance().token)) {
            // Code -2 marks the missing-token case; onComplete follows, so the subscriber always
            // gets a completion signal.
            subscriber?.onAfterFailure(-2, null)
            subscriber?.onComplete()
            return
        }
        val networkService = retrofit.create(GetRequest::class.java)
        val param = encryptRequest(addPublicParam(paramMap))
        val call = networkService.getUrl(url, param)
        call.enqueue(SendGetRequestCallback(subscriber))
    }

    /**
     * 发送get同步请求(请放到子线程处理)
     *
     * @param url      url
     * @param paramMap 参数
     * @param analysis 数据解析
     */
    @Throws(IOException::class)
    fun <T> sendGetRequestExecute(url: String, paramMap: MutableMap<String, Any?>, analysis: DataAnalysis<T>?): T? {
        // Blocks the calling thread. A missing token, a status other than 200, an empty body, or a
        // null analysis all return null, and an IOException from execute propagates to the caller.
        val tokenRequired = paramMap["apiTokenRequired"] as Boolean? ?: true
        if (tokenRequired && TextUtils.isEmpty(BaseDataManager.getInstance().token)) {
            return null
        }
        val networkService = retrofit.create(GetRequest::class.java)
        val param = encryptRequest(addPublicParam(paramMap))
        val call = networkService.getUrl(url, param)
        val rsp = call.execute()
        if (rsp.code() == 200) {
            val responseBody = rsp.body()
            if (responseBody == null) {
                return null
            }
            return analysis?.getData(responseBody)
        }
        return null
    }

    /**
     * 发送post请求
     *
     * @param url        url
     * @param paramMap   参数
     * @param subscriber 回调
     */
    fun <T> sendPostRequest(url: String, paramMap: MutableMap<String, Any?>, subscriber: Subscriber<T>?) {

        // Same gate, parameter pipeline and -2 failure path as sendGetRequest, but the encrypted
        // map goes through postMap and SendPostRequestCallback.
        val tokenRequired = paramMap["apiTokenRequired"] as Boolean? ?: true
        if (tokenRequired && TextUtils.isEmpty(BaseDataManager.getInstance().token)) {
            subscriber?.onAfterFailure(-2, null)
            subscriber?.onComplete()
            return
        }
        val networkService = retrofit.create(PostRequest::class.java)
        val param = encryptRequest(addPublicParam(paramMap))
        val call = networkService.postMap(url, param)
        call.enqueue(SendPostRequestCallback(subscriber))
    }

}
