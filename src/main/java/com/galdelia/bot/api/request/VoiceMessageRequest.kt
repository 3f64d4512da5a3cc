/*
 * A Volley GET request that returns the raw response body instead of parsing it. A 200 response is
 * wrapped in an ApiResultModel with code 0 and the bytes as data, and any other status becomes a
 * VolleyError.
 */
package com.galdelia.bot.api.request

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.galdelia.bot.api.model.ApiResultModel

class VoiceMessageRequest<T>(
    url: String,
    val responseListener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(Method.GET, url, errorListener) {

    override fun deliverResponse(response: T) {
        responseListener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<T> {
        if (response == null) {
            return Response.error(VolleyError())
        }
        return if (response.statusCode == 200) {
            val resultModel = ApiResultModel<Any>()
            resultModel.code = 0
            resultModel.data = response.data

            // The model is cast unchecked to T, and the null cache entry keeps Volley from caching
            // the bytes.
            Response.success(resultModel as T, null)
        } else {
            Response.error(VolleyError())
        }
    }
}
