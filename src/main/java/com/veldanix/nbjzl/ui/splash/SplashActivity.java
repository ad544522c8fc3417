/*
 * Shows the splash layout and then, after a three-second delay posted to a main-thread Handler,
 * opens either NavigateActivity on the first launch or MainPageUIActivity otherwise, and finishes
 * itself. The first-launch flag in SharedPreferencesDBUtil is saved as soon as it is read as true,
 * so only one launch takes the navigation path. onDestroy removes the pending runnable.
 */
package com.veldanix.nbjzl.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.user.db.UserDBHelper;
import com.veldanix.nbjzl.ui.main.MainPageUIActivity;
import com.veldanix.nbjzl.utils.SharedPreferencesDBUtil;

public class SplashActivity extends BasicActivity {
    public static final String TAG = "SplashActivity";

    private static final long SPLASH_DELAY_MILLIS = 3 * 1000;//3s启动画面时间

    private Handler handler;


    @Override
    protected void initLogics() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Left before the delay ran out (back pressed): the next screen is not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initValues();
    }


    private void initValues() {

        UserDBHelper.getInstance().query();
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The first-launch flag is saved before the navigation screen starts, so every
                // later launch takes the else branch to the main page. The boolean extra under
                // "SplashActivity" tells the next screen where it was started from.
                if (SharedPreferencesDBUtil.getInstance().isFirstNavigate()) {
                    Intent intent = new Intent(SplashActivity.this, NavigateActivity.class);
                    SharedPreferencesDBUtil.getInstance().saveFirstNavigate();
                    intent.putExtra("SplashActivity", true);
                    startActivity(intent);
                    SplashActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainPageUIActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }

            }
        };
        // Handler() binds to the main thread here. 3000 ms after onCreate, the runnable starts the
        // next screen and finishes this one, unless onDestroy removed it first.
        handler.postDelayed(runnable, SPLASH_DELAY_MILLIS);
    }

}
