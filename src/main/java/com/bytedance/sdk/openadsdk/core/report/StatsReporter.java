/*
 * Builds JSON reports for one ad's playback lifecycle (load, start, error, duration, end) and
 * passes them to AdEventSender. Each report method fills an extra object with a fixed field and,
 * for playable ads, the playable type. Load, start, error, duration and end reports then go
 * through sendEventWithDuration, which sends only after setEnabled(true). reportStart and
 * markStart record the timestamps that the later duration and end reports measure from. The sent
 * flag lets reportDuration fire once and then blocks reportWithCallback, which also needs
 * reportStart to have run.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.core.ugeno.PlayableHelper;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    private final AdModel material;
    /**
     * Set once by reportStart and never cleared here; volatile so reportWithCallback sees the
     * write from another thread.
     */
    private volatile boolean started = false;
    /**
     * Passed as the tag on every send and included in the log message built in
     * sendEventWithDuration.
     */
    private String adTag = decrypt_string.decrypt(new int[]{23204 ,200 ,197 ,202 ,192 ,205 ,202 ,195 ,212 ,197 ,195 ,193});
    /**
     * markStart sets this and lastStartTime to the current time; reportEnd measures from the later
     * of the two.
     */
    private long lastPlayTime = 0L;
    private long endTime = 0L;
    private long lastStartTime = 0L;

    /**
     * Baseline for reportDuration. If reportStart never ran it stays 0, so the elapsed time equals
     * the epoch time and is clipped to the 10-minute cap.
     */
    private long loadTime = 0L;
    private long reportTime = 0L;
    /**
     * Baseline for the duration computed inside reportWithCallback's callback, at the moment the
     * callback runs.
     */
    private long playStartTime = 0L;
    private AtomicInteger counter = new AtomicInteger(0);
    private boolean enabled = false;
    /**
     * Set by reportDuration; after that, reportDuration and reportWithCallback both return without
     * sending.
     */
    private AtomicBoolean sent = new AtomicBoolean(false);

    public StatsReporter(AdModel template) {
        this.material = template;
    }

    /**
     * Returns this so it can be chained after the constructor; until it is called with true,
     * sendEventWithDuration drops every event.
     */
    public StatsReporter setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void reportLoad() {
        JSONObject extra = new JSONObject();
        
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{13223 ,213 ,194 ,201 ,195 ,194 ,213 ,248 ,211 ,222 ,215 ,194}), decrypt_string.decrypt(new int[]{39136 ,149 ,135 ,133 ,142}));

            // The playable type is added only when material is non-null and is a playable ad;
            // otherwise the key is absent.
            if (material != null && PlayableHelper.isPlayableAd(material)) {
                Integer playableType = material.getPlayableType();
                extra.putOpt(decrypt_string.decrypt(new int[]{64212 ,186 ,181 ,160 ,189 ,162 ,177 ,139 ,184 ,164 ,139 ,160 ,164 ,184 ,139 ,189 ,176}), playableType);
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; the event is still sent with the fields added before
            // the failure.
            e.printStackTrace();
        }
        
        sendEvent(decrypt_string.decrypt(new int[]{9203 ,156 ,131 ,150 ,157 ,172 ,134 ,129 ,159 ,172 ,155 ,198}), extra);
    }

    public void reportStart() {
        // Makes the start report and both baseline timestamps one-shot per instance, so a later
        // call cannot reset loadTime.
        if (started) {
            return; // Already started
        }
        // Two separate clock reads, so loadTime and playStartTime can differ by a millisecond.
        loadTime = System.currentTimeMillis();
        playStartTime = System.currentTimeMillis();
        started = true;
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{53749 ,135 ,144 ,155 ,145 ,144 ,135 ,170 ,129 ,140 ,133 ,144}), decrypt_string.decrypt(new int[]{33390 ,27 ,9 ,11 ,0}));

            if (material != null && PlayableHelper.isPlayableAd(material)) {
                Integer playableType = material.getPlayableType();
                extra.putOpt(decrypt_string.decrypt(new int[]{56985 ,247 ,248 ,237 ,240 ,239 ,252 ,198 ,245 ,233 ,198 ,237 ,233 ,245 ,198 ,240 ,253}), playableType);
            }
        } catch (Exception e) {
            // ignored
        }
        sendEvent(decrypt_string.decrypt(new int[]{45382 ,42 ,41 ,39 ,34 ,25 ,53 ,50 ,39 ,52 ,50}), extra);
    }

    public void reportError(int errorCode, String msg) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{65142 ,4 ,19 ,24 ,18 ,19 ,4 ,41 ,2 ,15 ,6 ,19}), decrypt_string.decrypt(new int[]{58707 ,38 ,52 ,54 ,61}));

            if (material != null && PlayableHelper.isPlayableAd(material)) {
                Integer playableType = material.getPlayableType();
                extra.putOpt(decrypt_string.decrypt(new int[]{20006 ,72 ,71 ,82 ,79 ,80 ,67 ,121 ,74 ,86 ,121 ,82 ,86 ,74 ,121 ,79 ,66}), playableType);
            }
            // putOpt skips null values, so a null msg leaves the message key out rather than
            // storing null.
            extra.putOpt(decrypt_string.decrypt(new int[]{11627 ,8 ,4 ,15 ,14}), errorCode);
            extra.putOpt(decrypt_string.decrypt(new int[]{65352 ,37 ,59 ,47}), msg);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        sendEvent(decrypt_string.decrypt(new int[]{53922 ,206 ,205 ,195 ,198 ,253 ,196 ,195 ,203 ,206}), extra);
    }

    public void reportDuration(long playedDuration) {
        // This check and the set below make the duration report one-shot; the same flag also stops
        // reportWithCallback.
        if (sent.get()) {

            return;
        }
        sent.set(true);
        
        this.reportTime = System.currentTimeMillis();
        JSONObject extra = new JSONObject();
        // Example: loadTime 1000 and reportTime 701000 give 700000 ms, which the cap below lowers
        // to 600000.
        long totalDuration = reportTime - this.loadTime;
        Log.d(decrypt_string.decrypt(new int[]{11212 ,130 ,173 ,184 ,165 ,186 ,169 ,128 ,173 ,162 ,168 ,165 ,162 ,171 ,156 ,173 ,171 ,169 ,128 ,163 ,171}), decrypt_string.decrypt(new int[]{299 ,68 ,69 ,103 ,68 ,74 ,79 ,109 ,66 ,69 ,66 ,88 ,67 ,17 ,11 ,79 ,94 ,89 ,74 ,95 ,66 ,68 ,69 ,22}) + totalDuration);
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{19607 ,229 ,242 ,249 ,243 ,242 ,229 ,200 ,227 ,238 ,231 ,242}), decrypt_string.decrypt(new int[]{16365 ,152 ,138 ,136 ,131}));
            // Uses put rather than putOpt, so the played duration is always present, including
            // when it is 0 or negative.
            extra.put(decrypt_string.decrypt(new int[]{5891 ,109 ,102 ,119 ,92 ,116 ,108 ,113 ,104 ,92 ,103 ,118 ,113 ,98 ,119 ,106 ,108 ,109}), playedDuration);

            if (material != null && PlayableHelper.isPlayableAd(material)) {
                Integer playableType = material.getPlayableType();
                extra.putOpt(decrypt_string.decrypt(new int[]{3094 ,120 ,119 ,98 ,127 ,96 ,115 ,73 ,122 ,102 ,73 ,98 ,102 ,122 ,73 ,127 ,114}), playableType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Duration is capped at 10 minutes
        long scaledTotalDuration = Math.min(totalDuration, 10 * 60 * 1000L);
        sendEventWithDuration(decrypt_string.decrypt(new int[]{6571 ,199 ,196 ,202 ,207 ,244 ,205 ,194 ,197 ,194 ,216 ,195}), extra, scaledTotalDuration);
    }

    public void markStart() {
        LogUtils.log(decrypt_string.decrypt(new int[]{18016 ,46 ,1 ,20 ,9 ,22 ,5 ,44 ,1 ,14 ,4 ,9 ,14 ,7 ,48 ,1 ,7 ,5 ,44 ,15 ,7}), decrypt_string.decrypt(new int[]{46546 ,189 ,188 ,128 ,183 ,161 ,167 ,191 ,183}));
        lastStartTime = System.currentTimeMillis();
        lastPlayTime = System.currentTimeMillis();
    }

    public void reportEnd(int showType) {
        LogUtils.log(decrypt_string.decrypt(new int[]{42281 ,103 ,72 ,93 ,64 ,95 ,76 ,101 ,72 ,71 ,77 ,64 ,71 ,78 ,121 ,72 ,78 ,76 ,101 ,70 ,78}), decrypt_string.decrypt(new int[]{52448 ,143 ,142 ,179 ,148 ,143 ,144}));

        long now = System.currentTimeMillis();
        endTime = now;
        // Both fields are set together by markStart, so normally they are equal. Example:
        // markStart at 5000 and reportEnd at 65000 give 60000 ms.
        long duration_wt = Math.max(lastPlayTime, lastStartTime);
        duration_wt = endTime - duration_wt;

        JSONObject extra = new JSONObject();
        try {
            // A constant 2, alongside the current counter value and the caller's showType.
            extra.put(decrypt_string.decrypt(new int[]{52928 ,172 ,175 ,161 ,164 ,159 ,179 ,180 ,161 ,180 ,181 ,179}), 2);
            extra.put(decrypt_string.decrypt(new int[]{35368 ,69 ,73 ,80 ,119 ,91 ,75 ,90 ,71 ,68 ,68 ,119 ,88 ,77 ,90 ,75 ,77 ,70 ,92}), counter.get());
            extra.put(decrypt_string.decrypt(new int[]{33578 ,67 ,89 ,117 ,89 ,70 ,67 ,78 ,79}), showType);
            extra.putOpt(decrypt_string.decrypt(new int[]{54174 ,236 ,251 ,240 ,250 ,251 ,236 ,193 ,234 ,231 ,238 ,251}), decrypt_string.decrypt(new int[]{72 ,61 ,47 ,45 ,38}));

            if (material != null && PlayableHelper.isPlayableAd(material)) {
                Integer playableType = material.getPlayableType();
                extra.putOpt(decrypt_string.decrypt(new int[]{53221 ,139 ,132 ,145 ,140 ,147 ,128 ,186 ,137 ,149 ,186 ,145 ,149 ,137 ,186 ,140 ,129}), playableType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Duration is capped at 10 minutes
        long scaledDuration = Math.min(duration_wt, 10 * 60 * 1000L);
        sendEventWithDuration(decrypt_string.decrypt(new int[]{64493 ,158 ,153 ,140 ,148 ,178 ,157 ,140 ,138 ,136}), extra, scaledDuration);
    }

    /**
     * Unlike the other reports this bypasses sendEventWithDuration, so it is neither gated by
     * enabled nor given the two 0/1 flags; the payload is built inside the callback.
     */
    public void reportWithCallback() {
        LogUtils.log(decrypt_string.decrypt(new int[]{52342 ,56 ,23 ,2 ,31 ,0 ,19 ,58 ,23 ,24 ,18 ,31 ,24 ,17 ,38 ,23 ,17 ,19 ,58 ,25 ,17}), decrypt_string.decrypt(new int[]{39085 ,194 ,195 ,233 ,200 ,222 ,217 ,223 ,194 ,212}));
        if (sent.get()) {
            return; // Already sent
        }
        if (!started) {
            return;
        }
        AdModel tm = this.material;
        final String finalAdTag = this.adTag;
        // Uses a different event label from the other reports. Whether and when apply runs is up
        // to AdEventSender.sendReport.
        AdEventSender.sendReport(tm, finalAdTag, decrypt_string.decrypt(new int[]{37151 ,115 ,112 ,126 ,123}), new JsonCallback() {
            @Override
            public void apply(JSONObject ext) throws JSONException {
                JSONObject extra = new JSONObject();
                extra.putOpt(decrypt_string.decrypt(new int[]{55299 ,113 ,102 ,109 ,103 ,102 ,113 ,92 ,119 ,122 ,115 ,102}), decrypt_string.decrypt(new int[]{29661 ,168 ,186 ,184 ,179}));

                if (material != null && PlayableHelper.isPlayableAd(material)) {
                    Integer playableType = material.getPlayableType();
                    ext.putOpt(decrypt_string.decrypt(new int[]{51966 ,144 ,159 ,138 ,151 ,136 ,155 ,161 ,146 ,142 ,161 ,138 ,142 ,146 ,161 ,151 ,154}), playableType);
                }
                ext.putOpt(decrypt_string.decrypt(new int[]{204 ,173 ,168 ,147 ,169 ,180 ,184 ,190 ,173 ,147 ,168 ,173 ,184 ,173}), extra);
                // Measured from playStartTime when the callback runs and capped at 600000 ms.
                long duration = Math.min(System.currentTimeMillis() - playStartTime, 10 * 60 * 1000L);
                ext.put(decrypt_string.decrypt(new int[]{55844 ,64 ,81 ,86 ,69 ,80 ,77 ,75 ,74}), duration);
            }
        });
    }

    private void sendEvent(String label, JSONObject extra) {
        // The -1 sentinel means no duration field, because sendEventWithDuration attaches it only
        // when it is positive.
        sendEventWithDuration(label, extra, -1L);
    }

    private void sendEventWithDuration(String label, JSONObject extra, long scaledDurationMillis) {
        // When disabled, nothing is logged or sent.
        if (!enabled) return;
        
        if (material == null || TextUtils.isEmpty(label)) {
            return;
        }
        
        // Stays null if extra is null, and null is then passed to sendReportNullable. Every caller
        // in this class passes a non-null extra.
        JSONObject ext = null;
        if (extra != null) {
            try {
                // Adds two 0/1 flags, from the video check and the playable check, directly onto
                // the caller's extra object.
                extra.put(decrypt_string.decrypt(new int[]{12653 ,4 ,30 ,50 ,29 ,1 ,12 ,20 ,12 ,15 ,1 ,8}), VideoAdChecker.isVideoAd(material) ? 1 : 0);
                extra.put(decrypt_string.decrypt(new int[]{16365 ,152 ,158 ,136 ,142 ,140 ,142 ,133 ,136}), AdModel.isPlayableMaterial(material) ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                ext = new JSONObject();
                // The extra object is stored as its JSON string, not as a nested object.
                ext.put(decrypt_string.decrypt(new int[]{1149 ,28 ,25 ,34 ,24 ,5 ,9 ,15 ,28 ,34 ,25 ,28 ,9 ,28}), extra.toString());
                // Zero and negative durations are omitted; for example, reportEnd in the same
                // millisecond as markStart gives 0, so no duration key is sent.
                if (scaledDurationMillis > 0) {
                    ext.put(decrypt_string.decrypt(new int[]{28542 ,26 ,11 ,12 ,31 ,10 ,23 ,17 ,16}), scaledDurationMillis);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // The log line joins the tag, label and ext; a null ext appears as the text null.
        String msg = decrypt_string.decrypt(new int[]{5023 ,236 ,250 ,241 ,251 ,218 ,233 ,250 ,241 ,235 ,165 ,191}) + adTag + decrypt_string.decrypt(new int[]{50999 ,27 ,23}) + label + decrypt_string.decrypt(new int[]{61649 ,253 ,241 ,180 ,169 ,165 ,236}) + ext;
        LogUtils.log(decrypt_string.decrypt(new int[]{23831 ,89 ,118 ,99 ,126 ,97 ,114 ,91 ,118 ,121 ,115 ,126 ,121 ,112 ,71 ,118 ,112 ,114 ,91 ,120 ,112}), msg);
        
        AdEventSender.sendReportNullable(material, adTag, label, ext);
    }
}
