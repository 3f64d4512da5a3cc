/*
 * ApiResultModel whose payload is a single GeofenceModel.
 */
package com.galdelia.bot.api.model

class GeofenceSetResultModel : ApiResultModel<GeofenceModel>()
