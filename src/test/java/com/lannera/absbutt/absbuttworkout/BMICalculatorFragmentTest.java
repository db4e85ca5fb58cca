/*
 * Opens the BMI calculator from MainActivity's menu and types into its fields. It checks that the
 * results update on every change with no button, that missing input shows "?", and that switching
 * units through the image dialogs hides fields, clears stale values and gives the same BMI. Views
 * are looked up on the activity, since the fragment fills its main container.
 */
package com.lannera.absbutt.absbuttworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BMICalculatorFragmentTest {

    private MainActivity activity;

    @Before
    public void openCalculator() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_bmi));
        // The menu's fragment transaction is committed asynchronously, so the looper is idled
        // before the calculator's views exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText fires the fields' text watchers, so the results are recomputed before the next
     * assertion.
     */
    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int colour(int colourId) {
        return activity.getResources().getColor(colourId);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicking the image opens a dialog of radio buttons; option is the child index, and picking
     * one is expected to close the dialog.
     */
    private void choose(int imageId, int option) {
        activity.findViewById(imageId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).getChildAt(option).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void metricGivesBmiFatAndIdealWeightByGender() {
        assertEquals(R.drawable.gender_f, image(R.id.imgGender));
        type(R.id.etHeightCM, "170");
        // With only a height there is no BMI yet, but the ideal weight already shows because it
        // needs only the height.
        assertEquals("?", text(R.id.tvBMI));
        assertEquals("61.3kg", text(R.id.tvIdealWeightKG));
        type(R.id.etWeightKG, "70");
        // 70 / 1.70² = 70 / 2.89 = 24.22, shown to one decimal.
        assertEquals("24.2", text(R.id.tvBMI));
        assertEquals(colour(R.color.Green), ((TextView) activity.findViewById(R.id.tvBMI)).getCurrentTextColor());
        assertEquals("?", text(R.id.tvFat));
        type(R.id.etAge, "30");
        // Body fat appears only once BMI and age are both known.
        assertEquals("30.6%", text(R.id.tvFat));

        choose(R.id.imgGender, 0);
        assertEquals(R.drawable.gender_m, image(R.id.imgGender));
        // Switching to male lowers the fat result by 10.8 points, from 30.6 to 19.8, and changes
        // the ideal weight.
        assertEquals("19.8%", text(R.id.tvFat));
        assertEquals("65.8kg", text(R.id.tvIdealWeightKG));

        // Clearing the weight resets BMI and fat to "?"; clearing the height also resets the ideal
        // weight.
        type(R.id.etWeightKG, "");
        assertEquals("?", text(R.id.tvBMI));
        assertEquals("?", text(R.id.tvFat));
        type(R.id.etHeightCM, "");
        assertEquals("?", text(R.id.tvIdealWeightKG));
    }

    @Test
    public void eachBmiRangeHasItsColour() {
        // At 100 cm the BMI equals the weight in kg.
        type(R.id.etHeightCM, "100");
        // Weights sit around the range boundaries and pair index by index with colours, for
        // example 18 gives Yellow, 25 gives Green and 26 gives Yellow; the last pair, 100, expects
        // the text "?" with Green.
        int[] weights = {15, 16, 18, 25, 26, 31, 36, 41, 100};
        int[] colours = {R.color.Red, R.color.Orange, R.color.Yellow, R.color.Green, R.color.Yellow,
                R.color.Orange, R.color.Red, R.color.RedDark, R.color.Green};
        for (int i = 0; i < weights.length; i++) {
            type(R.id.etWeightKG, "" + weights[i]);
            assertEquals(colour(colours[i]), ((TextView) activity.findViewById(R.id.tvBMI)).getCurrentTextColor());
        }
        assertEquals("?", text(R.id.tvBMI));
    }

    @Test
    public void imperialUnitsSwitchFieldsAndImagesAndGiveTheBmi() {
        // Option 1 on the height dialog picks feet and inches and hides the cm field.
        choose(R.id.imgHeight, 1);
        assertEquals(R.drawable.btn_ft_in, image(R.id.imgHeight));
        assertFalse(shown(R.id.etHeightCM));
        // Option 1 on the weight dialog picks pounds alone and hides both the kg and the stone
        // fields.
        choose(R.id.imgWeight, 1);
        assertEquals(R.drawable.btn_lb, image(R.id.imgWeight));
        assertFalse(shown(R.id.etWeightKG));
        assertFalse(shown(R.id.etWeightST));
        type(R.id.etHeightFT, "5");
        type(R.id.etHeightIN, "7");
        type(R.id.etWeightLB, "140");
        // 5 ft 7 in = 67 in = 1.7018 m and 140 lb ≈ 63.50 kg, so 63.50 / 2.896 ≈ 21.9.
        assertEquals("21.9", text(R.id.tvBMI));
        assertEquals("135.5lbs", text(R.id.tvIdealWeightLB));
        assertFalse(shown(R.id.tvIdealWeightKG));

        // Option 2 picks stone plus pounds and clears the pounds field, so BMI is "?" until a
        // weight is typed; 10 st = 140 lb gives 21.9 again.
        choose(R.id.imgWeight, 2);
        assertEquals(R.drawable.btn_st_lb, image(R.id.imgWeight));
        assertEquals("?", text(R.id.tvBMI));
        assertEquals("", text(R.id.etWeightLB));
        type(R.id.etWeightST, "10");
        assertEquals("21.9", text(R.id.tvBMI));
        // A leftover 5 in the pounds field is cleared when switching back to pounds alone.
        type(R.id.etWeightLB, "5");
        choose(R.id.imgWeight, 1);
        assertEquals("?", text(R.id.tvBMI));
        assertEquals("", text(R.id.etWeightLB));

        choose(R.id.imgWeight, 0);
        type(R.id.etWeightKG, "70");
        // Kilograms mix with a feet-and-inches height: 70 / 1.7018² ≈ 24.17, shown as 24.2.
        assertEquals("24.2", text(R.id.tvBMI));
        assertEquals("61.5kg", text(R.id.tvIdealWeightKG));

        // Returning to cm clears the feet field; 154 lb ≈ 69.85 kg, and 69.85 / 1.70² ≈ 24.17
        // gives 24.2 again.
        choose(R.id.imgHeight, 0);
        assertEquals(R.drawable.btn_cm, image(R.id.imgHeight));
        assertEquals("", text(R.id.etHeightFT));
        choose(R.id.imgWeight, 1);
        type(R.id.etHeightCM, "170");
        type(R.id.etWeightLB, "154");
        assertEquals("24.2", text(R.id.tvBMI));
    }
}
