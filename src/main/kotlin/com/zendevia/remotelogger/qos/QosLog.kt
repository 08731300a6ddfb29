package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

/**
 * Interface using as quality of service for livestream player
 */
interface QosLog {
    val eventName: String
    val severity: Severity
    /**
     * Shared default: every shown implementation reports category "qos" without overriding it.
     */
    val category: String
        get() = "qos"
    val elapsedTimeInMillis: Long
    val isActive: Boolean
    val liveStreamStatus: QosLivestreamStatus
    val liveStreamId: String
    val provider: String
    val liveStreamSdkVersion: String
}
