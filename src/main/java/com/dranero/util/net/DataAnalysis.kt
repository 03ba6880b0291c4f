/*
 * Converts the whole JSON response of a synchronous request into a result; null means no value.
 */
package com.dranero.util.net

import com.fasterxml.jackson.databind.JsonNode

/**
 * 同步请求的数据解析，body 为整个响应
 */
interface DataAnalysis<T> {
    fun getData(body: JsonNode): T?
}
