/*
 * Keeps a static reference to the running Application and a Volley queue made on demand, so any
 * class can queue a request through getInstance without a Context of its own.
 */
package garnovex.lawyerapp.helper;

import android.app.Application;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application (manifest android:name). Holds the one shared Volley queue, made on first
 * use.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance returns null until the Application has been created.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Made on the application context, so the queue holds no activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // With no queue made yet nothing was ever queued, so there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
