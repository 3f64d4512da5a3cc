/*
 * Process-wide singleton around one Volley RequestQueue. The queue is created lazily with a disk
 * cache under the app's cache directory and an HttpURLConnection-based network stack.
 */
package com.galdelia.bot.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley queue that every API call of the app goes through. The queue is built on
 * the application context at the first request.
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    private RequestQueue requestQueue;

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * Returns null until the first addRequest has built the queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Synchronized so two first calls from different threads cannot build and start two queues.
     */
    public synchronized <T> Request<T> addRequest(Context context, Request<T> request) {
        if (requestQueue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            // start launches the cache and network dispatcher threads; without it, added requests
            // would never run.
            requestQueue.start();
        }
        return requestQueue.add(request);
    }

    public void cancelRequest(Request<?> request) {
        request.cancel();
    }
}
