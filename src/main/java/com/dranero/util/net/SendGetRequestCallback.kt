/*
 * Adapts a Retrofit JSON callback to a Subscriber. A successful HTTP status together with code 0
 * sends the data node, converted to the subscriber's type argument, to onResult. Any other outcome
 * sends a code and message to onAfterFailure. onComplete always follows. The POST alias is the
 * same class because both request kinds answer in the same shape.
 */
package com.dranero.util.net

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.lang.reflect.ParameterizedType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

typealias SendPostRequestCallback<T> = SendGetRequestCallback<T>

/**
 * 解析响应 {code, msg, data}：code 为 0 时 data 转为 T 交给 onResult，否则 onAfterFailure；最后 onComplete
 */
class SendGetRequestCallback<T>(private val subscriber: Subscriber<T>?) : Callback<JsonNode> {
    override fun onResponse(call: Call<JsonNode>, response: Response<JsonNode>) {
        val body = response.body()
        // A body without a code field gives -1. With no body at all the HTTP status is used, so an
        // empty 500 reports 500.
        val code = body?.path("code")?.asInt(-1) ?: response.code()
        if (subscriber != null) {
            if (response.isSuccessful && code == 0) {
                // The target type is read from the subscriber's direct superclass, so the
                // subscriber must directly extend Subscriber with a concrete type argument; a raw
                // subclass would throw ClassCastException.
                val type = (subscriber.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                val data = body!!.path("data")
                // JSON null or absent data gives onResult(null). Unknown fields inside data are
                // ignored by the mapper.
                subscriber.onResult(if (data.isNull || data.isMissingNode) null else mapper.convertValue<T>(data, mapper.constructType(type)))
            } else {
                // A body without msg yields an empty string from asText; with no body the HTTP
                // reason phrase is used.
                subscriber.onAfterFailure(code, body?.path("msg")?.asText() ?: response.message())
            }
            subscriber.onComplete()
        }
    }

    override fun onFailure(call: Call<JsonNode>, t: Throwable) {
        // Network errors report -1 and the throwable's message, which may be null.
        subscriber?.onAfterFailure(-1, t.message)
        subscriber?.onComplete()
    }

    private companion object {
        /**
         * One mapper is shared by all callbacks; ObjectMapper can be shared across threads once
         * configured.
         */
        val mapper: ObjectMapper = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    }
}
