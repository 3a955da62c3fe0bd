/*
 * Computes a width and height in dp for one element of a dynamic template view, from its element
 * name, its content text and a style JSON string. measureDynamicSize picks a branch by element
 * name. Some branches measure a resource or fixed string with a temporary TextView, through
 * measureText, measureJsonText, measureTextPixels and then measureTextSize. Others estimate the
 * size from the font size, letter spacing, ratio and max width in the style JSON, and a few return
 * fixed or zero sizes. Many branches change when AdEnvironment.isSimulation() is true, and
 * measuring needs AdEnvironment.getContext() to build the TextView.
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.util.TypeChecker;
import com.bytedance.sdk.component.adexpress.dynamic.config.AdTemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and the only mutable shared state is fallbackText.
 */
public class SizeCalculator {

    /**
     * Static text that, when non-empty, the fallback-name branch of measureDynamicSize measures in
     * place of the content; it is read here only through getFallbackText and hasFallbackText.
     */
    private static String fallbackText;

    // 已知类型集合
    private static final Set<String> knownTypes = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    decrypt_string.decrypt(new int[]{36449, 5, 8, 18, 13, 8, 10, 4}),
                    decrypt_string.decrypt(new int[]{62045, 62, 49, 50, 46, 56}),
                    decrypt_string.decrypt(new int[]{33113, 58, 53, 54, 42, 60, 116, 63, 48, 53, 53}),
                    decrypt_string.decrypt(new int[]{60790, 1, 19, 20, 0, 31, 19, 1, 91, 21, 26, 25, 5, 19})
            )));

    /**
     * 动态计算dynamic模板view的大小
     */
    public static DynamicSizeCalculator.SizeResult measureDynamicSize(
            String content,
            String name,
            String styleJson,
            boolean multiLine,
            boolean limit,
            int maxLine,
            LayoutNode node,
            double countdownTime,
            int dislikeType,
            double dislikeScore,
            String dislikeTag,
            AdModel adModel) {
        // 获取类型
        String adType = adModel.getTemplateType();
        // Offset subtracted from the rounded countdown before it is compared with 10 in the
        // countdown branch near the end.
        int adTT = adModel.getTimeOffset();
        // Read once for the early exit below; later branches call AdEnvironment.isSimulation()
        // again at the moment they test it.
        boolean simulation = AdEnvironment.isSimulation();

        // These three names are kept in locals because the early exit and their own branches
        // further down both compare against them.
        String decimalCountName = decrypt_string.decrypt(new int[]{15857, 130, 146, 158, 131, 148, 220, 146, 158, 132, 159, 133, 220, 133, 136, 129, 148, 220, 195});
        String countName = decrypt_string.decrypt(new int[]{11059, 64, 80, 92, 65, 86, 30, 80, 92, 70, 93, 71});
        String scoreName = decrypt_string.decrypt(new int[]{9596, 8, 25, 4, 8, 35, 15, 8, 29, 14});

        // In simulation, unless dislikeType is 4, the score name, the count names and one more
        // fixed name are hidden with a 0×0 size before any measuring.
        if (simulation && dislikeType != 4
                && (TextUtils.equals(name, scoreName) || TextUtils.equals(name, countName)
                || TextUtils.equals(name, decrypt_string.decrypt(new int[]{45157, 22, 6, 10, 23, 0, 72, 6, 10, 16, 11, 17, 72, 17, 28, 21, 0, 72, 84}))
                || TextUtils.equals(name, decimalCountName))) {
            return new DynamicSizeCalculator.SizeResult(0, 0);
        }

        // Filled in place by the fixed-size and estimate branches; the text branches return fresh
        // results from measureText instead.
        DynamicSizeCalculator.SizeResult size = new DynamicSizeCalculator.SizeResult();

        // Content with a fixed prefix skips the per-name block even for unknown names, so it
        // reaches only the square/default tail at the end.
        boolean isPrefixText = content.startsWith(decrypt_string.decrypt(new int[]{36386, 30, 81, 84, 69}));
        // Style JSON key whose value serves as the font size in the estimates and as the side
        // length in the square tail.
        String sizeKey = decrypt_string.decrypt(new int[]{59952, 86, 95, 94, 68, 99, 89, 74, 85});

        // Every path inside this block returns, so only known-type names or prefixed content reach
        // the square/default tail.
        if (!isPrefixText && !knownTypes.contains(name)) {
            boolean isFallbackName = decrypt_string.decrypt(new int[]{21055, 83, 80, 88, 80}).equals(name);
            String placeholder = decrypt_string.decrypt(new int[]{15769});
            if (isFallbackName) {
                // Grouping is (non-empty content containing a marker) or a set fallback text, and
                // the whole test applies only outside simulation.
                if (!AdEnvironment.isSimulation() && (!TextUtils.isEmpty(content)
                        && content.contains(decrypt_string.decrypt(new int[]{22119, 6, 3, 31, 93})) || hasFallbackText())) {
                    // A set fallback text takes priority over the one-character placeholder;
                    // fillSizeFallback still returns 0×0 when the content holds its own marker
                    // string.
                    if (hasFallbackText()) {
                        return fillSizeFallback(size, content, styleJson, getFallbackText());
                    }
                    return fillSizeFallback(size, content, styleJson, placeholder);
                }
                // Without text to measure, the box is 10 high and 10 wide when the content equals
                // one fixed string, 20 wide otherwise.
                size.width = decrypt_string.decrypt(new int[]{26531, 214, 205, 202, 204, 205}).equals(content) ? 10.0f : 20.0f;
                size.height = 10.0f;
                // In simulation the height becomes the font size parsed from the style JSON (0 if
                // it cannot be parsed), unless name plus content contains a fixed substring, in
                // which case a resource string is measured instead.
                if (AdEnvironment.isSimulation()) {
                    String nameAndContent = name + content;
                    float h = (float) parseJsonDouble(styleJson);
                    if (nameAndContent.contains(decrypt_string.decrypt(new int[]{56370, 94, 93, 85, 93, 83, 86}))) {
                        String resText = ResourceUtils.getString(AdEnvironment.getContext(), decrypt_string.decrypt(new int[]{54531, 119, 119, 92, 111, 108, 100, 108, 92, 102, 109}));
                        return measureText(resText, styleJson);
                    }
                    size.height = h;
                }
                return size;
            }

            // For this name and the next one, a resource string is prepended to the content; both
            // names are excluded from the estimate block, so the combined text ends up in
            // measureText at the end of the dispatch.
            String firstPartName = decrypt_string.decrypt(new int[]{809, 77, 76, 95, 76, 69, 70, 89, 68, 76, 71, 93, 4, 71, 72, 68, 76});
            if (firstPartName.equals(name)) {
                String firstPart = ResourceUtils.getString(AdEnvironment.getContext(), decrypt_string.decrypt(new int[]{32041, 93, 93, 118, 93, 76, 81, 93, 118, 89, 91, 64, 95, 72, 74, 80, 118, 77, 76, 95, 76, 69, 70, 89, 68, 76, 71, 93}));
                content = firstPart + content;
            }
            String lastPartName = decrypt_string.decrypt(new int[]{56187, 26, 11, 11, 86, 13, 30, 9, 8, 18, 20, 21});
            if (lastPartName.equals(name)) {
                String lastPart = ResourceUtils.getString(AdEnvironment.getContext(), decrypt_string.decrypt(new int[]{32200, 188, 188, 151, 188, 173, 176, 188, 151, 184, 186, 161, 190, 169, 171, 177, 151, 169, 184, 184, 151, 190, 173, 186, 187, 161, 167, 166}));
                content = lastPart + content;
            }

            // One-character wrappers placed around the formatted count in both count branches.
            String textEnd = decrypt_string.decrypt(new int[]{38074, 147});
            String textStart = decrypt_string.decrypt(new int[]{28992, 104});
            // Non-numeric content counts as 0, and in simulation a negative count hides the view.
            // For example, content "12" is formatted into the resource pattern and wrapped between
            // textStart and textEnd before measuring.
            if (countName.equals(name)) {
                int count = 0;
                try {
                    count = Integer.parseInt(content);
                } catch (NumberFormatException ignored) {
                }
                if (AdEnvironment.isSimulation() && count < 0) {
                    return new DynamicSizeCalculator.SizeResult(0, 0);
                }
                String baseText = ResourceUtils.getString(AdEnvironment.getContext(), decrypt_string.decrypt(new int[]{31143, 211, 211, 248, 196, 200, 202, 202, 194, 201, 211, 248, 201, 210, 202}));
                String str = textStart + String.format(baseText, count) + textEnd;
                return measureText(str, styleJson);
            }
            // Same parse and hide rules as the count branch, but the count is formatted with a
            // DecimalFormat pattern instead of a resource string.
            if (decimalCountName.equals(name)) {
                int count = 0;
                try {
                    count = Integer.parseInt(content);
                } catch (NumberFormatException ignored) {
                }
                if (AdEnvironment.isSimulation() && count < 0) {
                    return new DynamicSizeCalculator.SizeResult(0, 0);
                }
                String baseText = new DecimalFormat(decrypt_string.decrypt(new int[]{51507, 16, 16, 16, 31, 16, 16, 16, 31, 16, 16, 16})).format(count);
                String str = textStart + String.format(baseText, count) + textEnd;
                return measureText(str, styleJson);
            }
            // In simulation this name becomes a square whose side is the parsed font size;
            // otherwise a resource string is measured.
            if (decrypt_string.decrypt(new int[]{52894, 248, 251, 251, 250, 252, 255, 253, 245, 179, 250, 247, 237, 242, 247, 245, 251}).equals(name)) {
                if (AdEnvironment.isSimulation()) {
                    DynamicSizeCalculator.SizeResult squareSize = new DynamicSizeCalculator.SizeResult();
                    squareSize.height = squareSize.width = (float) parseJsonDouble(styleJson);
                    return squareSize;
                }
                return measureText(ResourceUtils.getString(AdEnvironment.getContext(), decrypt_string.decrypt(new int[]{11763, 135, 135, 172, 129, 150, 132, 146, 129, 151, 172, 149, 150, 150, 151, 145, 146, 144, 152})), styleJson);
            }

            // This name and the one compared just below skip the block and fall through to the
            // countdown sizing at the end of the unknown-name path.
            boolean isCountdownName = decrypt_string.decrypt(new int[]{14747, 232, 240, 242, 235, 182, 236, 242, 239, 243, 182, 239, 242, 246, 254, 182, 248, 244, 238, 245, 239, 255, 244, 236, 245}).equals(name);
            // Two-character argument used by both countdown formats, here and in the countdown
            // branch below.
            String countdownArg = decrypt_string.decrypt(new int[]{18394, 234, 234});
            if (!isCountdownName && !TextUtils.equals(decrypt_string.decrypt(new int[]{1393, 2, 26, 24, 1, 92, 6, 24, 5, 25, 92, 18, 30, 4, 31, 5, 21, 30, 6, 31, 2, 92, 7, 24, 21, 20, 30, 92, 18, 30, 4, 31, 5, 21, 30, 6, 31}), name)) {
                // Resource key measured by several names below, with or without resPrefix.
                String resKey = decrypt_string.decrypt(new int[]{49876, 160, 160, 139, 166, 177, 163, 181, 166, 176, 139, 167, 183, 166, 177, 177, 186, 139, 167, 191, 189, 164, 139, 160, 172});
                String resPrefix = decrypt_string.decrypt(new int[]{24387, 63, 99});
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{5033, 218, 194, 192, 217, 132, 222, 192, 221, 193, 132, 202, 198, 220, 199, 221, 205, 198, 222, 199, 218, 132, 218, 194, 192, 217, 132, 203, 221, 199}), name)) {
                    return measureText(resPrefix + ResourceUtils.getString(AdEnvironment.getContext(), resKey), styleJson);
                }
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{21098, 25, 1, 3, 26, 71, 29, 3, 30, 2, 71, 9, 5, 31, 4, 30, 14, 5, 29, 4, 25, 71, 25, 1, 3, 26, 71, 9, 5, 31, 4, 30, 14, 5, 29, 4}), name)) {
                    String baseText = ResourceUtils.getString(AdEnvironment.getContext(), decrypt_string.decrypt(new int[]{32228, 144, 144, 187, 150, 129, 147, 133, 150, 128, 187, 130, 145, 136, 136, 187, 151, 143, 141, 148, 187, 135, 139, 145, 138, 144, 187, 128, 139, 147, 138}));
                    return measureText(resPrefix + String.format(baseText, countdownArg), styleJson);
                }
                // Style JSON key for a line-height ratio, used here and in the estimate block.
                String ratioKey = decrypt_string.decrypt(new int[]{12761, 181, 176, 183, 188, 145, 188, 176, 190, 177, 173});
                // In simulation the measured height is scaled by ratio/1.2 and the width set equal
                // to it, e.g. height 24 with ratio 1.5 gives a 30 by 30 square. If the JSON fails
                // to parse, the unscaled height is kept, and the result is still square.
                if (decrypt_string.decrypt(new int[]{43968, 179, 171, 169, 176, 237, 183, 169, 180, 168, 237, 180, 169, 173, 165, 237, 179, 171, 169, 176, 237, 162, 180, 174}).equals(name)) {
                    DynamicSizeCalculator.SizeResult result = measureText(resPrefix + ResourceUtils.getString(AdEnvironment.getContext(), resKey), styleJson);
                    if (AdEnvironment.isSimulation()) {
                        try {
                            double ratio = new JSONObject(styleJson).optDouble(ratioKey);
                            result.height = (float) (result.height * ratio / 1.2);
                        } catch (Throwable ignored) {
                        }
                        result.width = result.height;
                    }
                    return result;
                }
                if (decrypt_string.decrypt(new int[]{18094, 221, 197, 199, 222}).equals(name)) {
                    String resText = ResourceUtils.getString(AdEnvironment.getContext(), resKey);
                    return measureText(resText, styleJson);
                }
                // The score-text name and the in-range score name below measure the same fixed
                // string, so neither size depends on the score value.
                boolean isScoreTextName = decrypt_string.decrypt(new int[]{916, 224, 253, 249, 241, 240, 251, 227, 250}).equals(name);
                String scoreText = decrypt_string.decrypt(new int[]{1271, 199, 217, 199});
                if (isScoreTextName) {
                    return measureText(scoreText, styleJson);
                }
                if (scoreName.equals(name)) {
                    // 分数超出 0~5 范围时不展示
                    if (AdEnvironment.isSimulation() && (dislikeScore < 0.0 || dislikeScore > 5.0)) {
                        return new DynamicSizeCalculator.SizeResult(0, 0);
                    }
                    // Reached inside the 0 to 5 range, or always outside simulation.
                    return measureText(scoreText, styleJson);
                }
                // A fixed multi-character string is measured, so the size does not follow any real
                // content.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{41873, 225, 227, 248, 231, 240, 242, 232, 188, 245, 244, 229, 240, 248, 253}), name)) {
                    String negativeScore = decrypt_string.decrypt(new int[]{53069, 105938, 85936, 109, 49, 109, 108558, 88349, 109, 49, 109, 88541, 112268});
                    return measureText(negativeScore, styleJson);
                }
                if (decrypt_string.decrypt(new int[]{11167, 254, 237, 237, 240, 232, 221, 234, 235, 235, 240, 241}).equals(name)) {
                    return measureText(decrypt_string.decrypt(new int[]{30445, 169, 130, 154, 131, 129, 130, 140, 137}), styleJson);
                }
                if (decrypt_string.decrypt(new int[]{35443, 7, 22, 11, 7}).equals(name) && AdEnvironment.isSimulation()
                        && TextUtils.isEmpty(content)) {
                    // 内容为空时取模板配置中当前语言的文案
                    AdTemplateConfig rl = node.getParent().getStyle().getLayout();
                    // node must have a parent with a style here. Without a layout config the
                    // content stays empty; with a config but no style JSON the placeholder is
                    // used.
                    if (rl != null) {
                        if (rl.getStyleJson() != null) {
                            // Looks up the entry keyed by the device language code; optString
                            // gives an empty string when the key is absent.
                            content = node.getParent().getStyle().getLayout().getStyleJson().optString(DisplayUtils.getLanguageCode(AdEnvironment.getContext()));
                        } else {
                            content = placeholder;
                        }
                    }
                }

                // Names not listed here are estimated arithmetically from the style JSON. Listed
                // names go straight to measureText at the end, as does one name unless it is in
                // simulation with a matching template type.
                if (!decrypt_string.decrypt(new int[]{37718, 48, 63, 58, 58, 20, 35, 34, 34, 57, 56}).equals(name)
                        && !decrypt_string.decrypt(new int[]{35146, 62, 47, 50, 62}).equals(name)
                        && !decrypt_string.decrypt(new int[]{7153, 147, 132, 133, 133, 158, 159}).equals(name)
                        && !decrypt_string.decrypt(new int[]{28177, 117, 126, 102, 127, 125, 126, 112, 117, 70, 120, 101, 121, 88, 114, 126, 127}).equals(name)
                        && !decrypt_string.decrypt(new int[]{38744, 60, 55, 47, 54, 52, 55, 57, 60, 26, 45, 44, 44, 55, 54}).equals(name)
                        && !decrypt_string.decrypt(new int[]{4800, 172, 161, 163, 165, 130, 181, 180, 180, 175, 174}).equals(name)
                        && !decrypt_string.decrypt(new int[]{51303, 4, 6, 21, 3, 37, 18, 19, 19, 8, 9}).equals(name)
                        && !decrypt_string.decrypt(new int[]{57997, 238, 226, 225, 226, 248, 255, 192, 228, 245, 249, 248, 255, 232, 207, 248, 249, 249, 226, 227}).equals(name)
                        && !decrypt_string.decrypt(new int[]{27537, 240, 227, 227, 254, 230, 211, 228, 229, 229, 254, 255}).equals(name)
                        && (!decrypt_string.decrypt(new int[]{58526, 237, 241, 235, 236, 253, 251}).equals(name)
                        || AdEnvironment.isSimulation() && decrypt_string.decrypt(new int[]{37364, 155, 132, 145, 154, 171, 149, 144}).equals(adType))
                        && !TextUtils.equals(lastPartName, name)
                        && !TextUtils.equals(firstPartName, name)) {
                    try {
                        // Malformed style JSON throws JSONException here, and the catch below
                        // returns size unchanged.
                        JSONObject rootAttrs = new JSONObject(styleJson);
                        int length = content.length();
                        // optDouble gives NaN for a missing key, and that NaN carries into every
                        // estimate that uses the value.
                        float mixFontSize = (float) rootAttrs.optDouble(sizeKey);
                        String spacingKey = decrypt_string.decrypt(new int[]{51259, 87, 94, 79, 79, 94, 73, 104, 75, 90, 88, 82, 85, 92});
                        float letterSpacing = (float) rootAttrs.optDouble(spacingKey);
                        float finalRatio = (float) rootAttrs.optDouble(ratioKey);
                        String widthKey = decrypt_string.decrypt(new int[]{33930, 231, 235, 242, 221, 227, 238, 254, 226});
                        float maxWidth = (float) rootAttrs.optDouble(widthKey);

                        // 估算单行排版时文字的总长度
                        float renderLength = length * (mixFontSize + letterSpacing) - letterSpacing;

                        // Logs the parsed spacing, ratio, max width and estimated length for this
                        // element.
                        LogUtils.log(decrypt_string.decrypt(new int[]{28335, 235, 214, 193, 206, 194, 198, 204, 237, 206, 220, 202, 248, 198, 203, 200, 202, 219}),
                                decrypt_string.decrypt(new int[]{3513, 222, 220, 205, 253, 214, 212, 234, 208, 195, 220, 255, 203, 214, 212, 247, 216, 205, 208, 207, 220, 153, 213, 220, 205, 205, 220, 203, 234, 201, 216, 218, 208, 215, 222, 132, 132}) + letterSpacing
                                        + decrypt_string.decrypt(new int[]{5059, 239, 175, 170, 173, 166, 139, 166, 170, 164, 171, 183, 254, 254}) + finalRatio
                                        + decrypt_string.decrypt(new int[]{49519, 67, 2, 14, 23, 56, 6, 11, 27, 7, 79, 82, 82}) + maxWidth
                                        + decrypt_string.decrypt(new int[]{22084, 104, 48, 43, 48, 37, 40, 23, 48, 54, 8, 33, 42, 35, 48, 44}) + renderLength
                        );

                        // This name and the one two checks below become a square with the font
                        // size as side, ignoring the content.
                        if (decrypt_string.decrypt(new int[]{53795, 78, 86, 87, 70, 71}).equals(name)) {
                            size.width = mixFontSize;
                            size.height = mixFontSize;
                            return size;
                        }
                        // In simulation this is hidden unless the score is within 0 to 5 and
                        // dislikeType is 4. The height comes from measuring a short fixed string,
                        // and the width is five font sizes, e.g. 14 gives 70.
                        if (decrypt_string.decrypt(new int[]{52768, 83, 84, 65, 82}).equals(name)) {
                            if (AdEnvironment.isSimulation() && (dislikeScore < 0.0 || dislikeScore > 5.0 || dislikeType != 4)) {
                                return new DynamicSizeCalculator.SizeResult(0, 0);
                            }
                            DynamicSizeCalculator.SizeResult sizeResult = measureText(decrypt_string.decrypt(new int[]{15128, 107, 108, 106}), styleJson);
                            sizeResult.width = mixFontSize * 5.0f;
                            return sizeResult;
                        }
                        if (decrypt_string.decrypt(new int[]{55190, 255, 245, 249, 248}).equals(name)) {
                            size.width = mixFontSize;
                            size.height = mixFontSize;
                            return size;
                        }

                        float renderHeight;
                        float renderWidth;
                        if (multiLine) {
                            // 计算折行数量
                            int countLine = (int) (renderLength / maxWidth) + 1;
                            // Height is ratio×font×lines×1.2, with lines capped at maxLine when
                            // limit is set; e.g. ratio 1, font 14, 3 lines capped to 2 gives 33.6.
                            // Width always takes the full maxWidth.
                            renderHeight = (float) (finalRatio * mixFontSize * (limit && countLine >= maxLine ? maxLine : countLine) * 1.2);
                            renderWidth = maxWidth;
                        } else {
                            // A single line keeps one line of height, and its width is the
                            // estimated length clamped to maxWidth.
                            renderHeight = (float) (finalRatio * mixFontSize * 1.2);
                            if (renderLength > maxWidth) {
                                renderWidth = maxWidth;
                            } else {
                                renderWidth = renderLength;
                            }
                        }

                        // This name, or another name in simulation with a matching template type,
                        // is measured with a real TextView on the content, newlines turned into
                        // spaces. The single-line height is then multiplied by the same capped
                        // line count; an exception leaves the arithmetic estimate below as the
                        // result.
                        if (decrypt_string.decrypt(new int[]{34111, 75, 86, 75, 83, 90}).equals(name)
                                || (AdEnvironment.isSimulation()
                                && decrypt_string.decrypt(new int[]{56007, 168, 183, 162, 169, 152, 166, 163}).equals(adType)
                                && decrypt_string.decrypt(new int[]{12597, 70, 90, 64, 71, 86, 80}).equals(name))) {
                            try {
                                DynamicSizeCalculator.SizeResult result = measureJsonText(content.replace('\n', ' '), styleJson, false);
                                if (multiLine) {
                                    int countLine = (int) (renderLength / maxWidth) + 1;
                                    int lines = !limit || countLine < maxLine ? countLine : maxLine;
                                    result.height *= (float) lines;
                                }
                                return result;
                            } catch (Exception ignore) {
                            }
                        }
                        size.width = renderWidth;
                        size.height = renderHeight;
                        return size;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return size;
                    }
                }
                // Names excluded from the estimate, including those with prepended resource text,
                // are measured as plain text.
                return measureText(content, styleJson);
            }

            // With countdown enabled on the model and a type accepted by TypeChecker, the
            // countdown is rounded to whole seconds minus adTT. Below 10 and 10 or more measure
            // different strings: for example 9.6 with offset 0 rounds to 10, which takes the
            // second form.
            if (adModel.isCountdownEnabled() && TypeChecker.isEnabledType(adType)) {
                String countdown = decrypt_string.decrypt(new int[]{1274, 142, 142, 165, 136, 159, 141, 155, 136, 158, 165, 156, 143, 150, 150, 165, 137, 145, 147, 138});
                if ((int) (countdownTime + 0.5) - adTT < 10) {
                    if (AdEnvironment.isSimulation()) {
                        return measureText(decrypt_string.decrypt(new int[]{27684, 20, 87}), styleJson);
                    }
                    return measureText(String.format(ResourceUtils.getString(AdEnvironment.getContext(), countdown), decrypt_string.decrypt(new int[]{24771, 243})), styleJson);
                }
                if (AdEnvironment.isSimulation()) {
                    return measureText(decrypt_string.decrypt(new int[]{27073, 241, 241, 178}), styleJson);
                }
                return measureText(String.format(ResourceUtils.getString(AdEnvironment.getContext(), countdown), countdownArg), styleJson);
            }
            // Without the model's countdown, the raw countdownTime, with no rounding or offset,
            // picks between two fixed strings.
            if (countdownTime < 10.0) {
                return measureText(decrypt_string.decrypt(new int[]{47790, 158, 253}), styleJson);
            }
            return measureText(decrypt_string.decrypt(new int[]{16545, 145, 145, 242}), styleJson);
        }

        // Only known-type names or prefixed content reach here. This name, or another name in
        // simulation, becomes a square of the font size; a parse failure or any other name falls
        // to 10×10.
        String squareName = decrypt_string.decrypt(new int[]{2584, 123, 116, 119, 107, 125});
        if (squareName.equals(name) || AdEnvironment.isSimulation()
                && decrypt_string.decrypt(new int[]{54744, 187, 180, 183, 171, 189, 245, 190, 177, 180, 180}).equals(name)) {
            try {
                JSONObject rootAttrs = new JSONObject(styleJson);
                size.height = size.width = (float) rootAttrs.optDouble(sizeKey);
                return size;
            } catch (Exception ignored) {
            }
        }
        size.width = 10.0f;
        size.height = 10.0f;
        return size;
    }

    // 按分隔符拆分，返回第二段
    public static String extractSuffix(String input) {
        // Empty input and input with fewer than two parts give the same fixed result.
        boolean empty = TextUtils.isEmpty(input);
        String emptyResult = decrypt_string.decrypt(new int[]{25506});
        if (empty) {
            return emptyResult;
        }

        // String.split treats the delimiter as a regular expression. Only the second part is
        // returned, so for parts a, b, c the result is b.
        String delimiter = decrypt_string.decrypt(new int[]{8732, 125, 120, 100, 38});
        String[] parts = input.split(delimiter);

        if (parts != null && parts.length >= 2) {
            return parts[1];
        }

        return emptyResult;
    }

    /**
     * Returns 0×0 when the content contains a fixed marker string. Otherwise it measures
     * fallbackText, or, when that is empty, the part of the content that extractSuffix returns,
     * and gives 0×0 if both are empty. The parameter shadows the static field, so reassigning it
     * leaves the field unchanged.
     */
    private static DynamicSizeCalculator.SizeResult fillSizeFallback(DynamicSizeCalculator.SizeResult size, String content, String styleJson, String fallbackText) {
        if (content.contains(decrypt_string.decrypt(new int[]{42147, 214, 205, 202, 204, 205}))) {
            size.width = 0;
            size.height = 0;
        } else {
            if (TextUtils.isEmpty(fallbackText)) {
                fallbackText = extractSuffix(content);
            }
            if (!TextUtils.isEmpty(fallbackText)) {
                return measureText(fallbackText, styleJson);
            }
            size.width = 0;
            size.height = 0;
        }
        return size;
    }

    /**
     * Multi-line shortcut (singleLine false) used by every text branch of measureDynamicSize.
     */
    public static DynamicSizeCalculator.SizeResult measureText(String content, String styleJson) {
        return measureJsonText(content, styleJson, false);
    }

    /**
     * Takes the font size from the style JSON, measures the text with a TextView and converts the
     * result to dp. A style flag equal to 0 zeroes the height, and a missing flag defaults to 1.
     * Any exception is caught and returns size as constructed.
     */
    public static DynamicSizeCalculator.SizeResult measureJsonText(String content, String styleJson, boolean singleLine) {
        DynamicSizeCalculator.SizeResult size = new DynamicSizeCalculator.SizeResult();
        // 计算文本的宽度和高度
        try {
            JSONObject root = new JSONObject(styleJson);
            // parseJsonDouble parses the same JSON a second time; root is used only for the height
            // flag below.
            double h = parseJsonDouble(styleJson);
            int[] textSize = SizeCalculator.measureTextPixels(content, (float) h, singleLine);
            size.width = textSize[0];
            size.height = textSize[1];
            boolean heightDisabled = root.optDouble(decrypt_string.decrypt(new int[]{14906, 86, 83, 84, 95, 114, 95, 83, 93, 82, 78}), 1) == 0d;
            if (heightDisabled) {
                size.height = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Reads the font size stored under a fixed key as a string; optString also turns a numeric
     * value into parseable text. A missing key gives an empty string that fails to parse, so 0 is
     * returned, the same as for malformed JSON.
     */
    public static double parseJsonDouble(String styleJson) {
        try {
            JSONObject root = new JSONObject(styleJson);
            String fontStr = decrypt_string.decrypt(new int[]{34350, 72, 65, 64, 90, 125, 71, 84, 75});
            return Double.parseDouble(root.optString(fontStr));
        } catch (Throwable ignore) {
        }
        return 0;
    }

    /**
     * Converts both pixel dimensions from measureTextSize to dp with the app context; a failed
     * measurement stays 0.
     */
    public static int[] measureTextPixels(String text, float textSize, boolean singleLine) {
        int[] pxFlex = measureTextSize(text, textSize, singleLine);
        return new int[]{DisplayUtils.pxToDp(AdEnvironment.getContext(), pxFlex[0]), DisplayUtils.pxToDp(AdEnvironment.getContext(), pxFlex[1])};
    }


    /**
     * TextView.setTextSize(float) reads the size as sp. Any failure, for example creating the view
     * without a usable context, returns 0×0.
     */
    public static int[] measureTextSize(String text, float textSize, boolean singleLine) {
        try {
            TextView tempTextView = new TextView(AdEnvironment.getContext());
            tempTextView.setTextSize(textSize);
            tempTextView.setText(text);
            tempTextView.setIncludeFontPadding(false); // 去除额外的 font padding
            if (singleLine) {
                tempTextView.setSingleLine();
            }
            tempTextView.measure(-2, -2);

            // Two pixels are added to each measured dimension before the caller converts them to
            // dp.
            int width = tempTextView.getMeasuredWidth() + 2;
            int height = tempTextView.getMeasuredHeight() + 2;

            return new int[]{width, height};
        } catch (Exception e) {
            // 处理异常，例如 Context 未初始化
            return new int[]{0, 0};
        }
    }

    public static String getFallbackText() {
        return fallbackText;
    }

    /**
     * Both null and an empty string count as unset.
     */
    public static boolean hasFallbackText() {
        return !TextUtils.isEmpty(fallbackText);
    }
}
