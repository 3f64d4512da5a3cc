/*
 * Carries a failed Volley reply's network response plus the result model its error body was parsed
 * into, so callers can still read the server's fields.
 */
package com.galdelia.bot.api;

import com.android.volley.VolleyError;

/**
 * An error reply whose body parsed into the request's result model; the request hands that model
 * to its success listener.
 */
public class ApiError extends VolleyError {
    private final Object resultModel;

    public ApiError(VolleyError error, Object resultModel) {
        super(error.networkResponse);
        this.resultModel = resultModel;
    }

    public Object getResultModel() {
        return resultModel;
    }
}
