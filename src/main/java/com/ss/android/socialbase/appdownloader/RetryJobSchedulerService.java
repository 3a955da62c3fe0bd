/*
 * A JobScheduler service that schedules retries for downloads. scheduleRetry registers a job whose
 * id is the download id, with a minimum latency, a network requirement and sometimes an override
 * deadline. When the system runs the job, onStartJob passes that id to RetryScheduler.retryById.
 * Because job id and download id are the same, scheduling first cancels any pending job with that
 * id. onCreate sets this service as DownloaderHub's app context before any job callback runs. When
 * info.isPauseReserveOnWifi() is true, the reserve Wi-Fi listener is notified before scheduling
 * and again after a successful schedule.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.impls.RetryScheduler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class RetryJobSchedulerService extends JobService {
    public RetryJobSchedulerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloaderHub.setAppContext(this);
    }

    /**
     * The job id is the download id set in scheduleRetry. The retry is handed off synchronously,
     * and returning false tells JobScheduler that no work is still running for this job.
     */
    @Override
    public boolean onStartJob(JobParameters parameters) {
        if (parameters != null) {
            int jobId = parameters.getJobId();
            int[] encoded = new int[]{10371, 236, 237, 208, 247, 226, 241, 247, 201, 236, 225, 175, 163, 234, 231, 163, 190, 163};
            // The log message is a decoded prefix followed by the job id.
            String message = decrypt_string.decrypt(encoded) + jobId;
            encoded = new int[]{16060, 238, 217, 200, 206, 197, 239, 223, 212, 217, 216, 201, 208, 217, 206, 239, 217, 206, 202, 213, 223, 217};
            DownloadLogger.logInfo(decrypt_string.decrypt(encoded), message);
            RetryScheduler.getInstance().retryById(jobId);
        }

        return false;
    }

    /**
     * Returning false asks JobScheduler not to reschedule a job that was stopped early.
     */
    @Override
    public boolean onStopJob(JobParameters parameters) {
        return false;
    }

    /**
     * 2 is Service.START_NOT_STICKY. It replaces the default return value only when
     * DownloaderHub.checkMultiProcessSwitch() is true.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        if (DownloaderHub.checkMultiProcessSwitch()) {
            result = 2;
        }

        return result;
    }

    /**
     * Does nothing for null info, a delay of 0 or less, or a null application context. delay is in
     * milliseconds and requireWifi chooses the network constraint.
     */
    static void scheduleRetry(DownloadInfo info, long delay, boolean requireWifi, int retryType) {
        if (info != null && delay > 0L) {
            Context context = DownloaderHub.getAppContext();
            if (context == null) {
                return;
            }

            // The listener is told about the status change before the job is scheduled. This
            // happens even if scheduling later fails.
            if (info.isPauseReserveOnWifi()) {
                ReserveWifiStatusListener listener = Downloader.getInstance(DownloaderHub.getAppContext()).getReserveWifiStatusListener();
                if (listener != null) {
                    listener.onStatusChanged(info, 2, 3);
                }
            }

            int[] encoded = new int[]{24292, 142, 139, 134, 151, 135, 140, 129, 128, 145, 136, 129, 150};
            String serviceName = decrypt_string.decrypt(encoded);

            try {
                // Whatever getSystemService returns is cast to JobScheduler. A failed cast is
                // caught by the outer Throwable handler.
                JobScheduler jobScheduler = (JobScheduler)context.getSystemService(serviceName);
                if (jobScheduler == null) {
                    return;
                }

                try {
                    // Errors from cancel are printed and ignored, so a new job is still scheduled.
                    jobScheduler.cancel(info.getId());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                long latency = delay;
                long deadline = 0L;
                // Non-zero retryType without Wi-Fi, or retryType 2, keeps the delay and adds a 60
                // s deadline. Example: type 1, no Wi-Fi, delay 5000 gives latency 5000 and
                // deadline 65000. Type 0, or Wi-Fi with type 1, uses latency 1000 and no deadline,
                // so delay is ignored.
                if (retryType != 0 && (!requireWifi || retryType == 2)) {
                    deadline = delay + 60000L;
                } else {
                    latency = 1000L;
                }

                // network type 2 requires an unmetered connection, 1 accepts any connection
                JobInfo.Builder builder = new JobInfo.Builder(info.getId(), new ComponentName(context.getPackageName(), RetryJobSchedulerService.class.getName())).setMinimumLatency(latency).setRequiredNetworkType(requireWifi ? 2 : 1).setRequiresCharging(false).setRequiresDeviceIdle(false);
                // deadline is 0 in the fixed-latency branch, so no override deadline is set there.
                if (deadline > 0L) {
                    builder.setOverrideDeadline(deadline);
                }

                // JobScheduler.schedule returns RESULT_SUCCESS (1) on success and RESULT_FAILURE
                // (0) otherwise. So result > 0 means the job was accepted.
                int result = jobScheduler.schedule(builder.build());
                // The second listener notification happens only when scheduling succeeded.
                if (result > 0 && info.isPauseReserveOnWifi()) {
                    ReserveWifiStatusListener listener = Downloader.getInstance(DownloaderHub.getAppContext()).getReserveWifiStatusListener();
                    if (listener != null) {
                        listener.onStatusChanged(info, 3, 3);
                    }
                }

                if (result > 0) {
                    return;
                }

                // A failed schedule is only logged with the result code. No fallback retry is
                // made.
                String tag = decrypt_string.decrypt(new int[]{1234, 128, 183, 166, 160, 171, 129, 177, 186, 183, 182, 167, 190, 183, 160, 129, 183, 160, 164, 187, 177, 183});
                StringBuilder message = new StringBuilder();
                int[] prefix = new int[]{19446, 133, 149, 158, 147, 146, 131, 154, 147, 214, 147, 132, 132, 214, 147, 132, 132, 181, 153, 146, 147, 214, 203, 214};
                message.append(decrypt_string.decrypt(prefix));
                message.append(result);
                DownloadLogger.logWarn(tag, message.toString());
            } catch (Throwable throwable) {
                // Any throwable in scheduling is printed and swallowed, so callers never see it,
                // and no retry job exists afterwards.
                throwable.printStackTrace();
                return;
            }
        }

    }
}
