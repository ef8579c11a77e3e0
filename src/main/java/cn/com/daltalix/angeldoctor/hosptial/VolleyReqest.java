/*
 * Keeps one Volley RequestQueue for the whole process, built on the first getInstance call;
 * callers add requests to it and cancel either all of them or those with a given tag.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue.
 */
public class VolleyReqest {

    private static VolleyReqest instance;
    private final RequestQueue requestQueue;

    private VolleyReqest(Context context) {
        // The application context is used so the process-wide queue does not keep the activity
        // that first asked for it alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls at once cannot build two queues; later calls ignore their
     * context argument.
     */
    public static synchronized VolleyReqest getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyReqest(context);
        }
        return instance;
    }

    public void addReqesut(Request request) {
        requestQueue.add(request);
    }

    /**
     * Cancels every queued or running request.
     */
    public void removeReqesut() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Cancels the requests carrying this tag.
     */
    public void cancelReqesut(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
