/*
 * Holds the display fields of one admin notification. Every property has a default, so a
 * no-argument constructor exists.
 */
package com.galdelia.bot.api.model

data class AdminNotificationModel(
    val code: Int = 0,
    val id: String = "",
    val position: String? = "",
    val icon: String = "",
    val imageUrl: String = "",
    val title: String = "",
    val body: String = "",
    val buttonLabel: String = "",
    val backgroundColorString: String = "",
    val url: String = "",
    val enabled: Boolean = false,
    val closeButtonHidden: Boolean = false,
    val closed: Boolean = false
) {
	/**
	 * Document ids for the emergency notification, including the US one.
	 */
	companion object {
		const val DOC_EMERGENCY = "emergency"
		const val DOC_EMERGENCY_US = "emergency_us"
	}
}
