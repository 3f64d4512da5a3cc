package com.galdelia.bot;

import android.media.AudioFocusRequest;

public abstract class AudioFocusRequestFactory {
    /**
     * Passes i through as the focus gain. AudioFocusRequest.Builder needs API level 26.
     */
    public static AudioFocusRequest.Builder createFocusRequestBuilder(int i) {
        return new AudioFocusRequest.Builder(i);
    }
}
