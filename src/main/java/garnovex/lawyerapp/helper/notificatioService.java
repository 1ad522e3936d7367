/*
 * Background service that polls the server for undelivered notifications every ten seconds and
 * posts one system notification counting them. onStartCommand loads the PrefManager and the Home
 * activity reference, then startTimer schedules a TimerTask that calls cheNewNotification on the
 * timer's thread. Each poll posts an enquiry with the stored firm and lawyer ids. For every item
 * still unread and undelivered it sends an update marking it delivered, then shows a single
 * notification that opens Home. The timer is the state shared between start and destroy, and
 * onDestroy cancels it.
 */
package garnovex.lawyerapp.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import garnovex.lawyerapp.Home;
import garnovex.lawyerapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class notificatioService extends Service{

    /**
     * Only one timer is kept; stoptimertask cancels and clears it, and startTimer builds a fresh
     * one.
     */
    private Timer timer;
    private TimerTask timerTask;
    long oldTime=0;
    NotificationManager notificationManager ;
    Home act;
    /**
     * Taken from Home.mactivity at each start; showResponse builds its dialog on it.
     */
    Home mact;
    /**
     * Assigned before startTimer runs, so it is set when the first poll builds its params.
     */
    public PrefManager pref;
    public int counter = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        pref = new PrefManager(getApplicationContext());
        mact = (Home)Home.mactivity;
        startTimer();

        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // polling stops until something starts it again.
        return START_NOT_STICKY;
    }

    /**
     * Neither constructor does more than log; the system creates services through the public
     * no-argument one.
     */
    public notificatioService(Context applicationContext) {
        super();
        Log.i("HERE", "here I am!");
    }

    public notificatioService() {
    }

    @Override
    public void onDestroy() {
        Log.v("SERVICE", "Service killed");
        // Cancelling here stops the polling timer so it does not keep firing after the service is
        // gone.
        stoptimertask();
        super.onDestroy();
    }



    public void startTimer() {
        // A repeated start replaces the timer of the one before, so only one polls.
        stoptimertask();
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, after the first 10000ms the TimerTask will run every 10000ms
        timer.schedule(timerTask, 10000, 10000);
    }

    /**
     * Wraps cheNewNotification in a new TimerTask; a TimerTask cannot be scheduled twice, so every
     * start needs a fresh one before timer.schedule.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                cheNewNotification();
            }
        };
    }

    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            // cancel drops pending runs but does not interrupt a poll already in progress.
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Builds and posts one notification whose tap opens the given intent through a task stack.
     */
    public void showNotification(Context context, String title, String body, Intent intent) {
        notificationManager = (NotificationManager)  context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 1 means each new post replaces the previous notification instead of stacking.
        int notificationId = 1;
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;


        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras on each post.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack
        stackBuilder.addNextIntent(intent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        // Channels exist only from Android O; registering the same channel id again on later posts
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(body)
        .setLargeIcon( BitmapFactory.decodeResource(context.getResources(), R.drawable.lawyer_icon32));

        // Lollipop and later get a tinted small icon from getNotificationIcon; older versions set
        // the same drawable without colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("Lollipop"," Ok ");
            mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
        } else {
            mBuilder.setSmallIcon(R.drawable.i_notification);
        }

        // Set the intent that will fire when the user taps the notification
        mBuilder.setContentIntent(resultPendingIntent);

        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Sets the colour on the builder as a side effect; both branches return the same drawable.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.background_color_for_home_item));
            return R.drawable.i_notification;
        }

        return R.drawable.i_notification;
    }

    /**
     * Holds the id of the last unread, undelivered item in the most recent poll that had one.
     */
    int notification_id = 0;

    /**
     * Posts an enquiry for all notifications of the stored firm and lawyer; Volley runs the reply
     * handler later on the main thread, not on the timer thread.
     */
    public void cheNewNotification(){
        Log.e("Fetch notifications "," Call ");
        StringRequest sr = new StringRequest(Request.Method.POST, Define_Url.getNotifications, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("fetch response" , response.toString());
                try {
                    // Parsing json object response
                    JSONArray jsonarray = new JSONArray(response);
                    // Only the first element of the reply array is read, and error_code 100 is the
                    // case that carries data.
                    JSONObject mainObject = jsonarray.getJSONObject(0);
                    int error_code = mainObject.getInt("error_code");
                    Log.e("error code" , " " + error_code);

                    if (error_code==100) {
                        JSONArray dataArray = mainObject.getJSONArray("data");

                        // The counter starts at 1, so the number of new items is
                        // notificationCikkle - 1: three unread, undelivered items leave it at 4
                        // and give the title "3 new notification.".
                        int notificationCikkle=1;

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject notificationObj = dataArray.getJSONObject(i);
                            // Status fields arrive as strings; a non-numeric value throws
                            // NumberFormatException, which the general catch below takes, ending
                            // the loop and skipping the notification.
                            int readStatus = Integer.parseInt(notificationObj.getString("read_status"));
                            int deliveredStatus = Integer.parseInt(notificationObj.getString("delivered_status"));

                            if(readStatus==0 && deliveredStatus ==0){
                                notification_id =Integer.parseInt(notificationObj.getString("notification_id"));
                                notificationCikkle++;

                                // Each matching item gets its own update request marking it
                                // delivered, so once the server applies it the next poll no longer
                                // counts that item.
                                updateNotificationStatus(notificationObj.getString("notification_id"));

                            }

                        }
                            if(notificationCikkle>1) {
                            Intent intento = new Intent(getApplicationContext(), Home.class);
                            // MAIN with LAUNCHER plus the extra call set to notification describes
                            // the launch Home receives from a tap.
                            intento.setAction(Intent.ACTION_MAIN);
                            intento.addCategory(Intent.CATEGORY_LAUNCHER);
                            intento.putExtra("call", "notification");

                            showNotification(getApplicationContext(), (notificationCikkle-1)+" new notification." , "Hii" , intento);
                        }

                    }
                }catch (JSONException j) {
                    Log.e("Json Exception" , " " + j.toString());

                }catch (Exception e) {
                    Log.e("Json Exception" , " " + e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESPONSE  - ", error.toString());

            }
        })

        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:

                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "enquiry");
                params.put("from_date", "");
                params.put("to_date", "");
                params.put("condition", "all");

                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.getNotifications);
                return params;
            }
        };

        // Queued under the tag Stringaddress through the app-wide MyApplication queue.
        MyApplication.getInstance().addToRequestQueue(sr, "Stringaddress");
        sr.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(sr);

        // 5000 ms socket timeout with Volley's default retry count and backoff multiplier.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);

    }


    /**
     * Posts to the same endpoint as the enquiry but with mode update and type delivered for one
     * notification id; the reply is only logged.
     */
    private  void updateNotificationStatus(final String strNotificationId){

        StringRequest sr = new StringRequest(Request.Method.POST, Define_Url.getNotifications, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("fetch notifications response" , response.toString());

                try {
                    // Parsing json object response
                    JSONArray jsonarray = new JSONArray(response);
                    JSONObject mainObject = jsonarray.getJSONObject(0);
                    int error_code = mainObject.getInt("error_code");
                    Log.e("error code" , " " + error_code);
                }catch (JSONException j) {
                    Log.e("Json Exception" , " " + j.toString());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESPONSE  - ", error.toString());

            }
        })

        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:

                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "update");
                params.put("from_date", "");
                params.put("to_date", "");
                params.put("notification_id", strNotificationId);
                params.put("type", "delivered");

                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.getNotifications);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(sr, "Stringaddress");
        sr.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(sr);

        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
    }

    /**
     * Builds an alert on the Home activity stored in mact, with the app name as title and an Ok
     * button that only closes it.
     */
    public void showResponse(String title,
                              String message)
    {
        AlertDialog.Builder Dialog = new AlertDialog.Builder(mact);
        Dialog.setMessage("hello");

        Dialog.setTitle(R.string.app_name);
        Dialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = Dialog.create();

        // The system-alert window type lets the dialog show above other windows rather than inside
        // an activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
