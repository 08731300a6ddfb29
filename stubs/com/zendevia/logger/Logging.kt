/*
 * Stand-in for the SDK's logger module: the host logger asks each appender's filter whether a log
 * passes, then hands it to appendLog.
 */
package com.zendevia.logger

enum class LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, WTF }

enum class LogTarget { LOCAL, REMOTE }

class LogFilter(private val accepts: (LogTarget, LogLevel, String, Throwable?) -> Boolean) {

    fun shouldLog(target: LogTarget, level: LogLevel, tag: String, throwable: Throwable?): Boolean =
        accepts(target, level, tag, throwable)
}

interface LogAppender {
    val filter: LogFilter

    fun appendLog(level: LogLevel, tag: String, message: String, throwable: Throwable?)
}
