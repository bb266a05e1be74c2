// Stand-in for the ad SDK's activity: shows the SDK panel.
package com.appbrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.tasks.SdkTask;

public class AppBrainActivity extends Activity {
    public static void d(Activity activity, Bundle extras) {
        activity.startActivity(new Intent(activity, AppBrainActivity.class).putExtras(extras));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (state == null) new SdkTask(this, getIntent().getExtras(), 12).run();
    }
}
