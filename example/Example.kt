/*
 * Example: sends a few remote logs and one QoS report of each public type to the pixel base URL
 * given as the first argument (ending in "/"), doing the logging host's part for the appender.
 */
package example

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.QosReporterFactory
import com.zendevia.remotelogger.RemoteLoggerFactory
import com.zendevia.remotelogger.qos.LivestreamPlayerError
import com.zendevia.remotelogger.qos.PlayerBufferRatio
import com.zendevia.remotelogger.qos.PlayerResolution
import com.zendevia.remotelogger.qos.QosLivestreamStatus
import com.zendevia.remotelogger.qos.VideoStartupTime
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

fun main(args: Array<String>) {
    // first() throws when no argument is given; the URL must end in "/" because the request path
    // is appended to it directly.
    val pixelBaseUrl = args.first()
    // An empty set means shouldDrop is false for every event name, so nothing is filtered out.
    val trackingFilter = TrackingFilter(emptySet())
    val authenticator = Authenticator("example-token")
    val httpClient = HttpClient()
    val environment = EnvironmentInfoProvider("1.0.0")
    val product = ProductInfoProvider("remotelogger-example", "1.0.0", "1")

    val appender = RemoteLoggerFactory.createRemoteLogAppender(
        trackingFilter, pixelBaseUrl, authenticator, httpClient, "example-client", "example-device",
        environment, product, SessionManager(), TimeHelper()
    )
    val logs = listOf(
        Triple(LogTarget.REMOTE, LogLevel.INFO, "player ready"),
        Triple(LogTarget.REMOTE, LogLevel.WARNING, """{"event":"rebuffer","count":3}"""),
        Triple(LogTarget.REMOTE, LogLevel.ERROR, "stream failed"),
        Triple(LogTarget.LOCAL, LogLevel.DEBUG, "kept on this device"),
    )
    // The appender's filter is asked before appendLog, as the host logger does; only REMOTE
    // entries pass, so the LOCAL one is never appended.
    for ((target, level, message) in logs) {
        if (appender.filter.shouldLog(target, level, "Example", null)) {
            appender.appendLog(level, "Example", message, null)
        }
    }

    // This overload wraps "example-session" in a SessionManager, while the appender above got a
    // SessionManager() with a random id, so logs and QoS reports carry different session ids.
    val reporter = QosReporterFactory.create(
        trackingFilter, pixelBaseUrl, authenticator, httpClient, "example-client", "example-device",
        environment, product, "example-session", TimeHelper()
    )
    val status = QosLivestreamStatus.LIVE
    // Going by the tests, the numbers are width, height, bitrate and elapsed time, sent as
    // video_width, video_height, bitrate and elapsed_time with severity info.
    reporter.report(PlayerResolution(1280, 720, 2_500_000, 1_000, true, status, "stream-1", "example", "1.0.0"))
    reporter.report(VideoStartupTime(2, 2_000, true, status, "stream-1", "example", "1.0.0"))
    // 350 goes out as time_spent_buffering; the tests expect buffering ratio and player error
    // reports as critical and startup time as info.
    reporter.report(PlayerBufferRatio(350, 3_000, true, status, "stream-1", "example", "1.0.0"))
    reporter.report(LivestreamPlayerError(42, "decoder error", 4_000, true, status, "stream-1", "example", "1.0.0"))

    // The sends are fire-and-forget: give them time to finish.
    Thread.sleep(3_000)
}
