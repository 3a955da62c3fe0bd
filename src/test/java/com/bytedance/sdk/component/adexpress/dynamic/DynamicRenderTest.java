/*
 * Builds LayoutNode trees by hand, runs LayoutCalculator over them and checks the computed
 * positions and sizes, then renders one tree through DynamicRootView and checks the resulting
 * widgets. node() makes a node with a requested width and height, rows() wires children into rows
 * under a parent, padded() sets four config values the tests treat as padding, and layout() places
 * the root at the origin. Layout results are read back from the nodes' own getters. Rendering
 * results arrive through the shared SizeListener, which writes the result field. The last test
 * drives an ImageExpressRenderer and runs the main looper so its failure callback fires.
 */
package com.bytedance.sdk.component.adexpress.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.SizeListener;
import com.bytedance.sdk.component.adexpress.dynamic.config.AdTemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.config.TemplateInfo;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicUnKnowView;
import com.bytedance.sdk.component.adexpress.dynamic.util.LayoutCalculator;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.storage.AppContextHolder;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ImageExpressRenderer;
import com.bytedance.sdk.openadsdk.express.api.nativead.listener.ExpressInteractionListener;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J24: a template tree built through the model's setters is sized and laid out by the calculators
 * and rendered into widgets; an express ad asking for native render goes through the dynamic
 * renderer, which reports a template it can't render as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicRenderTest {

    /**
     * Robolectric's application, also handed to AppContextHolder before each test.
     */
    private Context context;
    /**
     * Last size report from the root view; stays null until onAdSizeReady is called.
     */
    private AdSizeInfo result;

    /**
     * Only records the size report; the click callbacks do nothing because no test clicks.
     */
    private final SizeListener listener = new SizeListener() {
        @Override
        public void onAdSizeReady(AdSizeInfo sizeInfo) {
            result = sizeInfo;
        }

        @Override
        public void onViewClick(View view, int clickArea, ItemEvent itemEvent) {
        }

        @Override
        public void onViewClickWithType(View view, int clickArea, ItemEvent itemEvent, int type) {
        }
    };

    /**
     * Runs before every test so code reading the shared app context finds Robolectric's
     * application.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(context);
    }

    /** A node of the given type (an empty type is text) with its box size in dp. */
    private static LayoutNode node(String name, String type, String text, float width, float height) {
        // Each node gets its own config with header text "start"; the row test below clears it to
        // see a row laid out without it. The height goes into setMarginBottom, the same getter the
        // tests later read back as the computed height.
        AdTemplateConfig config = new AdTemplateConfig();
        config.setHeaderText("start");
        TemplateInfo style = new TemplateInfo();
        style.setType(type);
        style.setSuffix(text);
        style.setLayout(config);
        LayoutNode node = new LayoutNode();
        node.setName(name);
        node.setStyle(style);
        node.setWidth(width);
        node.setMarginBottom(height);
        return node;
    }

    /**
     * Flattens the rows into one child list in row order, sets each child's parent, and also keeps
     * the rows themselves: rows(root, [title, button], [body]) gives children [title, button,
     * body] and two rows.
     */
    @SafeVarargs
    private static void rows(LayoutNode parent, List<LayoutNode>... rows) {
        List<LayoutNode> children = new ArrayList<>();
        for (List<LayoutNode> row : rows) {
            for (LayoutNode child : row) {
                child.setParent(parent);
                children.add(child);
            }
        }
        parent.setChildren(children);
        parent.setRows(new ArrayList<>(Arrays.asList(rows)));
    }

    /**
     * Writes one value to four config fields that the tests treat as the four paddings: with 10,
     * the first child of a 300-wide card lands at (10, 10), and a child container of a 250-wide
     * root is capped at 250 - 10 - 10 = 230.
     */
    private static LayoutNode padded(LayoutNode node, float padding) {
        AdTemplateConfig config = node.getStyle().getLayout();
        config.setScale(padding);
        config.setRotation(padding);
        config.setRotationSpeed(padding);
        config.setOpacity(padding);
        return node;
    }

    /**
     * Lays out the whole tree with the root at (0, 0), so every position the tests read is
     * relative to that origin and in dp.
     */
    private static LayoutCalculator layout(LayoutNode root) {
        LayoutCalculator calculator = new LayoutCalculator(0, 0, 0, "", null);
        calculator.layout(root, 0, 0);
        return calculator;
    }

    /**
     * Converts dp to whole px the way the widgets' layout params hold them; the cast drops any
     * fraction.
     */
    private int px(float dp) {
        return (int) DisplayUtils.dpToPx(context, dp);
    }

    /**
     * The size report carries dp (300 by 200) while widget layout params are in px, which is why
     * the widget boxes go through px() and the report does not.
     */
    @Test
    public void rendersLaidOutTemplateIntoWidgets() {
        LayoutNode root = padded(node("root", "card", null, 300, 200), 10);
        LayoutNode title = node("title", "", "Title", 100, 40);
        LayoutNode button = node("button", "", "Go", 80, 30);
        LayoutNode body = node("body", "", "Body", 200, 50);
        rows(root, Arrays.asList(title, button), Arrays.asList(body));
        layout(root);

        DynamicRootView rootView = new DynamicRootView(context, new ThemeStatusBroadcastReceiver(), false, null, null);
        rootView.setRenderListener(listener);
        // The result field is read right after render returns, so the listener must already have
        // been called during this call.
        rootView.render(root, 2);

        assertTrue(result.isSuccess());
        assertEquals(300, result.getWidth(), 0);
        assertEquals(200, result.getHeight(), 0);
        // The test expects the "card" node to render as a DynamicUnKnowView whose three children
        // follow the flattened child order.
        FrameLayout card = (FrameLayout) rootView.getChildAt(0);
        assertTrue(card instanceof DynamicUnKnowView);
        assertEquals(px(300), card.getLayoutParams().width);
        assertEquals(3, card.getChildCount());
        // Row one starts inside the padding, its second column after the first; row two below it.
        int[][] boxes = {{10, 10, 100, 40}, {110, 10, 80, 30}, {10, 50, 200, 50}};
        String[] texts = {"Title", "Go", "Body"};
        // Each text widget holds a TextView as its first child, carrying the node's suffix text.
        for (int i = 0; i < 3; i++) {
            DynamicTextView widget = (DynamicTextView) card.getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) widget.getLayoutParams();
            assertEquals(px(boxes[i][0]), params.leftMargin);
            assertEquals(px(boxes[i][1]), params.topMargin);
            assertEquals(px(boxes[i][2]), params.width);
            assertEquals(px(boxes[i][3]), params.height);
            assertEquals(texts[i], ((TextView) widget.getChildAt(0)).getText().toString());
        }
    }

    /**
     * As the assertions read them, getPaddingTop is x, getMarginLeft is y, getMarginRight is width
     * and getMarginBottom is height. The root is 250 wide with padding 10, so 230 is left inside.
     */
    @Test
    public void sizesLeavesAndCapsContainersToTheSpaceGiven() {
        LayoutNode root = padded(node("root", "card", null, 250, 200), 10);
        LayoutNode text = node("text", "", "Text", 100, 40);
        LayoutNode empty = node("empty", "", null, 60, 20);
        LayoutNode labelled = node("labelled", "", null, 70, 25);
        // Ratio text makes the node count as having content despite its null suffix, so it keeps
        // its 70 width, unlike the empty node.
        labelled.getStyle().getLayout().setRatioText("label");
        LayoutNode box = node("box", "card", null, 300, 50);
        rows(box, Arrays.asList(node("dot", "", "Dot", 20, 20)));
        rows(root, Arrays.asList(text, empty, labelled), Arrays.asList(box));
        layout(root);

        // A leaf keeps its own size, and one with neither data nor text takes no space; a
        // container gets the width it asks for only up to what its parent has inside its padding.
        assertEquals(100, text.getMarginRight(), 0);
        assertEquals(40, text.getMarginBottom(), 0);
        assertEquals(0, empty.getMarginRight(), 0);
        assertEquals(70, labelled.getMarginRight(), 0);
        // labelled's x is 10 + 100 + 0: the padding, text's width, and the zero width of the empty
        // node.
        assertEquals(110, labelled.getPaddingTop(), 0);
        // box asks for 300 but gets 230; its y is 10 + 40, below the 40-tall first row.
        assertEquals(230, box.getMarginRight(), 0);
        assertEquals(50, box.getMarginBottom(), 0);
        assertEquals(50, box.getMarginLeft(), 0);
    }

    /**
     * The root here has no padding, so the first column starts at x 0.
     */
    @Test
    public void marginsShrinkTheBoxAndPinnedChildrenLeaveTheFlow() {
        LayoutNode root = node("root", "card", null, 300, 200);
        LayoutNode spaced = node("spaced", "", "Spaced", 100, 40);
        // These four config values act as margins: with zIndex 4 and soundOn 6 the width is 100 -
        // 4 - 6 = 90 and x is 6; with repeat 2 and animDuration 3 the height is 40 - 2 - 3 = 35
        // and y is 2.
        AdTemplateConfig margins = spaced.getStyle().getLayout();
        margins.setZIndex(4);
        margins.setSoundOn(6);
        margins.setRepeat(2);
        margins.setAnimDuration(3);
        LayoutNode pinned = node("pinned", "", "Pinned", 50, 20);
        AdTemplateConfig pin = pinned.getStyle().getLayout();
        // A nonzero minWidth pins the node: it is expected at (0, 0) and takes no column, so next
        // starts at x 100, right after spaced's full 100.
        pin.setMinWidth(1);
        LayoutNode next = node("next", "", "Next", 30, 30);
        rows(root, Arrays.asList(spaced, pinned, next));
        layout(root);

        assertEquals(6, spaced.getPaddingTop(), 0);
        assertEquals(2, spaced.getMarginLeft(), 0);
        assertEquals(90, spaced.getMarginRight(), 0);
        assertEquals(35, spaced.getMarginBottom(), 0);
        // The pinned child sits at its parent's origin and the next column follows the first.
        assertEquals(0, pinned.getPaddingTop(), 0);
        assertEquals(0, pinned.getMarginLeft(), 0);
        assertEquals(100, next.getPaddingTop(), 0);
    }

    @Test
    public void aRowWithoutAlignmentKeepsItsShorterChildAtTheTop() {
        LayoutNode root = node("root", "card", null, 300, 200);
        // With the header text that node() set cleared, low is expected at the top of the 40-tall
        // row: x 100 after tall, y 0, and its own height 30.
        root.getStyle().getLayout().setHeaderText(null);
        LayoutNode tall = node("tall", "", "Tall", 100, 40);
        LayoutNode low = node("low", "", "Low", 80, 30);
        rows(root, Arrays.asList(tall, low));
        layout(root);

        assertEquals(100, low.getPaddingTop(), 0);
        assertEquals(0, low.getMarginLeft(), 0);
        assertEquals(30, low.getMarginBottom(), 0);
    }

    @Test
    public void anOverlayContainerIsAsTallAsItsTallestGroup() {
        LayoutNode root = node("root", "card", null, 300, 200);
        LayoutNode overlay = node("overlay", decrypt_string.decrypt(new int[]{52140, 207, 205, 222, 195, 217, 223, 201, 192}), null, 200, 10);
        overlay.getStyle().getLayout().setTitle(decrypt_string.decrypt(new int[]{7608, 217, 205, 204, 215}));
        // Two groups, one row each: 60 tall and 20 tall.
        rows(overlay, Arrays.asList(node("tall", "", "Tall", 100, 60)), Arrays.asList(node("low", "", "Low", 100, 20)));
        rows(root, Arrays.asList(overlay));
        layout(root);

        // The overlay's requested height of 10 gives way to its tallest group, 60, rather than the
        // 80 that stacking both rows would give.
        assertEquals(60, overlay.getMarginBottom(), 0);
    }

    @Test
    public void theSuffixTypeGivesTheSameCodeOnEveryCallAndKeepsItsType() {
        String special = decrypt_string.decrypt(new int[]{42788, 72, 75, 67, 75});
        TemplateInfo style = new TemplateInfo();
        style.setType(special);
        style.setSuffix(decrypt_string.decrypt(new int[]{6588, 208, 211, 219, 211, 221, 216}));

        assertEquals(4, style.getTypeCode());
        assertEquals(4, style.getTypeCode());
        assertEquals(special, style.getType());
    }

    @Test
    public void expressAdAskingForNativeRenderReportsWhatTheDynamicRendererCannotRender() throws Exception {
        AdModel ad = new AdModel();
        ad.setUseDynamic(1);
        ad.setDynamicTimeout(1000);
        ad.setTemplateData(new JSONObject().put("title", "Title"));
        ImageExpressRenderer express = new ImageExpressRenderer(context, ad, new RenderConfig(320, 480, true, 3000));
        // One-element arrays let the anonymous listener hand results back; failure stays 0 and
        // rendered stays null unless a callback runs.
        final int[] failure = {0};
        final View[] rendered = {null};
        express.setExpressInteractionListener(new ExpressInteractionListener(null) {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                failure[0] = code;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                rendered[0] = view;
            }
        });
        express.render();
        // Runs the main looper's pending tasks so any callback posted during render has run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // The template data lacks the (hidden) key the dynamic renderer checks, so it fails with
        // the code of a template source before any parsing, and the express ad's listener hears it.
        assertEquals(123, failure[0]);
        assertNull(rendered[0]);
    }
}
