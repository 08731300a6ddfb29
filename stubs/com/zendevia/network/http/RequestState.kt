/*
 * Stand-in for the SDK's HTTP module: the outcome of HttpClient.execute.
 */
package com.zendevia.network.http

sealed class RequestState {
    data class Success(val value: String) : RequestState()
    data class Error(val message: String) : RequestState()
}
