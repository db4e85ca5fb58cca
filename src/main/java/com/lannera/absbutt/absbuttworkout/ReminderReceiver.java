/*
 * Runs on each alarm broadcast. It loads the reminder by the id in the intent and checks that
 * today's Calendar weekday appears in its day list, or that the list is null or empty. Only when
 * the day matches and the reminder's state is 1 does it post a notification that opens
 * MainActivity. All reminders share notification id 1, so a newer notification replaces an unread
 * one.
 */
package com.lannera.absbutt.absbuttworkout;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderUtil mReminderUtil = ReminderUtil.newInstance(context);
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday, the same numbering the stored days
        // use.
        int today = calendar.get(Calendar.DAY_OF_WEEK);
        // The fragment puts the id under this same key; a missing extra gives 0.
        int reminderId = intent.getExtras().getInt(ReminderFragment.REQUEST_CODE_ALARM);
        int days[] = mReminderUtil.getweekdays(reminderId);
        ReminderItem item = mReminderUtil.getReminder(reminderId);
        boolean matchday = false;
        // A null or empty list matches every day. Otherwise any equal entry matches, and 0 fillers
        // never do: on a Friday (6), {2, 6, 0, ...} matches.
        if(days!=null && days.length>0)
        {
            for(int i =0;i<days.length;i++){
                if(days[i]==today){
                    matchday = true;
                }
            }
        }else {
            matchday = true;
        }

        // State 1 comes from the row switch, and any other value suppresses the notification.
        if(matchday && item.getState()==1) {

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.icon);
            mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
            mBuilder.setContentText(context.getResources().getString(R.string.content_reminder));
            mBuilder.setAutoCancel(true);
            Intent resultIntent = new Intent(context, MainActivity.class);

            // Request code 0 with FLAG_UPDATE_CURRENT makes all reminders share one PendingIntent
            // for opening MainActivity.
            PendingIntent resultPendingIntent =PendingIntent.getActivity(
                            context,
                            0,
                            resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);

            int mNotificationId = 1;
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            mNotifyMgr.notify(mNotificationId, mBuilder.build());
        }

    }
}
