/*
 * Shows one exercise: it reads a name, a drawable resource name and a description from the
 * launching intent's extras, shows them, and plays the drawable as a frame animation. It also
 * loads a banner ad that is made visible only after it loads. Both the back key and the up arrow
 * close the screen.
 */
package com.lannera.absbutt.absbuttworkout;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DetailWorkout extends AppCompatActivity {

    TextView content_workout;
    String name;
    String image;
    String content;
    ImageView image_workout;

    private AnimationDrawable exerciseAnimation;

    //ad
    private AdView mBannerAd;

    private AdRequest mAdRequest;

    private boolean isShowBanner = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailworkout);

        // The launcher must supply the "name", "image" and "content" extras; an intent with no
        // extras at all makes getExtras return null, and the next line then throws.
        Bundle extras = getIntent().getExtras();
        //receive data from the launching intent
        name = extras.getString("name");
        image = extras.getString("image");
        content = extras.getString("content");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        content_workout = findViewById(R.id.content_workout);

        if (image_workout != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) image_workout.getDrawable();
            bitmapDrawable.getBitmap().recycle();
        }

        image_workout = findViewById(R.id.image_workout);
        content_workout.setText(content);
        // getIdentifier looks the drawable up by the resource name held in image, so that string
        // must match a drawable name in this package; an unknown name yields id 0.
        image_workout.setImageResource(getResources().getIdentifier(image, "drawable", getPackageName()));

        // The cast needs the resource to be an animation-list drawable; a plain bitmap resource
        // would throw ClassCastException here.
        exerciseAnimation = (AnimationDrawable)image_workout.getDrawable();
        exerciseAnimation.start();

        mBannerAd = findViewById(R.id.main_banner_AdView);

        mBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The flag is set before showBannerAd because that method shows the banner only
                // when it is true; this callback is the only place that sets it.
                isShowBanner = true;
                showBannerAd();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

        });

        requestNewBannerAd();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The animation drawable is detached before the activity goes away, and the banner is
        // destroyed after it.
        image_workout.setImageDrawable(null);
        mBannerAd.destroy();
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

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        switch (id) {

            // The up arrow goes through onBackPressed, so both routes close the screen the same
            // way.
            case android.R.id.home: {
                onBackPressed();
                break;
            }

            default: {
                ret = super.onOptionsItemSelected(item);
            }

        }

        return ret;
    }


}
