package com.zendevia.remotelogger.qos

/**
 * Reports livestream quality of service events.
 */
interface QosReporter {
    fun report(qosLog: QosLog)
}
