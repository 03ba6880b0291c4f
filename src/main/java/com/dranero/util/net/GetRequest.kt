/*
 * Retrofit service for GET calls: the full URL is passed per call, map entries become query
 * parameters, and the response is parsed into a Jackson tree. JvmSuppressWildcards keeps the value
 * type free of a wildcard, which Retrofit rejects.
 */
package com.dranero.util.net

import com.fasterxml.jackson.databind.JsonNode
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface GetRequest {
    @GET
    fun getUrl(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Call<JsonNode>
}
