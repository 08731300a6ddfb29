/*
 * Stand-in for the SDK's utility module: the current time as ISO-8601 text.
 */
package com.zendevia.utility

import java.time.Instant
import java.time.OffsetDateTime

class TimeHelper {

    /** Now, in UTC. */
    fun getNowTimeISO(): String = Instant.now().toString()

    /** Now, in local time with its offset. */
    fun getNowTimeISOLocal(): String = OffsetDateTime.now().toString()
}
