package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.QueryParametersGenerator
import com.zendevia.remotelogger.internal.qos.RemoteQosReporter
import com.zendevia.remotelogger.internal.qos.log.QosLogWriter
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

/**
 * Builds the reporter that sends QoS events to the pixel endpoint, using the same query parameter
 * set as the remote logger.
 */
object QosReporterFactory {

    fun create(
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
    ): QosReporter {
        // The generator reads the session id once, here. Every report from this reporter carries
        // it until a new reporter is created; timestamps are read for each report.
        val queryParametersGenerator = QueryParametersGenerator(
            clientId = clientId,
            deviceId = deviceId,
            environmentInfoProvider = environmentInfoProvider,
            productInfoProvider = productInfoProvider,
            sessionManager = sessionManager,
            timeHelper = timeHelper
        )
        // Each reporter gets its own QosLogWriter.
        return RemoteQosReporter(
            trackingFilter = trackingFilter,
            queryParametersGenerator = queryParametersGenerator,
            pixelBaseUrl = pixelBaseUrl,
            authenticator = authenticator,
            httpClient = httpClient,
            logger = QosLogWriter()
        )
    }

    /**
     * Builds a QosReporter. Client, device and session identity, the environment and product providers
     * and the clock are packed into one QueryParametersGenerator, the session id through a
     * SessionManager. That generator goes to RemoteQosReporter with the filter, pixel base URL,
     * authenticator, HTTP client and a new QosLogWriter.
     *
     * Each call makes a new logger and generator, so two reporters share only the collaborators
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
        // The generator reads environment and product values once, when it is built, so later
        // changes to them do not reach this reporter.
        val queryParametersGenerator = QueryParametersGenerator(
            clientId,
            deviceId,
            environmentInfoProvider,
            productInfoProvider,
            SessionManager(sessionId),
            timeHelper,
        )

        return RemoteQosReporter(
            trackingFilter,
            queryParametersGenerator,
            pixelBaseUrl,
            authenticator,
            httpClient,
            QosLogWriter()
        )
    }
}
