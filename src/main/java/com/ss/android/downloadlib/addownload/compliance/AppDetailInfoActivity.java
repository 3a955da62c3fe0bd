/*
 * Shows the permission list of an app awaiting download and lets the user leave or start the
 * download. start launches it with a download id in the intent, and onCreate looks that id up in
 * DownloadInfoRegistry, closing at once if nothing is registered. Otherwise bindViews fills the
 * list or shows the empty view. Each exit path (back button, system back, download button) first
 * reports a compliance event for modelId; the download button also resumes the download through
 * AdDownloadHandler.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.model.AppDetailInfo;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.xiaomi.ad.mediation.mimonew.R;

import java.util.List;

public class AppDetailInfoActivity extends Activity {


    /**
     * Id read from the intent and used only as the registry lookup key.
     */
    private long downloadId;
    /**
     * Taken from the looked-up AppDetailInfo; every reported event and the resumed download use
     * this id, not downloadId.
     */
    private long modelId;
    /**
     * Name and purpose pairs shown one per row by PermissionAdapter; set only when loadIntentData
     * succeeds.
     */
    private List<Pair<String, String>> permissions;
    private ImageView backButton;
    private TextView emptyView;
    private RecyclerView permissionList;
    private LinearLayout downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_detail_info);
        // Views are bound only after a successful lookup, because bindViews reads permissions.
        boolean loaded = loadIntentData();
        if (loaded) {
            bindViews();
        } else {
            AppInstallHelper.finishActivity(this);
        }
    }

    public static void start(Activity activity, long downloadId) {
        Intent intent = new Intent(activity, AppDetailInfoActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{10563, 34, 51, 51, 28, 42, 45, 37, 44, 28, 42, 39}), downloadId);
        activity.startActivity(intent);
    }

    private boolean loadIntentData() {
        // A missing extra reads as 0, which still goes through the same registry lookup.
        this.downloadId = getIntent().getLongExtra(decrypt_string.decrypt(new int[]{60611, 162, 179, 179, 156, 170, 173, 165, 172, 156, 170, 167}), 0);
        AppDetailInfo model = DownloadInfoRegistry.getInstance().get(downloadId);
        if (model == null) {
            return false;
        } else {
            this.modelId = model.downloadId;
            this.permissions = model.permissions;
            return true;
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_detail_back);
        emptyView = findViewById(R.id.tv_empty);
        permissionList = findViewById(R.id.permission_list);
        downloadButton = findViewById(R.id.ll_download);

        // An empty list hides the RecyclerView and shows the empty view; no adapter is attached in
        // that case.
        if (permissions.isEmpty()) {
            permissionList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            permissionList.setLayoutManager(layoutManager);
            permissionList.setAdapter(new PermissionAdapter());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEvents.reportWithRefer(decrypt_string.decrypt(new int[]{33631, 51, 47, 0, 62, 47, 47, 0, 59, 58, 43, 62, 54, 51, 0, 60, 51, 54, 60, 52, 0, 60, 51, 48, 44, 58}), modelId);
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEvents.reportWithRefer(decrypt_string.decrypt(new int[]{21929, 197, 217, 246, 200, 217, 217, 246, 205, 204, 221, 200, 192, 197, 246, 202, 197, 192, 202, 194, 246, 205, 198, 222, 199, 197, 198, 200, 205}), modelId);
                // Starts the download before closing this screen and the host activity that
                // AdDownloadHandler holds.
                AdDownloadHandler.getInstance().continueDownload(modelId);
                AppInstallHelper.finishActivity(AppDetailInfoActivity.this);
                // Also closes the activity returned by AdDownloadHandler's takeActivity, so both
                // screens go away once the download resumes.
                AppInstallHelper.finishActivity(AdDownloadHandler.getInstance().takeActivity());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back reports its own event before the default handling finishes the activity.
        ComplianceEvents.reportWithRefer(decrypt_string.decrypt(new int[]{38101, 185, 165, 138, 180, 165, 165, 138, 177, 176, 161, 180, 188, 185, 138, 182, 185, 188, 182, 190, 138, 182, 185, 186, 166, 176}), modelId);
        super.onBackPressed();
    }

    /**
     * Inner class that reads the enclosing activity's permissions field directly, so item count
     * and rows both come from that one list.
     */
    public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionHolder> {
        private PermissionAdapter() {
        }

        @Override
        public PermissionHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            // Each row is a bare TextView created in code rather than inflated from a layout.
            return new PermissionHolder(new TextView(parent.getContext()));
        }

        /** One row: the permission's name and what it is for. */
        @Override
        public void onBindViewHolder(PermissionHolder holder, int position) {
            Pair<String, String> permission = permissions.get(position);
            ((TextView) holder.itemView).setText(permission.first + "\n" + permission.second);
        }

        @Override
        public int getItemCount() {
            return permissions.size();
        }

        class PermissionHolder extends RecyclerView.ViewHolder {
            PermissionHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
