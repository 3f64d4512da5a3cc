// Stand-in for ML Kit's Barcode (com.google.mlkit.vision.barcode.common): a decoded barcode, its
// raw value and, when it holds a URL, that URL.
package com.google.mlkit.vision.barcode.common;

import androidx.annotation.Nullable;

public class Barcode {
    private final String rawValue;
    private final UrlBookmark url;

    public Barcode(String rawValue, UrlBookmark url) {
        this.rawValue = rawValue;
        this.url = url;
    }

    @Nullable
    public String getRawValue() {
        return rawValue;
    }

    @Nullable
    public UrlBookmark getUrl() {
        return url;
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getUrl() {
            return url;
        }
    }
}
