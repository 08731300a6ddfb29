/*
 * Holds one resolution QoS record: frame width, height and bitrate plus the livestream fields
 * required by QosLog, whose default category it keeps.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

/**
 * Class using as [QosLog] that represent QOS for the player resolution
 */
data class PlayerResolution(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String
) : QosLog {
    /**
     * Declared in the body, so left out of the data-class equals, hashCode and copy.
     */
    override val eventName: String = "livestream:player_resolution"
    override val severity: Severity = Severity.INFO
}
