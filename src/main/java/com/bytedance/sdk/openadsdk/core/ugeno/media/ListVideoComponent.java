/*
 * Builds a two-row list for one ad model and starts or stops each row's video as rows attach and
 * detach. createItems wraps the same ad JSON in two MediationItem entries that differ only by an
 * integer code. onItemShow passes each item's data to onAdData once, keyed by the data's hash code
 * in the inherited visibleFlags map. scrollToPosition stores a position, posts an event to the
 * recycler holder for when the list is idle, and sets a bind listener that writes text built from
 * that position into each bound row. Most player callbacks are empty or return zero.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.report.StatsReporter;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.ugeno.render.UgenoAdView;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.MediationView;
import com.xiaomi.ad.mediation.sdk.hc;
import com.xiaomi.ad.mediation.sdk.MediationAdapter;
import com.xiaomi.ad.mediation.sdk.MediationItem;
import com.xiaomi.ad.mediation.sdk.MediationRecyclerHolder;
import com.xiaomi.ad.mediation.sdk.MediationTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListVideoComponent extends UgenoAdView {

    /**
     * Holds the list built by createItems; each call replaces it with a new list.
     */
    private List<hc> items;

    /**
     * Last value passed to scrollToPosition, negative values included; it starts at 0, so the
     * auto-scroll check in onViewAttached passes until a positive value is stored.
     */
    private int position;

    /**
     * Set after the one-time scrollToPosition(0) in onViewAttached and never reset here, so that
     * auto-scroll runs at most once per instance.
     */
    private boolean autoPlayed;

    public ListVideoComponent(Context context, ViewGroup parent, StatsReporter statsReporter, AdModel adModel, String templateName, int itemViewType) {
        super(context, parent, statsReporter, adModel, templateName, itemViewType);
    }

    @Override
    public List<hc> createItems() {
        items = new ArrayList<>();
        JSONObject rest = adModel.toJsonObject();
        // Both items wrap the same JSON object rest; only the integer passed to the constructor
        // tells them apart.
        MediationItem firstItem = new MediationItem(rest, -1221270899);
        items.add(0, firstItem);
        MediationItem secondItem = new MediationItem(rest, -2134548432);
        items.add(secondItem);
        return items;
    }

    /**
     * Always returns 0; getBufferedPercent, getTotalPlayDuration and getActualPlayDuration also
     * return 0, so no playback figures are tracked here.
     */
    public int getPlayPosition() {
        return 0;
    }

    public int getBufferedPercent() {
        return 0;
    }

    @Override
    public void onPositionChanged(int dx, int dy) {
        // Only downward motion (positive dy) sets scrollState to 1; zero or upward motion leaves
        // it unchanged, and nothing here sets it back.
        if (dy > 0) {
            scrollState.set(1);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void setPauseFromExpressView(boolean paused) {
    }

    public void onAudioChanged() {
    }

    public void onFullScreenClose() {
    }

    public void exitFullScreen() {
    }

    public void onFullScreenClick() {
    }

    public void enterFullScreen() {
    }

    public long getTotalPlayDuration() {
        return 0;
    }

    public void onMuteChanged(boolean muted) {

    }

    public void onError(int viewType, String errorMsg) {

    }

    public void onProgress(int progress) {

    }

    public void onLayoutChanged(float x, float y, float width, float height, int rotateAngle) {

    }

    public void onBufferingUpdate(int percent) {

    }

    public void onSlide(float leftMoveX) {

    }

    public void onVideoPaused() {

    }

    public void onVideoComplete() {

    }

    public long getActualPlayDuration() {
        return 0;
    }

    @Override
    public void onItemShow(MediationView itemView, int position, View componentView, MediationItem item) {
        if (item == null || item.getData() == null) {
            return;
        }
        // The hash code of the item's data is the key in visibleFlags, so an item is reported once
        // per distinct hash code.
        int hashCode = item.getData().hashCode();
        // report each item only once
        if (visibleFlags.get(hashCode) == null || !visibleFlags.containsKey(hashCode) || !visibleFlags.get(hashCode)) {
            // The message joins two fixed fragments with the hash code and the list position; it
            // is only logged and does not change what is reported.
            String message = decrypt_string.decrypt(new int[]{50742, 69, 94, 89, 65, 22, 93, 83, 79, 22, 11, 22}) + hashCode + decrypt_string.decrypt(new int[]{12480, 251, 224, 176, 175, 179, 169, 180, 169, 175, 174, 224, 253, 224}) + position;
            LogUtils.log(decrypt_string.decrypt(new int[]{48546, 241, 202, 205, 210, 242, 195, 197, 199, 235, 204, 196, 206, 195, 214, 199, 208}), message);
            onAdData(item.getData());
            // The mark is set after onAdData, so if onAdData throws, the item stays unmarked
            // and is tried again on its next show.
            visibleFlags.put(hashCode, true);
        }
    }

    public void scrollToPosition(int position) {
        // The position is stored before the range check, so a negative value is still recorded but
        // returns before any event is posted or listener set.
        this.position = position;
        if (position < 0) {
            return;
        }
        // The text is built once here and captured by the bind listener, so every row bound later
        // shows this position until another listener is set.
        final String text = String.format(decrypt_string.decrypt(new int[]{39150, 128417, 69926, 203, 138, 123196, 117505, 65640, 67903, 116463}), position);
        if (currentView instanceof MediationRecyclerHolder) {
            // The event runs later on the handler, by which time currentView may have changed,
            // which is why it is checked for null again inside.
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (currentView != null) {
                        try {
                            RecyclerView recyclerView = (RecyclerView) ((MediationRecyclerHolder) currentView).getView();
                            // only when the list is idle
                            if (recyclerView.getScrollState() != 0) {
                                return;
                            }
                            if (recyclerView.isComputingLayout()) {
                                return;
                            }
                            ((MediationRecyclerHolder) currentView).sendEvent(0, decrypt_string.decrypt(new int[]{21379, 235, 230, 226, 231, 230, 241}));
                        } catch (Exception e) {}
                    }
                }
            });
            ((MediationRecyclerHolder) currentView).setOnBindListener(new MediationAdapter.OnBindListener() {
                @Override
                public void onBind(RecyclerView.ViewHolder holder, int position1) {
                    // Each bound row is searched for a child with a fixed id; only a
                    // MediationTextView child gets the text, and other rows are left as they are.
                    MediationView childView = ((MediationAdapter.ItemHolder) holder).getMediationView().findChild(decrypt_string.decrypt(new int[]{64586, 41, 37, 63, 36, 62, 21, 46, 37, 61, 36}));
                    if (childView instanceof MediationTextView) {
                        ((MediationTextView) childView).setText(text);
                    }
                }
            });
        }
    }

    public void onViewRecycled(MediationView<View> convertView) {
        // Each recycled row is destroyed as soon as the list recycles it.
        convertView.destroy();
    }

    @Override
    public void onViewAttached(MediationView<View> convertView) {
        if (convertView == null) {
            return;
        }
        // Auto-scroll needs no stored positive position, no earlier auto-scroll, and a row whose
        // id matches a fixed id; autoPlayed is set only after the call returns.
        if (position <= 0 && !autoPlayed && TextUtils.equals(convertView.getId(), decrypt_string.decrypt(new int[]{8041, 1, 12, 8, 13, 12, 27}))) {
            scrollToPosition(0);
            autoPlayed = true;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{1355, 24, 35, 36, 59, 27, 42, 44, 46, 2, 37, 45, 39, 42, 63, 46, 57}), decrypt_string.decrypt(new int[]{25147, 84, 85, 122, 88, 79, 82, 77, 94}));
        JSONObject jo = convertView.getData();
        if (jo == null) {
            return;
        }
        // optInt returns 0 when the key is missing, so a row without an index looks up the child
        // whose id ends in 0.
        int componentIndex = jo.optInt(decrypt_string.decrypt(new int[]{32594, 59, 63, 51, 53, 55, 13, 63, 61, 54, 55}));
        MediationView mediationView = convertView.findChild(decrypt_string.decrypt(new int[]{21495, 129, 158, 147, 146, 152, 168}) + componentIndex);
        // The listener is set before play so that it is already attached when playback starts;
        // children that are not a VideoComponent are ignored.
        if (mediationView instanceof VideoComponent) {
            ((VideoComponent) mediationView).setProcessState(this.videoListener);
            ((VideoComponent) mediationView).play();
        }
    }

    @Override
    public void onViewDetached(MediationView<View> convertView) {
        if (convertView == null) {
            return;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{48185, 106, 81, 86, 73, 105, 88, 94, 92, 112, 87, 95, 85, 88, 77, 92, 75}), decrypt_string.decrypt(new int[]{24329, 102, 103, 77, 108, 72, 106, 125, 96, 127, 108}));
        JSONObject jo = convertView.getData();
        if (jo == null) {
            return;
        }
        // Same lookup as in onViewAttached, so for the same data the child stopped here is the one
        // started there.
        int componentIndex = jo.optInt(decrypt_string.decrypt(new int[]{35290, 179, 183, 187, 189, 191, 133, 183, 181, 190, 191}));
        MediationView mediationView = convertView.findChild(decrypt_string.decrypt(new int[]{22279, 113, 110, 99, 98, 104, 88}) + componentIndex);
        if (mediationView instanceof VideoComponent) {
            ((VideoComponent) mediationView).stop();
        }
    }

    @Override
    public void onRenderAd(MediationView convertView) {
        if (convertView == null) {
            return;
        }
        // The row's data is parsed back into an AdModel; if parsing returns null, no click is
        // passed on.
        AdModel renderAdModel = AdModelParser.parse(convertView.getData());
        if (renderAdModel != null) {
            onItemClick(renderAdModel, convertView);
        }
    }
}
