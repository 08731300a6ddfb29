package com.zendevia.remotelogger

import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.sessionmanager.SessionManager
import java.time.Instant
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class RemoteLoggerFactoryTest {
    private val pixel = Pixel()

    @AfterTest
    fun stop() = pixel.close()

    private fun appender(sessionManager: SessionManager? = null, vararg dropped: String): LogAppender = with(pixel) {
        val filter = trackingFilter(*dropped)
        if (sessionManager == null) {
            RemoteLoggerFactory.createRemoteLogAppender(
                filter, baseUrl, authenticator, httpClient, "client-1", "device-1", environment, product, "session-1", timeHelper
            )
        } else {
            RemoteLoggerFactory.createRemoteLogAppender(
                filter, baseUrl, authenticator, httpClient, "client-1", "device-1", environment, product, sessionManager, timeHelper
            )
        }
    }

    @Test
    fun `a remote log reaches the pixel endpoint through both factory forms`() {
        val sessionManager = SessionManager()
        // The second id is read from the same SessionManager given to the appender, so a random
        // session id can still be compared.
        for ((sessionId, appender) in listOf("session-1" to appender(), sessionManager.getSession() to appender(sessionManager))) {
            appender.appendLog(LogLevel.ERROR, "Player", """{"code":7}""", null)

            val event = pixel.next()
            assertEquals("diagnostics:android_embed_sdk", event.name)
            assertEquals("token-1", event.token)
            assertEquals(sessionId, event.parameters["session_id"])
            assertEquals("device-1", event.parameters["device_id"])
            // visitor_id is expected to equal device_id.
            assertEquals(event.parameters["device_id"], event.parameters["visitor_id"])
            val properties = pixel.properties(event)
            assertEquals("critical", properties.getString("severity"))
            assertEquals(7, properties.getJSONObject("message").getInt("code"))
        }
    }

    @Test
    fun `a log sent after the appender was built carries the time it was sent`() {
        val appender = appender()
        // The pause separates build time from send time, so a timestamp read when the appender was
        // built would fall before sentAfter and fail the check.
        Thread.sleep(50)
        val sentAfter = Instant.now()
        appender.appendLog(LogLevel.INFO, "Player", "later", null)

        // Instant.parse needs ISO-8601 UTC text; an equal instant passes, since only an earlier
        // one fails.
        val displayedAt = Instant.parse(pixel.next().parameters.getValue("displayed_at"))
        assertFalse(displayedAt.isBefore(sentAfter), "$displayedAt is before $sentAfter")
    }

    @Test
    fun `levels map to three severities and a plain text message stays text`() {
        val appender = appender()
        val severities = mapOf(
            LogLevel.VERBOSE to "info", LogLevel.DEBUG to "info", LogLevel.INFO to "info",
            LogLevel.WARNING to "warning", LogLevel.ERROR to "critical", LogLevel.WTF to "critical"
        )
        // Each level is sent and checked before the next, so every event matches its level; the
        // plain text is not JSON and is expected back as a string.
        for ((level, severity) in severities) {
            appender.appendLog(level, "Player", "plain text", null)

            val properties = pixel.properties(pixel.next())
            assertEquals(severity, properties.getString("severity"), "$level")
            assertEquals("plain text", properties.getString("message"))
        }
    }

    @Test
    fun `only remote logs pass the filter and dropped diagnostics send nothing`() {
        // The stub filter matches exact names, and it is given "diagnostics" rather than the full
        // event name seen in the first test, yet no request is expected.
        val appender = appender(null, "diagnostics")
        // A REMOTE DEBUG log passes while a LOCAL ERROR log does not, so the level alone does not
        // decide.
        assertTrue(appender.filter.shouldLog(LogTarget.REMOTE, LogLevel.DEBUG, "Player", null))
        assertFalse(appender.filter.shouldLog(LogTarget.LOCAL, LogLevel.ERROR, "Player", null))

        appender.appendLog(LogLevel.ERROR, "Player", "dropped", null)
        pixel.assertNothingSent()
    }
}
