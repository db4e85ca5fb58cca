/*
 * Runs the reminder screen. The add button opens a time picker and then a shared day-selection
 * dialog, whose OK either inserts a new reminder and schedules a daily repeating alarm or, when
 * opened from a row's repeat text, rewrites that reminder's days. As the adapter's listener it
 * writes each row change to ReminderUtil, reschedules or cancels the alarm whose PendingIntent
 * request code is the reminder id, and reloads the list. isUpdateRepeat and currentReminderId
 * carry state from updateRepeat to the dialog's OK handler, and the dismiss listener clears the
 * flag afterwards. Alarms are broadcast to ReminderReceiver with the reminder id stored under
 * REQUEST_CODE_ALARM.
 */
package com.lannera.absbutt.absbuttworkout;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderFragment extends Fragment
        implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener,
        DialogInterface.OnClickListener
, ReminderAdapter.ItemInteractiveListener{

    /**
     * Extra key for the reminder id in alarm intents. ReminderReceiver reads the same key.
     */
    public static final String REQUEST_CODE_ALARM = "requestcode";
    private Button btnSave;
    /**
     * Reminder whose days the dialog is editing. It is set in updateRepeat and read by the
     * dialog's OK handler.
     */
    private int currentReminderId;
    /**
     * Chooses what the day dialog's OK does: true rewrites currentReminderId's days, false inserts
     * a new reminder. It is reset when the dialog is dismissed.
     */
    private boolean isUpdateRepeat;
    private AlarmManager alarmManager;
    private TimePickerDialog pickerDialog;
    private TextView txtRepeat;
    private DatePickerDialog datePickerDialog;
    private AlertDialog.Builder selectBuilder;
    private ArrayList<ReminderItem> mListReminderItems;
    private ReminderUtil mReminderUtil;
    private TimePicker mTimePicker;
    private Dialog selectDayDialogs;
    private FloatingActionButton btnAdd;
    final Context mContext = getContext();
    View myView;
    ListView mListViewReminder;
    ReminderAdapter reminderAdapter;
    ArrayList<AppCompatCheckBox> listCheckbox;
    AppCompatCheckBox sunCheckBox, monCheckBox, tueCheckBox
                        , wedCheckBox, thuCheckBox,
                    friCheckBox, satCheckBox;
    /**
     * Time picked for a new reminder, held between onTimeSet and the day dialog's OK.
     */
    int currenthour, currentminute;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReminderUtil = ReminderUtil.newInstance(getContext());
        alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.setTimeInMillis(System.currentTimeMillis());
        // Replaced in onClick each time add is tapped, so the picker always opens at the current
        // time.
        pickerDialog = new TimePickerDialog(getContext(),
                this,
                mcurrentTime.get(Calendar.HOUR_OF_DAY),
                mcurrentTime.get(Calendar.MINUTE),
                false);
        datePickerDialog = new DatePickerDialog(getContext(),this,0,0,0);
        // Builds the day dialog and its checkboxes once, before onCreateView, so onTimeSet and
        // updateRepeat can reuse them.
        initDialogPicker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.activity_reminder, container, false);
        // Inflate the layout for this fragment
        btnAdd = myView.findViewById(R.id.fab_add);
        btnAdd.setOnClickListener(this);
        // Loaded once here. Later changes reload through updateListRemider.
        mListReminderItems = mReminderUtil.getListReminder();
        reminderAdapter = new ReminderAdapter(getContext(),mListReminderItems,R.layout.item_reminder_layout,this);
        mListViewReminder = myView.findViewById(R.id.list_reminder);
        mListViewReminder.setAdapter(reminderAdapter);
        // A blank footer of reminder_layout_bottom_space height adds empty space after the last
        // row.
        View footerView = new View(getContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.reminder_layout_bottom_space)));
        mListViewReminder.addFooterView(footerView);
        return myView;
    }

    public void initDialogPicker(){
        selectBuilder = new AlertDialog.Builder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.selsect_days_dialog,null);
        selectBuilder.setView(v);

        // Holds all seven boxes (Monday first) for bulk checking and unchecking. The OK handler
        // reads the boxes by name in Sunday-first order instead.
        listCheckbox = new ArrayList<>();
        monCheckBox= v.findViewById(R.id.monCheckbox);
        listCheckbox.add(monCheckBox);

        tueCheckBox = v.findViewById(R.id.tueCheckbox);
        listCheckbox.add(tueCheckBox);

        wedCheckBox = v.findViewById(R.id.wedCheckbox);
        listCheckbox.add(wedCheckBox);

        thuCheckBox = v.findViewById(R.id.thuCheckbox);
        listCheckbox.add(thuCheckBox);

        friCheckBox = v.findViewById(R.id.friCheckbox);
        listCheckbox.add(friCheckBox);

        satCheckBox = v.findViewById(R.id.satCheckbox);
        listCheckbox.add(satCheckBox);

        sunCheckBox = v.findViewById(R.id.sunCheckbox);
        listCheckbox.add(sunCheckBox);

        selectBuilder.setPositiveButton(R.string.okey, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Day values follow Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday)
                int[] days = new int[7];

                int currentIndex = 0;
                if(sunCheckBox.isChecked()){
                    days[currentIndex] = 1;
                    currentIndex++;
                }

                if(monCheckBox.isChecked()){
                    days[currentIndex] = 2;
                    currentIndex++;
                }

                if(tueCheckBox.isChecked()){
                    days[currentIndex] = 3;
                    currentIndex++;
                }

                if(wedCheckBox.isChecked()){
                    days[currentIndex] = 4;
                    currentIndex++;
                }

                if(thuCheckBox.isChecked())
                {
                    days[currentIndex] = 5;
                    currentIndex++;
                }

                if(friCheckBox.isChecked()){
                    days[currentIndex] = 6;
                    currentIndex++;
                }

                if(satCheckBox.isChecked()){
                    // This is the last possible slot, so currentIndex needs no increment.
                    days[currentIndex] = 7;
                }

                if(isUpdateRepeat){
                    mReminderUtil.updateRepeatReminder(currentReminderId,days);
                    updateListRemider();
                }else {
                    // Uses the time stored by onTimeSet just before the dialog was shown.
                    setAlarm(days,currenthour,currentminute);
                }

            }
        });

        selectBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The dialog can't be closed by back or an outside touch, only by its two buttons.
        selectBuilder.setCancelable(false);
        selectDayDialogs = selectBuilder.create();
        // AlertDialog runs the button handler before dismissing, so the flag is still true inside
        // OK and is cleared only afterwards.
        selectDayDialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isUpdateRepeat = false;
            }
        });


    }

    /**
     * The reminder is stored enabled (state 1). The returned id becomes both the PendingIntent
     * request code and the intent extra, so later calls with the same id reach this alarm.
     */
    private void setAlarm(int[] days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Today's date at the chosen hour and minute. Seconds and milliseconds stay as they were
        // at call time.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        int reminderId = mReminderUtil.insertReminder(hour,minute,days,1);
        Intent alarmIntent = new Intent(getContext(), ReminderReceiver.class);
        alarmIntent.putExtra(REQUEST_CODE_ALARM, reminderId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getContext(),
                reminderId,
                alarmIntent, 0);
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, so the alarm fires daily and the receiver filters
        // by weekday.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24 , pendingIntent);
        updateListRemider();
    }

    /**
     * Builds the same intent and request code as setAlarm. Scheduling a matching PendingIntent
     * again replaces the earlier alarm with the new time.
     */
    private void updateAlarm(int reminderId,int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        Intent alarmIntent = new Intent(getContext(), ReminderReceiver.class);
        alarmIntent.putExtra(REQUEST_CODE_ALARM, reminderId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getContext(),
                reminderId,
                alarmIntent, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000*60*60*24, pendingIntent);
        Toast.makeText(getContext(),
                "reminder is updated successful",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The intent has no extra but still matches, because PendingIntent matching ignores extras.
     * The component and the request code identify the alarm.
     */
    public void deleteAlarm(int requestCode){
        Intent alarmIntent = new Intent(getContext(),ReminderReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast( getContext(), requestCode , alarmIntent, 0 );
        alarmManager.cancel( pendingIntent );

        updateListRemider();

    }

    public void updateListRemider(){
        mListReminderItems = mReminderUtil.getListReminder();
        // The adapter calls notifyDataSetChanged, so the ListView redraws from the reloaded list.
        reminderAdapter.updateListItems(mListReminderItems);
    }


    @Override
    public void onClick(View v) {
        // Only the add button uses this fragment as its click listener.
        switch (v.getId())
        {
            case R.id.fab_add:
                Calendar mcurrentTime = Calendar.getInstance();
                mcurrentTime.setTimeInMillis(System.currentTimeMillis());
                pickerDialog = new TimePickerDialog(getContext(),
                        this,
                        mcurrentTime.get(Calendar.HOUR_OF_DAY),
                        mcurrentTime.get(Calendar.MINUTE),
                        false);
                pickerDialog.show();
                break;
        }
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // New reminders start with all seven days ticked. isUpdateRepeat is false here because
        // every dismiss resets it, so OK will insert.
        if(view.isShown()){
            currenthour = hourOfDay;
            currentminute = minute;
            for(int i =0;i<listCheckbox.size();i++){
                listCheckbox.get(i).setChecked(true);
            }
            selectDayDialogs.show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void deleteReminder(int reminderId) {
        // The stored row is removed before the alarm is cancelled. deleteAlarm reloads the list
        // again.
        mReminderUtil.deleteReminder(reminderId);
        updateListRemider();
        deleteAlarm(reminderId);
    }

    @Override
    public void updateState(int state, int reminderId) {
        // Only the stored state changes and the alarm stays scheduled; the receiver skips the
        // notification when the state isn't 1.
        mReminderUtil.updateReminderState(reminderId,state);
    }

    @Override
    public void updateTime(int reminderId,int hour, int minute) {
        // Stores the new time, replaces the alarm with the same request code, then reloads the
        // list.
        mReminderUtil.updateReminderTime(reminderId,hour,minute);
        updateAlarm(reminderId,hour,minute);
        updateListRemider();
    }

    @Override
    public void updateRepeat(int reminderId) {
        // Set before the dialog shows, so its OK rewrites this reminder's days instead of
        // inserting.
        isUpdateRepeat =  true;
        currentReminderId = reminderId;
        if(!selectDayDialogs.isShowing()) {
            selectDayDialogs.show();
        }

        // Clears every box, then ticks the stored days while the dialog is open. For example,
        // stored {1, 7, 0, ...} ticks Sunday and Saturday.
        for(int i =0;i<listCheckbox.size();i++){
            listCheckbox.get(i).setChecked(false);
        }
        int days[] = mReminderUtil.getweekdays(reminderId);
        for(int i=0;days!=null && i<days.length;i++){
            switch (days[i]){
                case 1:
                    sunCheckBox.setChecked(true);
                    break;
                case 2:
                    monCheckBox.setChecked(true);
                    break;
                case 3:
                    tueCheckBox.setChecked(true);
                    break;
                case 4:
                    wedCheckBox.setChecked(true);
                    break;

                case 5:
                    thuCheckBox.setChecked(true);
                    break;

                case 6:
                    friCheckBox.setChecked(true);
                    break;

                case 7:
                    satCheckBox.setChecked(true);
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Consumes the home button without acting, so it isn't passed further.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
