/*
 * Apollo subscription for a device's position events. Built with the did, it sends a fixed query,
 * and wrapData maps each payload's onAddLoc object to an immutable OnAddLoc with coordinates and a
 * timestamp. A payload without that object gives a Data carrying null.
 */
package unnamed;

import com.apollographql.apollo.api.Subscription;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * The GraphQL subscription onAddLoc(did): an event when the device reports a new position.
 */
public final class OnAddLocSubscription implements Subscription<OnAddLocSubscription.Data> {
    public static final String QUERY_DOCUMENT =
            "subscription OnAddLoc($did: String!) { onAddLoc(did: $did) { __typename did lat lng ts } }";

    private final Map<String, Object> variables;

    public OnAddLocSubscription(String did) {
        // singletonMap is immutable and holds only did, the one variable the query declares; a
        // null did is kept as it is.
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
        JSONObject o = data.optJSONObject("onAddLoc");
        // Missing numbers do not fail: optDouble gives NaN and optLong gives 0, so a location
        // without lat reads as NaN rather than 0.
        return new Data(o == null ? null
                : new OnAddLoc(o.optString("did"), o.optDouble("lat"), o.optDouble("lng"), o.optLong("ts")));
    }

    public static final class Data {
        private final OnAddLoc onAddLoc;

        Data(OnAddLoc onAddLoc) {
            this.onAddLoc = onAddLoc;
        }

        public OnAddLoc getOnAddLoc() {
            return onAddLoc;
        }
    }

    public static final class OnAddLoc {
        private final String did;
        private final double lat;
        private final double lng;
        private final long ts;

        OnAddLoc(String did, double lat, double lng, long ts) {
            this.did = did;
            this.lat = lat;
            this.lng = lng;
            this.ts = ts;
        }

        public String getDid() {
            return did;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public long getTs() {
            return ts;
        }
    }
}
