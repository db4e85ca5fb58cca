/*
 * Shows the workout list and sends the user onward. Tapping a row opens DetailWorkout with that
 * row's name, image and text as extras. The start control opens DetailWorkoutWithoutText with no
 * extras. The two menu items swap a BMI calculator or a reminder list into the main container. The
 * three string arrays are read once in onCreate and indexed by list position, and each fragment
 * goes on the back stack so back removes it before it leaves the activity.
 */
package com.lannera.absbutt.absbuttworkout;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The launcher: lists the exercises, starts the session, and shows the BMI calculator and the
 * reminders over the list; back returns to it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Parallel arrays from resources, indexed by the tapped row's position, so each must have at
     * least as many entries as the list has rows.
     */
    String[] wkname;
    String[] im;
    String[] content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        wkname = getResources().getStringArray(R.array.wkname);
        im = getResources().getStringArray(R.array.im);
        content = getResources().getStringArray(R.array.content);

        ListView listWorkout = findViewById(R.id.list_workout);
        // The adapter gets only names and images; the description text is read only when a row is
        // tapped.
        listWorkout.setAdapter(new WorkoutAdapter(this, wkname, im));
        listWorkout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, DetailWorkout.class);
                // The detail screen receives everything it shows through these three extras, keyed
                // "name", "image" and "content".
                intent.putExtra("name", wkname[position]);
                intent.putExtra("image", im[position]);
                intent.putExtra("content", content[position]);
                startActivity(intent);
            }
        });

        findViewById(R.id.start_workout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DetailWorkoutWithoutText.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_bmi:
                showFragment(BMICalculatorFragment.newInstance());
                return true;
            case R.id.action_reminder:
                showFragment(new ReminderFragment());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * replace drops whatever fragment was in the container, and addToBackStack lets back pop it
     * and show the list again. Each call adds an entry, so opening the calculator and then the
     * reminders needs two pops to reach the list.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
