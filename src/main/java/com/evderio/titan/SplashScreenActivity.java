/*
 * Shows the splash layout, has SqliteHelper create the local database, and after a delay opens
 * LoginScreenActivity. The delayed runnable is posted in onResume and removed in onPause, which
 * also finishes the activity, so leaving during the delay cancels the hand-off.
 */
package com.evderio.titan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evderio.titan.backgrounds.SqliteHelper;

import java.io.IOException;

public class SplashScreenActivity extends Activity {

    LinearLayout splash_bg;
    /**
     * Delay in milliseconds before the login screen opens.
     */
    private static int SPLASH_TIME_OUT = 1500;
    SqliteHelper dbhelper;
    private Runnable mRunnable;
    private Handler mHandler;
    private SharedPreferences loginPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loginPreferences = getSharedPreferences("TITAN_ACCESS", MODE_PRIVATE);
        setContentView(R.layout.activity_splash_screen_new);
        splash_bg = (LinearLayout) findViewById(R.id.splash_screen);
        // Runs before the login screen starts, so the database exists when LoginScreenActivity
        // opens it.
        createDatabase();
        mHandler = new Handler();

        mRunnable = new Runnable() {
            @Override
            public void run() {

                // The login screen opens only when TitanApplication reports no activity as
                // visible.
                if (!TitanApplication.activityVisible) {
                    Intent loginIntent = new Intent(SplashScreenActivity.this,
                            LoginScreenActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(loginIntent);
                    overridePendingTransition(0, 0);
                    finish();
                }

            }
        };


    }

    @Override
    protected void onResume() {
        mHandler.postDelayed(mRunnable, SPLASH_TIME_OUT);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mRunnable);
        super.onPause();
        finish();
    }

    // create database script....
    private void createDatabase() {
        try {
            dbhelper = new SqliteHelper(getApplicationContext());
            dbhelper.createDataBase();
        } catch (IOException e) {

            e.printStackTrace();

        }
    }

}
