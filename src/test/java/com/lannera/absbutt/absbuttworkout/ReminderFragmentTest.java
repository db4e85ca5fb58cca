/*
 * Drives the reminder list, opened from MainActivity's menu, through its dialogs. Each action is
 * checked in three places: the row text, the rows stored through ReminderUtil, and the alarms in
 * Robolectric's AlarmManager shadow. It also fires the stored alarm intent and calls
 * ReminderReceiver directly, to check which reminders post a notification.
 */
package com.lannera.absbutt.absbuttworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {

    /**
     * Sunday to Saturday, the order of Calendar.DAY_OF_WEEK values 1 to 7 used as the stored days.
     */
    private static final int[] DAY_BOXES = {R.id.sunCheckbox, R.id.monCheckbox, R.id.tueCheckbox,
            R.id.wedCheckbox, R.id.thuCheckbox, R.id.friCheckbox, R.id.satCheckbox};

    private MainActivity activity;
    private ReminderUtil reminderUtil;

    @Before
    public void openReminders() throws Exception {
        // The database holder lives for the process; each test has a fresh application.
        Field single = ReminderUtil.class.getDeclaredField("reminderUtil");
        single.setAccessible(true);
        // Setting the static to null makes the next newInstance build a holder over this test's
        // fresh application.
        single.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_reminder));
        idle();
        // Called after the menu has shown the fragment, so the holder matches what the fragment
        // stores into.
        reminderUtil = ReminderUtil.newInstance(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(int button) {
        latestDialog().getButton(button).performClick();
        idle();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private int rows() {
        ListView list = activity.findViewById(R.id.list_reminder);
        // The adapter count includes footer views, so subtracting them leaves only the reminder
        // rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Row 0 as the list draws it, with its listeners. */
    private View row() {
        ListView list = activity.findViewById(R.id.list_reminder);
        // getView binds a new row with its listeners attached, so clicks on it reach the
        // fragment's handlers.
        return list.getAdapter().getView(0, null, list);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void pickTime(int hour, int minute) {
        ((TimePickerDialog) latestDialog()).updateTime(hour, minute);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private CheckBox dayBox(int id) {
        return latestDialog().findViewById(id);
    }

    /**
     * The add button opens the time picker and then the day dialog, where every box is expected to
     * start ticked before each is set to everyDay.
     */
    private void addReminder(int hour, int minute, boolean everyDay) {
        activity.findViewById(R.id.fab_add).performClick();
        pickTime(hour, minute);
        for (int id : DAY_BOXES) {
            assertTrue(dayBox(id).isChecked());
            dayBox(id).setChecked(everyDay);
        }
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void addListsStoresAndSetsTheDailyAlarmThatNotifies() {
        addReminder(7, 5, true);
        View row = row();
        // The minute is padded to two digits, so 7:05 shows as "07h05".
        assertEquals("07h05", text(row, R.id.txt_time_reminder));
        assertEquals("Repeat", text(row, R.id.txt_repeat_reminder));
        assertEquals("Sun, Mon, Tue, Wed, Thu, Fri, Sat", text(row, R.id.txt_repeat_detail_reminder));
        ReminderItem stored = reminderUtil.getListReminder().get(0);
        assertEquals(7, stored.getHour());
        assertEquals(1, stored.getState());
        assertEquals(7, stored.getDays().length);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        // The alarm repeats daily at the chosen time; the receiver test checks that days and state
        // decide whether it notifies.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        // Broadcasting the alarm's saved intent stands in for the alarm going off; the
        // notification must open MainActivity when tapped.
        activity.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();
        List<Notification> posted = shadowOf((NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void editSwitchesTheStateAndReplacesTimeAndDays() {
        addReminder(7, 5, true);
        int id = reminderUtil.getListReminder().get(0).getId();
        CompoundButton state = row().findViewById(R.id.switch_reminder);
        // Toggling the switch writes the state straight to storage, 0 for off and 1 for on.
        state.setChecked(false);
        assertEquals(0, reminderUtil.getReminder(id).getState());
        state.setChecked(true);
        assertEquals(1, reminderUtil.getReminder(id).getState());

        row().findViewById(R.id.txt_time_reminder).performClick();
        pickTime(8, 30);
        assertEquals("08h30", text(row(), R.id.txt_time_reminder));
        // Changing the time replaces the alarm, so there is still only one.
        assertEquals(1, alarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().get(0).getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));

        row().findViewById(R.id.txt_repeat_reminder).performClick();
        for (int box : DAY_BOXES) {
            // The day dialog opens with the stored days ticked, here all seven.
            assertTrue(dayBox(box).isChecked());
            dayBox(box).setChecked(box == R.id.monCheckbox || box == R.id.wedCheckbox);
        }
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mon, Wed", text(row(), R.id.txt_repeat_detail_reminder));
    }

    @Test
    public void rebindingARecycledRowLeavesTheEarlierReminderAsItWas() {
        // An off reminder is stored directly, then an on one is added through the screen.
        int off = reminderUtil.insertReminder(6, 0, new int[]{1}, 0);
        addReminder(7, 5, true);
        ListView list = activity.findViewById(R.id.list_reminder);
        // Passing row 0's view as the convert view reuses it for row 1, as a scrolling list does;
        // rebinding must not let the switch listener write the previous row's checked state onto
        // the off reminder.
        list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(0, reminderUtil.getReminder(off).getState());
    }

    @Test
    public void storingAndReadingRemindersLeavesNoCursorOpen() {
        // Clears earlier close-guard reports, so any cursor left open by the three calls below
        // would show up as an error.
        ShadowCloseGuard.reset();
        int id = reminderUtil.insertReminder(9, 0, new int[]{2}, 1);
        reminderUtil.getListReminder();
        reminderUtil.getReminder(id);
        assertTrue(ShadowCloseGuard.getErrors().isEmpty());
    }

    @Test
    public void noRepeatOpensTheDayDialogWithNoDayTicked() {
        // Unticking every day stores a reminder shown as "No Repeat", and reopening the day dialog
        // shows no box ticked.
        addReminder(6, 0, false);
        assertEquals("No Repeat", text(row(), R.id.txt_repeat_reminder));
        row().findViewById(R.id.txt_repeat_reminder).performClick();
        assertTrue(latestDialog().isShowing());
        for (int box : DAY_BOXES) {
            assertFalse(dayBox(box).isChecked());
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRowAndItsAlarm() {
        addReminder(7, 5, true);
        row().findViewById(R.id.btn_delete_reminder).performClick();
        // Delete first asks for confirmation; the negative button keeps both the row and its
        // alarm.
        assertEquals(activity.getString(R.string.alert_delete_reminder), shadowOf(latestDialog()).getTitle());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, rows());
        assertEquals(1, alarms().size());

        row().findViewById(R.id.btn_delete_reminder).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows());
        assertTrue(alarms().isEmpty());
        assertTrue(reminderUtil.getListReminder().isEmpty());
    }

    @Test
    public void receiverNotifiesOnlyOnAChosenDayWhenTheReminderIsOn() {
        // today % 7 + 1 is the next day of the week, wrapping Saturday (7) to Sunday (1).
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int onToday = reminderUtil.insertReminder(9, 0, new int[]{today}, 1);
        int otherDay = reminderUtil.insertReminder(9, 0, new int[]{today % 7 + 1}, 1);
        int off = reminderUtil.insertReminder(9, 0, new int[]{today}, 0);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ReminderReceiver receiver = new ReminderReceiver();

        // Only the reminder that is on and set for today may notify; the other-day one and the off
        // one post nothing.
        receiver.onReceive(activity, new Intent().putExtra(ReminderFragment.REQUEST_CODE_ALARM, otherDay));
        receiver.onReceive(activity, new Intent().putExtra(ReminderFragment.REQUEST_CODE_ALARM, off));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        receiver.onReceive(activity, new Intent().putExtra(ReminderFragment.REQUEST_CODE_ALARM, onToday));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.content_reminder), shadowOf(notification).getContentText());
    }
}
