package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.logger.LogAppender
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.QueryParametersGenerator
import com.zendevia.remotelogger.internal.RemoteLogAppender
import com.zendevia.remotelogger.internal.log.RemoteLogWriter
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

/**
 * Util class to work with RemoteLogger
 */
object RemoteLoggerFactory {

    /**
     * Returns an appender that forwards only LogTarget.REMOTE entries. Logs sent to other targets
     * never reach the network.
     */
    fun createRemoteLogAppender(
        trackingFilter: TrackingFilter,
        pixelBaseUrl: String,
        authenticator: Authenticator,
        httpClient: HttpClient,
        clientId: String,
        deviceId: String,
        environmentInfoProvider: EnvironmentInfoProvider,
        productInfoProvider: ProductInfoProvider,
        sessionManager: SessionManager,
        timeHelper: TimeHelper
    ): LogAppender {
        // The session id is fixed at this point. All logs sent through this appender share it; the
        // "now" timestamps are read for each log.
        val queryParametersGenerator = QueryParametersGenerator(
            clientId = clientId,
            deviceId = deviceId,
            environmentInfoProvider = environmentInfoProvider,
            productInfoProvider = productInfoProvider,
            sessionManager = sessionManager,
            timeHelper = timeHelper
        )

        // RemoteLogWriter only records the request outcome locally. It is separate from the
        // appender being built.
        return RemoteLogAppender(
            trackingFilter = trackingFilter,
            queryParametersGenerator = queryParametersGenerator,
            pixelBaseUrl = pixelBaseUrl,
            authenticator = authenticator,
            httpClient = httpClient,
            logger = RemoteLogWriter()
        )
    }

    /**
     * Builds a LogAppender that forwards log output as remote events. It groups identity, environment,
     * product and clock inputs into a QueryParametersGenerator, the session id through a
     * SessionManager, and passes that to RemoteLogAppender with the tracking filter, pixel endpoint,
     * authenticator, HTTP client and a new RemoteLogWriter.
     *
     * No state is kept between calls, so every appender gets its own logger and generator.
     */
    fun createRemoteLogAppender(
        trackingFilter: TrackingFilter,
        pixelBaseUrl: String,
        authenticator: Authenticator,
        httpClient: HttpClient,
        clientId: String,
        deviceId: String,
        environmentInfoProvider: EnvironmentInfoProvider,
        productInfoProvider: ProductInfoProvider,
        sessionId: String,
        timeHelper: TimeHelper,
    ): LogAppender {
        // App, country, locale, OS and product values are copied from the providers at this point
        // and do not change afterwards.
        val queryParametersGenerator = QueryParametersGenerator(
            clientId,
            deviceId,
            environmentInfoProvider,
            productInfoProvider,
            SessionManager(sessionId),
            timeHelper,
        )

        return RemoteLogAppender(
            trackingFilter,
            queryParametersGenerator,
            pixelBaseUrl,
            authenticator,
            httpClient,
            RemoteLogWriter()
        )
    }
}
