/*
 * Stand-in for the pixel (analytics) endpoint, a server: records each GET .../dx/<eventName> with
 * its decoded query parameters and prints it as one line. A request without a bearer token gets 401.
 */
package pixel

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue

class PixelServer(port: Int) {

    data class Event(val name: String, val token: String, val parameters: Map<String, String>)

    /** What was recorded, oldest first. */
    val events = LinkedBlockingQueue<Event>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val authorization = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        val token = if (authorization.startsWith("Bearer ")) authorization.removePrefix("Bearer ").trim() else ""
        val (status, body) = when {
            exchange.requestMethod != "GET" || !path.contains("/dx/") -> 404 to "not found"
            token.isEmpty() -> 401 to "no token"
            else -> {
                val event = Event(path.substringAfterLast("/dx/"), token, decode(exchange.requestURI.rawQuery))
                events.add(event)
                println("${event.name} ${event.parameters}")
                200 to "recorded ${event.name}"
            }
        }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun decode(query: String?): Map<String, String> =
        query.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val (key, value) = (pair.split('=', limit = 2) + "").take(2).map { URLDecoder.decode(it, Charsets.UTF_8) }
            key to value
        }
}

/** Starts the stand-in on 127.0.0.1 at the port given as the first argument. */
fun main(args: Array<String>) {
    val server = PixelServer(args.first().toInt())
    println("Pixel stand-in listening on http://127.0.0.1:${server.port}/")
}
