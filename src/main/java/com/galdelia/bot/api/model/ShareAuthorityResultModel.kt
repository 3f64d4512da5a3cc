/*
 * Specializes the generic list result to carry ShareAuthorityModel entries.
 */
package com.galdelia.bot.api.model

class ShareAuthorityResultModel : ApiListResultModel<ShareAuthorityModel>()
