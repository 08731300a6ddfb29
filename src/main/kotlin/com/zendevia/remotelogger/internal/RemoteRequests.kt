/*
 * Holds the shared IO coroutine scope for remote sends and builds each authenticated GET request
 * from a base URL, an event name and query parameters.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object RemoteRequests {

    // Internal coroutine scope, for all the requests
    val scope = CoroutineScope(Dispatchers.IO)

    suspend fun buildRequest(
        authenticator: Authenticator,
        pixelBaseUrl: String,
        eventName: String,
        queryParameters: HashMap<String, String>
    ): HttpRequest {
        // No separator is added before dx/, so a base of B/ with the diagnostics event gives
        // B/dx/diagnostics:android_embed_sdk.
        val fullUrl = buildString {
            append(pixelBaseUrl)
            append("dx/")
            append(eventName)
        }

        val requestBuilder = HttpRequest.Builder(baseUrl = "")
            .fullUrl(fullUrl)
            .queryParameters(queryParameters)

        // A refreshed token is fetched for every request, which may suspend, and its headers are
        // attached.
        return authenticator.getRefreshedToken()
            .buildHeaders()
            .let { headers ->
                requestBuilder.headers(headers)
            }
            .method(HttpRequest.Method.GET)
            .build()
    }
}
