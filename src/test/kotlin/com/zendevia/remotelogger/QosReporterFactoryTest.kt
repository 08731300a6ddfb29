package com.zendevia.remotelogger

import com.zendevia.remotelogger.qos.LivestreamPlayerError
import com.zendevia.remotelogger.qos.PlayerBufferRatio
import com.zendevia.remotelogger.qos.PlayerResolution
import com.zendevia.remotelogger.qos.QosLivestreamStatus.LIVE
import com.zendevia.remotelogger.qos.QosLog
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.VideoStartupTime
import com.zendevia.remotelogger.qos.WebSocketConnected
import com.zendevia.remotelogger.qos.WebSocketDisconnected
import com.zendevia.sessionmanager.SessionManager
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

class QosReporterFactoryTest {
    private val pixel = Pixel()

    @AfterTest
    fun stop() = pixel.close()

    /**
     * Without a SessionManager the string overload is used with "session-1"; dropped names come
     * after the session argument, so a filtering reporter is built as reporter(null, name).
     */
    private fun reporter(sessionManager: SessionManager? = null, vararg dropped: String): QosReporter = with(pixel) {
        val filter = trackingFilter(*dropped)
        if (sessionManager == null) {
            QosReporterFactory.create(
                filter, baseUrl, authenticator, httpClient, "client-1", "device-1", environment, product, "session-1", timeHelper
            )
        } else {
            QosReporterFactory.create(
                filter, baseUrl, authenticator, httpClient, "client-1", "device-1", environment, product, sessionManager, timeHelper
            )
        }
    }

    /** Reports the log and checks its event name and the given event properties. */
    private fun QosReporter.assertSent(qosLog: QosLog, eventName: String, properties: Map<String, Any>): Map<String, String> {
        report(qosLog)
        val event = pixel.next()
        assertEquals(eventName, event.name)
        val sent = pixel.properties(event)
        // Both sides are compared as strings, so the Int 1920 matches the JSON number 1920 and
        // true matches the JSON boolean; a key missing from the sent properties makes
        // JSONObject.get throw, which fails the test.
        properties.forEach { (key, value) -> assertEquals(value.toString(), sent.get(key).toString(), "$eventName $key") }
        return event.parameters
    }

    @Test
    fun `a player resolution reaches the pixel endpoint through both factory forms`() {
        val sessionManager = SessionManager()
        val resolution = PlayerResolution(1920, 1080, 4000, 1500, true, LIVE, "stream-1", "provider-1", "9.9")
        val expected = mapOf(
            "severity" to "info", "elapsed_time" to 1500, "is_active" to true, "live_stream_status" to "LIVE",
            "_live_stream_id" to "stream-1", "provider" to "provider-1", "live_stream_sdk_version" to "9.9",
            "category" to "qos", "video_width" to 1920, "video_height" to 1080, "bitrate" to 4000
        )
        // The second pair reads its id from the same SessionManager the reporter is given, so a
        // random session id can still be compared; each pass waits for its own event before the
        // next reporter sends, so the two events cannot be confused.
        for ((sessionId, reporter) in listOf("session-1" to reporter(), sessionManager.getSession() to reporter(sessionManager))) {
            val parameters = reporter.assertSent(resolution, "livestream:player_resolution", expected)
            assertEquals(sessionId, parameters["session_id"])
        }
    }

    @Test
    fun `each subtype sends its own fields and a disconnect's severity follows userTriggered`() {
        val reporter = reporter()
        reporter.assertSent(
            LivestreamPlayerError(42, "decoder", 1, true, LIVE, "stream-1", "provider-1", "9.9"), "livestream:player_error",
            mapOf("severity" to "critical", "error_code" to 42, "error_message" to "decoder")
        )
        reporter.assertSent(
            PlayerBufferRatio(350, 1, true, LIVE, "stream-1", "provider-1", "9.9"), "livestream:player_buffering_ratio",
            mapOf("severity" to "critical", "time_spent_buffering" to 350)
        )
        reporter.assertSent(
            VideoStartupTime(3, 1, true, LIVE, "stream-1", "provider-1", "9.9"), "livestream:player_startup_time",
            mapOf("severity" to "info", "startup_seconds" to 3)
        )
        reporter.assertSent(
            WebSocketConnected("1.2", 1, true, LIVE, "stream-1", "provider-1", "9.9"), "livestream:websocket_channel_connect",
            mapOf("severity" to "info", "phoenix_sdk_version" to "1.2")
        )
        // A disconnect the user triggered is expected as info, and any other disconnect as
        // critical.
        for ((userTriggered, severity) in listOf(true to "info", false to "critical")) {
            reporter.assertSent(
                WebSocketDisconnected("1.2", userTriggered, 1, true, LIVE, "stream-1", "provider-1", "9.9"),
                "livestream:websocket_channel_disconnect",
                mapOf("severity" to severity, "phoenix_sdk_version" to "1.2", "user_triggered" to userTriggered)
            )
        }
    }

    @Test
    fun `a name the tracking filter drops sends nothing`() {
        // Only the startup-time event name is dropped, so this report is the one that must not
        // reach the server.
        reporter(null, "livestream:player_startup_time").report(VideoStartupTime(3, 1, true, LIVE, "stream-1", "provider-1", "9.9"))
        pixel.assertNothingSent()
    }
}
