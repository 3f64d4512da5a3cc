/*
 * ApiListResultModel whose payload is a list of InvoiceModel entries.
 */
package com.galdelia.bot.api.model

class InvoiceListResultModel : ApiListResultModel<InvoiceModel>()
