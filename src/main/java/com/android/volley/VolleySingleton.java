/*
 * Keeps one Volley RequestQueue per process behind a synchronized getInstance. The context passed
 * on the first call decides what the queue is built on, and contexts passed later are ignored.
 * addToRequestQueue goes through getRequestQueue, so a queue is made again if it is ever missing.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, built on the application context.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private RequestQueue requestQueue;
    private final Context ctx;

    private VolleySingleton(Context context) {
        // Prefers the application context so the singleton does not keep an Activity alive, and
        // falls back to the given context when getApplicationContext returns null.
        ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        requestQueue = getRequestQueue();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ctx);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
