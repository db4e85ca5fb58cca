/*
 * Backs the reminder ListView: each row shows a reminder's time, an on/off switch and its repeat
 * days, and hands every edit (toggle, delete, new time, new repeat days) to an
 * ItemInteractiveListener that stores it. Deletes go through one confirmation dialog built in the
 * constructor. The delete button records the row's id in deleteId before showing that dialog, and
 * the dialog's OK handler reads it. The fragment swaps in reloaded data through updateListItems,
 * which triggers a redraw.
 */
package com.lannera.absbutt.absbuttworkout;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;

public class ReminderAdapter extends  BaseAdapter {
    /**
     * Replaced as a whole by updateListItems. getCount and getItem read it directly, so it must
     * not be null.
     */
    ArrayList<ReminderItem> mListReminderItems;
    int mItemLayoutId;
    ItemInteractiveListener itemistener;
    Context mContext;
    private AlertDialog.Builder mBuilder;
    private AlertDialog deleteAlertDialog;
    /**
     * Id of the row whose delete button was tapped last. Because one dialog serves all rows, only
     * the latest tap is remembered.
     */
    int deleteId;
    public ReminderAdapter(Context context,
                           ArrayList<ReminderItem> listItems,
                           int itemResId,
                           ItemInteractiveListener listener)
    {
        mContext = context;
        mListReminderItems = listItems;
        mItemLayoutId = itemResId;
        itemistener = listener;
        // Must run after mContext is assigned, because the dialog builder uses it.
        initDialog();
    }

    public void updateListItems(ArrayList<ReminderItem> newList){
        mListReminderItems = newList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListReminderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListReminderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the ListView has no recycled row to offer. A reused row keeps its
            // old text and listeners, so every view below is reset on each bind.
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        }
        final ReminderItem item = (ReminderItem) getItem(position);


        TextView tvTime = convertView.findViewById(R.id.txt_time_reminder);
        TextView tvRepeatDetail = convertView.findViewById(R.id.txt_repeat_detail_reminder);
        TextView tvRepeat = convertView.findViewById(R.id.txt_repeat_reminder);
        SwitchCompat swstate = convertView.findViewById(R.id.switch_reminder);
        AppCompatImageView btnDelete = convertView.findViewById(R.id.btn_delete_reminder);
        // A recycled row still holds the old row's listener, which setChecked below would fire.
        swstate.setOnCheckedChangeListener(null);
        // State 0 shows the switch off, and any other value shows it on.
        if(item.getState() == 0){
            swstate.setChecked(false);
        }else {
            swstate.setChecked(true);
        }

        // A new listener is attached on every bind, so it always captures the item now shown in
        // this row.
        swstate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int state = 0;
                if(isChecked){
                    state = 1;
                }else {
                    state = 0;
                }
                // Checked maps to 1 and unchecked to 0, the same values the receiver tests with
                // getState() == 1.
                itemistener.updateState(state,item.getId());
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is kept in deleteId so the confirm dialog's OK button can read it.
                deleteId = item.getId();
                deleteAlertDialog.show();
            }
        });

        tvRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener opens the day dialog preloaded with this item's stored days.
                itemistener.updateRepeat(item.getId());
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the item's stored hour and minute. The final false selects
                // 12-hour display.
                TimePickerDialog pickerDialog = new TimePickerDialog(
                        mContext,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // The time is forwarded only while the picker view is on screen,
                                // so a callback that arrives after the picker has closed is
                                // ignored.
                                if (view.isShown()) {
                                    itemistener.updateTime(item.getId(),hourOfDay,minute);
                                }
                            }
                        },item.getHour(),item.getMinute(),
                        false);
                pickerDialog.show();
            }
        });

        // Shows the stored hour and minute zero-padded, for example 7 and 5 give "07h05".
        tvTime.setText(formatString(item.getHour())+"h"+
                formatString(item.getMinute()));
            String formattedDays = "";
            int[] days = item.getDays();

            // A null or empty day array shows "No Repeat" with blank detail text.
            if(days!=null && days.length>0) {

                for (int i = 0; i < days.length; i++) {

                    // Values follow Calendar weekday numbering, 1 = Sunday to 7 = Saturday, in
                    // array order. Zeros and other values add nothing, so {2, 4, 0, 0, 0, 0, 0}
                    // builds "Mon, Wed, ".
                    switch (days[i]) {
                        case 1:
                            formattedDays += "Sun, ";
                            break;
                        case 2:
                            formattedDays += "Mon, ";
                            break;
                        case 3:
                            formattedDays += "Tue, ";
                            break;
                        case 4:
                            formattedDays += "Wed, ";
                            break;
                        case 5:
                            formattedDays += "Thu, ";
                            break;
                        case 6:
                            formattedDays += "Fri, ";
                            break;
                        case 7:
                            formattedDays += "Sat, ";
                            break;
                        default:
                            break;
                    }

                }
                tvRepeat.setText("Repeat");
                // Drops the trailing ", ", so "Mon, Wed, " becomes "Mon, Wed".
                formattedDays = formattedDays.substring(0, formattedDays.length() - 2);
            }else {
                tvRepeat.setText("No Repeat");
            }
            // Set on every bind so a recycled row never keeps the previous reminder's days.
            tvRepeatDetail.setText(formattedDays);
        return convertView;
    }

    public void initDialog() {
        mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle(R.string.alert_delete_reminder);
        mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mBuilder.setPositiveButton(R.string.okey, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // deleteId is read at click time, so the id sent is the one from the row tapped
                // most recently.
                itemistener.deleteReminder(deleteId);
            }
        });
        deleteAlertDialog = mBuilder.create();
    }

    /**
     * Pads single digits for display: 5 becomes "05" and 12 stays "12".
     */
    public String formatString(int time){
        if (time<10)
            return "0"+time;
        else return time+"";
    }

    /**
     * Implemented by the fragment. Every id passed is a ReminderItem id from getId().
     */
    public interface  ItemInteractiveListener{
        public void deleteReminder(int reminderId);
        /**
         * state is 0 or 1, as produced by the row switch.
         */
        public void updateState(int state,int reminderId);
        public void updateTime(int item, int hour, int minute);
        public void updateRepeat(int id);
    }
}
