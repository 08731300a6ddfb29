/*
 * A QoS log for a livestream player failure, adding an error code and message to the common
 * fields; severity and event name are fixed, so every instance reports as critical under one
 * event.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

data class LivestreamPlayerError(
    val errorCode: Int,
    val errorMessage: String,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String,
) : QosLog {
    override val severity: Severity
        get() = Severity.CRITICAL

    override val eventName: String
        get() = "livestream:player_error"
}
