/*
 * Entry screen that decides which hospital configuration the app runs with. In debug mode it shows
 * one button per hospital; each button sets Config's global hospital, stores its display name in
 * shared preferences and opens HomeActivity. Otherwise it stores the name for the hospital already
 * in Config, opens HomeActivity and closes itself. It also reports resume and pause to JPush.
 */
package com.rendatia.pathfinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.bh.test.activity.HomeActivity;
import cn.jpush.android.api.JPushInterface;

import com.bh.sydey.R;
import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

public class ChooseHospital extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Only the SXFY configuration starts the engine manager here; a failure is logged at
            // info level and startup goes on.
            if (Config.hospital == Config.Hospital.SXFY) {
                MyApplication.getInstance().initEngineManager(this);
            }
        } catch (Exception ex) {
            Log.i(getClass().getSimpleName(), String.valueOf(ex.getMessage()), ex);
        }

        if(Constant.DEBUG_MODE){
            // The hospital picker appears only in debug builds.
            setContainer(R.layout.choose_hospital);

            findViewById(R.id.fuyou).setOnClickListener(clickListener);
            findViewById(R.id.eryuan).setOnClickListener(clickListener);
            findViewById(R.id.sanbo).setOnClickListener(clickListener);
            findViewById(R.id.all).setOnClickListener(clickListener);
            findViewById(R.id.diabetes).setOnClickListener(clickListener);
        }else{
            Intent intent = new Intent(ChooseHospital.this, HomeActivity.class);
            // The stored name comes from the hospital already set in Config, because no choice is
            // offered.
            SharedPreferencesUtils.setHospitalName(this, getResources().getString(Config.getHospitalName()));
            startActivityForResult(intent, 0);
            finish();
        }
    }

    /**
     * The button ids decide both the global hospital and the stored name. An unmatched id still
     * opens HomeActivity with the current config, and this screen stays open underneath.
     */
    View.OnClickListener  clickListener = new View.OnClickListener() {
        Intent intent = null;
        @Override
        public void onClick(View v) {
            intent = new Intent(ChooseHospital.this, HomeActivity.class);
            switch (v.getId()) {
                case R.id.fuyou:
                    Config.setHospital(Config.Hospital.SXFY);
                    SharedPreferencesUtils.setHospitalName(ChooseHospital.this, getResources().getString(R.string.app_hospitalNames));
                    break;
                case R.id.eryuan:
                    Config.setHospital(Config.Hospital.SYDEY);
                    SharedPreferencesUtils.setHospitalName(ChooseHospital.this, getResources().getString(R.string.sydey_hospitalNames));
                    break;
                case R.id.sanbo:
                    Config.setHospital(Config.Hospital.SBNK);
                    SharedPreferencesUtils.setHospitalName(ChooseHospital.this, getResources().getString(R.string.sbnk_hospitalNames));
                    break;
                case R.id.all:
                    Config.setHospital(Config.Hospital.ALL);
                    SharedPreferencesUtils.setHospitalName(ChooseHospital.this, getResources().getString(R.string.all_hospitalNames));
                    break;
                case R.id.diabetes:
                    Config.setHospital(Config.Hospital.DIABETES);
                    SharedPreferencesUtils.setHospitalName(ChooseHospital.this, getResources().getString(R.string.diabetes_hospitalNames));
                    break;
            }
            startActivity(intent);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about each resume and pause so it can track this screen's visibility.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public String getFeedbackTitle() {
        // Fixed title for this screen's feedback.
        return "选择医院";
    }
}
