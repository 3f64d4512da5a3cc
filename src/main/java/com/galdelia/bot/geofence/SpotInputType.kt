/*
 * Two singleton modes, serializable so they can travel as intent extras.
 */
package com.galdelia.bot.geofence

import java.io.Serializable

sealed class SpotInputType : Serializable {
    object Add : SpotInputType()
    object Edit : SpotInputType()
}
