/*
 * ApiListResultModel whose payload is a list of GeofenceModel entries.
 */
package com.galdelia.bot.api.model

class GeofenceListResultModel : ApiListResultModel<GeofenceModel>()
