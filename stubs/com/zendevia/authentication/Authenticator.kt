/*
 * Stand-in for the SDK's authentication module (a sign-in client, not rebuilt here): it holds the
 * access token that its creator gives it and hands it out as the refreshed token.
 */
package com.zendevia.authentication

class Authenticator(private val accessToken: String) {

    suspend fun getRefreshedToken(): AccessToken = AccessToken(accessToken)
}

class AccessToken(val value: String) {

    fun buildHeaders(): Map<String, String> = mapOf("Authorization" to "Bearer $value")
}
