package com.zendevia.remotelogger.qos

/**
 * State of the livestream when a [QosLog] is made; its name goes out as `live_stream_status`.
 */
enum class QosLivestreamStatus {
    UPCOMING,
    LIVE,
    ENDED
}
