/*
 * Sends quality-of-service logs to a remote pixel endpoint without blocking the caller. report
 * launches a coroutine on the shared RemoteRequests scope and skips events the tracking filter
 * drops. It then turns the log into a JSONObject of common and type-specific fields, makes query
 * parameters from it, and builds a request from the authenticator, base URL and event name.
 * executeRequest runs that request on the HTTP client and only writes the outcome to the QoS log
 * writer.
 */
package com.zendevia.remotelogger.internal.qos

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.remotelogger.internal.QueryParametersGenerator
import com.zendevia.remotelogger.internal.RemoteRequests
import com.zendevia.remotelogger.internal.qos.log.QosLogWriter
import com.zendevia.remotelogger.qos.LivestreamPlayerError
import com.zendevia.remotelogger.qos.PlayerBufferRatio
import com.zendevia.remotelogger.qos.PlayerResolution
import com.zendevia.remotelogger.qos.QosLog
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.VideoStartupTime
import com.zendevia.remotelogger.qos.WebSocketConnected
import com.zendevia.remotelogger.qos.WebSocketDisconnected
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class RemoteQosReporter(
    private val trackingFilter: TrackingFilter,
    private val queryParametersGenerator: QueryParametersGenerator,
    private val pixelBaseUrl: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: QosLogWriter
) : QosReporter {

    /**
     * Neither branch rethrows or retries, so a failed report ends as one debug line.
     */
    private suspend fun executeRequest(request: HttpRequest) {
        when (val result = httpClient.execute(request)) {
            is RequestState.Success -> {
                logger.d("QOS reporter successful -> ${result.value} ${request.getFinalUrl("")}")
            }
            is RequestState.Error -> {
                logger.d("QOS reporter error -> ${result.message} ${request.getFinalUrl("")}")
            }
        }
    }

    override fun report(qosLog: QosLog) {
        // Returns at once; filtering, serialisation and sending all happen inside the launched
        // coroutine, so the caller never waits on the network.
        RemoteRequests.scope.launch {
            // Checked before any JSON is built, so a dropped event costs no serialisation or
            // request; the check sees only the event name, so every LivestreamPlayerError is
            // filtered together under livestream:player_error.
            if (trackingFilter.shouldDrop(qosLog.eventName)) {
                return@launch
            }

            val data = JSONObject().apply {
                put("severity", qosLog.severity.value)
                put("elapsed_time", qosLog.elapsedTimeInMillis)
                put("is_active", qosLog.isActive)
                put("live_stream_status", qosLog.liveStreamStatus.name)
                put("_live_stream_id", qosLog.liveStreamId)
                put("provider", qosLog.provider)
                put("live_stream_sdk_version", qosLog.liveStreamSdkVersion)
                put("category", qosLog.category)
                // Adds fields by concrete type on top of the common ones; a log of any other
                // QosLog type is sent with only the common fields.
                when (qosLog) {
                    is LivestreamPlayerError -> {
                        put("error_code", qosLog.errorCode)
                        put("error_message", qosLog.errorMessage)
                    }
                    is PlayerBufferRatio -> {
                        put("time_spent_buffering", qosLog.totalTimeSpentBuffering)
                    }
                    is PlayerResolution -> {
                        put("video_width", qosLog.width)
                        put("video_height", qosLog.height)
                        put("bitrate", qosLog.bitrate)
                    }
                    is VideoStartupTime -> {
                        put("startup_seconds", qosLog.startupSeconds)
                    }
                    is WebSocketConnected -> {
                        put("phoenix_sdk_version", qosLog.phoenixSdkVersion)
                    }
                    is WebSocketDisconnected -> {
                        // Shares the phoenix_sdk_version key with WebSocketConnected, so the two
                        // events differ only by event name and user_triggered.
                        put("phoenix_sdk_version", qosLog.phoenixSdkVersion)
                        put("user_triggered", qosLog.userTriggered)
                    }
                }
            }

            // The JSON object reaches the request only through these generated query parameters.
            val queryParameters = queryParametersGenerator.buildQueryParameters(data)
            val request = RemoteRequests.buildRequest(
                authenticator = authenticator,
                pixelBaseUrl = pixelBaseUrl,
                eventName = qosLog.eventName,
                queryParameters = queryParameters
            )

            executeRequest(request)
        }
    }
}
