package com.galdelia.bot;

import android.media.AudioFocusRequest;

public abstract class AudioFocusRequestFactory {
    /**
     * Passes focusGain through to the builder. AudioFocusRequest.Builder needs API level 26.
     */
    public static AudioFocusRequest.Builder createFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
