/*
 * Launches MainActivity and checks the eight-row list, and that a row tap and the start control
 * launch the expected activities with the tapped row's extras. It also checks that the two menu
 * items show their fragments and that popping the back stack removes them.
 */
package com.lannera.absbutt.absbuttworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView list(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list_workout);
        // Without measure and layout the ListView creates no child rows and getChildAt returns
        // null; 480 by 4000 px gives room for the rows read here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void startShowsTheEightExercisesWithNameAndImage() throws Exception {
        MainActivity activity = launch();
        ListView list = list(activity);
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getChildAt(2);
        assertEquals("Glute Bridge", ((TextView) row.findViewById(R.id.text)).getText().toString());
        ImageView image = row.findViewById(R.id.image);
        // The test lets the row image be set asynchronously: it idles the looper and sleeps up to
        // 200 × 20 ms = 4 s, stopping once a drawable appears.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void rowTapOpensTheDetailWithThatRowsExtras() {
        MainActivity activity = launch();
        ListView list = list(activity);
        // Row 3's three extras come from index 3 of the name, image and content arrays.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWorkout.class.getName(), intent.getComponent().getClassName());
        assertEquals("Plank", intent.getStringExtra("name"));
        assertEquals("a4plank", intent.getStringExtra("image"));
        assertTrue(intent.getStringExtra("content").startsWith("Rest on your forearms"));
    }

    @Test
    public void startControlOpensTheSession() {
        MainActivity activity = launch();
        activity.findViewById(R.id.start_workout).performClick();
        assertEquals(DetailWorkoutWithoutText.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuShowsTheBmiCalculatorAndTheRemindersAndBackReturns() {
        MainActivity activity = launch();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_bmi));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tvBMI).isShown());

        // Robolectric's back finishes the activity; Activity.onBackPressed pops this stack first.
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        shadowOf(Looper.getMainLooper()).idle();
        // Once popped, the calculator's views are gone, so the lookup returns null.
        assertEquals(null, activity.findViewById(R.id.tvBMI));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_reminder));
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder fragment's list is now on screen in the same container.
        assertTrue(activity.findViewById(R.id.list_reminder).isShown());
    }
}
