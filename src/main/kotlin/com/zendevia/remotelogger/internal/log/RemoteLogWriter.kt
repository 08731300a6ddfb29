package com.zendevia.remotelogger.internal.log

/**
 * Writes the remote logger's own outcome lines to the local debug output. It sends nothing.
 */
internal class RemoteLogWriter {

    fun d(message: () -> String) = println(message())
}
