// Stand-in for the AWS AppSync client: subscriptions only, delivered from the stand-in server's
// event feed at the ApiUrl of awsconfiguration.json (AppSync.Default).
package com.amazonaws.mobileconnectors.appsync;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.apollographql.apollo.api.Subscription;

import org.json.JSONObject;

public class AWSAppSyncClient {
    private final String apiUrl;

    private AWSAppSyncClient(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public <D> AppSyncSubscriptionCall<D> subscribe(Subscription<D> subscription) {
        return new AppSyncSubscriptionCall<>(apiUrl, subscription);
    }

    public static class Builder {
        private AWSConfiguration configuration;
        private Context context;

        public Builder awsConfiguration(AWSConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public AWSAppSyncClient build() {
            if (configuration == null || context == null) {
                throw new IllegalArgumentException("AWSConfiguration and Context are required");
            }
            // Only ApiUrl is read; the AWS client also takes Region and AuthMode from this
            // section.
            JSONObject appSync = configuration.optJsonObject("AppSync");
            if (appSync == null || appSync.optString("ApiUrl").isEmpty()) {
                throw new IllegalArgumentException("AppSync.Default.ApiUrl is missing in awsconfiguration.json");
            }
            return new AWSAppSyncClient(appSync.optString("ApiUrl"));
        }
    }
}
