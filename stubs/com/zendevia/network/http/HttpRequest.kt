/*
 * Stand-in for the SDK's HTTP module: the request that HttpClient sends.
 */
package com.zendevia.network.http

import java.net.URLEncoder

class HttpRequest private constructor(
    val baseUrl: String,
    val fullUrl: String,
    val queryParameters: Map<String, String>,
    val headers: Map<String, String>,
    val method: Method
) {

    enum class Method { GET }

    /** The base, then the full URL, then the URL-encoded query parameters. */
    fun getFinalUrl(baseUrl: String): String = buildString {
        append(baseUrl)
        append(fullUrl)
        if (queryParameters.isNotEmpty()) {
            append('?')
            append(queryParameters.entries.joinToString("&") { (key, value) ->
                "${URLEncoder.encode(key, Charsets.UTF_8)}=${URLEncoder.encode(value, Charsets.UTF_8)}"
            })
        }
    }

    class Builder(private val baseUrl: String) {
        private var fullUrl = ""
        private var queryParameters: Map<String, String> = emptyMap()
        private var headers: Map<String, String> = emptyMap()
        private var method = Method.GET

        fun fullUrl(fullUrl: String) = apply { this.fullUrl = fullUrl }
        fun queryParameters(queryParameters: Map<String, String>) = apply { this.queryParameters = queryParameters }
        fun headers(headers: Map<String, String>) = apply { this.headers = headers }
        fun method(method: Method) = apply { this.method = method }
        fun build() = HttpRequest(baseUrl, fullUrl, queryParameters, headers, method)
    }
}
