/*
 * Broadcast receiver that turns a code in the "Y" extra into a refresh call on the screen it was
 * built for. "B", "BRJ" and "BMC" refresh parts of BossActivities, "Y" reloads
 * Fragment_Notification's list and "EP" reloads PartyDetailsActivity's party details. Codes
 * compare case-insensitively, and an unknown code or missing extras does nothing.
 */
package garnovex.lawyerapp.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import garnovex.lawyerapp.PartyDetailsActivity;
import garnovex.lawyerapp.fragment.BossActivities;
import garnovex.lawyerapp.fragment.Fragment_Notification;

public class My_Receiver extends BroadcastReceiver {

    /**
     * Each constructor sets at most one of these three fields, leaving the others null.
     */
    Fragment_Notification ma;
    BossActivities bossActivity;
    PartyDetailsActivity partyDetailsActivity;

    /**
     * The no-argument form leaves all three hosts null, so every recognized code ends in the
     * logged exception.
     */
    public My_Receiver(){

    }

    public My_Receiver(Fragment_Notification ma){
        this.ma=ma;
    }

    public My_Receiver(BossActivities bossActivity){
         this.bossActivity = bossActivity;
    }

    public My_Receiver(PartyDetailsActivity partyDetailsActivity){
        this.partyDetailsActivity = partyDetailsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // A code meant for another screen calls a method on a null field; the resulting
            // exception lands in the catch below and is only logged.
            try {

                String msgNotificationCountUpdate = bundle.getString("Y");

                if (msgNotificationCountUpdate!=null && msgNotificationCountUpdate.equalsIgnoreCase("B")) {

                    Log.e("Count value"," "+0);
                    bossActivity.getBuildingList();

                }else if(msgNotificationCountUpdate!=null && msgNotificationCountUpdate.equalsIgnoreCase("BRJ")) {

                    Log.e("Count value"," "+0);
                    bossActivity.lawyersList();

                }else if(msgNotificationCountUpdate!=null && msgNotificationCountUpdate.equalsIgnoreCase("Y")) {

                    ma.fetchNotifications();

                } else if(msgNotificationCountUpdate!=null && msgNotificationCountUpdate.equalsIgnoreCase("BMC")) {

                    Log.e("Count value"," "+0);
                    bossActivity.getManageCourtRoomDetails();

                }
                else if(msgNotificationCountUpdate!=null && msgNotificationCountUpdate.equalsIgnoreCase("EP")) {
                    Log.e("Count value"," "+0);
                    partyDetailsActivity.fetchPartyDetails();

                }
            } catch (Exception e) {
                Log.e("Exception ex"," "+e);
            }
        }
    }
}
