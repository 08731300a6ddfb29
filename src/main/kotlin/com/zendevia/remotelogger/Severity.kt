package com.zendevia.remotelogger

/**
 * Severity of a remote log or QOS event; [value] is what goes out as the `severity` field.
 */
enum class Severity(val value: String) {
    INFO("info"),
    WARNING("warning"),
    CRITICAL("critical")
}
