/*
 * Stand-in for the SDK's tracking filter: drops the event names it was given.
 */
package com.zendevia.tracking.filter

class TrackingFilter(private val droppedEventNames: Set<String>) {

    fun shouldDrop(eventName: String): Boolean = eventName in droppedEventNames
}
