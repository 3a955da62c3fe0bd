/*
 * Checks that building a ConfigGroup from a layout whose only key is items fails with a
 * NullPointerException raised inside ConfigGroup.parseItems. It also checks that conditions
 * compiled by lr.a evaluate comparisons, &&, || and ! against a JSON object, and that a malformed
 * expression is rejected. Each condition is compiled and applied in one step to the same data,
 * with score 4 and kind "video".
 */
package com.bytedance.sdk.component.mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bytedance.sdk.component.mr.config.ConfigGroup;

import com.xiaomi.ad.mediation.sdk.lr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** J33: a config group reads its first key and stops at its hidden items key; rule conditions are evaluated against the view data. */
public class ConfigRulesTest {

    @Test
    public void aGroupStopsAtItsHiddenItemsKey() throws Exception {
        JSONObject group = new JSONObject().put("layout", new JSONObject().put("items", new JSONArray()));
        NullPointerException e = assertThrows(NullPointerException.class, () -> new ConfigGroup(group));
        // Only the top stack frame is compared, so the exception has to be thrown in parseItems
        // itself, not in something it calls.
        assertEquals(ConfigGroup.class.getName() + ".parseItems", e.getStackTrace()[0].getClassName() + "." + e.getStackTrace()[0].getMethodName());
    }

    @Test
    public void conditionsCompareDataValues() throws Exception {
        JSONObject data = new JSONObject().put("ad", new JSONObject().put("score", 4).put("kind", "video"));
        assertEquals(true, lr.a("ad.score >= 4 && ad.kind == 'video'").a(data));
        // score > 4 is false for 4, so the result rests on the right side: kind != 'video' is
        // false and its negation is true.
        assertEquals(true, lr.a("ad.score > 4 || !(ad.kind != 'video')").a(data));
        assertEquals(false, lr.a("ad.score < 4").a(data));
        // A path absent from the data makes the comparison false rather than throwing.
        assertEquals(false, lr.a("missing == 1").a(data));
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedConditionIsRejected() {
        // The operator has no right operand; both compiling and applying happen inside the test,
        // so the exception may come from either step.
        lr.a("ad.score >").a(new JSONObject());
    }
}
