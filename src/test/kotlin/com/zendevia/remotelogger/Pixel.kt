package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.network.http.HttpClient
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import org.json.JSONObject
import pixel.PixelServer
import java.util.concurrent.TimeUnit
import kotlin.test.assertNotNull
import kotlin.test.assertNull

/** The pixel stand-in on a free loopback port, and the collaborators that both factories take. */
internal class Pixel : AutoCloseable {
    private val server = PixelServer(0)
    val baseUrl = "http://127.0.0.1:${server.port}/v1/"
    val authenticator = Authenticator("token-1")
    val httpClient = HttpClient()
    val environment = EnvironmentInfoProvider("2.0")
    val product = ProductInfoProvider("sdk", "3.1", "7")
    val timeHelper = TimeHelper()

    fun trackingFilter(vararg dropped: String) = TrackingFilter(dropped.toSet())

    fun next(): PixelServer.Event = assertNotNull(server.events.poll(5, TimeUnit.SECONDS), "nothing arrived")

    fun assertNothingSent() = assertNull(server.events.poll(500, TimeUnit.MILLISECONDS))

    /**
     * The event properties travel as one JSON-encoded query parameter; getValue throws if the
     * event has none.
     */
    fun properties(event: PixelServer.Event) = JSONObject(event.parameters.getValue("event_properties"))

    override fun close() = server.stop()
}
