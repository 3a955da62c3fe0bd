/*
 * Helpers that read an AdModel for video ads: a type check, an orientation comparison between the
 * dimension array and the video's size getters, and construction of a VideoData. Missing data
 * falls back to defaults instead of failing, except that buildVideoModel() needs a non-null model.
 */
package com.bytedance.sdk.openadsdk.video;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoPlayStats;
import com.bytedance.sdk.openadsdk.core.config.AdExtraMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.config.WebInfo;
import com.bytedance.sdk.openadsdk.ttderive.VideoData;
import com.common.decrypt_string;

import java.util.List;

public class VideoUtils {
    public static boolean isVideoType(AdModel anModel) {
        // True only for ad type 15. A null model gives false.
        return anModel != null && anModel.getAdType() == 15;
    }

    public static boolean isSizeMatched(AdModel anModel) {
        boolean matched = true;
        if (anModel == null) {
            // A missing model or missing dimensions counts as matched.
            return true;
        }
        int[] resolutionRatio = VideoInfo.getDimensions(anModel);
        if (resolutionRatio == null || resolutionRatio.length < 2) {
            return true;
        }
        int width1 = resolutionRatio[0];
        int height1 = resolutionRatio[1];
        int width2 = VideoInfo.getVideoHeight(anModel);
        int height2 = VideoInfo.getVideoWidth(anModel);
        // not matched when the two sizes are oriented differently
        if ((width1 < height1 || width2 < height2) && (width1 > height1 || width2 > height2)) {
            matched = false;
        }
        return matched;
    }

    public static VideoData buildVideoModel(AdModel anModel) {
        int[] video_resolution_ratio = VideoInfo.getDimensions(anModel);
        VideoPlayStats videoStats = VideoInfo.getAdModel(anModel);
        // Called without a null check, so a null model throws here.
        WebInfo webInfo = anModel.getWebInfo();
        String videoReferrer = null;
        if (webInfo != null) {
            videoReferrer = webInfo.getContent();
        }
        VideoData.Builder builder = new VideoData.Builder();
        boolean isEmptyVideoReferrer = TextUtils.isEmpty(videoReferrer);
        String defaultValue = decrypt_string.decrypt(new int[]{14209});
        // The fixed default replaces an empty URL and is also used as the video id when there are
        // no play stats.
        if (isEmptyVideoReferrer) {
            videoReferrer = defaultValue;
        }
        return builder.setUrl(videoReferrer)
                .setCoverUrl(getFirstImageUrl(anModel))
                .setVideoId((videoStats != null) ? videoStats.getSourceId() : defaultValue)
                .setWidth((video_resolution_ratio == null || video_resolution_ratio.length < 2) ? 1280 : video_resolution_ratio[0])
                .setHeight((video_resolution_ratio == null || video_resolution_ratio.length < 2) ? 720 : video_resolution_ratio[1])
                .setSize((long) VideoInfo.getFileSize(anModel) * 1000)
                .build();
    }

    /**
     * Returns the first image's URL, or null when the model is null or has no images.
     */
    private static String getFirstImageUrl(AdModel anModel) {
        if (anModel != null) {
            List<AdExtraMeta> feedImageUrls = anModel.getImageList();
            if (feedImageUrls != null && feedImageUrls.size() > 0) {
                return feedImageUrls.get(0).getUrl();
            }
        }
        return null;
    }
}
