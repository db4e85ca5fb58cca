/*
 * A fragment that works out body-mass index, an estimated body-fat percentage and an ideal weight
 * from typed age, height and weight, in metric or imperial units. Every edit in an input field
 * calls calculatorBMIandFat and, for height and weight fields, calculateIdealWeight, which read
 * all visible fields again and write the result labels. Tapping the gender, height or weight icon
 * opens showRadioButtonDialog, which changes the shared choice indices imgGender, imgHeigh and
 * imgWeigh, swaps which input fields are shown and resets or recomputes the results. Both
 * calculators read those indices, so the hidden unit fields must stay empty for their sums to be
 * right.
 */
package com.lannera.absbutt.absbuttworkout;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Created through newInstance and kept in myView once inflated; every view field is null until
 * onCreateView has run, so the calculators and the dialog can only be used after it.
 */
public class BMICalculatorFragment extends Fragment {
    View myView;
    /**
     * Natural width of the widest of the age, height and weight labels, given to all three so the
     * input fields after them line up.
     */
    int tv_Width;
    TextView tv_age;TextView tv_heigh;TextView tv_weight;
    TextView tv_bmi;TextView tv_ideal_weightKG;TextView tv_ideal_weightLB;TextView tv_fat;
    EditText et_age;EditText et_heigh_cm;EditText et_heigh_ft;EditText et_heigh_in;
    EditText et_weight_kg;EditText et_weight_st;EditText et_weight_lb;
    ImageView iv_gender;ImageView iv_heigh;ImageView iv_weigh;
    RadioGroup rg;
    /**
     * Chosen indices into listGender, listHeigh and listWeight: gender 0 is male and 1 female,
     * height 0 is cm and 1 ft+in, weight 0 kg, 1 lb and 2 st+lb. The defaults (female, cm, kg)
     * match the icons and visible fields set in onCreateView; the old values hold the last choice
     * the dialog acted on.
     */
    int imgGender=1,imgHeigh,imgWeigh,oldGender = 1,oldHeigh=0,oldWeigh=0;

    /**
     * The order of the strings in each list is the index stored in imgGender, imgHeigh or
     * imgWeigh, so reordering them changes what every index means.
     */
    List<String> listGender,listHeigh,listWeight;
    public static BMICalculatorFragment newInstance(){
        return new BMICalculatorFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.bmi_calculator_layout,container,false);
        tv_age = myView.findViewById(R.id.tvAgeLabel); tv_heigh = myView.findViewById(R.id.tvHeightLabel);
        tv_weight = myView.findViewById(R.id.tvWeightLabel);

        tv_bmi = myView.findViewById(R.id.tvBMI);
        tv_ideal_weightKG = myView.findViewById(R.id.tvIdealWeightKG);tv_ideal_weightLB = myView.findViewById(R.id.tvIdealWeightLB);
        tv_fat = myView.findViewById(R.id.tvFat);

        et_age = myView.findViewById(R.id.etAge);
        et_heigh_cm = myView.findViewById(R.id.etHeightCM); et_heigh_ft =myView.findViewById(R.id.etHeightFT);
        et_heigh_in = myView.findViewById(R.id.etHeightIN);
        et_weight_kg = myView.findViewById(R.id.etWeightKG); et_weight_st = myView.findViewById(R.id.etWeightST);
        et_weight_lb = myView.findViewById(R.id.etWeightLB);

        iv_gender = myView.findViewById(R.id.imgGender);iv_heigh = myView.findViewById(R.id.imgHeight);
        iv_weigh = myView.findViewById(R.id.imgWeight);

        // Only the cm and kg fields and the kg ideal-weight label start visible, matching imgHeigh
        // and imgWeigh both being 0.
        et_heigh_ft.setVisibility(View.GONE);et_heigh_in.setVisibility(View.GONE);
        et_weight_st.setVisibility(View.GONE);et_weight_lb.setVisibility(View.GONE);
        tv_ideal_weightLB.setVisibility(View.GONE);
        iv_gender.setImageResource(R.drawable.gender_f);
        iv_heigh.setImageResource(R.drawable.btn_cm);
        iv_weigh.setImageResource(R.drawable.btn_kg);
        // give the three labels the width of the widest one
        tv_age.measure(0, 0);
        tv_heigh.measure(0, 0);
        tv_weight.measure(0, 0);
        // measure(0, 0) passes an unspecified size spec, so each measured width is the label's own
        // text width, not a width set by the layout.
        tv_Width =tv_age.getMeasuredWidth()>tv_heigh.getMeasuredWidth()?tv_age.getMeasuredWidth():tv_heigh.getMeasuredWidth();
        tv_Width =tv_Width>tv_weight.getMeasuredWidth()?tv_Width:tv_weight.getMeasuredWidth();

        tv_age.setWidth(tv_Width);
        tv_heigh.setWidth(tv_Width);
        tv_weight.setWidth(tv_Width);

       // Built here rather than as fields because getResources needs the fragment to be attached.
       listGender = Arrays.asList(getResources().getString(R.string.male),getResources().getString(R.string.female));
       listHeigh = Arrays.asList(getResources().getString(R.string.cm),getResources().getString(R.string.ft)+" + "+getResources().getString(R.string.in));
       listWeight = Arrays.asList(getResources().getString(R.string.kg),getResources().getString(R.string.lb),getResources().getString(R.string.st)+" + "+getResources().getString(R.string.lb));

        //         |*|my on click event
        iv_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument tells showRadioButtonDialog which choice index to read and
                // update: 1 gender, 2 height, 3 weight.
                showRadioButtonDialog(1,listGender);
            }
        });
        iv_heigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRadioButtonDialog(2,listHeigh);
            }
        });
        iv_weigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRadioButtonDialog(3,listWeight);
            }
        });
        //         |*|my on text changed event
        et_age.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Age only feeds the fat estimate, so the ideal weight, which depends on height
                // and gender alone, is not recomputed here.
                calculatorBMIandFat();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        et_heigh_cm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each height and weight field reruns both calculators on every keystroke; they
                // read every field fresh, so the order of edits does not matter.
                calculatorBMIandFat();
                calculateIdealWeight();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        et_heigh_ft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculatorBMIandFat();
                calculateIdealWeight();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        et_heigh_in.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculatorBMIandFat();
                calculateIdealWeight();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        et_weight_kg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Ideal weight does not use the typed weight, but calling it keeps its kg or lb
                // label in step with imgWeigh.
                calculatorBMIandFat();
                calculateIdealWeight();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        et_weight_lb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculatorBMIandFat();
                calculateIdealWeight();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        et_weight_st.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculatorBMIandFat();
                calculateIdealWeight();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        return myView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    //|*| ================== calculator BMI and fat =================
    private void calculatorBMIandFat(){
        // Picks one of four height/weight unit pairs, sums the fields in that pair (stone counted
        // as 14 lb, feet as 12 in) and divides weight by height squared; with a pair not yet
        // complete bmi stays 0 and every label shows "?".
        int heigh = 0, weigh = 0;
        double bmi = 0;
        //from cm:kg
        if (imgHeigh == 0 && imgWeigh == 0 ) {
            // Metric case: 175 cm and 70 kg give 70 / (30625 / 10000.0) = 22.86, shown as "22.9".
            if(et_heigh_cm.getText().length()>0 && et_weight_kg.getText().length()>0){
                heigh = Integer.parseInt(et_heigh_cm.getText().toString());
                bmi = Integer.parseInt(et_weight_kg.getText().toString()) /((heigh * heigh) / (double) 10000);
            }
        }
        //from cm : st +lb or lb
        else if(imgHeigh == 0 && (imgWeigh == 1||imgWeigh==2)) {
            // lb and st+lb share one branch because in lb mode the stone field is hidden and
            // cleared, so it adds nothing; height in cm is turned into inches by dividing its
            // square by 2.54 squared before the 703 factor.
            if(et_heigh_cm.getText().length()>0 && (et_weight_st.getText().length()>0||et_weight_lb.getText().length()>0)){
                if (et_weight_st.getText().length()>0) {
                    weigh += Integer.parseInt(et_weight_st.getText().toString()) * 14;
                }
                if(et_weight_lb.getText().length()>0){
                    weigh += Integer.parseInt(et_weight_lb.getText().toString());
                }
                heigh = Integer.parseInt(et_heigh_cm.getText().toString());
                bmi = 703.0 * weigh / ((heigh * heigh) / (2.54 * 2.54));
            }
        }
        //from ft+in: st +lb or lb
        else if (imgHeigh == 1 && (imgWeigh == 1||imgWeigh==2) ){
            // Either feet or inches alone is enough; 5 ft 9 in is 69 in, and 10 st 5 lb is 145 lb,
            // so bmi = 703 * 145 / 4761 = 21.41, shown as "21.4".
            if((et_heigh_ft.getText().length()>0||et_heigh_in.getText().length()>0) && (et_weight_st.getText().length()>0||et_weight_lb.getText().length()>0)){
                if (et_heigh_ft.getText().length()>0) {
                    heigh += Integer.parseInt(et_heigh_ft.getText().toString()) * 12;
                }
                if(et_heigh_in.getText().length()>0){
                    heigh += Integer.parseInt(et_heigh_in.getText().toString());
                }
                if (et_weight_st.getText().length()>0) {
                    weigh += Integer.parseInt(et_weight_st.getText().toString()) * 14;
                }
                if(et_weight_lb.getText().length()>0){
                    weigh += Integer.parseInt(et_weight_lb.getText().toString());
                }
                bmi = 703.0 * weigh / (heigh * heigh);
            }
        }
        //from ft+in : kg
        else if (imgHeigh == 1 && imgWeigh == 0){
            // Height in inches is turned into centimetres by the 2.54 factor and into square
            // metres by dividing by 10000, matching the metric formula.
            if((et_heigh_ft.getText().length()>0||et_heigh_in.getText().length()>0) && et_weight_kg.getText().length()>0){
                if (et_heigh_ft.getText().length()>0) {
                    heigh += Integer.parseInt(et_heigh_ft.getText().toString()) * 12;
                }
                if(et_heigh_in.getText().length()>0){
                    heigh += Integer.parseInt(et_heigh_in.getText().toString());
                }
                bmi = Integer.parseInt(et_weight_kg.getText().toString()) / ((heigh * heigh * 2.54 * 2.54) / 10000);
            }
        }
        // The default locale formats the number, so the decimal separator can differ between
        // devices.
        String str = String.format("%.1f", bmi);
        //|*|set colour by BMI range
        if(bmi <16){
            // Colour bands run low to high: below 16 red, below 17 orange, below 18.5 yellow, up
            // to 25 green, up to 30 yellow, up to 35 orange, up to 40 red, above that dark red.
            tv_bmi.setTextColor(getResources().getColor(R.color.Red));
        }else if(bmi >= 16 && bmi <17){
            tv_bmi.setTextColor(getResources().getColor(R.color.Orange));
        }else if(bmi >= 17 && bmi <18.5){
            tv_bmi.setTextColor(getResources().getColor(R.color.Yellow));
        }else if(bmi >= 18.5 && bmi <=25){
            tv_bmi.setTextColor(getResources().getColor(R.color.Green));
        }else if(bmi > 25 && bmi <=30){
            tv_bmi.setTextColor(getResources().getColor(R.color.Yellow));
        }else if(bmi > 30 && bmi <= 35){
            tv_bmi.setTextColor(getResources().getColor(R.color.Orange));
        }else if(bmi > 35 && bmi <= 40){
            tv_bmi.setTextColor(getResources().getColor(R.color.Red));
        }else {
            tv_bmi.setTextColor(getResources().getColor(R.color.RedDark));
        }
        //|*|set text bmi
        if(bmi > 0 && bmi <100){
            // Only results strictly between 0 and 100 are shown; bmi 0 from missing input would
            // have fallen in the red band, so the else branch resets the colour to green with the
            // "?".
            tv_bmi.setText(str);
        }else {
            tv_bmi.setTextColor(getResources().getColor(R.color.Green));
            tv_bmi.setText("?");
        }

        //|*|set fat = 1.2 bmi + 0.23 age - 5.4  - 10.8* male value
        if(bmi > 0 && bmi <100 && et_age.getText().length()>0){
            // Fat needs a shown BMI and an age; with bmi 22.86 and age 30 a male gets 1.2 * 22.86
            // + 6.9 - 16.2 = 18.13, shown as "18.1%".
            int age = Integer.parseInt(et_age.getText()+"");
            double fat = 0;
            // imgGender 0 is male, whose estimate is 10.8 points lower than the female one.
            if(imgGender == 0){
                fat = 1.2 * bmi + 0.23 * age - 10.8 - 5.4;
            }else {
                fat = 1.2 * bmi + 0.23 * age  - 5.4;
            }
            // A result of zero or below is shown as "?" rather than as a percentage.
            if(fat>0){
                String strFat = String.format("%.1f", fat);
                tv_fat.setText(strFat+"%");
            }else {
                tv_fat.setText("?");
            }
        }else {
            tv_fat.setText("?");
        }
    }
    //|*| ==================calculator ideal weight =================
    private void calculateIdealWeight(){
        // Works in pounds from height in inches over 60, at 5.06 lb per inch above a base of 110
        // lb (male) or 100.1 lb (female); only height, gender and imgWeigh matter, so it ignores
        // the weight fields.
        int heigh=0;
        // With no height in any field both ideal-weight labels show "?" and their visibility is
        // left as it is.
        if (et_heigh_cm.getText().length()<=0 && et_heigh_ft.getText().length()<=0
                &&et_heigh_in.getText().length()<=0){
            tv_ideal_weightKG.setText("?");
            tv_ideal_weightLB.setText("?");
        }else if(et_heigh_cm.getText().length()>0){
            // The cm field wins when filled; 170 cm is 66.93 in, so a male gets (6.93 * 5.06) +
            // 110 = 145.1 lb, which is 65.8 kg.
            heigh = Integer.parseInt(et_heigh_cm.getText().toString());
            double weight = 0;
            if(imgGender == 0){
                weight = (heigh /2.54 -60)*5.06 +110;
            }else {
                weight = (heigh /2.54 -60)*5.06 +100.1;
            }
            // Heights well under 60 in give a negative weight, which is shown as "?" in both
            // labels.
            if(weight < 0){
                tv_ideal_weightKG.setText("?");tv_ideal_weightLB.setText("?");
            }
            else {
                if(imgWeigh == 0) {//convert to kg
                    // Pounds to kilograms; only the label for the chosen unit is made visible so
                    // the two never show at once.
                    weight = weight * 0.45359237;
                    String str = String.format("%.1f", weight);
                    tv_ideal_weightKG.setVisibility(View.VISIBLE);
                    tv_ideal_weightKG.setText(str + "kg");
                    tv_ideal_weightLB.setVisibility(View.GONE);
                }else {
                    String str = String.format("%.1f", weight);
                    tv_ideal_weightLB.setVisibility(View.VISIBLE);
                    tv_ideal_weightLB.setText(str + "lbs");
                    tv_ideal_weightKG.setVisibility(View.GONE);
                }
            }
        }else {
            // ft+in mode: the total in whole inches is summed the same way as in the BMI branch,
            // and heigh - 60 is integer arithmetic before the 5.06 factor.
            if(et_heigh_ft.getText().length()>0){
                heigh += Integer.parseInt(et_heigh_ft.getText().toString())*12;
            }
            if(et_heigh_in.getText().length()>0){
                heigh += Integer.parseInt(et_heigh_in.getText().toString());
            }
            double weight = 0;
            if(imgGender == 0){
                // Same pound formula as the cm branch, with the height already in inches.
                weight = (heigh -60)*5.06 +110;
            }else {
                weight = (heigh -60)*5.06 +100.1;
            }
            if(weight < 0){
                tv_ideal_weightKG.setText("?");tv_ideal_weightLB.setText("?");
            }else {
                if(imgWeigh == 0) {//convert to kg
                    weight = weight * 0.45359237;
                    String str = String.format("%.1f", weight);
                    tv_ideal_weightKG.setVisibility(View.VISIBLE);
                    tv_ideal_weightKG.setText(str + "kg");
                    tv_ideal_weightLB.setVisibility(View.GONE);
                }else {
                    String str = String.format("%.1f", weight);
                    tv_ideal_weightLB.setVisibility(View.VISIBLE);
                    tv_ideal_weightLB.setText(str + "lbs");
                    tv_ideal_weightKG.setVisibility(View.GONE);
                }
            }
        }
    }
    //|*| ==================show alert dialog as radio button list =================
    private void showRadioButtonDialog(final int type, List<String> list) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        // The layout's RadioGroup is filled at run time with one button per list entry, so its
        // child index matches the list index.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiobutton_dialog);
        // rg is reassigned on every dialog, so the listener below reads the group of the dialog it
        // belongs to.
        rg = dialog.findViewById(R.id.radio_group);
        //create list radio button
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = new RadioButton(getActivity());
            final float scale = getResources().getDisplayMetrics().density;
            // 60 dp turned into pixels, rounded: at density 2.0 this is 120.5, truncated to 120.
            int min_height = (int) (60 * scale + 0.5f);
            rb.setMinHeight(min_height);
            rb.setTextSize(22);
            // Child order in rg follows list order, which is what lets indexOfChild give the
            // stored choice index.
            rb.setText(list.get(i).toUpperCase());
            rg.addView(rb);
        }
        //select current radio button
        if(type ==1){
            ((RadioButton) rg.getChildAt(imgGender)).setChecked(true);
        }
        else if(type ==2){
            ((RadioButton) rg.getChildAt(imgHeigh)).setChecked(true);
        }
        else {
            ((RadioButton)rg.getChildAt(imgWeigh)).setChecked(true);
        }
        //event on radio button checked change
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Registered after the current choice is checked, so preselecting it does not fire
            // this listener; it runs only when the user picks a different button.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The stored value is the button's position in the group, not its generated view
                // id.
                RadioButton radioButton = group.findViewById(checkedId);
                if(type == 1){
                    // Gender affects fat and ideal weight, so both are recomputed at once with the
                    // new value before the icon changes.
                    imgGender = rg.indexOfChild(radioButton);
                    if(oldGender != imgGender){//change choice, not same choice
                        calculatorBMIandFat();
                        calculateIdealWeight();
                        oldGender = imgGender;
                        if(imgGender ==0){
                            iv_gender.setImageResource(R.drawable.gender_m);
                        }else {
                            iv_gender.setImageResource(R.drawable.gender_f);
                        }
                    }
                }else if(type == 2){
                    // A new height unit clears the fields of the old one, so results are reset to
                    // "?" instead of recomputed until the user types a height again.
                    imgHeigh = rg.indexOfChild(radioButton);
                    if(oldHeigh != imgHeigh){
                        tv_bmi.setText("?");tv_ideal_weightKG.setText("?");tv_ideal_weightLB.setText("?");
                        tv_fat.setText("?");
                        oldHeigh = imgHeigh;
                        // Clearing the hidden fields matters: both calculators add feet and inches
                        // or read cm by field content, so stale text in a hidden field would still
                        // count.
                        if(imgHeigh == 0){
                            iv_heigh.setImageResource(R.drawable.btn_cm);
                            et_heigh_cm.setVisibility(View.VISIBLE);et_heigh_cm.requestFocus();
                            et_heigh_ft.setVisibility(View.GONE);et_heigh_ft.getText().clear();
                            et_heigh_in.setVisibility(View.GONE);et_heigh_in.getText().clear();
                        }else{
                            iv_heigh.setImageResource(R.drawable.btn_ft_in);
                            et_heigh_cm.setVisibility(View.GONE);et_heigh_cm.getText().clear();
                            et_heigh_ft.setVisibility(View.VISIBLE);et_heigh_ft.requestFocus();
                            et_heigh_in.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // imgWeigh is updated before calculateIdealWeight runs, so the ideal weight is
                    // redrawn in the new unit; BMI and fat wait for a new weight to be typed.
                    imgWeigh = rg.indexOfChild(radioButton);
                    if(oldWeigh != imgWeigh){
                        tv_bmi.setText("?");tv_fat.setText("?");
                        calculateIdealWeight();
                        oldWeigh = imgWeigh;
                        if(imgWeigh == 0){
                            iv_weigh.setImageResource(R.drawable.btn_kg);
                            et_weight_kg.setVisibility(View.VISIBLE);et_weight_kg.requestFocus();
                            et_weight_lb.setVisibility(View.GONE);et_weight_lb.getText().clear();
                            et_weight_st.setVisibility(View.GONE);et_weight_st.getText().clear();
                        }else if(imgWeigh == 1){
                            iv_weigh.setImageResource(R.drawable.btn_lb);
                            et_weight_kg.setVisibility(View.GONE);et_weight_kg.getText().clear();
                            // The lb field may still hold st+lb's extra pounds, so it starts empty.
                            et_weight_lb.setVisibility(View.VISIBLE);et_weight_lb.getText().clear();et_weight_lb.requestFocus();
                            // The stone field is hidden and emptied in lb mode so the shared lb
                            // and st+lb BMI branch adds no stone.
                            et_weight_st.setVisibility(View.GONE);et_weight_st.getText().clear();
                        }else{
                            iv_weigh.setImageResource(R.drawable.btn_st_lb);
                            et_weight_kg.setVisibility(View.GONE);et_weight_kg.getText().clear();
                            // st+lb also starts with empty fields, so no pounds carried over from
                            // lb mode are added to the new stone value.
                            et_weight_lb.setVisibility(View.VISIBLE);et_weight_lb.getText().clear();
                            et_weight_st.setVisibility(View.VISIBLE);et_weight_st.requestFocus();
                        }
                    }
                }
                // Closes the dialog after any new choice, whether or not it changed a value the
                // old fields tracked.
                dialog.dismiss();
            }
        });
        // Each tap on an icon builds a new dialog and group; nothing from an earlier dialog is
        // reused.
        dialog.show();
    }
    // |*| ==================end show alert dialog as radio button list =================
}
