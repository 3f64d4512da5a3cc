/*
 * Volley request that sends a prepared string as the JSON body and parses the reply with Gson into
 * clazz. A reply with an error status whose body still parses is wrapped in ApiError by
 * parseNetworkError. deliverError then hands that model to the success listener, so only failures
 * without a readable body reach the error listener. Headers fall back to Volley's defaults when
 * none are given.
 */
package com.galdelia.bot.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用于解析Gson的请求，Get，Post回调结果为对象
 */
public class GsonJsonRequest<T> extends JsonRequest<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener listener;

    public GsonJsonRequest(int method, String url, Class<T> clazz, String reqBody, Map<String, String> headers,
            Response.Listener listener, Response.ErrorListener errorListener) {

        // JsonRequest sends reqBody as the body. The listener is also kept here because
        // deliverResponse is overridden to call it.
        super(method, url, reqBody, listener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof ApiError) {
            // The unchecked cast holds because the model was produced by parseNetworkResponse for
            // this same clazz.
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
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse != null) {
            // Reuses the success parser on the error body. A ParseError, or an empty body for
            // which Gson returns null, leaves result null, so the plain Volley error is kept.
            Response<T> result = parseNetworkResponse(volleyError.networkResponse);
            if (result.result != null) {
                return new ApiError(volleyError, result.result);
            }
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // With no charset in Content-Type, the body is read as UTF-8, JSON's encoding.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
