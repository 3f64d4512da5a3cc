/*
 * Apollo subscription for one device's speech events. The constructor fixes the did variable,
 * queryDocument and variables are what the client sends, and wrapData maps each payload to a Data
 * holding the event's did and acid. A payload without an onAddAcid object gives a Data whose event
 * is null.
 */
package unnamed;

import com.apollographql.apollo.api.Subscription;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * The GraphQL subscription onAddAcid(did): an event when the speech of a text-to-speech request
 * (its acid) is ready.
 */
public final class OnAddAcidSubscription implements Subscription<OnAddAcidSubscription.Data> {
    /**
     * The selection set limits what wrapData can read, so a new field needs a change here and an
     * opt call there.
     */
    public static final String QUERY_DOCUMENT =
            "subscription OnAddAcid($did: String!) { onAddAcid(did: $did) { __typename did acid } }";

    private final Map<String, Object> variables;

    public OnAddAcidSubscription(String did) {
        variables = Collections.singletonMap("did", did);
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Map<String, Object> variables() {
        return variables;
    }

    @Override
    public Data wrapData(JSONObject data) {
        JSONObject o = data.optJSONObject("onAddAcid");
        // optString falls back to an empty string for a missing field, so did and acid are never
        // null.
        return new Data(o == null ? null : new OnAddAcid(o.optString("did"), o.optString("acid")));
    }

    public static class Data {
        final OnAddAcid onAddAcid;

        Data(OnAddAcid onAddAcid) {
            this.onAddAcid = onAddAcid;
        }

        public OnAddAcid onAddAcid() {
            return onAddAcid;
        }

        public OnAddAcid getOnAddAcid() {
            return onAddAcid;
        }
    }

    public static final class OnAddAcid {
        private final String did;
        private final String acid;

        OnAddAcid(String did, String acid) {
            this.did = did;
            this.acid = acid;
        }

        public String did() {
            return did;
        }

        public String acid() {
            return acid;
        }

        public String getAcid() {
            return acid;
        }
    }
}
