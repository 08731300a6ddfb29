package com.zendevia.remotelogger.internal

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import org.json.JSONObject

/**
 * Every value but the timestamps is read once at construction, so the session id describes the
 * moment of creation. The timestamps are read each time an event is built.
 */
internal class QueryParametersGenerator(
    private val clientId: String,
    private val deviceId: String,
    environmentInfoProvider: EnvironmentInfoProvider,
    productInfoProvider: ProductInfoProvider,
    sessionManager: SessionManager,
    private val timeHelper: TimeHelper
) {

    /**
     * A missing host app version is sent as an empty string.
     */
    private val appVersion = environmentInfoProvider.getHostAppVersionName().orEmpty()
    private val countryCode = environmentInfoProvider.getCountryCode()
    private val locale = environmentInfoProvider.getLanguage()
    private val os = environmentInfoProvider.getOS()
    private val osVersion = environmentInfoProvider.getOsVersion()
    private val platform = environmentInfoProvider.getPlatform()
    private val productName = productInfoProvider.getProductName()
    private val productVersion = productInfoProvider.getProductVersion()
    private val trackVersion = productInfoProvider.getProductTrackVersion()
    private val sessionId = sessionManager.getSession()

    fun buildQueryParameters(
        eventProperties: JSONObject
    ): HashMap<String, String> {
        val nowTimeIso = timeHelper.getNowTimeISO()
        val nowTimeIsoLocal = timeHelper.getNowTimeISOLocal()

        // Add default params to eventProperties JSON object
        eventProperties.apply {
            // These keys are written into the caller's object, replacing any existing values with
            // empty strings.
            put("module", "")
            put("file_name", "")
            put("method_name", "")
            put("line_number", "")
        }

        // nowTimeIso fills displayed_at, engaged_at and both client time fields. nowTimeIsoLocal
        // fills the two local ones. deviceId is sent as both device_id and visitor_id.
        // event_properties travels as serialized JSON text.
        return hashMapOf(
            "app_version" to appVersion,
            "country" to countryCode,
            "locale" to locale,
            "oauth_app_uid" to clientId,
            "os" to os,
            "os_version" to osVersion,
            "platform" to platform,
            "product" to productName,
            "product_version" to productVersion,
            "track_version" to trackVersion,
            "session_id" to sessionId,
            "displayed_at" to nowTimeIso,
            "displayed_at_local" to nowTimeIsoLocal,
            "engaged_at" to nowTimeIso,
            "engaged_at_local" to nowTimeIsoLocal,
            "device_id" to deviceId,
            "client_event_time" to nowTimeIso,
            "client_upload_time" to nowTimeIso,
            "event_properties" to eventProperties.toString(),
            "visitor_id" to deviceId
        )
    }

}
