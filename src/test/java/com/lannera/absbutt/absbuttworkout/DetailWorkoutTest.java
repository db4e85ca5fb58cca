/*
 * Opens a workout's detail screen the way the user does, by tapping a list row in MainActivity and
 * building DetailWorkout from the intent that tap started. It checks the title, text, animated
 * image and hidden ad banner, and that both up and back close the screen.
 */
package com.lannera.absbutt.absbuttworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
public class DetailWorkoutTest {

    private DetailWorkout openRow(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_workout);
        // A null view is enough here, since the click passes the position that the listener reads.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building from the captured intent carries the tapped row's extras into the detail
        // screen.
        return Robolectric.buildActivity(DetailWorkout.class, intent).setup().get();
    }

    @Test
    public void rowShowsTitleTextAndRunningAnimation() {
        DetailWorkout detail = openRow(1);
        assertEquals("Crunches", detail.getActionBar().getTitle().toString());
        assertTrue(((TextView) detail.findViewById(R.id.content_workout)).getText().toString()
                .startsWith("Lie on your back with your knees bent. Lift your shoulders"));
        AnimationDrawable animation = (AnimationDrawable)
                ((ImageView) detail.findViewById(R.id.image_workout)).getDrawable();
        // After setup the two-frame animation is expected to be running already, with no user
        // action.
        assertTrue(animation.isRunning());
        assertEquals(2, animation.getNumberOfFrames());
        // No ad service answers, so the banner stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.main_banner_AdView).getVisibility());
    }

    @Test
    public void upAndBackCloseTheDetail() {
        DetailWorkout detail = openRow(0);
        // Home must be handled (true) and must finish the activity.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(detail.isFinishing());

        // A fresh detail screen, so the back check starts from an unfinished activity.
        detail = openRow(0);
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
