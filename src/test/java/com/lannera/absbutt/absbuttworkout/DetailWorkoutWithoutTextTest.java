/*
 * Runs the guided session on Robolectric's paused main looper and moves time with idleFor, so the
 * rest and exercise timers fire on schedule. It checks screens, labels, speech, the saved
 * completion day and the controls. The traced timeline is an 11 s rest then a 30 s exercise for
 * each of ten exercises, 41 s per pair. Each test starts half a second after launch, so checks
 * land between whole-second ticks.
 */
package com.lannera.absbutt.absbuttworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lannera.absbutt.absbuttworkout.calendar.CalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DetailWorkoutWithoutTextTest {

    private ActivityController<DetailWorkoutWithoutText> controller;
    private DetailWorkoutWithoutText session;

    @Before
    public void startSession() {
        // sKey is a static list that outlives each test, so it is emptied to keep days from an
        // earlier test out of what the session saves.
        CalendarUtils.sKey.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start_workout).performClick();
        // Left without a window: frames would move Robolectric's clock and blur the timers.
        controller = Robolectric.buildActivity(DetailWorkoutWithoutText.class,
                shadowOf(main).getNextStartedActivity()).create().start().resume();
        session = controller.get();
        // Checks fall half a second after each whole second of the timers.
        pass(0.5);
    }

    private void pass(double seconds) {
        // idleFor advances the clock and runs every task due within the span, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private String text(int id) {
        return ((TextView) session.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return session.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        session.findViewById(id).performClick();
    }

    private String lastSpoken() {
        // Reads what the most recently created TextToSpeech instance last spoke.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void restsAndExercisesFollowEachOtherUpToTheFinish() {
        // At 0.5 s the first rest shows its full 11 and names the first exercise.
        assertTrue(shown(R.id.rest_layout));
        assertEquals("Ready to go", text(R.id.restText));
        assertEquals("Squats", text(R.id.dt_up_next_name));
        assertEquals("11", text(R.id.time));
        assertEquals("SKIP", text(R.id.done));

        // At 10.5 s the rest shows 1, and by 11.5 s the first exercise has started and shows
        // 00:29.
        pass(10);
        assertEquals("1", text(R.id.time));
        assertTrue(shown(R.id.rest_layout));
        pass(1);
        assertTrue(shown(R.id.active_layout));
        assertEquals("1/10", text(R.id.set_workout));
        assertEquals("Squats", session.getActionBar().getTitle().toString());
        assertEquals("00:29", text(R.id.restTime));
        pass(1);
        assertEquals("Start Squats", lastSpoken());

        // At 41.5 s the 30 s exercise has ended, and the next rest starts at 11 and is announced.
        pass(29);
        assertTrue(shown(R.id.rest_layout));
        assertEquals("Take a break", text(R.id.restText));
        assertEquals("Crunches", text(R.id.dt_up_next_name));
        assertEquals("11", text(R.id.time));
        assertEquals("Take a break! Up next Crunches", lastSpoken());
        // At 52.5 s the second exercise, which began at 52 s, is showing.
        pass(11);
        assertEquals("2/10", text(R.id.set_workout));
        assertTrue(text(R.id.content_workout).startsWith("Lie on your back with your knees bent."));

        // Eight more 41 s cycles reach 380.5 s, half a second into the tenth exercise, which
        // starts at 11 + 9 × 41 = 380 s.
        for (int exercise = 2; exercise < 10; exercise++) {
            pass(41);
        }
        assertFalse(shown(R.id.finish_layout));
        assertEquals("10/10", text(R.id.set_workout));
        // The tenth exercise ends at 410 s and goes straight to the finish screen, with no rest
        // after it.
        pass(30);
        assertTrue(shown(R.id.finish_layout));
        assertEquals("Great job! You just completed this workout", lastSpoken());

        String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        // Emptying memory and reloading from preferences shows that the day was written to
        // storage, not only added to the list.
        CalendarUtils.sKey.clear();
        CalendarUtils.loadArray(session);
        assertEquals(1, CalendarUtils.sKey.size());
        assertTrue(CalendarUtils.checkExist(today));

        click(R.id.bt_share);
        Intent chooser = shadowOf(session).getNextStartedActivity();
        // Share goes through a chooser, so the actual send intent is read from its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(session.getPackageName()));

        click(R.id.bt_finish);
        assertTrue(session.isFinishing());
    }

    @Test
    public void skipEndsTheRestAndTheNextRestStartsFromFullTime() {
        // At 3.5 s the rest shows 11 − 3 = 8, and skip ends it at once.
        pass(3);
        assertEquals("8", text(R.id.time));
        click(R.id.done);
        assertTrue(shown(R.id.active_layout));
        assertEquals("DONE", text(R.id.done));
        // DONE does nothing on the active screen.
        click(R.id.done);
        assertTrue(shown(R.id.active_layout));

        // 30.2 s after the skip, the exercise is over and the next rest shows its full 11, not
        // what was left of the skipped rest.
        pass(30.2);
        assertTrue(shown(R.id.rest_layout));
        assertEquals("11", text(R.id.time));
        pass(10);
        assertTrue(shown(R.id.rest_layout));
        pass(1);
        assertEquals("2/10", text(R.id.set_workout));
    }

    @Test
    public void leavingTheScreenPausesTheRestAndComingBackGoesOn() {
        // Pausing the activity at 3.5 s freezes the count at 8 for 20 s. After resume it reaches 1
        // within 7 s and the exercise within 8 s, so paused time is not counted.
        pass(3);
        controller.pause();
        pass(20);
        assertEquals("8", text(R.id.time));
        controller.resume();
        assertTrue(shown(R.id.rest_layout));
        pass(7);
        assertEquals("1", text(R.id.time));
        assertTrue(shown(R.id.rest_layout));
        pass(1);
        assertTrue(shown(R.id.active_layout));
    }

    @Test
    public void pauseAndPlayGoOnFromTheSecondItStoppedAt() {
        // At 16.5 s the exercise is 5.5 s in and shows 00:24; pausing flips the label to Play.
        pass(16);
        assertEquals("00:24", text(R.id.restTime));
        click(R.id.play_pause);
        assertEquals("Play", text(R.id.play_pause));
        pass(10);
        assertEquals("00:24", text(R.id.restTime));
        assertTrue(shown(R.id.active_layout));

        click(R.id.play_pause);
        assertEquals("Pause", text(R.id.play_pause));
        // After Play the exercise ends between 23.7 and 24.3 s, so it goes on from the shown 24 s,
        // not from the 24.5 s left at the click.
        pass(23.7);
        assertTrue(shown(R.id.active_layout));
        pass(0.6);
        assertTrue(shown(R.id.rest_layout));
        assertEquals("Crunches", text(R.id.dt_up_next_name));
    }

    @Test
    public void arrowsMoveBetweenExercisesAndNextEndsAfterTheTenth() {
        // Skipping the first rest shows exercise 1, where the previous arrow is hidden.
        click(R.id.done);
        assertEquals(View.INVISIBLE, session.findViewById(R.id.pre_iv_workout).getVisibility());
        // Next leads to the rest before Crunches, not straight to the exercise.
        click(R.id.next_iv_workout);
        assertTrue(shown(R.id.rest_layout));
        assertEquals("Crunches", text(R.id.dt_up_next_name));
        click(R.id.done);
        assertEquals("2/10", text(R.id.set_workout));
        assertTrue(shown(R.id.pre_iv_workout));

        // Previous goes straight back to exercise 1 with no rest in between.
        click(R.id.pre_iv_workout);
        assertTrue(shown(R.id.active_layout));
        assertEquals("1/10", text(R.id.set_workout));
        assertEquals("Squats", session.getActionBar().getTitle().toString());
        assertEquals(View.INVISIBLE, session.findViewById(R.id.pre_iv_workout).getVisibility());

        // Nine next-and-skip pairs reach the tenth exercise, and next from there shows the finish
        // screen.
        for (int exercise = 1; exercise < 10; exercise++) {
            click(R.id.next_iv_workout);
            click(R.id.done);
        }
        assertEquals("10/10", text(R.id.set_workout));
        assertEquals("Side Plank", session.getActionBar().getTitle().toString());
        click(R.id.next_iv_workout);
        assertTrue(shown(R.id.finish_layout));
    }

    @Test
    public void soundItemTurnsSpeechOffAndOn() {
        Menu menu = new RoboMenu(session);
        // Filling a RoboMenu through the activity's own onCreateOptionsMenu gives the real sound
        // item to toggle.
        session.onCreateOptionsMenu(menu);
        MenuItem sound = menu.findItem(R.id.action_settings);
        session.onOptionsItemSelected(sound);
        assertEquals(R.drawable.mute, shadowOf(sound.getIcon()).getCreatedFromResId());

        // At 12.5 s the exercise is on, but muted speech means the start line was not spoken.
        pass(12);
        assertTrue(shown(R.id.active_layout));
        assertFalse("Start Squats".equals(lastSpoken()));

        session.onOptionsItemSelected(sound);
        assertEquals(R.drawable.speaker, shadowOf(sound.getIcon()).getCreatedFromResId());
        // Unmuting and then moving to Crunches makes the start line spoken again within a second.
        click(R.id.next_iv_workout);
        click(R.id.done);
        pass(1);
        assertEquals("Start Crunches", lastSpoken());
    }

    @Test
    public void backAsksBeforeLeaving() {
        session.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want exit exercising", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's dismissal run before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(session.isFinishing());

        session.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.isFinishing());
    }
}
