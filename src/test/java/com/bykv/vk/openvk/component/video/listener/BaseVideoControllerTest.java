/*
 * Drives a minimal BaseVideoController subclass through a fixed run of notifications and records
 * what each listener sees. It checks their order and arguments, and that the error listener's
 * return value becomes notifyError's result. It also checks that a throwing intercept listener
 * makes shouldIntercept give false instead of letting the exception escape, and that
 * clearListeners silences everything.
 */
package com.bykv.vk.openvk.component.video.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** D13: a player's events fan out to the one listener set per kind; a failing listener counts as unhandled. */
public class BaseVideoControllerTest {

    /**
     * The notifications fire in one fixed order, and the expected list in the test mirrors it line
     * by line.
     */
    static final class Player extends BaseVideoController {
        void play() {
            notifyPrepared();
            notifyStateChanged();
            notifyProgress(40);
            notifyBuffer(50, 120, 60, 9000);
            notifyCompletion();
        }
    }

    @Test
    public void eventsReachTheirListenersUntilCleared() {
        Player player = new Player();
        List<String> events = new ArrayList<>();
        player.setPrepareListener(p -> events.add("prepared"));
        player.setStateListener(p -> events.add("state"));
        player.setProgressListener((p, progress) -> events.add("progress " + progress));
        // Only the percent and the duration are recorded, so "buffer 50 9000" takes the first and
        // last numbers passed to notifyBuffer.
        player.setBufferListener((p, percent, kb, second, duration) -> events.add("buffer " + percent + " " + duration));
        player.setCompletionListener(p -> events.add("done"));
        player.setErrorListener((p, what, extra) -> what == 1);
        player.setInterceptListener((p, what, extra) -> {
            throw new IllegalStateException("listener failure");
        });

        player.play();
        assertEquals(List.of("prepared", "state", "progress 40", "buffer 50 9000", "done"), events);
        assertTrue(player.notifyError(1, 0));
        assertFalse(player.notifyError(2, 0));
        assertFalse(player.shouldIntercept(1, 0));

        player.clearListeners();
        events.clear();
        player.play();
        assertTrue(events.isEmpty());
        // After clearing, no error listener is left, so notifyError gives false even for code 1,
        // which returned true before.
        assertFalse(player.notifyError(1, 0));
    }
}
