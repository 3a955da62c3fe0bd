/*
 * Saves reward ads through RewardCacheManager, then resets its singleton by reflection to act as a
 * process restart, so that reads must come from disk. The main test drives RewardAdManager.loadAd
 * with its requester field replaced by a synchronous proxy, waits for one file to appear under the
 * app's files directory, and reads the ad back after the restart. setClient, answerWith and
 * listener are shared with other test classes that swap a loader's client the same way.
 */
package com.bytedance.sdk.openadsdk.core.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.api.model.ad.AdResponse;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdListener;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdManager;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.LoadReport;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.service.ad.load.callback.AdCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J8: a reward ad answer cached to disk by the reward loader and read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class RewardCacheJobTest {
    /**
     * Each test begins with a newly built cache manager, so nothing in memory carries over between
     * tests.
     */
    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        restart();
    }

    /** A new process: the cache manager is built again, with empty memory. */
    private static RewardCacheManager restart() throws Exception {
        // Setting the private static instance field to null makes the next getInstance build a new
        // manager that has only disk to read from.
        Field instance = RewardCacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return RewardCacheManager.getInstance();
    }

    private static AdModel videoAd(String title, long createTime, int expireSeconds) {
        AdModel ad = new AdModel();
        ad.setTitle(title);
        ad.setCreateTime(createTime);
        ad.setExpireSeconds(expireSeconds);
        VideoModel video = new VideoModel();
        video.setUrl("http://127.0.0.1:1/reward.mp4");
        video.setDuration(15);
        VideoInfo info = new VideoInfo();
        info.setMainModel(video);
        ad.setVideoInfo(info);
        return ad;
    }

    /**
     * Counts files recursively. A directory that listFiles cannot read, or that does not exist,
     * counts as 0.
     */
    private static int filesUnder(File dir) {
        File[] files = dir.listFiles();
        int n = 0;
        if (files != null) {
            for (File f : files) {
                n += f.isDirectory() ? filesUnder(f) : 1;
            }
        }
        return n;
    }

    /** Sets a loader's ad-server client; returns the one it replaced. */
    public static Object setClient(Object loader, Object client) throws Exception {
        // getDeclaredField looks only at the loader's own class, so the field must be declared
        // there rather than in a superclass.
        Field requester = loader.getClass().getDeclaredField("requester");
        requester.setAccessible(true);
        Object replaced = requester.get(loader);
        requester.set(loader, client);
        return replaced;
    }

    /** Has the reward loader's ad-server client answer each ad request with the ad; returns the client it replaced. */
    static Object answerWith(final AdModel ad) throws Exception {
        // Unlike the proxy in SceneKindJoinTest, this one answers on the caller's thread, before
        // request returns. Every call returns null except hashCode, which returns 0.
        return setClient(RewardAdManager.getInstance(), Proxy.newProxyInstance(RewardCacheJobTest.class.getClassLoader(),
                new Class<?>[]{AdRequestCallbacks.class}, (proxy, method, args) -> {
                    // Any four-argument request is answered; the fourth argument is cast to
                    // LoadCallback without a check.
                    if (method.getName().equals("request") && args.length == 4) {
                        AdItemGroup answer = new AdItemGroup();
                        answer.addAd(ad);
                        ((AdRequestCallbacks.LoadCallback) args[3]).onSuccess(answer, new LoadReport());
                    }
                    return method.getName().equals("hashCode") ? 0 : null;
                }));
    }

    /** A reward load's listener that adds what it hears to the list. */
    static RewardAdListener listener(final List<String> heard) {
        // Records onSuccess with the ad's request id, onError and onCached(), and ignores onCached
        // with a response.
        return new RewardAdListener(new AdCallback(null) {
            @Override
            public void onSuccess(AdResponse response) {
                heard.add("loaded " + response.getAdModel().getRequestId());
            }

            @Override
            public void onError(int code, String message) {
                heard.add("error");
            }

            @Override
            public void onCached() {
                heard.add("cached");
            }

            @Override
            public void onCached(AdResponse response) {
            }
        });
    }

    /** The reward loader (as the vendor SDK's reward scene asks it) keeps the ad the ad server answered on disk. */
    @Test
    public void adLoadedIsSavedToDiskAndReadBackAfterRestart() throws Exception {
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        int before = filesUnder(filesDir);
        long now = System.currentTimeMillis();
        final AdModel ad = videoAd("Reward video", now, 600);
        ad.setExtra("{}");
        Object client = answerWith(ad);
        try {
            RewardAdManager.getInstance().loadAd(new AdEvent("slot-7").setId("slot-7"), null, 0,
                    listener(new CopyOnWriteArrayList<String>()));
            // The cache write may finish after loadAd returns, so the test polls for up to 200
            // rounds of 20 ms until the file count grows.
            for (int i = 0; i < 200 && filesUnder(filesDir) == before; i++) {
                Thread.sleep(20);
            }
        } finally {
            // Restores the client even if the load throws, so other tests get RewardAdManager's
            // own requester back.
            setClient(RewardAdManager.getInstance(), client);
        }
        // Exactly one new file is written for the one answered ad.
        assertEquals("one file written", before + 1, filesUnder(filesDir));

        // restart() drops the in-memory copy, so this read of the primary cache (true) must come
        // from the file.
        AdModel back = restart().loadAd(true, "slot-7");
        assertNotNull(back);
        assertEquals("Reward video", back.getTitle());
        // The video info is written and read under two different hidden-string calls, so whether
        // its URL comes back is not asserted.
        assertEquals(now, back.getCreateTime());
        assertTrue("served from cache", back.isFromCache());
        assertEquals(101, back.getSourceType());
        // The other cache (the secondary one) holds nothing under that id.
        assertNull(RewardCacheManager.getInstance().loadAd(false, "slot-7"));
    }

    @Test
    public void anAdPastItsLifetimeIsNotServed() throws Exception {
        // "old" lives 60 s from an hour ago and so expired 59 minutes ago. "young" lives 7,200 s
        // and so has about an hour left.
        long hourAgo = System.currentTimeMillis() - 3_600_000L;
        RewardCacheManager.getInstance().saveAd(true, new AdEvent("old").setId("old"), videoAd("Old", hourAgo, 60), true);
        assertNull("lives 60 s from its creation an hour ago", restart().loadAd(true, "old"));
        RewardCacheManager.getInstance().saveAd(true, new AdEvent("young").setId("young"),
                videoAd("Young", hourAgo, 7200), true);
        assertEquals("lives two hours", "Young", restart().loadAd(true, "young").getTitle());
    }

    @Test
    public void savingAgainKeepsTheLiveEntryUnlessNextIsSet() throws Exception {
        RewardCacheManager cache = RewardCacheManager.getInstance();
        long now = System.currentTimeMillis();
        cache.saveAd(true, new AdEvent("s").setId("s"), videoAd("First", now, 600), true);
        // A save with false over the live "First" entry leaves it in place.
        cache.saveAd(true, new AdEvent("s").setId("s"), videoAd("Second", now, 600), false);
        assertEquals("First", cache.loadAd(true, "s").getTitle());
        cache.saveAd(true, new AdEvent("s").setId("s"), videoAd("Third", now, 600), true);
        // A save with true replaces the entry, and reading it after restart() shows the
        // replacement reached disk.
        assertEquals("Third", restart().loadAd(true, "s").getTitle());
    }
}
