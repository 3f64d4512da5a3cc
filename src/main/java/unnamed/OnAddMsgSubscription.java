/*
 * Apollo subscription for messages added to one device's chat. Each event carries only the
 * device's did and the message's id, not its text. wrapData builds a Data around an OnAddMsg, or
 * around null when the payload has no onAddMsg object.
 */
package unnamed;

import com.apollographql.apollo.api.Subscription;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * The GraphQL subscription onAddMsg(did): an event when a message is added to the device's chat.
 */
public final class OnAddMsgSubscription implements Subscription<OnAddMsgSubscription.Data> {
    /**
     * wrapData never reads __typename; it uses only did and id.
     */
    public static final String QUERY_DOCUMENT =
            "subscription OnAddMsg($did: String!) { onAddMsg(did: $did) { __typename did id } }";

    private final Map<String, Object> variables;

    public OnAddMsgSubscription(String did) {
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
        JSONObject o = data.optJSONObject("onAddMsg");
        // optString returns an empty string for a missing field, so getId can give "" but never
        // null.
        return new Data(o == null ? null : new OnAddMsg(o.optString("did"), o.optString("id")));
    }

    public static final class Data {
        private final OnAddMsg onAddMsg;

        Data(OnAddMsg onAddMsg) {
            this.onAddMsg = onAddMsg;
        }

        public OnAddMsg getOnAddMsg() {
            return onAddMsg;
        }
    }

    public static final class OnAddMsg {
        private final String did;
        private final String id;

        OnAddMsg(String did, String id) {
            this.did = did;
            this.id = id;
        }

        public String getDid() {
            return did;
        }

        public String getId() {
            return id;
        }
    }
}
