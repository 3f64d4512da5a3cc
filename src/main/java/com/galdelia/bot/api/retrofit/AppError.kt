package com.galdelia.bot.api.retrofit

/**
 * A failed API result thrown to a flow's collector, carrying the server's message.
 */
class AppError(message: String?) : Exception(message)
