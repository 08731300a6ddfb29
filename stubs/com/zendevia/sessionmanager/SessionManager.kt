/*
 * Stand-in for the SDK's session manager: one session id, given or made at construction.
 */
package com.zendevia.sessionmanager

import java.util.UUID

class SessionManager(sessionId: String? = null) {

    private val session = sessionId ?: UUID.randomUUID().toString()

    fun getSession(): String = session
}
