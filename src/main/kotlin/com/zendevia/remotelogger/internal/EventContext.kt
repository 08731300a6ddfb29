/*
 * Turns a caller's event properties into the flat string map sent with each remote event. Identity
 * values come from the constructor. Environment and product values are captured once at
 * construction, and only the timestamps are read fresh on each call. buildEventProperties changes
 * its argument in place and also returns a new map. That map holds the argument, after the change,
 * as JSON text.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import org.json.JSONObject

internal class EventContext(
    val clientId: String,
    val deviceId: String,
    environmentInfoProvider: EnvironmentInfoProvider,
    productInfoProvider: ProductInfoProvider,
    val sessionId: String,
    val timeHelper: TimeHelper
) {

    /**
     * A null host app version is stored as an empty string, so every value in the returned map is
     * a String.
     */
    private val appVersion = environmentInfoProvider.hostAppVersionName ?: ""
    private val country = environmentInfoProvider.countryCode
    private val language = environmentInfoProvider.language
    private val os = environmentInfoProvider.os
    private val osVersion = environmentInfoProvider.osVersion
    private val platform = environmentInfoProvider.platform
    private val productName = productInfoProvider.productName
    private val productVersion = productInfoProvider.productVersion
    private val trackVersion = productInfoProvider.productTrackVersion

    fun buildEventProperties(eventProperties: JSONObject): HashMap<String, String> {
        // Each clock is read only once per call, so all four UTC time fields in one map carry the
        // same string, and so do both local ones.
        val currentTime = timeHelper.getNowTimeISO()
        val currentTimeLocal = timeHelper.getNowTimeISOLocal()

        // These four keys are overwritten with empty strings on the caller's object, replacing any
        // earlier values. The puts come before toString below, so the serialized payload includes
        // them.
        eventProperties.put("module", "")
        eventProperties.put("file_name", "")
        eventProperties.put("method_name", "")
        eventProperties.put("line_number", "")

        // deviceId fills both device_id and visitor_id. The nested properties are embedded as one
        // JSON string, not as separate keys.
        return hashMapOf(
            "app_version" to appVersion,
            "country" to country,
            "locale" to language,
            "oauth_app_uid" to clientId,
            "os" to os,
            "os_version" to osVersion,
            "platform" to platform,
            "product" to productName,
            "product_version" to productVersion,
            "track_version" to trackVersion,
            "session_id" to sessionId,
            "displayed_at" to currentTime,
            "displayed_at_local" to currentTimeLocal,
            "engaged_at" to currentTime,
            "engaged_at_local" to currentTimeLocal,

            "device_id" to deviceId,
            "client_event_time" to currentTime,
            "client_upload_time" to currentTime,

            "event_properties" to eventProperties.toString(),
            "visitor_id" to deviceId
        )
    }
}
