/*
 * Holds one buffering-ratio QoS record: total buffering time plus the livestream fields required
 * by QosLog, whose default category it keeps.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

/**
 * Class using as [QosLog] that represent QOS for the -player_buffering_ratio metric
 */
data class PlayerBufferRatio(
    val totalTimeSpentBuffering: Long,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String
) : QosLog {
    override val eventName: String = "livestream:player_buffering_ratio"
    /**
     * Set in the body, so every buffering-ratio record reports CRITICAL.
     */
    override val severity: Severity = Severity.CRITICAL
}
