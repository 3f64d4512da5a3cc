// Stand-in for Apollo's Subscription operation type: what the app's generated subscription classes
// (package unnamed) give the AppSync stand-in, the GraphQL document, its variables and the parse
// of an event's data.
package com.apollographql.apollo.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public interface Subscription<D> {
    String queryDocument();

    Map<String, Object> variables();

    D wrapData(JSONObject data) throws JSONException;
}
