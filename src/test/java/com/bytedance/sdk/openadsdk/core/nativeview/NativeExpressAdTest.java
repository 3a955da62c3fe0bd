package com.bytedance.sdk.openadsdk.core.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.ExpressRenderListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateCache;
import com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** J26: a native express ad is rendered from its template and clicked; an ad without one registers the publisher's views. */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {
    private static final String FEED_TEMPLATE = "{\"type\":\"FrameLayout\",\"props\":{\"width\":\"-1\",\"height\":\"100\"},"
            + "\"children\":[{\"type\":\"Image\",\"id\":\"cta\",\"props\":{\"width\":\"40\",\"height\":\"40\"},"
            + "\"events\":[{\"type\":1,\"data\":{}}]}]}";

    static class Listener implements AdInteractionListener, ExpressRenderListener {
        final List<String> seen = new ArrayList<>();
        View rendered;

        @Override
        public void onAdClicked(View view, BaseAdView ad) {
            seen.add("click");
        }

        @Override
        public void onAdShow(BaseAdView ad) {
            seen.add("show");
        }

        @Override
        public void onRenderResult(View view, float width, float height, boolean success) {
            seen.add("render:" + success + ":" + (int) width);
            rendered = view;
        }
    }

    @Test
    public void templateAdRendersAndItsTapIsTheClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity.getApplication());
        AdModel ad = new AdModel();
        ad.setRenderType(2);
        ad.setLayoutInfo(new TemplateInfo("feed-1", "feed", "3", null, 9, 0));
        TemplateCache.getInstance().save("feed-1", "3", FEED_TEMPLATE);

        NativeExpressVideoView view = new NativeExpressVideoView(activity, ad, 9, new RenderConfig(320, 100, false, 3000), false);
        Listener listener = new Listener();
        view.setExpressRenderListener(listener);
        FrameLayout container = new FrameLayout(activity);
        List<View> clickable = new ArrayList<>();
        clickable.add(container);
        view.registerViewForInteraction(container, clickable, clickable, listener);
        view.render();
        ShadowLooper.idleMainLooper();

        assertEquals("render:true:320", listener.seen.get(0));
        ViewGroup root = (ViewGroup) ((ViewGroup) listener.rendered).getChildAt(0);
        root.getChildAt(0).performClick();
        assertEquals("click", listener.seen.get(listener.seen.size() - 1));
    }

    @Test
    public void adWithoutTemplateRendersNothingAndItsViewsTakeTheClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity.getApplication());
        AdModel ad = new AdModel();
        NativeExpressVideoView view = new NativeExpressVideoView(activity, ad, 9, new RenderConfig(320, 50, false, 3000), false);
        Listener listener = new Listener();
        view.setExpressRenderListener(listener);
        FrameLayout container = new FrameLayout(activity);
        Button button = new Button(activity);
        container.addView(button);
        view.registerViewForInteraction(container, button, listener);
        view.render();
        assertEquals("render:false:320", listener.seen.get(0));

        activity.setContentView(container);
        button.performClick();
        assertTrue(listener.seen.contains("show"));
        assertEquals("click", listener.seen.get(listener.seen.size() - 1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void registeringNoViewsIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new NativeExpressVideoView(activity, new AdModel(), 9, new RenderConfig(320, 50, false, 3000), false)
                .registerViewForInteraction(new FrameLayout(activity), new ArrayList<View>(), null, new Listener());
    }
}
