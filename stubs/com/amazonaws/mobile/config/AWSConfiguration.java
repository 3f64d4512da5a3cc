// Stand-in for the AWS Mobile SDK's AWSConfiguration: reads res/raw/awsconfiguration.json and
// hands out one section of it ("Default" of a service).
package com.amazonaws.mobile.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AWSConfiguration {
    private final JSONObject config;

    public AWSConfiguration(Context context) {
        int id = context.getResources().getIdentifier("awsconfiguration", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Failed to read awsconfiguration.json", e);
        }
    }

    /** The "Default" section of a service, e.g. "AppSync"; null when absent. */
    public JSONObject optJsonObject(String service) {
        JSONObject section = config.optJSONObject(service);
        return section == null ? null : section.optJSONObject("Default");
    }
}
