/*
 * Volley request that sends params as a form and parses the reply body with Gson into clazz,
 * giving callers a typed model. A non-2xx reply whose body parses becomes an ApiError in
 * parseNetworkError. deliverError passes that ApiError's model to the success listener, so the
 * error listener sees only failures without a readable body. Charset comes from the response's
 * Content-Type, defaulting to UTF-8.
 */
package com.galdelia.bot.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用于解析Gson的请求，Get，Post回调结果为对象
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Convenience form with no custom headers, so getHeaders falls back to Volley's default.
        this(method, url, clazz, params, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
            Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof ApiError) {
            // The ApiError holds the model parsed from the error body. The cast is unchecked, but
            // that model came from this request's clazz.
            deliverResponse((T) (((ApiError) error).getResultModel()));
        } else {
            super.deliverError(error);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the caller's map as given; null switches to Volley's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map as the form body for POST. A null or empty map gives no body,
        // which is how the list and GET calls are sent.
        return params;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse != null) {
            Response<T> result = parseNetworkResponse(volleyError.networkResponse);
            if (result.result != null) {
                return new ApiError(volleyError, result.result);
            }
        }
        // Any failure without a parseable body, including timeouts and a missing response, keeps
        // the original error for the error listener.
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // With no charset in Content-Type, the body is read as UTF-8, JSON's encoding.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Gson returns null for an empty body, which Response.success accepts.
            // parseNetworkError treats that null result as no usable model.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
