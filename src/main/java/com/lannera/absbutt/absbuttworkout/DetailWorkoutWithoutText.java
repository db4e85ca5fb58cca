/*
 * Runs a guided session of ten exercises, alternating a rest screen timed by LinearTimer with an
 * active screen timed by the inner 30-second ActiveCountDownTimer. The index id picks the entry
 * from the parallel content, im and wkname arrays. When the rest timer ticks to zero, timerTick
 * calls setActiveScreen. When the active countdown ends, onFinish advances id and goes back to
 * rest, or after the tenth exercise to the finish screen, which records today's date through
 * CalendarUtils. Text-to-speech announces phases and the last seconds unless sound is muted from
 * the menu. The isActive, isPause and isResume flags tie the two timers to the buttons and the
 * pause/resume lifecycle.
 */
package com.lannera.absbutt.absbuttworkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannera.absbutt.absbuttworkout.calendar.CalendarUtils;
import com.lannera.absbutt.absbuttworkout.timer.LinearTimer;
import com.lannera.absbutt.absbuttworkout.timer.LinearTimerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DetailWorkoutWithoutText extends AppCompatActivity implements LinearTimer.TimerListener {


    LinearLayout active_layout, rest_layout, finish_layout;
    TextView restText, restTime, dt_up_next, dt_up_next_name;

    TextView play_pause;
    TextView time;
    TextView set_workout;
    TextView content_workout;
    ActiveCountDownTimer activeCountDownTimer;

    /**
     * Zero-based index of the current exercise, 0 to 9, used for all three string arrays; the
     * speech runnables posted 200 ms later read it at run time, not at posting time.
     */
    int id = 0;
    String[] content;
    ImageView pre_iv_workout, next_iv_workout;

    String[] im;
    String[] wkname;
    ImageView image_workout, next_workout_image;

    private AnimationDrawable exerciseAnimation;
    private AnimationDrawable exerciseAnimation2;

    Button done, share, finish;

    TextToSpeech tts;

    /**
     * isPause marks the active countdown as stopped, isActive tells the active screen from the
     * rest screen, and isResume is true from onPause until the end of onResume, so a setRestScreen
     * call made during resume neither rebuilds nor restarts the rest timer.
     */
    private boolean isPause = false;
    private boolean isActive = false;
    private boolean isSound = true;
    private boolean isResume = false;

    private LinearTimerView linearTimerView;

    private LinearTimer linearTimer;

    private AdView mBannerAd;

    private InterstitialAd mPopupAd;

    private boolean isShowBanner = false;

    /**
     * Last whole second shown by the active countdown; because a CountDownTimer cannot be resumed,
     * Play builds a new one from this value.
     */
    int savedTime;
    /**
     * Last rest-timer second recorded by timerTick; setRestScreen announces a break only when it
     * is above 9.
     */
    int savedRestTime;

    private AdRequest mAdRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtworkout);
        // The screen stays on for the whole session, because the user follows timed exercises
        // without touching the phone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setElevation(0);
        }
        content = getResources().getStringArray(R.array.content);
        im = getResources().getStringArray(R.array.im);
        wkname = getResources().getStringArray(R.array.wkname);

        active_layout = findViewById(R.id.active_layout);
        rest_layout = findViewById(R.id.rest_layout);
        finish_layout = findViewById(R.id.finish_layout);

        restText = findViewById(R.id.restText);
        restTime = findViewById(R.id.restTime);

        play_pause = findViewById(R.id.play_pause);

        set_workout = findViewById(R.id.set_workout);
        pre_iv_workout = findViewById(R.id.pre_iv_workout);
        next_iv_workout = findViewById(R.id.next_iv_workout);

        next_workout_image = findViewById(R.id.next_workout_image);

        image_workout = findViewById(R.id.image_workout);
        content_workout = findViewById(R.id.content_workout);
        dt_up_next = findViewById(R.id.dt_up_next);
        dt_up_next_name = findViewById(R.id.dt_up_next_name);


        done = findViewById(R.id.done);
        share = findViewById(R.id.bt_share);
        finish = findViewById(R.id.bt_finish);
        time = findViewById(R.id.time);
        linearTimerView = findViewById(R.id.linearTimer);

        // The engine initialises asynchronously, so the greeting naming the first exercise is
        // spoken from the init callback, and only on success.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    if (status != TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.US);
                        tts.speak("Ready to go! First exercise " + wkname[0], TextToSpeech.QUEUE_FLUSH, null);
                    }
                } else {
                    Log.e("error", "Initilization Failed!");
                }
            }
        });

        // The session starts on the rest screen with id 0, which builds and starts the rest timer.
        setRestScreen();
        play_pause.setText("Pause");

        pre_iv_workout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one exercise and goes straight to that exercise's active screen, with
                // no rest; the button is hidden again once the first exercise is reached.
                id--;
                if (id == 0)
                    pre_iv_workout.setVisibility(View.INVISIBLE);
                activeCountDownTimer.cancel();
                setActiveScreen();
            }
        });

        next_iv_workout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 9 is the tenth and last exercise, so Next from there ends the session
                // instead of advancing.
                if (id == 9) {
                    setFinishScreen();
                }else{
                    id++;
                    pre_iv_workout.setVisibility(View.VISIBLE);
                    activeCountDownTimer.cancel();
                    // The pause state is cleared so that a paused exercise does not carry
                    // Play/Pause state into the next one.
                    isPause=false;
                    setRestScreen();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only on the rest screen, where the button reads SKIP: it pauses the rest
                // timer so that the timer's zero tick cannot call setActiveScreen a second time,
                // then starts the exercise. On the active screen, where the button reads DONE,
                // this listener does nothing.
                if(!isActive) {
                    linearTimer.pauseTimer();
                    setActiveScreen();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String sharesub = "Abs & Butt Workout";
                    i.putExtra(Intent.EXTRA_SUBJECT, sharesub);
                    String sharebody = "\nI'm using the Abs & Butt Workout app and it's quite cool. I think you should try it too!\n\n";
                    sharebody += "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    i.putExtra(Intent.EXTRA_TEXT, sharebody);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //finish activity
                if(activeCountDownTimer!=null) {
                    activeCountDownTimer.cancel();
                }
                // Speech is shut down before the ad and the finish call, so no announcement keeps
                // playing after the screen closes.
                tts.stop();
                tts.shutdown();
                showPopupAd();
                finish();
            }
        });


        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause cancels the countdown and stops the animation. Play starts a fresh timer
                // from savedTime; for example, pausing at 00:17 gives savedTime 17, and the new
                // timer runs 17000 ms in 1000 ms steps.
                if (!isPause) {
                    isPause = true;
                    exerciseAnimation.stop();
                    activeCountDownTimer.cancel();
                    play_pause.setText("Play");

                }
                else {
                    isPause = false;
                    exerciseAnimation.start();
                    activeCountDownTimer = new ActiveCountDownTimer(savedTime * 1000, 1000);
                    activeCountDownTimer.start();
                    play_pause.setText("Pause");
                }
            }
        });

        //ad banner
        mBannerAd = findViewById(R.id.main_banner_AdView);

        mBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isShowBanner = true;
                showBannerAd();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

        });

        requestNewBannerAd();

        //ad popup full
        mPopupAd = new InterstitialAd(this);
        mPopupAd.setAdUnitId(getResources().getString(R.string.popup_ad_unit_id));

        mPopupAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewPopupAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                System.out.print("popup ad is loaded");

            }

        });

        requestNewPopupAd();

    }


    public void showBannerAd() {
        if (mBannerAd != null && isShowBanner) {
            mBannerAd.setVisibility(View.VISIBLE);
        }
    }

    public void requestNewBannerAd() {
        mAdRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(mAdRequest);
    }

    /**
     * Shows the interstitial whenever the object exists; it is called right before finish on both
     * exit paths.
     */
    public void showPopupAd() {
        if (mPopupAd != null) {
            mPopupAd.show();
        }
    }

    /**
     * The mAdRequest field is shared with the banner, but each call builds a new request, so the
     * two never reuse one.
     */
    public void requestNewPopupAd() {
        mAdRequest = new AdRequest.Builder().build();
        mPopupAd.loadAd(mAdRequest);
    }


    public void setRestScreen() {

        // The break announcement is posted 200 ms later and is skipped before the first exercise
        // (id 0) and when savedRestTime is 9 or less.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSound && savedRestTime > 9 && id > 0)
                    tts.speak("Take a break! Up next " + wkname[id], TextToSpeech.QUEUE_FLUSH, null);

            }
        }, 200);

        isActive = false;
        active_layout.setVisibility(View.GONE);
        rest_layout.setVisibility(View.VISIBLE);
        finish_layout.setVisibility(View.GONE);
        if (id == 0) {
            restText.setText("Ready to go");
            dt_up_next.setText("First Exercise: ");
        }
        else{
            restText.setText("Take a break");
            dt_up_next.setText("Up Next: ");
        }

        // The rest screen previews the exercise at id, which onFinish or Next has already
        // advanced, so it names the exercise that comes next.
        dt_up_next_name.setText(wkname[id]);

        next_workout_image.setImageResource(getResources().getIdentifier(im[id], "drawable", getPackageName()));
        exerciseAnimation2 = (AnimationDrawable)next_workout_image.getDrawable();
        exerciseAnimation2.start();

        done.setText("SKIP");

        // The rest timer is built only once, at id 0, with an 11-second duration and 1-second tick
        // updates; later rests restart that same instance. Neither branch runs while isResume is
        // set, because onResume has already resumed the paused timer.
        if (id == 0 && !isResume) {
            linearTimer = new LinearTimer.Builder()
                    .linearTimerView(linearTimerView)
                    .duration(11 * 1000)
                    .timerListener(this)
                    .getCountUpdate(3, 1 * 1000)
                    .build();
            linearTimer.startTimer();
        }else if(id>0 && !isResume) {
            linearTimer.restartTimer();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Abs & Butt Workout");
        }

    }

    /**
     * Ends the session: it cancels the active countdown, speaks the closing line, and records
     * today's date as MM/dd/yyyy at most once.
     */
    public void setFinishScreen() {
        active_layout.setVisibility(View.GONE);
        rest_layout.setVisibility(View.GONE);
        finish_layout.setVisibility(View.VISIBLE);

        //cancel timer
        if (activeCountDownTimer != null)
            activeCountDownTimer.cancel();

        if(isSound) {
            tts.speak("Great job! You just completed this workout", TextToSpeech.QUEUE_FLUSH, null);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Abs & Butt Workout");
        }

        //mark done for calendar
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf= new SimpleDateFormat("MM/dd/yyyy");
        String temp = sdf.format(cal.getTime());
        // The stored array is loaded before the date is added and then saved, so dates saved
        // earlier are kept alongside the new one.
        if(!CalendarUtils.checkExist(temp))
        {
            //load array
            CalendarUtils.loadArray(this);
            //add to sKey
            CalendarUtils.sKey.add(temp);
            //save value
            CalendarUtils.saveArray(this);

        }

    }

    /**
     * Starts the active phase for exercise id: it announces the exercise after 200 ms, clears
     * isPause, shows the animation and starts a new 30-second countdown.
     */
    public void setActiveScreen() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSound)
                    tts.speak("Start "+ wkname[id], TextToSpeech.QUEUE_FLUSH, null);
            }
        }, 200);

        isActive = true;
        isPause = false;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(wkname[id]);
        }

        active_layout.setVisibility(View.VISIBLE);
        rest_layout.setVisibility(View.GONE);
        finish_layout.setVisibility(View.GONE);

        if (id > 0) {
            pre_iv_workout.setVisibility(View.VISIBLE);
        } else {
            pre_iv_workout.setVisibility(View.INVISIBLE);
        }

        //set exercise animation
        image_workout.setImageResource(getResources().getIdentifier(im[id], "drawable", getPackageName()));
        exerciseAnimation = (AnimationDrawable)image_workout.getDrawable();
        exerciseAnimation.start();

        restTime.setText("00:30");

        done.setText("DONE");
        play_pause.setText("PAUSE");
        activeCountDownTimer = new ActiveCountDownTimer(30 * 1000, 1000);
        activeCountDownTimer.start();


        // Shows 1-based progress; for example, id 2 shows "3/10".
        set_workout.setText((id + 1) + "/10");
        content_workout.setText(content[id]);

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home: {
                onBackPressed();
                break;
            }

            // The menu item toggles sound and swaps its icon to match; isSound gates every speak
            // call except the opening greeting.
            case R.id.action_settings: {
                if (isSound) {
                    isSound = false;
                    item.setIcon(R.drawable.mute);
                } else {
                    isSound = true;
                    item.setIcon(R.drawable.speaker);
                }
                ret = super.onOptionsItemSelected(item);
                break;
            }

            default: {
                ret = super.onOptionsItemSelected(item);
            }

        }

        return ret;
    }

    public void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(DetailWorkoutWithoutText.this);
        dialog.setMessage("Do you want exit exercising");
        dialog.setCancelable(true);

        dialog.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Speech is stopped here only if an active countdown was ever created;
                        // onDestroy shuts it down in any case.
                        if (activeCountDownTimer != null) {
                            activeCountDownTimer.cancel();
                            tts.stop();
                            tts.shutdown();
                        }
                        showPopupAd();
                        finish();
                    }
                });

        dialog.setNegativeButton(
                "CANCEL",
                null);

        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sound, menu);
        return true;
    }

    public class ActiveCountDownTimer extends CountDownTimer {
        public ActiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Converts the remaining milliseconds to rounded seconds minus one. For example, 29990
            // ms rounds to 30 and shows "00:29"; 7400 ms rounds to 7 and shows the padded "00:06".
            // Values 3, 2 and 1 are also spoken.
            int newTime = Math.round((float) l / 1000) - 1;
            savedTime = newTime;
            if (newTime < 10) {
                restTime.setText("00:0" + newTime);
            } else {
                restTime.setText("00:" + newTime);
            }
            if (newTime < 4 && isSound)
                tts.speak(newTime + "", TextToSpeech.QUEUE_FLUSH, null);

        }

        @Override
        public void onFinish() {
            restTime.setText("00:00");
            pre_iv_workout.setVisibility(View.VISIBLE);
            // Advances to the next exercise; once id passes 9 the session ends, otherwise a rest
            // phase begins.
            activeCountDownTimer.cancel();
            id++;
            if (id > 9) {
                setFinishScreen();
            } else {
                setRestScreen();
            }
        }

    }

    @Override
    protected void onPause() {
        // Marks that a resume is pending. On the active screen the countdown is paused just as the
        // Pause button would, so the user must press Play to continue; on the rest screen only the
        // rest timer is paused.
        isResume = true;
        if (isActive) {
            if (!isPause) {
                isPause = true;
                exerciseAnimation.stop();
                activeCountDownTimer.cancel();
                play_pause.setText("Play");
            }
        } else {
            linearTimer.pauseTimer();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only the rest phase continues by itself after a resume. setRestScreen redraws the
        // screen, but because isResume is still true it does not rebuild or restart the timer; the
        // flag is cleared afterwards.
        if (!isActive && isResume) {
            linearTimer.resumeTimer();
            setRestScreen();
        }
        isResume = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Speech is shut down here in every case, since the exit paths shut it down only in some
        // cases.
        tts.shutdown();
        mBannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void animationComplete() {
        Log.i("Animation", "complete");
    }

    @Override
    public void timerTick(long tickUpdateInMillis) {

        // The spoken number uses the same round-then-subtract rule as onTick, while the displayed
        // number truncates. For example, at 2600 ms it speaks "2" (round 3, minus 1) and shows
        // "2"; speech covers only the values 1 to 3.
        int newTime = Math.round((float) tickUpdateInMillis / 1000) - 1;
        savedRestTime = newTime;

        String hms = String.format("%d", TimeUnit.MILLISECONDS.toSeconds(tickUpdateInMillis));

        time.setText(hms);
        if (isSound && newTime < 4 && newTime > 0) //speech before 3 sec
            tts.speak("" + newTime, TextToSpeech.QUEUE_FLUSH, null);

        // A zero tick is the normal change from rest to exercise; this is the only place the rest
        // timer itself starts the active screen.
        if (tickUpdateInMillis == 0) {
            time.setText("0");
            setActiveScreen();
        }


    }

    @Override
    public void onTimerReset() {
        // A reset of the rest timer shows 0, the same display as a finished rest.
        time.setText("0");
    }


}
