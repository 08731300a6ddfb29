package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

/**
 * Class using as [QosLog] that represent QOS for the startup time
 */
data class VideoStartupTime(
    val startupSeconds: Int,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String
) : QosLog {
    /**
     * Unlike elapsedTimeInMillis, startup is in whole seconds; these body values stay out of
     * equals and copy.
     */
    override val eventName: String = "livestream:player_startup_time"
    override val severity: Severity = Severity.INFO
}
