package com.galdelia.bot.api.model

/**
 * レスポンスの基本情報を持ったモデル
 */
open class GenericModel {
    /**
     * success or failed
     */
    private var ok: Int = 0

    /**
     * gets success or failed...
     */
    val isSuccess: Boolean
        get() = errors == null || errors!!.size <= 0

    /**
     * return errors
     */
    private var errors: List<String>? = null

    /**
     * isSuccess reads only errors, never ok: a null or empty list counts as success.
     */
    companion object {
        /**
         * errors to string
         */
        @JvmStatic
        fun getErrorsString(response: GenericModel?): String? {
            // Null for a null response or for null or empty errors. Otherwise each error is added
            // in list order, each followed by a newline.
            if (response == null)
                return null

            val errors = response.errors
            var errString: String? = null
            if (errors != null && errors.isNotEmpty()) {
                errString = ""
                for (error in errors) {
                    errString = "$errString$error\n"
                }
            }
            return errString
        }
    }
}
