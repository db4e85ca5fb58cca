package com.lannera.absbutt.absbuttworkout;

/**
 * One stored reminder: its time, its repeat days (Calendar.DAY_OF_WEEK values, null for no
 * repeat) and its state (1 on, 0 off).
 */
public class ReminderItem {
    /**
     * The id is the stored key: getReminder takes it, and the receiver is given it as an extra.
     */
    private int id;
    private int hour;
    private int minute;
    private int[] days;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * Returns the array itself, so changes made through it change this item.
     */
    public int[] getDays() {
        return days;
    }

    public void setDays(int[] days) {
        this.days = days;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
