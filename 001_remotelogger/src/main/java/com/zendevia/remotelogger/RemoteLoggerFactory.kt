/*
 * Builds a LogAppender that forwards log output as remote events. It groups identity, environment,
 * product and clock inputs into an EventContext and passes that to RemoteLogAppender with the
 * tracking filter, pixel endpoint, authenticator, HTTP client and a new RemoteEventLogger.
 */
package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.logger.LogAppender
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.EventContext
import com.zendevia.remotelogger.internal.RemoteLogAppender
import com.zendevia.remotelogger.internal.log.RemoteEventLogger
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

object RemoteLoggerFactory {

    /**
     * No state is kept between calls, so every appender gets its own logger and context.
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
        val eventLogger = RemoteEventLogger()
        // App, country, locale, OS and product values are copied from the providers at this point
        // and do not change afterwards.
        val context = EventContext(
            clientId,
            deviceId,
            environmentInfoProvider,
            productInfoProvider,
            sessionId,
            timeHelper,
        )

        return RemoteLogAppender(
            trackingFilter,
            context,
            pixelBaseUrl,
            authenticator,
            httpClient,
            eventLogger
        )
    }
}
