/*
 * Static helpers that turn an AdModel into what an ad's app-information strip needs: a click type,
 * a title, a small JSON of title and button text, and a check that the model's AppDetail carries
 * every required field. renderText runs that check, pushes the detail texts onto a stack, and pops
 * them into horizontal LinearLayout rows added to the container, wrapping by a measured
 * per-character width. It then posts a height check that either shows the container, retries once
 * with the smaller non-full-screen text size, or reports failure. Each outcome is sent through
 * reportResult. showToast shows a fixed message, posting to a handler when called off the main
 * looper.
 */
package com.bytedance.sdk.openadsdk.core.bridge.action;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.PlayableConfig;
import com.bytedance.sdk.openadsdk.core.config.AppDetail;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.render.RenderListener;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class PackageJsonUtils {

    /**
     * 根据广告的样式和位置标记返回点击类型（0、1 或 2）。
     */
    public static int getClickType(AdModel model) {
        // Worked cases: a null model or a style other than 1 gives 0. With style 1, slot tag 0
        // gives 1; tag 1 gives 0 when isAvailable holds and 1 otherwise; tag 2 gives 2; any other
        // tag, such as 3, gives 1.
        if (model == null) {
            return 0;
        }
        if (model.getAdStyleType() != 1) {
            return 0;
        }
        if (model.getAdSlotTag() == 0) {
            return 1;
        }
        if (model.getAdSlotTag() == 1) {
            return isAvailable(model) ? 0 : 1;
        }
        if (model.getAdSlotTag() == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * 广告的标题
     */
    public static String getTitle(AdModel model) {
        // Fallback order is non-empty report item content, then banner text, then dynamic info,
        // then ad label. If all are empty or the model is null, this default is returned.
        String title = decrypt_string.decrypt(new int[]{4259});
        if (model != null) {
            ReportItem reportItem = model.getReportItem();
            if (reportItem != null && !TextUtils.isEmpty(reportItem.getContent())) {
                title = reportItem.getContent();
            } else if (!TextUtils.isEmpty(model.getBannerText())) {
                title = model.getBannerText();
            } else if (!TextUtils.isEmpty(model.getDynamicInfo())) {
                title = model.getDynamicInfo();
            } else if (!TextUtils.isEmpty(model.getAdLabel())) {
                title = model.getAdLabel();
            }
        }
        return title;
    }

    /** The texts a download controller shows with its download: the ad's title and button text. */
    public static org.json.JSONObject build(AdModel model) {
        org.json.JSONObject layout = new org.json.JSONObject();
        try {
            layout.put("title", getTitle(model));
            // Android's JSONObject.put removes the name when the value is null, so with a null
            // model or null button text the object holds only title.
            layout.put("button_text", model == null ? null : model.getButtonText());
        } catch (org.json.JSONException ignored) {
        }
        // A JSONException is swallowed, so the returned object may lack fields but is never null.
        return layout;
    }

    /**
     * 判断是否可走广告信息流。
     */
    public static boolean isAvailable(AdModel adModel) {
        // This null guard is needed because hasRequiredInfo dereferences its argument directly.
        if (adModel == null) {
            return false;
        }
        return hasRequiredInfo(adModel);
    }

    /**
     * 判断是否包含了广告信息流所需要的广告信息。
     */
    public static boolean hasRequiredInfo(AdModel adModel) {
        // Returns true only when the detail exists and has a non-empty developer name, version
        // name, privacy URL, update time and description URL, plus a non-null permission map with
        // at least one entry. The author name used by renderText is not checked.
        AppDetail detail = adModel.getImageCallback();
        if (detail == null) {
            return false;
        }
        if (TextUtils.isEmpty(detail.getDeveloperName())) {
            return false;
        }
        if (TextUtils.isEmpty(detail.getVersionName())) {
            return false;
        }
        if (TextUtils.isEmpty(detail.getPrivacyUrl())) {
            return false;
        }
        if (detail.getPermissionMap() == null) {
            return false;
        }
        if (detail.getPermissionMap().size() <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(detail.getUpdateTime())) {
            return false;
        }
        if (TextUtils.isEmpty(detail.getDescriptionUrl())) {
            return false;
        }
        return true;
    }

    // 在主线程显示 toast，非主线程时切到主线程
    public static void showToast(Context context) {
        // Falls back to the application context, so a null caller still gets a toast.
        if (context == null) {
            context = AppContext.getContext();
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The text passed to makeText is replaced by setText before show, so only the second
            // string is displayed.
            Toast toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{14879}), Toast.LENGTH_LONG);
            toast.setText(decrypt_string.decrypt(new int[]{17993, 71901, 78689, 68008, 75302, 80243, 73592, 112965, 73931, 74665, 76444, 70276, 71901, 67650, 117044}));
            toast.show();
        } else {
            // A separate final copy is needed because context is reassigned above, and the
            // anonymous runnable can capture only effectively final locals.
            Context finalContext = context;
            HandlerHolder.getHandler().post(
                    new NamedRunnable(decrypt_string.decrypt(new int[]{55531, 159, 159, 180, 143, 132, 156, 133, 135, 132, 138, 143, 180, 159, 132, 138, 152, 159})) {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(finalContext, decrypt_string.decrypt(new int[]{33495}), Toast.LENGTH_LONG);
                            toast.setText(
                                decrypt_string.decrypt(new int[]{54327, 101027, 106783, 105430, 111704, 109325, 101638, 76603, 111285, 111063, 112866, 98554, 101027, 105020, 88906})
                            );
                            toast.show();
                        }
                    }
            );
        }
    }

    /**
     * A null ad or container returns silently, a model that is not cache-only reports result 0,
     * one that is not full width returns with no report, and missing required info reports -1.
     * Otherwise the rows are built now, and the final outcome (2 on success, 0 on failure) is
     * reported from the posted check. fullScreen selects the 10dp text size, and the retry passes
     * false for 8dp.
     */
    public static void renderText(final AdModel ad, final ViewGroup container, final Context ctx, final String tag, final boolean fullScreen, final RenderListener listener, final boolean hasDislike) {
        if (ad == null || container == null) {
            return;
        }
        if (!PlayableConfig.isCacheOnly(ad)) {
            reportResult(ad, tag, 0);
            return;
        }
        if (!PlayableConfig.isFullWidth(ad)) {
            return;
        }
        if (!hasRequiredInfo(ad)) {
            reportResult(ad, tag, -1);
            return;
        }

        // Clears the container's own handlers, leaving the texts added by addActionRow as the
        // click targets in this strip.
        container.setOnClickListener(null);
        container.setOnTouchListener(null);

        // boundContext is ctx unless ctx is null, in which case the application context is used.
        // Sizes below are always computed with the application context.
        WeakReference<Context> ctxRef = new WeakReference<>(ctx);
        Context boundContext = ctxRef.get();
        final Context context = AppContext.getContext();
        if (boundContext == null) {
            boundContext = context;
        }
        final WeakReference<RenderListener> listenerRef = new WeakReference<>(listener);

        // Usable row width is the real screen width minus 32dp; for example, on a 1080px screen
        // where 32dp is 96px, lineWidth is 984.
        int lineWidth = DisplayUtils.getRealScreenWidth(context) - DisplayUtils.dpToPxInt(context, 32.0f);
        final int maxHeight = PlayableConfig.getBannerHeight(context, ad, hasDislike);

        // INVISIBLE rather than GONE keeps the container in layout, so its height can be read in
        // the posted check.
        container.setVisibility(View.INVISIBLE);
        AppDetail detail = ad.getImageCallback();
        // Items are pushed in reverse display order: the last push, the developer-name line, pops
        // first, and the first push pops last.
        Stack<String> stack = new Stack<>();
        stack.push(decrypt_string.decrypt(new int[]{11507, 113251, 87346}));
        String infoLabel = decrypt_string.decrypt(new int[]{24219, 80344, 116939});
        stack.push(infoLabel);
        stack.push(decrypt_string.decrypt(new int[]{21021, 65666, 119520}));
        // The author line is optional and skipped when empty, since hasRequiredInfo does not
        // guarantee it.
        String developerName = detail.getAuthorName();
        if (!TextUtils.isEmpty(developerName)) {
            stack.push(String.format(decrypt_string.decrypt(new int[]{20831, 67672, 80151, 66216, 110149, 122, 44}), developerName));
        }
        stack.push(String.format(decrypt_string.decrypt(new int[]{43573, 120957, 118041, 129474, 87343, 16, 70}), detail.getVersionName()));
        stack.push(String.format(decrypt_string.decrypt(new int[]{51069, 104573, 103596, 83832, 79975, 88, 14}), detail.getPrivacyUrl()));
        stack.push(String.format(decrypt_string.decrypt(new int[]{48558, 123706, 116870, 125347, 115806, 82612, 139, 221}), detail.getDeveloperName()));
        // 按行排布信息文本，剩余宽度不足时换到新的一行
        LinearLayout currentLayout = createLineLayout(container, boundContext);
        // maxWidth is the pixel width still free on the current row; it resets to lineWidth
        // whenever a new row starts.
        int maxWidth = lineWidth;
        while (!stack.isEmpty()) {
            String topItem = stack.pop();
            TextView stackItemTextView = createTextView(boundContext, topItem, fullScreen);
            // Width of a fixed sample string in this view's paint, treated below as the width of
            // one character.
            float eachTextWidth = stackItemTextView.getPaint().measureText(decrypt_string.decrypt(new int[]{8969, 112025}));
            boolean hasOtherChild = currentLayout.getChildCount() > 0;
            int dividerWidth = DisplayUtils.dpToPxInt(context, 21.0f);
            boolean isEnough = dividerWidth + eachTextWidth < maxWidth;
            // Estimated width: a 10-character item with eachTextWidth 30 needs 301px.
            int stackItemWidth = (int) (topItem.length() * eachTextWidth) + 1;
            // The info label always reserves a divider plus eight characters. With dividerWidth 63
            // and eachTextWidth 30 that is 304px, and its fit test compares only that figure with
            // maxWidth.
            if (infoLabel.equals(topItem)) {
                stackItemWidth = (int) (dividerWidth + 8.0f * eachTextWidth) + 1;
                isEnough = stackItemWidth < maxWidth;
            }
            ImageView divider;
            // A divider goes in only between items on the same row, and its width is taken from
            // the remaining space first.
            if (hasOtherChild && isEnough) {
                maxWidth -= dividerWidth;
                divider = createDivider(boundContext);
                currentLayout.addView(divider);
            }
            // When even a divider and one character would not fit, the item starts on a fresh row
            // at full width.
            if (!isEnough) {
                currentLayout = createLineLayout(container, boundContext);
                maxWidth = lineWidth;
            }
            if (stackItemWidth < maxWidth) {
                // When addActionRow handles the item, it has also popped the next two items and
                // the loop ends; anything still on the stack is not shown.
                if (addActionRow(ad, boundContext, tag, stack, currentLayout, topItem, fullScreen)) {
                    break;
                }
                currentLayout.addView(stackItemTextView);
                maxWidth -= stackItemWidth;
            } else {
                // The item is too wide for the remaining space, so its head fills the current row
                // and the rest is cut into full-row chunks on new rows.
                LinearLayout nextLayout = createLineLayout(container, boundContext);
                if (addActionRow(ad, boundContext, tag, stack, nextLayout, topItem, fullScreen)) {
                    break;
                }
                // Characters that fit the current row: with maxWidth 300 and eachTextWidth 30, ten
                // characters stay here.
                int contentLeftLength = (int) (maxWidth / eachTextWidth);
                stackItemTextView.setText(topItem.substring(0, contentLeftLength));
                currentLayout.addView(stackItemTextView);
                String text = topItem.substring(contentLeftLength);
                int contentLength = lineWidth;
                // Characters per full row: with lineWidth 984 and eachTextWidth 30 that is 32.
                int onceLength = (int) (contentLength / eachTextWidth);
                while (text.length() > onceLength) {
                    String substring = text.substring(0, onceLength);
                    text = text.substring(onceLength);
                    // Each full chunk fills nextLayout, then a new row is opened for what follows.
                    nextLayout.addView(createTextView(boundContext, substring, fullScreen));
                    nextLayout = createLineLayout(container, boundContext);
                    maxWidth = lineWidth;
                }
                if (!TextUtils.isEmpty(text)) {
                    nextLayout.addView(createTextView(boundContext, text, fullScreen));
                    // Space left after the tail: a 5-character tail at width 30 on a 984px row
                    // leaves 834px, and later items continue on that row.
                    maxWidth = (int) (contentLength - (text.length() * eachTextWidth));
                    currentLayout = nextLayout;
                }
            }
        }
        final Context finalContext = boundContext;
        final boolean finalFullScreen = fullScreen;
        // The listener is read from the weak reference now and held strongly by the runnable until
        // it runs.
        final RenderListener listenerActual = listenerRef.get();
        // Queued so the height check runs on a later message, after the rows added above can have
        // been measured.
        container.post(new Runnable() {
            @Override
            public void run() {
                // Too tall: a full-screen pass retries once with fullScreen false and the smaller
                // text. A non-full-screen pass cannot recurse, so it calls onRenderFail and
                // reports result 0.
                if (container.getHeight() > maxHeight) {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                    if (finalFullScreen) {
                        renderText(ad, container, finalContext, tag, false, listenerActual, hasDislike);
                    } else {
                        if (listenerActual != null) {
                            listenerActual.onRenderFail();
                        }
                        reportResult(ad, tag, 0);
                    }
                } else {
                    // The strip fits within maxHeight, so it is shown and reported with result 2.
                    container.setVisibility(View.VISIBLE);
                    if (listenerActual != null) {
                        listenerActual.onRenderSuccess();
                    }
                    reportResult(ad, tag, 2);
                }
            }
        });
    }

    /**
     * Sends one event under a fixed key carrying the cache-only flag, the result code (0, -1 or 2
     * from renderText) and a fixed style string.
     */
    private static void reportResult(AdModel ad, String tag, int result) {
        Map<String, Object> map = new HashMap();
        Boolean isCacheOnly = PlayableConfig.isCacheOnly(ad);
        Integer resultCode = Integer.valueOf(result);
        String iStyle = decrypt_string.decrypt(new int[]{26896, 115, 99, 122, 79, 99, 116, 123, 79, 115, 127, 125, 96, 121, 124, 113, 126, 115, 117, 79, 99, 120, 127, 103});
        map.put(decrypt_string.decrypt(new int[]{36271, 198, 220, 240, 223, 195, 240, 223, 221, 202, 240, 154, 202, 195, 202, 194, 202, 193, 219}), isCacheOnly);
        map.put(decrypt_string.decrypt(new int[]{27195, 75, 87, 100, 75, 73, 94, 100, 14, 94, 87, 94, 86, 94, 85, 79, 100, 77, 94, 73, 72, 82, 84, 85}), resultCode);
        map.put(decrypt_string.decrypt(new int[]{7019, 14, 29, 14, 5, 31}), iStyle);
        String key = decrypt_string.decrypt(new int[]{64320, 48, 44, 33, 57, 33, 34, 44, 37, 31, 52, 50, 33, 35, 43});
        AdEventSender.sendMapReport(ad, tag, key, map);
    }

    /**
     * Returns false unless topItem equals one fixed label. On a match it fills the row with three
     * clickable texts split by dividers: the matched item opens app detail, the next popped item
     * opens app info, and the one after opens the app page. It needs at least two more items on
     * the stack, because Stack.pop throws EmptyStackException otherwise.
     */
    private static boolean addActionRow(final AdModel ad, final Context finalContext, final String tag, Stack<String> stack, LinearLayout currentLayout, String topItem, boolean fullScreen) {
        if (!decrypt_string.decrypt(new int[]{8296, 94967, 106645}).equals(topItem)) {
            return false;
        }
        TextView detailText = createTextView(finalContext, topItem, fullScreen);
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad == null) {
                    return;
                }
                DelegateLauncher.openAppDetail(finalContext, ad, tag);
            }
        });
        currentLayout.addView(detailText);
        ImageView firstDivider = createDivider(finalContext);
        currentLayout.addView(firstDivider);
        TextView infoText = createTextView(finalContext, stack.pop(), fullScreen);
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad == null) {
                    return;
                }
                DelegateLauncher.openAppInfo(ad, finalContext, tag);
            }
        });
        currentLayout.addView(infoText);
        ImageView secondDivider = createDivider(finalContext);
        currentLayout.addView(secondDivider);
        TextView pageText = createTextView(finalContext, stack.pop(), fullScreen);
        pageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad == null) {
                    return;
                }
                DelegateLauncher.openAppPage(ad, finalContext, tag);
            }
        });
        currentLayout.addView(pageText);
        return true;
    }

    /**
     * Takes 1dp plus 6dp margins on each side, 13dp in total, while renderText subtracts 21dp per
     * divider from the row width.
     */
    private static ImageView createDivider(Context ctx) {
        ImageView divider = new ImageView(ctx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPxInt(ctx, 1.0f),
                DisplayUtils.dpToPxInt(ctx, 8.0f)
        );
        params.leftMargin = params.rightMargin = DisplayUtils.dpToPxInt(ctx, 6.0f);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34653, 126, 101, 109, 27, 27, 27, 27, 27, 27})));
        return divider;
    }

    private static LinearLayout createLineLayout(ViewGroup container, Context ctx) {
        LinearLayout currentLayout = new LinearLayout(ctx);
        // The view must be added first: addView assigns default layout params, which are then
        // edited in place.
        container.addView(currentLayout);
        currentLayout.setGravity(Gravity.CENTER_VERTICAL);
        currentLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = currentLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return currentLayout;
    }

    private static TextView createTextView(Context ctx, String value, boolean fullScreen) {
        TextView textView = new TextView(ctx);
        textView.setText(value);
        // Full-screen text is 10dp and compact text 8dp; renderText's retry after an overflow uses
        // the compact size.
        if (fullScreen) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        }
        textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1699, 128, 155, 147, 229, 229, 229, 229, 229, 229})));
        return textView;
    }
}
