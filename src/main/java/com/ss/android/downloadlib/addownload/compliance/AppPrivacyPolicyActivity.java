package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.downloadlib.addownload.model.AppDetailInfo;

/**
 * Shows the compliance text fetched for an ad download (opened from AppInfoDialog's privacy link).
 * Finishes at once when nothing was fetched for the id.
 */
public class AppPrivacyPolicyActivity extends Activity {
    private static final String EXTRA_ID = "app_info_id";

    public static void start(Activity activity, long id) {
        Intent intent = new Intent(activity, AppPrivacyPolicyActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDetailInfo model = DownloadInfoRegistry.getInstance().get(getIntent().getLongExtra(EXTRA_ID, 0L));
        if (model == null) {
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setText(model.description);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
