/*
 * Describes the QoS log event for a websocket channel disconnect, recording whether the user
 * triggered it along with the fields QosLog requires.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

internal data class WebSocketDisconnected(
    val phoenixSdkVersion: String,
    val userTriggered: Boolean,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String
) : QosLog {
    /**
     * Recomputed on each read from userTriggered: true gives INFO, while false gives CRITICAL.
     */
    override val severity: Severity
        get() = if (userTriggered) Severity.INFO else Severity.CRITICAL

    override val eventName: String = "livestream:websocket_channel_disconnect"
}
