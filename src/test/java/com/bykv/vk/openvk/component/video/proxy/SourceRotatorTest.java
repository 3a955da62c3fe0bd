/*
 * Checks that a source marked with deprioritize moves to the end for a rotator built later from
 * the same urls, so the mark outlives the rotator that made it. It also checks that a single-url
 * rotator yields its url once. The unusual paths keep this state apart from other urls.
 */
package com.bykv.vk.openvk.component.video.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** D11: source rotation puts sources that failed before at the end and bounds the rounds. */
public class SourceRotatorTest {

    /**
     * Pulls urls until hasNext is false; for the single source that is exactly one url.
     */
    private static List<String> drain(SourceRotator rotator) {
        List<String> seen = new ArrayList<>();
        while (rotator.hasNext()) {
            seen.add(rotator.next().url);
        }
        return seen;
    }

    @Test
    public void deprioritizedSourcesGoLast() {
        String a = "http://127.0.0.1:1/rot-a";
        String b = "http://127.0.0.1:1/rot-b";
        String c = "http://127.0.0.1:1/rot-c";
        SourceRotator first = new SourceRotator(Arrays.asList(a, b, c));
        SourceRotator.Source failed = first.next();
        assertEquals(a, failed.url);
        failed.deprioritize();

        SourceRotator second = new SourceRotator(Arrays.asList(a, b, c));
        assertEquals(b, second.next().url);

        SourceRotator single = new SourceRotator("http://127.0.0.1:1/rot-one");
        assertEquals(Arrays.asList("http://127.0.0.1:1/rot-one"), drain(single));
        assertFalse(single.hasNext());
    }
}
