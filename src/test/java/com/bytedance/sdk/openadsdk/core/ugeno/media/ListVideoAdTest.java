/*
 * Loads a template ad through ListVideoComponent inside a plain FrameLayout. The render listener
 * must receive exactly one result, the rendered view, which sits as the container's first child.
 * Tapping the template's cover Image must then make the hosting AdPage hear action 2 first. AdPage
 * is both the activity and the AdActivityController, and it logs each notifyAction code in order.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.appinfo.AdActivityController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.report.StatsReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateCache;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J25: a template ad loads through the list-video view: the ad's layout template renders into the
 * container, and a tap on it clicks the ad the tapped widget shows, which the ad page hears.
 */
@RunWith(RobolectricTestRunner.class)
public class ListVideoAdTest {
    /** The ad page the view is shown in. */
    public static class AdPage extends Activity implements AdActivityController {
        /**
         * Action codes in the order they arrive; the test reads only the first.
         */
        final List<Integer> actions = new ArrayList<>();

        @Override
        public void notifyAction(int action) {
            actions.add(action);
        }
    }

    @Test
    public void templateAdRendersAndATapClicksTheAdItShows() {
        AdPage page = Robolectric.buildActivity(AdPage.class).setup().get();
        AdSdkInit.init(page.getApplication());
        AdModel ad = new AdModel();
        ad.setAdId("7");
        ad.setExtra("{}");
        // Layout info names template list-video at version 1, the same key the cache save below
        // uses. The cover Image's type 1 event makes it the tap target.
        ad.setLayoutInfo(new TemplateInfo("list-video", "list-video", "1", null, 0, 0));
        TemplateCache.getInstance().save("list-video", "1", "{\"type\":\"FrameLayout\",\"id\":\"root\","
                + "\"children\":[{\"type\":\"Image\",\"id\":\"cover\",\"events\":[{\"type\":1,\"data\":{}}]}]}");
        FrameLayout container = new FrameLayout(page);
        // Receives either the rendered View or the failure code. A single entry that is the
        // container's first child therefore shows one successful render.
        final List<Object> rendered = new ArrayList<>();
        ListVideoComponent adView = new ListVideoComponent(page, container, new StatsReporter(ad), ad, "req-7", 0);
        adView.setRenderListener(new RenderListener() {
            @Override
            public void onRenderSuccess(View view) {
                rendered.add(view);
            }

            @Override
            public void onRenderFail(int code) {
                rendered.add(code);
            }
        });
        // load is expected to finish before returning, since the assertions follow without idling
        // any looper.
        adView.load();

        assertEquals(1, rendered.size());
        assertSame(rendered.get(0), container.getChildAt(0));
        ((ViewGroup) rendered.get(0)).getChildAt(0).performClick();
        // Tapping the cover must notify the page at least once, and 2 must be the first code it
        // hears.
        assertFalse(page.actions.isEmpty());
        assertEquals(Integer.valueOf(2), page.actions.get(0));
    }
}
