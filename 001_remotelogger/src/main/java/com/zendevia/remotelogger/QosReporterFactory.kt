/*
 * Builds a QosReporter. Client, device and session identity, the environment and product providers
 * and the clock are packed into one EventContext. That context goes to QosReporterImpl with the
 * filter, pixel base URL, authenticator, HTTP client and a new QosEventLogger.
 */
package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.EventContext
import com.zendevia.remotelogger.internal.qos.QosReporterImpl
import com.zendevia.remotelogger.internal.qos.log.QosEventLogger
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

object QosReporterFactory {

    /**
     * Each call makes a new logger and context, so two reporters share only the collaborators
     * passed in here.
     */
    fun create(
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
    ): QosReporter {
        val qosLogger = QosEventLogger()
        // The context reads environment and product values once, when it is built, so later
        // changes to them do not reach this reporter.
        val context = EventContext(
            clientId,
            deviceId,
            environmentInfoProvider,
            productInfoProvider,
            sessionId,
            timeHelper,
        )

        return QosReporterImpl(
            trackingFilter,
            context,
            pixelBaseUrl,
            authenticator,
            httpClient,
            qosLogger
        )
    }
}
