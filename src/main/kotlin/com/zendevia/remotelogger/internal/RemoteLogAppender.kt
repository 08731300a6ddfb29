/*
 * Sends log lines aimed at the remote target as diagnostics events over HTTP. appendLog maps the
 * level to a Severity and hands the rest to a coroutine on RemoteRequests.scope, so the caller
 * never waits on the network. In that coroutine the tracking filter may drop the event. Otherwise
 * the message goes into an event-properties JSON, QueryParametersGenerator adds the shared
 * parameters, RemoteRequests builds the authenticated GET request, and sendRequest runs it and
 * writes the outcome to RemoteLogWriter.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogFilter
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.remotelogger.Severity
import com.zendevia.remotelogger.internal.log.RemoteLogWriter
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal class RemoteLogAppender(
    private val trackingFilter: TrackingFilter,
    private val queryParametersGenerator: QueryParametersGenerator,
    private val pixelBaseUrl: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: RemoteLogWriter,
) : LogAppender {

    /**
     * The filter looks only at the target: level, tag and throwable never change whether an entry
     * is accepted.
     */
    override val filter = LogFilter(::isRemoteTarget)

    companion object {
        private fun isRemoteTarget(
            logTarget: LogTarget,
            logLevel: LogLevel,
            tag: String,
            throwable: Throwable?
        ): Boolean = logTarget == LogTarget.REMOTE
    }

    override fun appendLog(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable?
    ) {
        // Six levels fold into three severities: DEBUG, VERBOSE and INFO become INFO, WARNING
        // stays WARNING, and ERROR and WTF become CRITICAL. The severity is worked out before
        // launch, so the coroutine captures only the Severity and not the level.
        val pixelEventLogLevel = when (level) {
            LogLevel.DEBUG -> Severity.INFO
            LogLevel.INFO -> Severity.INFO
            LogLevel.VERBOSE -> Severity.INFO
            LogLevel.WARNING -> Severity.WARNING
            LogLevel.ERROR -> Severity.CRITICAL
            LogLevel.WTF -> Severity.CRITICAL
        }
        // Launch remote request in separated coroutine
        RemoteRequests.scope.launch {
            // Check if event need to be dropped
            if (trackingFilter.shouldDrop(eventName = "diagnostics")) return@launch

            // Create new JSON object
            val eventPropertiesJsonObject = JSONObject()

            // Add log level
            eventPropertiesJsonObject.put("severity", pixelEventLogLevel.value)

            // Convert log message to json if possible to handle as nested json, not escaped string
            val logMessageValue = try {
                // Only a JSON object parses here. A message of {"code":5} is stored as a nested
                // object, while plain text or a JSON array throws and is stored as the original
                // string.
                JSONObject(message)
            } catch (e: JSONException) {
                null
            }

            // Add message to JSON
            eventPropertiesJsonObject.put("message", logMessageValue ?: message)

            // General query parameters
            val queryParameters = queryParametersGenerator.buildQueryParameters(
                eventProperties = eventPropertiesJsonObject
            )

            // Request
            val request = RemoteRequests.buildRequest(
                authenticator = authenticator,
                pixelBaseUrl = pixelBaseUrl,
                eventName = "diagnostics:android_embed_sdk",
                queryParameters = queryParameters
            )

            // Send it!
            sendRequest(request)
        }
    }

    private suspend fun sendRequest(request: HttpRequest) {
        // Either outcome only goes to the debug logger; a failed request is not retried or
        // reported back to the caller.
        when (val state = httpClient.execute(request)) {
            is RequestState.Error -> {
                logger.d {
                    "Remote logger error -> ${state.message} ${request.getFinalUrl("")}"
                }
            }

            is RequestState.Success -> {
                logger.d {
                    "Remote logger successful -> ${state.value} ${request.getFinalUrl("")}"
                }
            }
        }
    }

}
