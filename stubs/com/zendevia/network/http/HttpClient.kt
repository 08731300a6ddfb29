/*
 * Stand-in for the SDK's HTTP module: sends a request with the JDK's HttpURLConnection.
 */
package com.zendevia.network.http

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HttpClient {

    /** Success with the body for a 2xx answer, Error for any other status or an I/O failure. */
    fun execute(request: HttpRequest): RequestState = try {
        val connection = URL(request.getFinalUrl(request.baseUrl)).openConnection() as HttpURLConnection
        connection.requestMethod = request.method.name
        request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        val status = connection.responseCode
        if (status in 200..299) {
            RequestState.Success(connection.inputStream.bufferedReader().use { it.readText() })
        } else {
            connection.errorStream?.close()
            RequestState.Error("HTTP $status")
        }
    } catch (e: IOException) {
        RequestState.Error(e.toString())
    }
}
