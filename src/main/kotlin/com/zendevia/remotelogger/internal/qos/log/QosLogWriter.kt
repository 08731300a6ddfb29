package com.zendevia.remotelogger.internal.qos.log

/**
 * Writes the QOS reporter's own outcome lines to the local debug output. It sends nothing.
 */
internal class QosLogWriter {

    fun d(message: String) = println(message)
}
