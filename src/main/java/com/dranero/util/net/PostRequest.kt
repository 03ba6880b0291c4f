/*
 * Retrofit service for POST calls to a URL passed per call. Map entries are sent as form-encoded
 * body fields and the reply is a Jackson tree. JvmSuppressWildcards keeps the value type free of a
 * wildcard, which Retrofit rejects.
 */
package com.dranero.util.net

import com.fasterxml.jackson.databind.JsonNode
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface PostRequest {
    @FormUrlEncoded
    @POST
    fun postMap(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Call<JsonNode>
}
