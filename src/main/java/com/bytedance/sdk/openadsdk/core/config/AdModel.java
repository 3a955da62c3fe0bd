/*
 * Holds everything one ad needs after parsing: content, tracking URLs, render and cache settings,
 * interaction configs and many nested info objects. Callers fill it through setters, some of which
 * clamp the value or start work: setPageParams caches template text and preloads, and
 * setLandingPage preloads the landing URL. Getters read the fields, and many of them fall back to
 * fixed defaults when an optional config object is null; others quietly rewrite an out-of-range
 * field before returning it. toJsonObject flattens the model, with those defaults and normalized
 * values, into one JSONObject that the static helpers and alias getters hand to other layers. Two
 * models count as equal when their requestId and extra match.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheUtils;
import com.bytedance.sdk.openadsdk.api.download.model.AppDownloadInfo;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeManager;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeInfo;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.PlayableHelper;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.util.DownloadInfoConverter;
import com.bytedance.sdk.openadsdk.core.video.util.VideoAdUtils;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface is written with its full package name because it shares the simple name AdModel
 * with this class. Most members read or write one field. Some getters change the field they read:
 * getOrientationMode, getShowRatio, getTapAreaRatio, getEdgeMargin and getTagText write a
 * cleaned-up value back before returning it. Many other names at the end of the class return a
 * field that another getter also returns.
 */
public class AdModel implements com.bytedance.sdk.component.adexpress.model.AdModel {
    private long expireTime;
    private long sendTime;
    private int adMode;
    private String auctionPrice;
    private boolean preloaded;
    private int imageRenderMode;
    private ImageInfo icon;
    private String extraTag;
    private boolean deepLinkAvailable;
    private boolean fromCache;
    private LandingPage landingPage;
    private com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo styleInfo;
    private JSONObject renderExtra;
    private int countdownType;
    private String creativeExtra;
    private int dislikeControl;
    private DeepLinkInfo deepLinkInfo;
    private String rewardName;
    private String sourceName;
    private DislikeInfo dislikeInfo;
    private CacheInfo cacheInfo;
    private InteractiveConfig interactiveConfig;
    private boolean serverBidding;
    private AuctionInfo auctionInfo;
    private GiftInfo giftInfo;
    private String targetUrl;
    private int dynamicTimeout;
    private Params pageParams;
    private FeedConfig feedConfig;
    private GuideConfig guideConfig;
    private int countdownStyle;
    private FeedbackInfo feedbackInfo;
    private int fontSize;
    private String description;
    private MarketInfo marketInfo;
    private AdTag adTag;
    private ShakeConfig shakeConfig;
    private int renderSequence;
    private com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo layoutInfo;
    private long cacheTime;
    private ComplianceInfo complianceInfo;
    private int renderThreadType;
    private int closeCountdown;
    private VideoInfo videoInfo;
    private PreloadInfo preloadInfo;
    private LocationInfo locationInfo;
    private String bidExtra;
    private int interceptFlag;
    private String brandName;
    private boolean clickable;
    private int skipCountdown;
    private String rewardExtra;
    private int fallbackDelay;
    private String adUniqueId;
    private JSONObject extraConfig;
    private int renderControl;
    private String extra;
    private OpenAppInfo openAppInfo;
    private WebInfo webInfo;
    private boolean preview;
    private JSONObject creativeJson;
    private Map<String, Object> customData;
    private String sourceUrl;
    private CloseInfo closeInfo;
    private String adId;
    private MaterialInfo materialInfo;
    /**
     * Declared volatile so a write on one thread is seen by readers on other threads.
     * getConfigJsonString copies it into a local first, so a set made between its null check and
     * its toString cannot swap the object under it.
     */
    private volatile JSONObject configJson;
    private JSONObject mediaExtra;
    private boolean needCheckPermission;
    private int interceptType;
    public RenderInfo renderInfo;
    private String splashExtra;
    private String title;
    private String appPackageName;
    private String buttonText;
    private MediaExtra mediaExtraInfo;
    private String templateId;
    private boolean verified;
    private int splashType;
    private long expireTimestamp;
    private int openType;
    private int score;
    private String clickUrl;
    private CouponInfo couponInfo;
    private SplashInfo splashInfo;
    private JSONObject reportExtraJson;
    private String auctionId;
    private String adLabel;
    private DownloadMode downloadMode;
    private ExposureInfo exposureInfo;
    private JSONObject extraInfoJson;
    private String appName;
    private String endCardUrl;
    private Params endCardParams;
    private ToastInfo toastInfo;
    private AdSettings settings;
    private EnableConfig enableConfig;
    private EndCardConfig endCardConfig;
    private int forceCache;
    private int autoControl;
    private int interactionType;
    private int playableStyle;
    private JSONObject trackingJson;
    private int orientation;
    private int imageMode;
    private JSONObject parsedExtra;
    private AdDeepLink adDeepLink;
    private JSONObject logExtra;
    private ModeInfo modeInfo;
    private AppDownloadInfo appDownloadInfo;
    private String mediaUrl;
    private VideoSettings videoSettings;
    private String bundleId;
    private ItemCardInfo itemCardInfo;
    private int autoPlayFlag;
    private AppInfo appInfo;
    private EndCardInfo endCardInfo;
    private int slideAngle;
    private String source;
    private SlideConfig slideConfig;
    private int materialCount;
    private String tagText;
    private AppDetail appDetail;
    private String traceId;
    public String packageName;
    private SourceInfo sourceInfo;
    private int showType;
    private RewardStageConfig rewardStageConfig;
    private String cacheKey;
    private String bidToken;
    /**
     * Stays -1 until setLandingType is called. toJsonObject writes it unchanged, so a model that
     * never got a landing type serializes -1 rather than 0.
     */
    private int landingType = -1;
    /**
     * The three lists start empty, and nothing in this class assigns a new list to them. Callers
     * add through addImage or through the list a getter returns. So the null checks in
     * toJsonObject pass, and an ad with no images writes an empty array rather than leaving the
     * key out.
     */
    private List<ImageInfo> images = new ArrayList<>();
    private List<String> showUrls = new ArrayList<>();
    private List<String> clickUrls = new ArrayList<>();
    private String requestId;
    /**
     * A single decrypt_string.decrypt call gives requestId and materialId the same starting
     * string. equals and hashCode call methods on requestId, so after setRequestId(null) both of
     * them throw NullPointerException.
     */
    private String materialId = requestId = decrypt_string.decrypt(new int[]{30925, 253});
    /**
     * Stays -1 until setCachePriority is called. toJsonObject writes the raw value.
     */
    private int cachePriority = -1;
    /**
     * Creation time in milliseconds, taken when the model is built. requestTime, by contrast,
     * holds seconds.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * A new random UUID for each instance. Two models parsed from the same ad get different uuids,
     * yet equals can still call them equal, because it ignores this field.
     */
    private String uuid = UUID.randomUUID().toString();
    /**
     * Starts from a decrypted string. needUrlMarker checks whether clickUrl already contains it;
     * setUrlMarker(null) or an empty marker makes that check return false.
     */
    private String urlMarker = decrypt_string.decrypt(new int[]{6723});
    /**
     * Starts at 2. getPriority returns 0 whenever cacheType is 2, so the stored priority stays
     * hidden until setCacheType stores a different value.
     */
    private int cacheType = 2;
    /**
     * -200 until setStatusCode is called. The static getStatusCode(AdModel) returns the same -200
     * for a null model, so callers see one value for "no status".
     */
    private int statusCode = -200;
    private int priority = 0;
    private ClickAreaConfig clickAreaConfig = new ClickAreaConfig();
    private int adVersion = 1;
    private int fullScreen = 0;
    private int adaptationType = 0;
    private int feedVideoType = 0;
    private int closeMode = 1;
    private int liveFlag = 0;
    private int recommendFlag = 0;
    private int adFlag = 0;
    private int loadingMode = 1;
    private int renderEngine = 0;
    private int renderBackup = 1;
    private int useDynamic = 0;
    private int showPrivacy = 1;
    private boolean rewardVerified = false;
    private int orientationMode = 1;
    /**
     * Starts at 100. getShowRatio also turns any value at or below 0 back into 100. getPriority
     * needs exactly 100 here before it returns the stored priority.
     */
    private float showRatio = 100.0F;
    private int imageLoadMode = 0;
    /**
     * Starts at 2, a value inside the 1..9 range that setRetryLevel accepts. An out-of-range value
     * passed to the setter becomes 3, not this default. getRetryLevel returns 3 in restricted mode
     * no matter what is stored.
     */
    private int retryLevel = 2;
    private int videoPreloadSize = 0;
    /**
     * 100 until setProgressPercent gets a value in 0..100. Values outside that range are dropped,
     * so this default, or the last valid value, stays.
     */
    private int progressPercent = 100;
    /**
     * Both click and slide mode start at 2. Their double setters also fall back to 2 for any input
     * other than exactly 1.0 or 2.0.
     */
    private int clickMode = 2;
    private int slideMode = 2;
    /**
     * 0.07 is also the lower bound of the range getTapAreaRatio accepts, and the value it resets
     * to.
     */
    private float tapAreaRatio = 0.07F;
    private float edgeMargin = 0.0F;
    /**
     * 0 until setRequestTime is called. The setter stores seconds, and replaces a passed 0 with
     * the current time in seconds.
     */
    private long requestTime = 0L;
    private boolean canPreload = true;
    /**
     * -1 until setFeedType is called. toJsonObject writes the raw value.
     */
    private int feedType = -1;
    private int rewardAmount = 0;
    /**
     * State shared by markShown and isRepeatedTooSoon. lastShowTime is the millisecond clock at
     * the last markShown. repeatInterval is the window compared against the time since then.
     * repeatCount counts the too-soon shows. When lastShowTime or repeatInterval is 0 or below,
     * the check is off.
     */
    private int repeatInterval = 0;
    private long lastShowTime = 0L;
    private int repeatCount = 0;

    /**
     * Builds webInfo from a nested object in the given ad JSON. A null argument, or JSON without
     * that nested object, leaves any earlier webInfo in place rather than clearing it.
     */
    public void parseWebInfo(JSONObject json) {
        if (json != null) {
            // The nested object is looked up with optJSONObject, so a key that is missing or holds
            // a non-object value gives null instead of throwing.
            JSONObject webJson = json.optJSONObject(decrypt_string.decrypt(new int[]{32974, 189, 170, 165, 145, 186,
                    171, 163, 190, 162, 175, 186, 171, 145, 167, 160, 168, 161}));
            // A new WebInfo replaces the old one. optString returns an empty string when the inner
            // key is missing, so content is never null here. toJsonObject writes this content back
            // two levels deep.
            if (webJson != null) {
                (webInfo = new WebInfo())
                        .setContent(webJson.optString(decrypt_string.decrypt(new int[]{21536, 76, 79, 84, 84, 73, 69,
                        127, 84, 77, 80, 127, 85, 82, 76})));
            }
        }
    }

    public WebInfo getWebInfo() {
        return webInfo;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }

    /**
     * Null-safe: a null model gives false. Only an adFlag of exactly 1 counts.
     */
    public static boolean isAdFlagOne(AdModel model) {
        return model != null && model.getAdFlag() == 1;
    }

    /**
     * Null-safe check that the interaction type is one of three values: 5, 15 or 166. For example,
     * type 4 gives false and type 15 gives true.
     */
    public static boolean isInteractionStyleSpecial(AdModel model) {
        if (model == null) {
            return false;
        }
        return model.getInteractionType() == 5 || model.getInteractionType() == 15
                || model.getInteractionType() == 166;
    }

    /**
     * Returns false for a null model: the getReportExtraJson call on null throws
     * NullPointerException, which the first catch turns into false.
     */
    public static boolean isShareFlagSet(AdModel model) {
        JSONObject json;
        try {
            // The report-extra JSON is read twice; both reads return the same field.
            if (model.getReportExtraJson() == null) {
                return false;
            }
            json = model.getReportExtraJson();
        } catch (Exception e) {
            return false;
        }
        // The key comes from decrypt_string.decrypt. optInt returns 0 for a missing or non-numeric
        // value, so only a stored 1 makes this true.
        String key = decrypt_string.decrypt(new int[]{14576, 128, 145, 130, 149, 158, 132, 175, 132, 137, 128, 149});
        try {
            return json.optInt(key) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Never returns null. A null model, or any exception thrown by toJsonObject, gives a new empty
     * JSONObject, and the exception's stack trace is printed. toJson, getJson, getJsonData and the
     * static toJson all come here, so each call builds a fresh object.
     */
    public static JSONObject toJsonSafe(AdModel model) {
        if (model != null) {
            try {
                return model.toJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setPlayableStyle(int playableStyle) {
        this.playableStyle = playableStyle;
    }

    /**
     * Returns 0 whenever InteractiveConfig.isDisabled(this) is true, whatever value was set.
     * toJsonObject calls this getter, so the serialized playable style also shows 0 in that case.
     */
    public int getPlayableStyle() {
        if (InteractiveConfig.isDisabled(this)) {
            return 0;
        }
        return playableStyle;
    }

    public com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public void setStyleInfo(com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo styleInfo) {
        this.styleInfo = styleInfo;
    }

    public com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo getStyleInfo() {
        return styleInfo;
    }

    public String getAuctionPrice() {
        return auctionPrice;
    }

    public void setAuctionPrice(String auctionPrice) {
        this.auctionPrice = auctionPrice;
    }

    public boolean isServerBidding() {
        return serverBidding;
    }

    public void setServerBidding(boolean serverBidding) {
        this.serverBidding = serverBidding;
    }

    public String getBidExtra() {
        return bidExtra;
    }

    public void setBidExtra(String bidExtra) {
        this.bidExtra = bidExtra;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getCreativeExtra() {
        return creativeExtra;
    }

    public void setCreativeExtra(String creativeExtra) {
        this.creativeExtra = creativeExtra;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    public int getSlideMode() {
        return slideMode;
    }

    /**
     * Only exact doubles 1.0 and 2.0 are kept; anything else, such as 1.5, 0 or NaN, stores 2. For
     * example, 1.0 stores 1 and 3.0 stores 2. The cast to int is only reached for the two accepted
     * values, so nothing is truncated.
     */
    public void setSlideMode(double mode) {
        if (mode != 2.0 && mode != 1.0) {
            slideMode = 2;
            return;
        }
        slideMode = (int) mode;
    }

    public int getClickMode() {
        return clickMode;
    }

    /**
     * Same rule as setSlideMode: exact 1.0 or 2.0 are stored as 1 or 2, and every other input
     * falls back to 2.
     */
    public void setClickMode(double mode) {
        if (mode != 2.0 && mode != 1.0) {
            clickMode = 2;
            return;
        }
        clickMode = (int) mode;
    }

    public int getMaterialCount() {
        return materialCount;
    }

    public void setMaterialCount(int count) {
        materialCount = count;
    }

    public int getAdFlag() {
        return adFlag;
    }

    public void setAdFlag(int adFlag) {
        this.adFlag = adFlag;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    public OpenAppInfo getOpenAppInfo() {
        return openAppInfo;
    }

    public void setOpenAppInfo(OpenAppInfo openAppInfo) {
        this.openAppInfo = openAppInfo;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int value) {
        fullScreen = value;
    }

    /**
     * Only a stored 1 counts as full screen; getFullScreen returns the raw value.
     */
    public boolean isFullScreen() {
        return fullScreen == 1;
    }

    public MarketInfo getMarketInfo() {
        return marketInfo;
    }

    public void setMarketInfo(MarketInfo marketInfo) {
        this.marketInfo = marketInfo;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getCountdownStyle() {
        return countdownStyle;
    }

    public void setCountdownStyle(int countdownStyle) {
        this.countdownStyle = countdownStyle;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public InteractiveConfig getInteractiveConfig() {
        return interactiveConfig;
    }

    public void setInteractiveConfig(InteractiveConfig interactiveConfig) {
        this.interactiveConfig = interactiveConfig;
    }

    public ComplianceInfo getComplianceInfo() {
        return complianceInfo;
    }

    public void setComplianceInfo(ComplianceInfo complianceInfo) {
        this.complianceInfo = complianceInfo;
    }

    public int getFeedVideoType() {
        return feedVideoType;
    }

    public void setFeedVideoType(int feedVideoType) {
        this.feedVideoType = feedVideoType;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public int getAdaptationType() {
        return adaptationType;
    }

    public void setAdaptationType(int adaptationType) {
        this.adaptationType = adaptationType;
    }

    public int getAdVersion() {
        return adVersion;
    }

    public void setAdVersion(int version) {
        adVersion = version;
    }

    /**
     * The stored priority is returned only when getShowRatio is exactly 100 and cacheType is not
     * 2. For example, showRatio 50 or the default cacheType 2 both give 0. toJsonObject writes
     * this gated value, not the raw field.
     */
    public int getPriority() {
        if (getShowRatio() == 100.0F && getCacheType() != 2) {
            return priority;
        }
        return 0;
    }

    public void setPriority(int value) {
        priority = value;
    }

    public ClickAreaConfig getClickAreaConfig() {
        return clickAreaConfig;
    }

    public void setClickAreaConfig(ClickAreaConfig config) {
        clickAreaConfig = config;
    }

    public AppDownloadInfo getAppDownloadInfo() {
        return appDownloadInfo;
    }

    public void setAppDownloadInfo(AppDownloadInfo info) {
        appDownloadInfo = info;
    }

    public int getInterceptFlag() {
        return interceptFlag;
    }

    public void setInterceptFlag(int interceptFlag) {
        this.interceptFlag = interceptFlag;
    }

    public int getInterceptType() {
        return interceptType;
    }

    public void setInterceptType(int interceptType) {
        this.interceptType = interceptType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getCloseMode() {
        return closeMode;
    }

    public void setCloseMode(int mode) {
        closeMode = mode;
    }

    public int getAutoControl() {
        return autoControl;
    }

    public void setAutoControl(int value) {
        autoControl = value;
    }

    public void setShowPrivacy(int showPrivacy) {
        this.showPrivacy = showPrivacy;
    }

    public int getShowPrivacy() {
        return showPrivacy;
    }

    /**
     * Each guide getter copies guideConfig into a local once, then either asks it or returns a
     * fixed default when it is null. toJsonObject writes all of these values, so a model with no
     * guide config still serializes a full guide block filled with the defaults.
     */
    public int getGuideType() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? 1 : guide.getType();
    }

    public String getGuideText() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? decrypt_string.decrypt(new int[]{50264}) : guide.getText();
    }

    /**
     * A null guide config counts as enabled, so the guide is on by default and only a config can
     * switch it off.
     */
    public boolean isGuideEnabled() {
        GuideConfig guide = this.guideConfig;
        return guide == null || guide.isShowEnabled();
    }

    /**
     * Defaults used without a guide config: distance 50, width 236, height 82, bottom margin 56,
     * and level 0.
     */
    public int getGuideDistance() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? 50 : guide.getDistance();
    }

    public int getGuideWidth() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? 236 : guide.getWidth();
    }

    public int getGuideHeight() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? 82 : guide.getHeight();
    }

    public int getGuideBottomMargin() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? 56 : guide.getBottomMargin();
    }

    public int getGuideLevel() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? 0 : guide.getLevel();
    }

    public String getGuideColor() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? decrypt_string.decrypt(new int[]{35340, 47, 60, 60, 52, 72, 73, 77}) : guide.getColor();
    }

    public String getGuideTitle() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? decrypt_string.decrypt(new int[]{30609, 67368, 75370, 69748, 65690}) : guide.getGuideText();
    }

    public int getGuideStyle() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? 0 : guide.getStyle();
    }

    public int getCloseCountdown() {
        return closeCountdown;
    }

    public void setCloseCountdown(int closeCountdown) {
        this.closeCountdown = closeCountdown;
    }

    public int getSkipCountdown() {
        return skipCountdown;
    }

    public void setSkipCountdown(int skipCountdown) {
        this.skipCountdown = skipCountdown;
    }

    /**
     * The area and limit getters return null rather than a default. toJsonObject then puts null
     * for them, which removes those entries from the guide JSON.
     */
    public GuideConfig.Area getGuideSlideArea() {
        GuideConfig guide = this.guideConfig;
        if (guide != null) {
            return guide.getSlideArea();
        }
        return null;
    }

    public GuideConfig.Area getGuideClickArea() {
        GuideConfig guide = this.guideConfig;
        if (guide != null) {
            return guide.getClickArea();
        }
        return null;
    }

    public GuideConfig.Limit getGuideLimit() {
        GuideConfig guide = this.guideConfig;
        if (guide != null) {
            return guide.getLimit();
        }
        return null;
    }

    /**
     * Private, and read only by toJsonObject. The default without a guide config is 5.0.
     */
    private float getGuideThreshold() {
        GuideConfig guide = this.guideConfig;
        return guide == null ? 5.0F : guide.getThreshold();
    }

    /**
     * Defaults without a shake config: mode 2, speed 16, duration 30. toJsonObject separately
     * writes sensitivity 1 in that case.
     */
    public int getShakeMode() {
        ShakeConfig shake = this.shakeConfig;
        return shake == null ? 2 : shake.getMode();
    }

    public int getShakeSpeed() {
        ShakeConfig shake = this.shakeConfig;
        return shake == null ? 16 : shake.getSpeed();
    }

    public int getShakeDuration() {
        ShakeConfig shake = this.shakeConfig;
        return shake == null ? 30 : shake.getDuration();
    }

    /**
     * Defaults without a slide config: type 0, and a start and end angle of 90 each.
     */
    public int getSlideType() {
        SlideConfig slide = this.slideConfig;
        return slide == null ? 0 : slide.getType();
    }

    public int getSlideStartAngle() {
        SlideConfig slide = this.slideConfig;
        return slide == null ? 90 : slide.getStartAngle();
    }

    public int getSlideEndAngle() {
        SlideConfig slide = this.slideConfig;
        return slide == null ? 90 : slide.getEndAngle();
    }

    public Params getPageParams() {
        return pageParams;
    }

    /**
     * The field is assigned first because getPageTemplateInfo and isSplashPage both read
     * pageParams. Calling them before the assignment would use the old params.
     */
    public void setPageParams(Params params) {
        pageParams = params;
        // Builds template text from the new params and the ad's sub type; null params give null
        // here.
        com.bytedance.sdk.component.adexpress.template.model.TemplateInfo template = getPageTemplateInfo();
        // Caches the template text through TemplateCacheUtils only when this is not a splash page.
        // With params set, that means a params render URL that is empty.
        if (template != null && !isSplashPage()) {
            TemplateCacheUtils.saveInfo(template);
        }
        // Preloads through PlayableHelper only when the params carry a non-empty template id.
        // Passing null params skips both the cache save and the preload, but still clears the
        // stored params.
        if (params != null && !TextUtils.isEmpty(params.getTemplateId())) {
            PlayableHelper.preload(params);
        }
    }

    public EndCardConfig getEndCardConfig() {
        return endCardConfig;
    }

    public void setEndCardConfig(EndCardConfig endCardConfig) {
        this.endCardConfig = endCardConfig;
    }

    public JSONObject getExtraInfoJson() {
        return extraInfoJson;
    }

    public void setExtraInfoJson(JSONObject extraInfoJson) {
        this.extraInfoJson = extraInfoJson;
    }

    /**
     * Returns null when no page params are set. Otherwise it copies title, subtitle, description,
     * button text and label into a new adexpress TemplateInfo.
     */
    public com.bytedance.sdk.component.adexpress.template.model.TemplateInfo getPageTemplateInfo() {
        if (getPageParams() == null) {
            return null;
        }
        String title = getPageParams().getTitle();
        String description = getPageParams().getDescription();
        String subtitle = getPageParams().getSubtitle();
        String buttonText = getPageParams().getButtonText();
        String label = getPageParams().getLabel();
        // AppUtils.getSubType(this) gives an int. Adding the decrypted string to it makes a
        // string, which is what setSubType receives.
        int subType = AppUtils.getSubType(this);
        return com.bytedance.sdk.component.adexpress.template.model.TemplateInfo.create().setTitle(title)
                .setSubtitle(subtitle).setDescription(description).setButtonText(buttonText).setLabel(label)
                .setSubType(subType + decrypt_string.decrypt(new int[]{7664}));
    }

    /**
     * Same as getPageTemplateInfo but reads endCardParams, and appends its own decrypted suffix to
     * the sub type.
     */
    public com.bytedance.sdk.component.adexpress.template.model.TemplateInfo getEndCardTemplateInfo() {
        if (getEndCardParams() == null) {
            return null;
        }
        String title = getEndCardParams().getTitle();
        String description = getEndCardParams().getDescription();
        String subtitle = getEndCardParams().getSubtitle();
        String buttonText = getEndCardParams().getButtonText();
        String label = getEndCardParams().getLabel();
        int subType = AppUtils.getSubType(this);
        return com.bytedance.sdk.component.adexpress.template.model.TemplateInfo.create().setTitle(title)
                .setSubtitle(subtitle).setDescription(description).setButtonText(buttonText).setLabel(label)
                .setSubType(subType + decrypt_string.decrypt(new int[]{35370}));
    }

    public Params getEndCardParams() {
        return endCardParams;
    }

    /**
     * Unlike setPageParams, this stores the params without caching template text or preloading
     * anything.
     */
    public void setEndCardParams(Params params) {
        endCardParams = params;
    }

    /** Keeps the ad's own settings section, when its download block carries one. */
    public void setSettings(AdSettings settings) {
        this.settings = settings;
    }

    /** The text shown before a confirmed download starts; null when the ad gives none. */
    public ToastInfo getToastInfo() {
        return toastInfo;
    }

    public void setToastInfo(ToastInfo toastInfo) {
        this.toastInfo = toastInfo;
    }

    /** The download's AH and AM switches; null when the ad gives none (the layer's defaults apply). */
    public EnableConfig getEnableConfig() {
        return enableConfig;
    }

    public void setEnableConfig(EnableConfig enableConfig) {
        this.enableConfig = enableConfig;
    }

    public AdDeepLink getAdDeepLink() {
        return adDeepLink;
    }

    public void setAdDeepLink(AdDeepLink info) {
        adDeepLink = info;
    }

    public GuideConfig getGuideConfig() {
        return guideConfig;
    }

    public void setGuideConfig(GuideConfig guideConfig) {
        this.guideConfig = guideConfig;
    }

    public AppDetail getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(AppDetail appDetail) {
        this.appDetail = appDetail;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getAdMode() {
        return adMode;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Any value other than 1 is stored as 0. For example, 2 or -1 both become 0. toJsonObject
     * applies the same 1-or-0 test again when writing.
     */
    public void setOrientation(int value) {
        orientation = value != 1 ? 0 : value;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public int getCountdownType() {
        return countdownType;
    }

    public void setCountdownType(int type) {
        countdownType = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        source = value;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public ImageInfo getIcon() {
        return icon;
    }

    public void setIcon(ImageInfo image) {
        icon = image;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getLandingType() {
        return landingType;
    }

    public void setLandingType(int type) {
        landingType = type;
    }

    public String getEndCardUrl() {
        return endCardUrl;
    }

    public void setEndCardUrl(String url) {
        endCardUrl = url;
    }

    public JSONObject getMediaExtra() {
        return mediaExtra;
    }

    public void setMediaExtra(JSONObject mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public JSONObject getCreativeJson() {
        return creativeJson;
    }

    public void setCreativeJson(JSONObject creativeJson) {
        this.creativeJson = creativeJson;
    }

    /**
     * Returns the live list, not a copy. Changes made through it show up in isMaterialReady and
     * toJsonObject.
     */
    public List<ImageInfo> getImages() {
        return images;
    }

    public void addImage(ImageInfo image) {
        images.add(image);
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String name) {
        sourceName = name;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String id) {
        bundleId = id;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    public DownloadMode getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(DownloadMode mode) {
        downloadMode = mode;
    }

    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String value) {
        extra = value;
    }

    public int getImageRenderMode() {
        return imageRenderMode;
    }

    public void setImageRenderMode(int imageRenderMode) {
        this.imageRenderMode = imageRenderMode;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String url) {
        clickUrl = url;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String id) {
        materialId = id;
    }

    /**
     * Parses the extra string on first use and keeps the result in parsedExtra. When extra is
     * empty or not valid JSON, parsedExtra stays null and the parse is tried again on the next
     * call.
     */
    public JSONObject getParsedExtra() {
        if (parsedExtra == null) {
            try {
                if (!TextUtils.isEmpty(extra)) {
                    // Once set, parsedExtra is returned on every later call; setExtra does not
                    // clear it.
                    parsedExtra = new JSONObject(extra);
                }
            } catch (JSONException ignored) {
            }
        }
        return parsedExtra;
    }

    /**
     * Returns null when the extra is missing or cannot be parsed: json is then null, and the
     * optString call's NullPointerException is caught.
     */
    public String getExtraValue() {
        JSONObject json;
        try {
            json = getParsedExtra();
        } catch (Throwable e) {
            return null;
        }
        String key = decrypt_string.decrypt(new int[]{48992, 3, 15, 14, 22, 5, 18, 20, 63, 9, 4});
        try {
            // The key comes from decrypt_string.decrypt. Passing null as the fallback makes a
            // missing key return null rather than an empty string.
            return json.optString(key, null);
        } catch (Throwable e) {
            return null;
        }
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int type) {
        interactionType = type;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setExpireTimestamp(long timestamp) {
        expireTimestamp = timestamp;
    }

    public int getDislikeControl() {
        return dislikeControl;
    }

    public void setDislikeControl(int value) {
        dislikeControl = value;
    }

    public boolean isDeepLinkAvailable() {
        return deepLinkAvailable;
    }

    public void setDeepLinkAvailable(boolean deepLinkAvailable) {
        this.deepLinkAvailable = deepLinkAvailable;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean value) {
        preview = value;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUrlMarker(String urlMarker) {
        this.urlMarker = urlMarker;
    }

    public String getUrlMarker() {
        return urlMarker;
    }

    /**
     * Returns true when both the click url and the marker are set and the url does not contain the marker yet.
     */
    public boolean needUrlMarker() {
        // Example with a marker set to m: a click URL of a?x=1 returns true, and one that already
        // contains m returns false.
        if (!TextUtils.isEmpty(clickUrl) && !TextUtils.isEmpty(urlMarker)) {
            return !clickUrl.contains(urlMarker);
        }
        return false;
    }

    public int getCachePriority() {
        return cachePriority;
    }

    public void setCachePriority(int value) {
        cachePriority = value;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean value) {
        fromCache = value;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, Object> data) {
        customData = data;
    }

    public JSONObject getReportExtraJson() {
        return reportExtraJson;
    }

    public void setReportExtraJson(JSONObject reportExtraJson) {
        this.reportExtraJson = reportExtraJson;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String url) {
        mediaUrl = url;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    /**
     * Only a liveFlag of exactly 1 counts as live; isRecommended applies the same rule to
     * recommendFlag.
     */
    public boolean isLive() {
        return getLiveFlag() == 1;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public boolean isRecommended() {
        return getRecommendFlag() == 1;
    }

    public int getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLoadingMode() {
        return loadingMode;
    }

    public void setLoadingMode(int loadingMode) {
        this.loadingMode = loadingMode;
    }

    public int getRenderEngine() {
        return renderEngine;
    }

    public void setRenderEngine(int renderEngine) {
        this.renderEngine = renderEngine;
    }

    /**
     * True only for a stored 1; getUseDynamic returns the raw value, which toJsonObject writes.
     */
    public boolean isUseDynamic() {
        return useDynamic == 1;
    }

    public int getUseDynamic() {
        return useDynamic;
    }

    public void setUseDynamic(int useDynamic) {
        this.useDynamic = useDynamic;
    }

    public int getRenderBackup() {
        return renderBackup;
    }

    public void setRenderBackup(int renderBackup) {
        this.renderBackup = renderBackup;
    }

    public int getRenderSequence() {
        return renderSequence;
    }

    public void setRenderSequence(int renderSequence) {
        this.renderSequence = renderSequence;
    }

    public int getRenderThreadType() {
        return renderThreadType;
    }

    public void setRenderThreadType(int renderThreadType) {
        this.renderThreadType = renderThreadType;
    }

    public void setDislikeInfo(DislikeInfo dislikeInfo) {
        this.dislikeInfo = dislikeInfo;
    }

    /**
     * Calls DislikeManager.ensureLoaded() before returning the field. isDislikeEnabled and
     * toJsonObject go through this getter, so both of them trigger that call too.
     */
    public DislikeInfo getDislikeInfo() {
        DislikeManager.ensureLoaded();
        return dislikeInfo;
    }

    public VideoSettings getVideoSettings() {
        return videoSettings;
    }

    public void setVideoSettings(VideoSettings videoSettings) {
        this.videoSettings = videoSettings;
    }

    public SplashInfo getSplashInfo() {
        return splashInfo;
    }

    public void setSplashInfo(SplashInfo splashInfo) {
        this.splashInfo = splashInfo;
    }

    public String getAdLabel() {
        return adLabel;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    /**
     * Only openType 1 blocks direct opening; 0, 2 or any other value allows it.
     */
    public boolean canOpenDirectly() {
        return getOpenType() != 1;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /**
     * Any stored value other than 2 is written back as 1 before it is returned. For example, a
     * stored 0 or 3 reads as 1 from then on.
     */
    public int getOrientationMode() {
        if (orientationMode != 2) {
            orientationMode = 1;
        }
        return orientationMode;
    }

    public void setOrientationMode(int orientationMode) {
        this.orientationMode = orientationMode;
    }

    /**
     * A value at or below 0 is replaced by 100 and stored. Multiplying by 1000 and then dividing
     * by 1000 returns the value unchanged, up to float rounding. For example, a stored -5 reads as
     * 100.
     */
    public float getShowRatio() {
        if (showRatio <= 0.0F) {
            showRatio = 100.0F;
        }
        return showRatio * 1000.0F / 1000.0F;
    }

    public void setAdUniqueId(String adUniqueId) {
        this.adUniqueId = adUniqueId;
    }

    public String getAdUniqueId() {
        return adUniqueId;
    }

    /**
     * Passing 0 stores the current time in seconds, for example a clock of 12345 ms gives 12. Any
     * other value, negative ones included, is stored as given.
     */
    public void setRequestTime(long requestTime) {
        if (requestTime != 0L) {
            this.requestTime = requestTime;
        } else {
            this.requestTime = System.currentTimeMillis() / 1000L;
        }
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setShowRatio(float showRatio) {
        this.showRatio = showRatio;
    }

    @Override
    public boolean equals(Object o) {
        // Same object, or same class with equal requestId and extra. Subclasses never equal an
        // AdModel, because the classes are compared exactly.
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            AdModel other = (AdModel) o;
            // Two models are equal when requestId and extra both match; every other field is
            // ignored. requestId must be non-null on this instance; extra may be null.
            return requestId.equals(other.requestId) && TextUtils.equals(extra, other.extra);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: requestId's hash times 31, plus extra's hash, or 0 when extra is null.
        // Models equal under equals therefore get the same hash. getCacheId builds on this value.
        return requestId.hashCode() * 31 + (extra == null ? 0 : extra.hashCode());
    }

    /**
     * A valid video is enough on its own. Without one, every image must be valid, and interaction
     * type 4 needs at least three images. For example, type 4 with two valid images gives false,
     * and type 2 with one valid image gives true.
     */
    public boolean isMaterialReady() {
        if (VideoAdUtils.hasValidVideo(this)) {
            return true;
        }
        if (images.isEmpty()) {
            return false;
        }
        if (interactionType == 4 && images.size() < 3) {
            return false;
        }
        for (ImageInfo image : images) {
            if (!image.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * getDislikeInfo is called twice, so DislikeManager.ensureLoaded runs twice. A null dislike
     * info counts as disabled.
     */
    public boolean isDislikeEnabled() {
        if (getDislikeInfo() != null) {
            return getDislikeInfo().isEnabled();
        }
        return false;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Clamps to 12..20. For example, 8 stores 12, 25 stores 20 and 16 stays 16. Until this setter
     * runs, the field is 0.
     */
    public void setFontSize(int size) {
        if (size < 12) {
            size = 12;
        }
        fontSize = size > 20 ? 20 : size;
    }

    public int getSlideAngle() {
        return slideAngle;
    }

    /**
     * Values from 0 to 180 are kept; anything else stores 50. For example, 200 or -1 both become
     * 50. Until the setter runs, the field is 0.
     */
    public void setSlideAngle(int slideAngle) {
        if (slideAngle >= 0 && slideAngle <= 180) {
            this.slideAngle = slideAngle;
        } else {
            this.slideAngle = 50;
        }
    }

    /**
     * Asks AppUtils for the render style; styles 3 and 6 count as feed styles.
     */
    public boolean isFeedStyle() {
        int style = AppUtils.getRenderStyle(this);
        return style == 3 || style == 6;
    }

    /**
     * Trims surrounding whitespace and stores the trimmed text, so the stored value changes on the
     * first read. Null and empty text are returned as they are.
     */
    public String getTagText() {
        if (!TextUtils.isEmpty(tagText)) {
            tagText = tagText.trim();
        }
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public int getImageLoadMode() {
        return imageLoadMode;
    }

    public void setImageLoadMode(int imageLoadMode) {
        this.imageLoadMode = imageLoadMode;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    /**
     * Values outside 0..100 are ignored and the previous value stays. For example, 150 leaves the
     * default 100 in place.
     */
    public void setProgressPercent(int progressPercent) {
        if (progressPercent >= 0 && progressPercent <= 100) {
            this.progressPercent = progressPercent;
        }
    }

    public JSONObject getExtraConfig() {
        return extraConfig;
    }

    public void setExtraConfig(JSONObject extraConfig) {
        this.extraConfig = extraConfig;
    }

    public LandingPage getLandingPage() {
        return landingPage;
    }

    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    /**
     * Stores the page, then preloads its URL together with the backup URL, but only when the URL
     * is not empty. A null page clears the field and preloads nothing.
     */
    public void setLandingPage(LandingPage landingPage) {
        this.landingPage = landingPage;
        if (landingPage != null) {
            String url = landingPage.getUrl();
            String backupUrl = this.landingPage.getBackupUrl();
            if (!TextUtils.isEmpty(url)) {
                PlayableHelper.preload(url, backupUrl);
            }
        }
    }

    public void setCacheInfo(CacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    /**
     * Delegates to InteractiveConfig.getStyle, passing this model.
     */
    public int getInteractiveStyle() {
        return InteractiveConfig.getStyle(this);
    }

    /**
     * Reads an int flag from the media-extra JSON under a decrypted key. A null media extra, or a
     * missing key, gives 0.
     */
    public int getMediaExtraFlag() {
        JSONObject extraJson = this.mediaExtra;
        if (extraJson != null) {
            return extraJson.optInt(decrypt_string.decrypt(new int[]{22850, 39, 35, 49, 59, 29, 50, 46, 35, 59, 35,
                    32, 46, 39, 29, 49, 41, 43, 50, 29, 38, 55, 48, 35, 54, 43, 45, 44}), 0);
        }
        return 0;
    }

    public ExposureInfo getExposureInfo() {
        return exposureInfo;
    }

    public void setExposureInfo(ExposureInfo exposureInfo) {
        this.exposureInfo = exposureInfo;
    }

    public RewardStageConfig getRewardStageConfig() {
        return rewardStageConfig;
    }

    public void setRewardStageConfig(RewardStageConfig rewardStageConfig) {
        this.rewardStageConfig = rewardStageConfig;
    }

    /**
     * Ratios outside 0.07..0.175 are reset to 0.07 and stored. For example, a set 0.2 reads as
     * 0.07 and 0.1 stays 0.1. The setter stores any value; the check only happens here.
     */
    public float getTapAreaRatio() {
        float ratio = this.tapAreaRatio;
        if (ratio < 0.07F || ratio > 0.175F) {
            this.tapAreaRatio = 0.07F;
        }
        return this.tapAreaRatio;
    }

    public void setTapAreaRatio(float tapAreaRatio) {
        this.tapAreaRatio = tapAreaRatio;
    }

    /**
     * Margins outside 0..50 are reset to 0 and stored. For example, 60 reads as 0 and 12.5 stays
     * 12.5.
     */
    public float getEdgeMargin() {
        float margin = this.edgeMargin;
        if (margin < 0.0F || margin > 50.0F) {
            this.edgeMargin = 0.0F;
        }
        return this.edgeMargin;
    }

    public void setEdgeMargin(float edgeMargin) {
        this.edgeMargin = edgeMargin;
    }

    public RenderInfo getRenderInfo() {
        return renderInfo;
    }

    public void setRenderInfo(RenderInfo renderInfo) {
        this.renderInfo = renderInfo;
    }

    public FeedConfig getFeedConfig() {
        return feedConfig;
    }

    /**
     * Always builds a new FeedConfig from the given JSON and replaces whatever config was there
     * before.
     */
    public void parseFeedConfig(JSONObject json) {
        feedConfig = new FeedConfig(json);
    }

    /**
     * Builds a new JSONObject in independent sections. The first try block holds most entries; an
     * exception there stops only the rest of that block, and entries already put are kept. Later
     * sections each have their own try or none. Android's JSONObject.put with a null value removes
     * the key, so null fields are left out.
     */
    public JSONObject toJsonObject() {
        // Keys kept in locals because more than one section uses them. valueKey is written twice;
        // packageKey appears at top level and in the app and detail blocks; locationKey is used by
        // the style block and the location entry.
        String valueKey = decrypt_string.decrypt(new int[]{28051, 225, 246, 226, 204, 250, 247});
        String modeKey = decrypt_string.decrypt(new int[]{3330, 114, 109, 113, 107, 118, 107, 109, 108});
        String locationKey = decrypt_string.decrypt(new int[]{46676, 55, 59, 33, 36, 59, 58});
        String packageKey = decrypt_string.decrypt(new int[]{8939, 155, 138, 136, 128, 138, 140, 142, 180, 133, 138,
                134, 142});
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{53316, 55, 27, 55, 45, 35, 27, 48, 55}), getAdUniqueId());
            object.put(decrypt_string.decrypt(new int[]{32189, 220, 217, 226, 207, 216, 222, 226, 206, 201, 220,
                    208, 205}), getRequestTime());
            object.put(decrypt_string.decrypt(new int[]{56549, 140, 139, 145, 128, 151, 132, 134, 145, 140, 138,
                    139, 186, 145, 156, 149, 128}), getImageMode());
            object.put(decrypt_string.decrypt(new int[]{33154, 246, 227, 240, 229, 231, 246, 221, 247, 240, 238}),
                    getButtonText());
            object.put(decrypt_string.decrypt(new int[]{46355, 102, 96, 118, 76, 126, 118, 119, 122, 114, 76, 101,
                    122, 119, 118, 124, 76, 99, 127, 114, 106, 118, 97}), getAdFlag());
            object.put(decrypt_string.decrypt(new int[]{42069, 57, 52, 59, 49, 60, 59, 50, 10, 38, 54, 39, 58, 57,
                    57, 10, 37, 48, 39, 54, 48, 59, 33, 52, 50, 48}), getLandingType());
            object.put(decrypt_string.decrypt(new int[]{52507, 124, 126, 120, 112, 116, 68, 114, 127}), getEndCardUrl());
            object.put(decrypt_string.decrypt(new int[]{38142, 155, 134, 138, 155, 144, 141, 151, 145, 144}),
                    getMediaExtra());
            object.put(decrypt_string.decrypt(new int[]{14330, 149, 140, 159, 136, 150, 155, 131}), getCreativeJson());
            object.put(decrypt_string.decrypt(new int[]{46538, 171, 174, 149, 163, 174}), getRequestId());
            object.put(decrypt_string.decrypt(new int[]{28609, 178, 174, 180, 179, 162, 164}), getSource());
            object.put(packageKey, getPackageName());
            object.put(decrypt_string.decrypt(new int[]{39421, 142, 158, 143, 152, 152, 147, 142, 149, 146, 137}),
                    isDeepLinkAvailable());
            object.put(decrypt_string.decrypt(new int[]{20763, 107, 119, 122, 98, 68, 121, 122, 105, 68, 104, 111,
                    98, 119, 126}), getPriority());
            object.put(decrypt_string.decrypt(new int[]{7288, 8, 20, 25, 1, 39, 26, 25, 10, 39, 11, 16, 23, 15,
                    39, 12, 17, 21, 29}), getStatusCode());
            object.put(decrypt_string.decrypt(new int[]{47763, 250, 245, 204, 241, 255, 252, 240, 248, 204, 255,
                    227}), getFullScreen());
            object.put(decrypt_string.decrypt(new int[]{59804, 255, 253, 255, 244, 249, 195, 239, 243, 238, 232}),
                    getCloseMode());
            object.put(decrypt_string.decrypt(new int[]{26799, 198, 201, 240, 220, 223, 240, 204, 206, 204, 199,
                    202}), getAutoControl());
            object.put(decrypt_string.decrypt(new int[]{60226, 49, 50, 46, 35, 49, 42, 29, 54, 43, 47, 39, 45, 55,
                    54, 29, 49, 54, 35, 37, 39}), getShowPrivacy());
            object.put(decrypt_string.decrypt(new int[]{56404, 38, 49, 58, 48, 49, 38, 11, 55, 59, 58, 32, 38, 59,
                    56}), getCacheType());
            object.put(decrypt_string.decrypt(new int[]{18323, 250, 224, 204, 245, 225, 252, 254, 204, 255, 252,
                    240, 242, 255, 204, 240, 242, 240, 251, 246}), isPreview());
            object.put(decrypt_string.decrypt(new int[]{36787, 218, 192, 236, 213, 193, 220, 222, 236, 208, 210,
                    208, 219, 214, 236, 199, 202, 195, 214}), getCachePriority());
            // Click and slide mode go into one small nested object; the setters guarantee both
            // hold 1 or 2.
            JSONObject modeJson = new JSONObject();
            modeJson.put(decrypt_string.decrypt(new int[]{24, 123, 108, 121}), getClickMode());
            modeJson.put(decrypt_string.decrypt(new int[]{54696, 199, 220, 192, 205, 218}), getSlideMode());
            object.put(decrypt_string.decrypt(new int[]{37312, 179, 165, 180, 159, 163, 172, 169, 163, 171, 159,
                    180, 185, 176, 165}), modeJson);
            // The icon block is written only when the icon has a non-empty URL. urlKey, widthKey
            // and heightKey are reused for each image entry, and urlKey also appears in the params
            // and layout blocks.
            ImageInfo iconImage = getIcon();
            String heightKey = decrypt_string.decrypt(new int[]{47104, 119, 105, 100, 116, 104});
            String widthKey = decrypt_string.decrypt(new int[]{57390, 70, 75, 71, 73, 70, 90});
            String urlKey = decrypt_string.decrypt(new int[]{3337, 124, 123, 101});
            if (iconImage != null && !TextUtils.isEmpty(iconImage.getUrl())) {
                JSONObject iconJson = new JSONObject();
                iconJson.put(urlKey, iconImage.getUrl());
                iconJson.put(widthKey, iconImage.getWidth());
                iconJson.put(heightKey, iconImage.getHeight());
                object.put(decrypt_string.decrypt(new int[]{20380, 245, 255, 243, 242}), iconJson);
            }
            JSONObject reportExtra = getReportExtraJson();
            if (reportExtra != null) {
                object.put(decrypt_string.decrypt(new int[]{7752, 59, 45, 59, 59, 33, 39, 38, 23, 56, 41, 58, 41,
                        37, 59}), reportExtra);
            }
            // clickAreaConfig starts as a new object, so this block is written unless
            // setClickAreaConfig(null) was called.
            ClickAreaConfig areaConfig = getClickAreaConfig();
            if (areaConfig != null) {
                JSONObject areaJson = new JSONObject();
                areaJson.put(decrypt_string.decrypt(new int[]{31548, 95, 80, 85, 95, 87, 99, 73, 76, 76, 89, 78, 99,
                        95, 83, 82, 72, 89, 82, 72, 99, 93, 78, 89, 93}), areaConfig.topArea);
                areaJson.put(decrypt_string.decrypt(new int[]{59952, 83, 92, 89, 83, 91, 111, 69, 64, 64, 85, 66,
                        111, 94, 95, 94, 111, 83, 95, 94, 68, 85, 94, 68, 111, 81, 66, 85, 81}), areaConfig.bottomArea);
                areaJson.put(decrypt_string.decrypt(new int[]{20716, 143, 128, 133, 143, 135, 179, 128, 131, 155,
                        137, 158, 179, 143, 131, 130, 152, 137, 130, 152, 179, 141, 158, 137, 141}), areaConfig.leftArea);
                areaJson.put(decrypt_string.decrypt(new int[]{26574, 173, 162, 167, 173, 165, 145, 162, 161, 185,
                        171, 188, 145, 160, 161, 160, 145, 173, 161, 160, 186, 171, 160, 186, 145, 175, 188, 171,
                        175}), areaConfig.rightArea);
                areaJson.put(decrypt_string.decrypt(new int[]{29208, 123, 116, 113, 123, 115, 71, 122, 109, 108,
                        108, 119, 118, 71, 121, 106, 125, 121}), areaConfig.buttonArea);
                areaJson.put(decrypt_string.decrypt(new int[]{59989, 54, 57, 60, 54, 62, 10, 35, 60, 49, 48, 58, 10,
                        52, 39, 48, 52}), areaConfig.videoArea);
                object.put(decrypt_string.decrypt(new int[]{37217, 2, 13, 8, 2, 10, 62, 0, 19, 4, 0}), areaJson);
            }
            // The download info is converted by DownloadInfoConverter.toJson and nested whole.
            AppDownloadInfo downloadInfo = getAppDownloadInfo();
            if (downloadInfo != null) {
                JSONObject downloadJson = DownloadInfoConverter.toJson(downloadInfo);
                object.put(decrypt_string.decrypt(new int[]{24600, 121, 124, 107, 116, 119, 108}), downloadJson);
            }
            // Each image becomes an object with URL, size, preview URL and image key. The list
            // order is kept in the array.
            List<ImageInfo> imageList = getImages();
            if (imageList != null) {
                JSONArray array = new JSONArray();
                for (ImageInfo image : imageList) {
                    JSONObject imageJson = new JSONObject();
                    imageJson.put(urlKey, image.getUrl());
                    imageJson.put(widthKey, image.getWidth());
                    imageJson.put(heightKey, image.getHeight());
                    imageJson.put(decrypt_string.decrypt(new int[]{62880, 201, 205, 193, 199, 197, 255, 208, 210,
                            197, 214, 201, 197, 215}), image.getPreviewUrl());
                    imageJson.put(decrypt_string.decrypt(new int[]{36874, 99, 103, 107, 109, 111, 85, 97, 111,
                            115}), image.getImageKey());
                    array.put(imageJson);
                }
                object.put(decrypt_string.decrypt(new int[]{11118, 7, 3, 15, 9, 11}), array);
            }
            List<String> showUrlList = getShowUrls();
            if (showUrlList != null) {
                JSONArray array = new JSONArray();
                for (String url : showUrlList) {
                    array.put(url);
                }
                object.put(decrypt_string.decrypt(new int[]{41270, 69, 94, 89, 65, 105, 67, 68, 90}), array);
            }
            List<String> clickUrlList = getClickUrls();
            if (clickUrlList != null) {
                JSONArray array = new JSONArray();
                for (String url : clickUrlList) {
                    array.put(url);
                }
                object.put(decrypt_string.decrypt(new int[]{6158, 109, 98, 103, 109, 101, 81, 123, 124, 98}), array);
            }
            object.put(decrypt_string.decrypt(new int[]{5851, 171, 179, 180, 181, 190, 132, 181, 174, 182}),
                    getSourceUrl());
            object.put(decrypt_string.decrypt(new int[]{18354, 198, 219, 198, 222, 215}), getTitle());
            object.put(decrypt_string.decrypt(new int[]{46751, 251, 240, 232, 241, 243, 240, 254, 251, 192, 241,
                    234, 242}), getExpireTime());
            object.put(decrypt_string.decrypt(new int[]{38495, 59, 58, 44, 60, 45, 54, 47, 43, 54, 48, 49}),
                    getSourceName());
            // The raw extra string is written, not the parsed JSON from getParsedExtra.
            object.put(decrypt_string.decrypt(new int[]{40672, 133, 152, 148}), getExtra());
            // The auction price takes this key over further down, so the click URL does not survive the JSON form.
            object.put(valueKey, getClickUrl());
            // Unlike most entries, these two use literal key names.
            object.put("target_url", getTargetUrl());
            object.put("playable", isPlayable());
            object.put(decrypt_string.decrypt(new int[]{23818, 99, 103, 107, 109, 111, 85, 103, 101, 110, 111}),
                    getInteractionType());
            object.put(decrypt_string.decrypt(new int[]{16400, 121, 126, 100, 117, 98, 115, 117, 96, 100, 79, 118,
                    124, 113, 119}), getInterceptFlag());
            object.put(decrypt_string.decrypt(new int[]{40228, 83, 65, 70, 123, 77, 74, 87, 84, 65, 71, 80, 75,
                    86}), getInterceptType());
            object.put(decrypt_string.decrypt(new int[]{40495, 77, 90, 91, 91, 64, 65, 112, 91, 74, 87, 91}),
                    getBundleId());
            object.put(decrypt_string.decrypt(new int[]{37121, 96, 101, 94, 109, 110, 102, 110}), getAdVersion());
            object.put(decrypt_string.decrypt(new int[]{26356, 130, 157, 144, 145, 155, 171, 149, 144, 149, 132,
                    128, 149, 128, 157, 155, 154}), getAdaptationType());
            object.put(decrypt_string.decrypt(new int[]{65105, 55, 52, 52, 53, 14, 39, 56, 53, 52, 62, 14, 62, 33,
                    52, 63, 37, 40, 33, 52}), getFeedVideoType());
            object.put(decrypt_string.decrypt(new int[]{38656, 102, 101, 101, 100, 95, 114, 101, 119, 97, 114,
                    100, 95, 116, 121, 112, 101}), getFeedType());
            // Reading orientation mode, show ratio, tap area ratio and edge margin through their
            // getters also writes any normalized value back into the fields, so serializing can
            // change the model.
            object.put(decrypt_string.decrypt(new int[]{4513, 206, 211, 200, 196, 207, 213, 192, 213, 200, 206,
                    207}), getOrientationMode());
            object.put(decrypt_string.decrypt(new int[]{7794, 19, 1, 2, 23, 17, 6, 45, 0, 19, 6, 27, 29}),
                    getShowRatio());
            object.put(decrypt_string.decrypt(new int[]{35445, 20, 6, 5, 16, 22, 1, 42, 24, 20, 7, 18, 28, 27}),
                    getTapAreaRatio());
            object.put(decrypt_string.decrypt(new int[]{19650, 161, 173, 176, 172, 167, 176, 157, 176, 163, 166,
                    171, 183, 177}), getEdgeMargin());
            // The app block uses appNameKey, packageKey, downloadUrlKey and scoreKey, which the
            // detail block and a top-level entry reuse later.
            AppInfo app = getAppInfo();
            String scoreKey = decrypt_string.decrypt(new int[]{63555, 48, 32, 44, 49, 38});
            String downloadUrlKey = decrypt_string.decrypt(new int[]{38038, 242, 249, 225, 248, 250, 249, 247, 242,
                    201, 227, 228, 250});
            String appNameKey = decrypt_string.decrypt(new int[]{46727, 230, 247, 247, 216, 233, 230, 234, 226});
            if (app != null) {
                JSONObject appJson = new JSONObject();
                appJson.put(appNameKey, app.getAppName());
                appJson.put(packageKey, app.getPackageName());
                appJson.put(downloadUrlKey, app.getDownloadUrl());
                appJson.put(scoreKey, app.getScore());
                appJson.put(decrypt_string.decrypt(new int[]{62659, 160, 172, 174, 174, 166, 173, 183, 156, 173,
                        182, 174}), app.getCommentCount());
                appJson.put(decrypt_string.decrypt(new int[]{8269, 60, 56, 36, 46, 38, 18, 44, 61, 61, 18, 56, 63,
                        33}), app.getAppSize());
                appJson.put(decrypt_string.decrypt(new int[]{20435, 178, 163, 163, 140, 160, 186, 169, 182}),
                        app.getIconUrl());
                object.put(decrypt_string.decrypt(new int[]{63480, 153, 136, 136}), appJson);
            }
            DownloadMode mode = getDownloadMode();
            if (mode != null) {
                object.put(decrypt_string.decrypt(new int[]{40522, 46, 37, 61, 36, 38, 37, 43, 46, 21, 57, 46, 33,
                        21, 41, 37, 36, 44}), mode.getMode());
            }
            // Each non-null info object writes its own entries straight into the top-level object,
            // in this order. If two of them write the same key, the later one wins.
            if (getMaterialInfo() != null) {
                getMaterialInfo().writeTo(object);
            }
            if (getCloseInfo() != null) {
                getCloseInfo().writeTo(object);
            }
            if (getFeedbackInfo() != null) {
                getFeedbackInfo().writeTo(object);
            }
            // Going through getDislikeInfo triggers DislikeManager.ensureLoaded even though this
            // is only serialization.
            if (getDislikeInfo() != null) {
                getDislikeInfo().writeTo(object);
            }
            if (getMarketInfo() != null) {
                getMarketInfo().writeTo(object);
            }
            if (getSourceInfo() != null) {
                getSourceInfo().writeTo(object);
            }
            if (getInteractiveConfig() != null) {
                getInteractiveConfig().writeTo(object);
            }
            if (getVideoSettings() != null) {
                getVideoSettings().writeTo(object);
            }
            if (getComplianceInfo() != null) {
                getComplianceInfo().writeTo(object);
            }
            if (getSplashInfo() != null) {
                getSplashInfo().writeTo(object);
            }
            if (getExposureInfo() != null) {
                getExposureInfo().writeTo(object);
            }
            if (getOpenAppInfo() != null) {
                getOpenAppInfo().writeTo(object);
            }
            object.put(decrypt_string.decrypt(new int[]{43696, 211, 223, 197, 222, 196, 239, 212, 223, 199, 222}),
                    getDislikeControl());
            object.put(decrypt_string.decrypt(new int[]{34818, 103, 122, 114, 107, 112, 99, 118, 107, 109, 108,
                    93, 118, 107, 111, 103}), getExpireTimestamp());
            object.put(decrypt_string.decrypt(new int[]{54702, 241, 205, 198, 199, 194, 202, 241, 195, 203, 218,
                    207, 221}), getBidToken());
            object.put(decrypt_string.decrypt(new int[]{32884, 7, 6, 23, 43, 6, 17, 5, 43, 29, 16}), getUrlMarker());
            object.put(decrypt_string.decrypt(new int[]{25178, 42, 54, 59, 35, 63, 40, 5, 46, 35, 42, 63}),
                    getVideoPreloadSize());
            object.put(decrypt_string.decrypt(new int[]{436, 194, 221, 208, 209, 219, 235, 209, 218, 215, 219,
                    208, 209, 235, 192, 205, 196, 209}), getCountdownType());
            object.put(decrypt_string.decrypt(new int[]{51025, 55, 52, 52, 53, 14, 39, 56, 53, 52, 62, 14, 55, 56,
                    63, 56, 34, 57, 14, 37, 40, 33, 52}), getMaterialCount());
            if (getVideoInfo() != null) {
                getVideoInfo().fillJson(object);
            }
            if (getAdDeepLink() != null) {
                getAdDeepLink().writeTo(object);
            }
            object.put(decrypt_string.decrypt(new int[]{13873, 88, 87, 110, 83, 94, 69, 89, 110, 94, 65, 84, 95}),
                    getLiveFlag());
            object.put(decrypt_string.decrypt(new int[]{31605, 28, 19, 42, 17, 26, 0, 23, 25, 16, 42, 17, 16, 16,
                    5, 25, 28, 27, 30}), getRecommendFlag());
            // Every guide entry goes through the getters, so the defaults are written when
            // guideConfig is null.
            JSONObject guideJson = new JSONObject();
            guideJson.put(decrypt_string.decrypt(new int[]{28077, 222, 221, 193, 204, 222, 197, 242, 206, 193, 196,
                    206, 198, 204, 223, 200, 204}), getGuideType());
            guideJson.put(decrypt_string.decrypt(new int[]{3893, 70, 69, 89, 84, 70, 93, 106, 86, 89, 92, 86, 94,
                    65, 80, 77, 65}), getGuideText());
            guideJson.put(decrypt_string.decrypt(new int[]{19895, 214, 197, 210, 214, 232, 223, 210, 222, 208, 223,
                    195}), getGuideDistance());
            guideJson.put(decrypt_string.decrypt(new int[]{62184, 137, 154, 141, 137, 183, 159, 129, 140, 156,
                    128}), getGuideWidth());
            guideJson.put(decrypt_string.decrypt(new int[]{37530, 251, 232, 255, 251, 197, 248, 246, 251, 244, 241,
                    197, 242, 255, 243, 253, 242, 238}), getGuideHeight());
            guideJson.put(decrypt_string.decrypt(new int[]{37865, 129, 136, 133, 143, 182, 139, 133, 136, 135, 130,
                    182, 129, 140, 128, 142, 129, 157}), getGuideBottomMargin());
            guideJson.put(decrypt_string.decrypt(new int[]{54412, 255, 252, 224, 237, 255, 228, 211, 255, 248, 245,
                    224, 233, 211, 229, 232}), getGuideLevel());
            guideJson.put(decrypt_string.decrypt(new int[]{28818, 240, 230, 252, 205, 240, 243, 241, 249, 245, 224,
                    253, 231, 252, 246, 205, 246, 247, 225, 230, 205, 241, 253, 254, 253, 224}), getGuideColor());
            guideJson.put(decrypt_string.decrypt(new int[]{33299, 103, 124, 99, 76, 96, 99, 127, 114, 96, 123, 76,
                    112, 127, 122, 112, 120, 103, 118, 107, 103}), getGuideTitle());
            guideJson.put(decrypt_string.decrypt(new int[]{16391, 116, 119, 107, 102, 116, 111, 88, 107, 104, 102,
                    99, 88, 115, 110, 106, 98, 88, 104, 119, 115, 110, 106, 110, 125, 102, 115, 110, 104, 105}),
                    getGuideStyle());
            // A null slide area is put as null, which removes that key from guideJson; the click
            // area and limit entries below work the same way.
            JSONObject slideAreaJson;
            if (getGuideSlideArea() != null) {
                slideAreaJson = getGuideSlideArea().toJson();
            } else {
                slideAreaJson = null;
            }
            guideJson.put(decrypt_string.decrypt(new int[]{19216, 100, 117, 104, 100, 79, 115, 127, 126, 118, 121,
                    119}), slideAreaJson);
            guideJson.put(decrypt_string.decrypt(new int[]{60054, 226, 249, 230, 201, 226, 243, 238, 226, 201, 245,
                    249, 248, 240, 255, 241}), getGuideClickArea() != null ? getGuideClickArea().toJson() : null);
            // The threshold comes from the private getter, which defaults to 5.0.
            guideJson.put(decrypt_string.decrypt(new int[]{21275, 104, 119, 114, 127, 114, 117, 124, 68, 127, 114,
                    104, 111, 122, 117, 120, 126}), getGuideThreshold());
            guideJson.put(decrypt_string.decrypt(new int[]{14418, 33, 62, 59, 54, 55, 13, 51, 32, 55, 51}),
                    getGuideLimit() != null ? getGuideLimit().toJson() : null);
            object.put(decrypt_string.decrypt(new int[]{46086, 117, 118, 106, 103, 117, 110, 89, 101, 105, 104,
                    114, 116, 105, 106}), guideJson);
            JSONObject shakeJson = new JSONObject();
            shakeJson.put(modeKey, getShakeMode());
            shakeJson.put(decrypt_string.decrypt(new int[]{22791, 107, 98, 97, 115, 88, 104, 117, 88, 117, 110, 96,
                    111, 115, 88, 106, 102, 117, 96, 110, 105}), getShakeSpeed());
            shakeJson.put(decrypt_string.decrypt(new int[]{15920, 68, 95, 64, 111, 95, 66, 111, 82, 95, 68, 68, 95,
                    93, 111, 93, 81, 66, 87, 89, 94}), getShakeDuration());
            // Sensitivity has no getter on the model. It defaults to 1 here, while getHotWordCount
            // returns 0 without a shake config.
            ShakeConfig shake = this.shakeConfig;
            int sensitivity;
            if (shake == null) {
                sensitivity = 1;
            } else {
                sensitivity = shake.getSensitivity();
            }
            shakeJson.put(decrypt_string.decrypt(new int[]{49372, 175, 183, 181, 172, 131, 175, 168, 165, 176, 185}),
                    sensitivity);
            object.put(decrypt_string.decrypt(new int[]{48803, 208, 200, 202, 211, 252, 192, 204, 205, 215, 209,
                    204, 207}), shakeJson);
            JSONObject slideJson = new JSONObject();
            slideJson.put(decrypt_string.decrypt(new int[]{37848, 171, 176, 183, 175, 135, 172, 161, 168, 189}),
                    getSlideType());
            slideJson.put(decrypt_string.decrypt(new int[]{45681, 19, 29, 16, 31, 26}), getSlideStartAngle());
            slideJson.put(decrypt_string.decrypt(new int[]{33163, 227, 234, 231, 237, 212, 233, 231, 234, 229, 224}),
                    getSlideEndAngle());
            object.put(decrypt_string.decrypt(new int[]{42947, 176, 179, 175, 162, 176, 171, 156, 160, 172, 174,
                    179, 175, 170, 162, 173, 160, 166, 156, 161, 162, 177}), slideJson);
            // Each custom-data entry is copied key by key into its own object. An empty map still
            // writes an empty object; only a null map skips the block.
            if (getCustomData() != null) {
                JSONObject customJson = new JSONObject();
                Set<Map.Entry<String, Object>> entries = getCustomData().entrySet();
                if (entries != null && !entries.isEmpty()) {
                    for (Map.Entry<String, Object> entry : entries) {
                        customJson.put(entry.getKey(), entry.getValue());
                    }
                }
                object.put(decrypt_string.decrypt(new int[]{48247, 26, 18, 19, 30, 22, 40, 18, 15, 3}), customJson);
            }
            object.put(decrypt_string.decrypt(new int[]{43879, 11, 6, 9, 3, 14, 9, 0, 56, 23, 6, 0, 2, 56, 19, 30,
                    23, 2}), getLoadingMode());
            object.put(decrypt_string.decrypt(new int[]{42068, 61, 39, 16, 61, 38, 49, 55, 32, 16, 59, 35, 58, 56,
                    59, 53, 48}), isVerified());
            // Inside the params block, title, subtitle and description are stored under the same
            // keys the layout block uses for id, version and URL.
            Params params = getPageParams();
            String versionKey = decrypt_string.decrypt(new int[]{48299, 198, 207, 158});
            String idKey = decrypt_string.decrypt(new int[]{33090, 43, 38});
            String extraInfoKey = decrypt_string.decrypt(new int[]{29428, 144, 141, 154, 149, 153, 157, 151, 171,
                    151, 134, 145, 149, 128, 157, 130, 145});
            if (params != null) {
                JSONObject paramsJson = new JSONObject();
                paramsJson.put(idKey, params.getTitle());
                paramsJson.put(versionKey, params.getSubtitle());
                paramsJson.put(urlKey, params.getDescription());
                paramsJson.put(decrypt_string.decrypt(new int[]{56663, 51, 54, 35, 54}), params.getButtonText());
                paramsJson.put(decrypt_string.decrypt(new int[]{63309, 41, 36, 43, 43, 18, 41, 44, 57, 44}),
                        params.getImageUrl());
                paramsJson.put(decrypt_string.decrypt(new int[]{1163, 253, 238, 249, 248, 226, 228, 229}),
                        params.getLabel());
                paramsJson.put(extraInfoKey, params.getExtraInfo());
                paramsJson.put(decrypt_string.decrypt(new int[]{7547, 22, 26, 15, 30, 9, 18, 26, 23, 36, 15, 2,
                        11, 30}), params.getMaterialType());
                paramsJson.put(decrypt_string.decrypt(new int[]{2513, 164, 182, 180, 191, 142, 164, 163, 189}),
                        params.getTemplateId());
                paramsJson.put(decrypt_string.decrypt(new int[]{29423, 154, 136, 138, 129, 176, 130, 139, 218}),
                        params.getTemplateVersion());
                paramsJson.put(decrypt_string.decrypt(new int[]{37019, 254, 245, 252, 242, 245, 254, 196, 237,
                        254, 233, 232, 242, 244, 245}), params.getRenderUrl());
                paramsJson.put(decrypt_string.decrypt(new int[]{17155, 102, 123, 115, 113, 102, 112, 112, 92, 100,
                        102, 112, 119, 118, 113, 102, 92, 115, 113, 106, 108, 113, 106, 119, 122}),
                        params.getDynamicData());
                object.put(decrypt_string.decrypt(new int[]{8372, 192, 196, 216, 235, 221, 218, 210, 219}), paramsJson);
            }
            // End-card params get their own set of keys and no sub-type, unlike the template info
            // built by getEndCardTemplateInfo.
            Params endParams = getEndCardParams();
            if (endParams != null) {
                JSONObject endJson = new JSONObject();
                endJson.put(decrypt_string.decrypt(new int[]{63731, 158, 154, 151, 151, 159, 150, 172, 154, 151}),
                        endParams.getTitle());
                endJson.put(decrypt_string.decrypt(new int[]{33591, 90, 94, 83, 83, 91, 82, 104, 90, 83, 2}),
                        endParams.getSubtitle());
                endJson.put(decrypt_string.decrypt(new int[]{54572, 65, 69, 72, 72, 64, 73, 115, 89, 94, 64}),
                        endParams.getDescription());
                endJson.put(decrypt_string.decrypt(new int[]{48992, 13, 9, 4, 4, 12, 5, 63, 4, 1, 20, 1}),
                        endParams.getButtonText());
                endJson.put(decrypt_string.decrypt(new int[]{54146, 239, 235, 230, 230, 238, 231, 221, 230, 235,
                        228, 228, 221, 230, 227, 246, 227}), endParams.getImageUrl());
                endJson.put(decrypt_string.decrypt(new int[]{14461, 16, 20, 25, 25, 17, 24, 34, 11, 24, 15, 14, 20,
                        18, 19}), endParams.getLabel());
                endJson.put(decrypt_string.decrypt(new int[]{26545, 220, 216, 213, 213, 221, 212, 238, 213, 200,
                        223, 208, 220, 216, 210, 238, 210, 195, 212, 208, 197, 216, 199, 212}),
                        endParams.getExtraInfo());
                object.put(decrypt_string.decrypt(new int[]{40233, 68, 64, 77, 77, 69, 76, 118, 93, 89, 69, 118,
                        64, 71, 79, 70}), endJson);
            }
            // extraInfoKey names both the params block's extra-info string and this top-level
            // extra-info JSON.
            object.put(extraInfoKey, getExtraInfoJson());
            EndCardConfig endConfig = this.endCardConfig;
            if (endConfig != null) {
                object.put(decrypt_string.decrypt(new int[]{37078, 162, 166, 186, 137, 191, 184, 176, 185, 137, 160,
                        229}), endConfig.getType());
            }
            object.put(decrypt_string.decrypt(new int[]{9519, 95, 78, 72, 74, 112, 93, 74, 65, 75, 74, 93, 112, 91,
                    86, 95, 74}), getPlayableStyle());
            object.put(decrypt_string.decrypt(new int[]{33836, 92, 94, 67, 65, 67, 88, 69, 67, 66, 115, 88, 85, 92,
                    73}), getShowType());
            // The autoplay flag and repeat interval are written straight from the fields, since
            // neither has a getter.
            object.put(decrypt_string.decrypt(new int[]{1908, 29, 18, 43, 24, 4, 1, 21, 43, 4, 21, 23, 31, 21, 19,
                    17}), autoPlayFlag);
            object.put(decrypt_string.decrypt(new int[]{64524, 111, 96, 101, 111, 103, 83, 106, 126, 105, 125}),
                    repeatInterval);
            // The layout block reuses idKey, versionKey and urlKey, and adds a scene entry.
            com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo layoutTemplate = getLayoutInfo();
            if (layoutTemplate != null) {
                JSONObject layoutJson = new JSONObject();
                layoutJson.put(idKey, layoutTemplate.getId());
                layoutJson.put(versionKey, layoutTemplate.getVersion());
                layoutJson.put(urlKey, layoutTemplate.getUrl());
                layoutJson.put(decrypt_string.decrypt(new int[]{24050, 129, 145, 151, 156, 151}),
                        layoutTemplate.getScene());
                object.put(decrypt_string.decrypt(new int[]{48979, 38, 52, 54, 61, 60}), layoutJson);
            }
            com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo styleTemplate = getStyleInfo();
            if (styleTemplate != null) {
                JSONObject styleJson = new JSONObject();
                styleJson.put(decrypt_string.decrypt(new int[]{28793, 9, 11, 22, 29, 12, 26, 13, 38, 16, 23, 31, 22,
                        10}), styleTemplate.getType());
                styleJson.put(locationKey, styleTemplate.getLocation());
                styleJson.put(decrypt_string.decrypt(new int[]{37797, 215, 192, 203, 193, 192, 215, 250, 198, 202,
                        203, 195, 204, 194}), styleTemplate.getRenderConfig());
                styleJson.put(decrypt_string.decrypt(new int[]{48641, 109, 104, 119, 100, 94, 115, 110, 110, 108,
                        94, 101, 96, 117, 96}), styleTemplate.getStyle());
                // putOpt skips the entry when the extra is null, which is what put with null does
                // as well.
                styleJson.putOpt(decrypt_string.decrypt(new int[]{29093, 192, 198, 250, 200, 196, 201, 201, 250,
                        198, 202, 203, 195}), styleTemplate.getExtra());
                object.put(decrypt_string.decrypt(new int[]{19598, 234, 247, 226, 231, 250, 235, 209, 231, 224, 232,
                        225}), styleJson);
            }
            object.put(decrypt_string.decrypt(new int[]{35948, 2, 13, 24, 5, 26, 9, 51, 0, 28, 51, 8, 13, 24, 13}),
                    getBrandName());
            object.put(decrypt_string.decrypt(new int[]{16858, 180, 187, 174, 179, 172, 191, 133, 182, 170, 133,
                    174, 170, 182, 133, 179, 190}), getScore());
            object.put(decrypt_string.decrypt(new int[]{41241, 119, 120, 109, 112, 111, 124, 70, 117, 105, 70, 108,
                    126, 124, 119, 70, 108, 107, 117}), getDescription());
            object.put(decrypt_string.decrypt(new int[]{27512, 22, 25, 12, 17, 14, 29, 39, 20, 8, 39, 13, 31, 29,
                    22, 39, 21, 28, 77}), getAppName());
            // The top-level entry under downloadUrlKey holds the ad id, while inside the app block
            // the same key holds the download URL.
            object.put(downloadUrlKey, getAdId());
            object.put(decrypt_string.decrypt(new int[]{59316, 218, 213, 192, 221, 194, 209, 235, 216, 196, 235,
                    221, 199, 235, 196, 198, 209, 216, 219, 213, 208}), isClickable());
            // The config JSON is written only for clickable ads.
            if (isClickable()) {
                object.put(decrypt_string.decrypt(new int[]{8024, 54, 57, 44, 49, 46, 61, 7, 52, 40, 7, 59, 55, 54,
                        44, 61, 54, 44}), getConfigJson());
            }
            object.put(decrypt_string.decrypt(new int[]{26947, 46, 34, 49, 40, 38, 55, 28, 54, 49, 47}),
                    getMediaUrl());
            object.put(decrypt_string.decrypt(new int[]{21770, 105, 102, 101, 121, 111, 85, 101, 100, 85, 110, 99,
                    121, 102, 99, 97, 111}), isRewardVerified());
            AppDetail detail = getAppDetail();
            if (detail != null) {
                JSONObject detailJson = new JSONObject();
                detailJson.put(decrypt_string.decrypt(new int[]{33051, 127, 126, 109, 126, 119, 116, 107, 126, 105,
                        68, 117, 122, 118, 126}), detail.getDeveloperName());
                detailJson.put(decrypt_string.decrypt(new int[]{61325, 236, 253, 253, 210, 251, 232, 255, 254, 228,
                        226, 227}), detail.getVersionName());
                detailJson.put(decrypt_string.decrypt(new int[]{4091, 139, 158, 137, 150, 146, 136, 136, 146, 148,
                        149, 136}), detail.getPermissionsUrl());
                detailJson.put(decrypt_string.decrypt(new int[]{24366, 94, 92, 71, 88, 79, 77, 87, 113, 94, 65, 66,
                        71, 77, 87, 113, 91, 92, 66}), detail.getPrivacyUrl());
                detailJson.put(packageKey, detail.getPackageName());
                detailJson.put(appNameKey, detail.getAppName());
                detailJson.put(scoreKey, detail.getScore());
                detailJson.put(decrypt_string.decrypt(new int[]{20514, 65, 80, 71, 67, 86, 75, 84, 71, 125, 86, 67,
                        69, 81}), detail.getDescriptionUrl());
                detailJson.put(decrypt_string.decrypt(new int[]{57610, 122, 111, 120, 103, 99, 121, 121, 99, 101,
                        100, 121, 85, 127, 120, 102}), detail.getPermissions());
                detailJson.put(decrypt_string.decrypt(new int[]{16354, 134, 135, 145, 129, 189, 151, 144, 142}),
                        detail.getIconUrl());
                detailJson.put(decrypt_string.decrypt(new int[]{21883, 9, 30, 28, 36, 21, 14, 22, 25, 30, 9}),
                        detail.getRegNumber());
                object.put(decrypt_string.decrypt(new int[]{39243, 42, 59, 59, 20, 38, 42, 37, 42, 44, 46}),
                        detailJson);
            }
            LandingPage landing = getLandingPage();
            if (landing != null) {
                JSONObject landingJson = new JSONObject();
                landingJson.put(decrypt_string.decrypt(new int[]{22955, 222, 204, 206, 197, 244, 207, 194, 202, 199,
                        196, 204, 244, 222, 217, 199}), landing.getUrl());
                landingJson.put(decrypt_string.decrypt(new int[]{58899, 102, 116, 118, 125, 76, 119, 122, 114, 127,
                        124, 116, 76, 126, 119, 38}), landing.getBackupUrl());
                landingJson.put(decrypt_string.decrypt(new int[]{36025, 221, 208, 216, 213, 214, 222, 230, 202, 205,
                        192, 213, 220}), landing.getType());
                object.put(decrypt_string.decrypt(new int[]{18743, 82, 86, 68, 78, 104, 83, 91, 104, 83, 94, 86, 91,
                        88, 80}), landingJson);
            }
            if (getExtraConfig() != null) {
                object.put(decrypt_string.decrypt(new int[]{34168, 29, 25, 11, 1, 39, 8, 20, 39, 21, 25, 12, 29, 10,
                        17, 25, 20}), getExtraConfig());
            }
            object.put(decrypt_string.decrypt(new int[]{1421, 236, 253, 253, 210, 224, 236, 227, 236, 234, 232,
                    210, 249, 244, 253, 232}), getAdMode());
            // Written as 1 or 0 again, though setOrientation already allows only those two values.
            object.put(decrypt_string.decrypt(new int[]{48050, 222, 194, 237, 214, 221, 197, 220, 237, 192, 199,
                    222, 215}), getOrientation() == 1 ? 1 : 0);
            JSONObject renderJson = new JSONObject();
            renderJson.put(decrypt_string.decrypt(new int[]{13181, 15, 24, 19, 25, 24, 15, 34, 14, 24, 12, 8, 24,
                    19, 30, 24}), getRenderEngine());
            renderJson.put(decrypt_string.decrypt(new int[]{42341, 19, 4, 9, 12, 1, 58, 16, 6, 13, 4, 12, 11}),
                    getUseDynamic());
            renderJson.put(decrypt_string.decrypt(new int[]{47552, 162, 161, 163, 171, 181, 176, 159, 178, 165,
                    174, 164, 165, 178, 159, 163, 175, 174, 180, 178, 175, 172}), getRenderBackup());
            renderJson.put(decrypt_string.decrypt(new int[]{58774, 228, 243, 248, 242, 243, 228, 201, 226, 254,
                    228, 243, 247, 242}), getRenderSequence());
            renderJson.put(decrypt_string.decrypt(new int[]{59386, 136, 159, 137, 159, 136, 140, 159, 165, 142,
                    147, 151, 159}), getRenderThreadType());
            object.put(decrypt_string.decrypt(new int[]{26675, 65, 86, 93, 87, 86, 65}), renderJson);
            object.put(decrypt_string.decrypt(new int[]{61714, 115, 103, 113, 102, 123, 125, 124, 77, 98, 96, 123,
                    113, 119}), getAdLabel());
            object.put(decrypt_string.decrypt(new int[]{54488, 168, 170, 177, 187, 189}), getCreativeExtra());
            object.put(decrypt_string.decrypt(new int[]{22490, 187, 190, 133, 179, 180, 188, 181}),
                    getAppPackageName());
            object.put(decrypt_string.decrypt(new int[]{63237, 100, 97, 125, 90, 107, 100, 104, 96}), getTagText());
            object.put(decrypt_string.decrypt(new int[]{41509, 75, 74, 122, 65, 64, 67, 68, 80, 73, 81, 122, 81,
                    81, 65, 86, 85, 122, 85, 87, 76, 70, 64}), getOpenType());
            object.put(decrypt_string.decrypt(new int[]{3853, 104, 99, 105, 110, 108, 127, 105, 82, 110, 97, 98,
                    126, 104, 82, 121, 100, 96, 104}), getImageLoadMode());
            object.put(decrypt_string.decrypt(new int[]{1807, 127, 125, 96, 127, 96, 125, 123, 102, 96, 97, 80,
                    120, 110, 123, 108, 103, 102, 97, 104}), getProgressPercent());
            object.put(decrypt_string.decrypt(new int[]{63261, 107, 116, 121, 120, 114, 66, 110, 118, 116, 109,
                    66, 111, 120, 110, 104, 113, 105}), getRetryLevel());
            object.put(decrypt_string.decrypt(new int[]{61499, 72, 83, 90, 80, 94, 100, 77, 90, 87, 78, 94}),
                    getFontSize());
            object.put(decrypt_string.decrypt(new int[]{3002, 222, 223, 223, 202, 229, 201, 210, 219, 209, 223,
                    229, 204, 219, 214, 207, 223}), getFallbackDelay());
            object.put(decrypt_string.decrypt(new int[]{41260, 94, 67, 88, 77, 88, 69, 67, 66, 115, 77, 66, 75, 64,
                    73}), getSlideAngle());
            object.put(decrypt_string.decrypt(new int[]{40229, 70, 68, 73, 70, 80, 73, 68, 81, 76, 74, 75, 122,
                    72, 64, 81, 77, 74, 65}), getCloseCountdown());
            object.put(decrypt_string.decrypt(new int[]{62550, 53, 55, 58, 53, 35, 58, 55, 34, 63, 57, 56, 9, 59,
                    51, 34, 62, 57, 50, 9, 34, 33, 63, 37, 34}), getSkipCountdown());
            object.put(decrypt_string.decrypt(new int[]{24319, 140, 151, 144, 136, 160, 143, 144, 147, 147, 160,
                    139, 150, 146, 154}), getDynamicTimeout());
            object.put(decrypt_string.decrypt(new int[]{38524, 24, 5, 18, 29, 17, 21, 31, 35, 22, 19, 21, 18, 35,
                    8, 5, 12, 25}), getImageRenderMode());
            object.put(decrypt_string.decrypt(new int[]{29152, 131, 140, 137, 131, 139, 191, 147, 133, 142, 132,
                    191, 148, 153, 144, 133}), getForceCache());
            object.put(decrypt_string.decrypt(new int[]{62640, 211, 209, 211, 216, 213, 239, 213, 200, 196}),
                    getCacheKey());
            object.put(decrypt_string.decrypt(new int[]{40035, 0, 2, 0, 11, 6, 60, 23, 10, 14, 6}), getCacheTime());
            // This put replaces the click URL written earlier under the same key. If the auction
            // price is null, the put removes the key, so neither value remains.
            object.put(valueKey, getAuctionPrice());
            object.put(decrypt_string.decrypt(new int[]{57701, 12, 22, 58, 6, 4, 6, 13, 0}), isServerBidding());
            object.put(decrypt_string.decrypt(new int[]{33862, 42, 41, 33, 25, 35, 62, 50}), getBidExtra());
            object.put(decrypt_string.decrypt(new int[]{40057, 20, 24, 13, 28, 11, 16, 24, 21, 38, 18, 28, 0}),
                    getAuctionId());
            object.put(decrypt_string.decrypt(new int[]{40022, 56, 51, 51, 50, 9, 49, 51, 34, 9, 59, 55, 34, 51,
                    36, 63, 55, 58, 37}), isPreloaded());
            object.put(decrypt_string.decrypt(new int[]{16561, 194, 238, 194, 212, 223, 213, 238, 197, 194}),
                    getSendTime());
            // The render config is written only when renderInfo is set; renderInfo is a public
            // field, so it is read directly.
            RenderInfo render = this.renderInfo;
            if (render != null) {
                object.put(decrypt_string.decrypt(new int[]{51476, 99, 119, 75, 121, 125, 122, 125, 117, 100, 100,
                        75, 125, 122, 114, 123}), render.getConfig());
            }
            CouponInfo coupon = getCouponInfo();
            if (coupon != null) {
                JSONObject couponJson = new JSONObject();
                couponJson.put(decrypt_string.decrypt(new int[]{18285, 14, 1, 4, 14, 6, 50, 25, 31, 4, 10, 10, 8,
                        31, 50, 25, 20, 29, 8}), coupon.getAmount());
                couponJson.put(decrypt_string.decrypt(new int[]{35190, 5, 30, 23, 29, 19, 41, 5, 2, 23, 4, 2, 41, 2,
                        31, 27, 19}), coupon.getThreshold());
                couponJson.put(decrypt_string.decrypt(new int[]{30977, 114, 105, 96, 106, 100, 94, 100, 111, 101,
                        94, 117, 104, 108, 100}), coupon.getExpireTime());
                object.put(decrypt_string.decrypt(new int[]{53864, 11, 4, 1, 11, 3, 55, 28, 26, 1, 15, 15, 13, 26,
                        55, 11, 7, 6, 14, 1, 15}), couponJson);
            }
            // The toast and enable-config blocks use literal keys and fluent JSONObject puts. A
            // null toast text removes the text entry but keeps the empty block.
            ToastInfo toast = this.toastInfo;
            if (toast != null) {
                object.put("toast_info", new JSONObject().put("text", toast.getText()));
            }
            EnableConfig enable = this.enableConfig;
            if (enable != null) {
                object.put("enable_config", new JSONObject().put("enable_ah", enable.getEnableAh())
                        .put("enable_am", enable.getEnableAm()));
            }
        } catch (Exception ignored) {
        }
        // Runs whether or not the main block failed. It sits outside any try, so an exception from
        // writeTo escapes toJsonObject; toJsonSafe catches it there, getKey does not.
        if (getPreloadInfo() != null) {
            getPreloadInfo().writeTo(object);
        }
        // Splash extra, splash type, render control and template id share one try; a JSONException
        // stops the rest of these four only.
        try {
            object.put(decrypt_string.decrypt(new int[]{10498, 110, 107, 116, 103, 93, 112, 109, 109, 111, 93, 107,
                    102}), getSplashExtra());
            object.put(decrypt_string.decrypt(new int[]{51461, 100, 97, 90, 113, 124, 117, 96}), getSplashType());
            object.put(decrypt_string.decrypt(new int[]{63307, 39, 34, 61, 46, 20, 34, 37, 63, 46, 57, 42, 40, 63,
                    34, 36, 37, 20, 63, 50, 59, 46}), getRenderControl());
            object.put(decrypt_string.decrypt(new int[]{31797, 80, 86, 106, 70, 86, 93, 80, 88, 84}), getTemplateId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{57405, 88, 94, 82, 80, 98, 81, 84, 75, 88, 98, 77, 92, 79,
                    92, 80, 78}), getRewardExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The auction and end-card infos write their own entries without a surrounding try, like
        // the preload info.
        AuctionInfo auction = getAuctionInfo();
        if (auction != null) {
            auction.writeTo(object);
        }
        EndCardInfo endCard = getEndCardInfo();
        if (endCard != null) {
            endCard.writeTo(object);
        }
        // The reward stage block catches every exception, so a failure drops the whole stage
        // object rather than writing part of it.
        RewardStageConfig stage = getRewardStageConfig();
        if (stage != null) {
            try {
                JSONObject stageJson = new JSONObject();
                stageJson.put(decrypt_string.decrypt(new int[]{33718, 196, 211, 193, 215, 196, 210, 233, 218, 223,
                        192, 211, 233, 210, 211, 211, 198, 233, 218, 223, 216, 221, 233, 195, 197, 211, 196, 233,
                        223, 210}), stage.getStartDelay());
                stageJson.put(decrypt_string.decrypt(new int[]{44027, 137, 158, 140, 154, 137, 159, 164, 151, 146,
                        141, 158, 164, 159, 158, 158, 139, 164, 151, 146, 149, 144, 164, 137, 158, 138, 142, 158,
                        136, 143, 164, 146, 159}), stage.getRewardId());
                stageJson.put(decrypt_string.decrypt(new int[]{25692, 46, 57, 43, 61, 46, 56, 3, 48, 53, 42, 57, 3,
                        56, 57, 57, 44, 3, 48, 53, 50, 55, 3, 46, 51, 51, 49, 3, 53, 56}), stage.getEndDelay());
                stageJson.put(decrypt_string.decrypt(new int[]{47223, 5, 18, 0, 22, 5, 19, 40, 27, 30, 1, 18, 40,
                        27, 22, 4, 3, 40, 3, 30, 26, 18}), stage.getRewardName());
                stageJson.put(decrypt_string.decrypt(new int[]{61804, 30, 9, 13, 27, 30, 8, 51, 0, 5, 26, 9, 51, 31,
                        4, 3, 30, 24, 51, 24, 3, 25, 15, 4, 51, 28, 13, 30, 13, 1, 31}), stage.getRewardCount());
                stageJson.put(decrypt_string.decrypt(new int[]{32905, 251, 236, 232, 254, 251, 237, 214, 229, 224,
                        255, 236, 214, 236, 241, 253, 251, 232, 214, 249, 232, 231, 238, 229, 236, 214, 250, 234,
                        225, 236, 228, 236, 214, 249, 232, 251, 232, 228, 250}), stage.getRewardAmount());
                object.put(decrypt_string.decrypt(new int[]{57942, 36, 51, 33, 55, 36, 50, 9, 58, 63, 32, 51, 9, 50,
                        51, 51, 38, 9, 58, 63, 56, 61, 9, 38, 55, 36, 55, 59, 37}), stageJson);
            } catch (Exception ignored) {
            }
        }
        ItemCardInfo card = getItemCardInfo();
        if (card != null) {
            try {
                JSONObject cardJson = new JSONObject();
                cardJson.put(decrypt_string.decrypt(new int[]{19868, 239, 232, 229, 240, 249, 195, 232, 229, 236,
                        249}), card.getCardType());
                cardJson.put(decrypt_string.decrypt(new int[]{38073, 208, 212, 216, 222, 220, 230, 204, 203, 213}),
                        card.getCardTitle());
                cardJson.put(modeKey, card.getMode());
                cardJson.put(decrypt_string.decrypt(new int[]{12835, 74, 78, 66, 68, 70, 124, 75, 70, 74, 68, 75,
                        87}), card.getImageUrl());
                cardJson.put(decrypt_string.decrypt(new int[]{64203, 162, 166, 170, 172, 174, 148, 184, 168, 170,
                        167, 174, 148, 185, 170, 191, 174}), card.getButtonText());
                cardJson.put(decrypt_string.decrypt(new int[]{26287, 198, 194, 206, 200, 202, 240, 200, 198, 201,
                        240, 218, 221, 195}), card.getDescription());
                cardJson.put(decrypt_string.decrypt(new int[]{9167, 166, 162, 174, 168, 170, 144, 168, 166, 169,
                        144, 174, 188, 191, 170, 172, 187, 144, 189, 174, 187, 166, 160}), card.getDuration());
                object.put(decrypt_string.decrypt(new int[]{45706, 238, 243, 228, 235, 231, 227, 233, 213, 224, 229,
                        227, 228, 213, 233, 229, 255, 250, 229, 228, 213, 249, 254, 243, 230, 239}), cardJson);
            } catch (Exception ignored) {
            }
        }
        // The location value goes under locationKey, the same key the style block used inside its
        // own nested object.
        LocationInfo location = getLocationInfo();
        if (location != null) {
            try {
                object.put(locationKey, location.getLocation());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdTag tag = getAdTag();
        if (tag != null) {
            try {
                object.put(decrypt_string.decrypt(new int[]{31380, 248, 253, 226, 241, 203, 253, 250, 242, 251}),
                        tag.getInfo());
            } catch (JSONException ignored) {
            }
        }
        GiftInfo gift = getGiftInfo();
        if (gift != null) {
            try {
                JSONObject giftJson = new JSONObject();
                giftJson.put(decrypt_string.decrypt(new int[]{43180, 203, 222, 195, 217, 220, 243, 197, 200}),
                        gift.getId());
                giftJson.put(decrypt_string.decrypt(new int[]{32978, 181, 160, 189, 167, 162, 141, 166, 179, 181}),
                        gift.getName());
                giftJson.put(decrypt_string.decrypt(new int[]{13113, 90, 88, 75, 93, 102, 77, 88, 94}),
                        gift.getCount());
                object.put(decrypt_string.decrypt(new int[]{34753, 166, 179, 174, 180, 177, 158, 168, 175, 167,
                        174}), giftJson);
            } catch (Exception ignored) {
            }
        }
        ModeInfo modeValue = getModeInfo();
        if (modeValue != null) {
            try {
                JSONObject modeInfoJson = new JSONObject();
                modeInfoJson.put(decrypt_string.decrypt(new int[]{34249, 191, 160, 173, 172, 166, 150, 168, 173,
                        168, 185, 189, 172, 187, 150, 189, 176, 185, 172}), modeValue.getType());
                modeInfoJson.put(decrypt_string.decrypt(new int[]{62116, 210, 205, 192, 193, 203, 251, 201, 209,
                        208, 193, 251, 208, 221, 212, 193}), modeValue.getValue());
                object.put(decrypt_string.decrypt(new int[]{49461, 67, 92, 81, 80, 90, 106, 86, 90, 91, 83, 92,
                        82}), modeInfoJson);
            } catch (Exception ignored) {
            }
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{5283, 205, 204, 215, 252, 213, 194, 207, 202, 199, 252, 199,
                    204, 212, 205, 207, 204, 194, 199, 252, 214, 209, 207}), isNeedCheckPermission());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reward amount is written only when a reward name is set; without a name, neither
        // entry appears.
        try {
            object.put(decrypt_string.decrypt(new int[]{37347, 135, 154, 141, 130, 142, 138, 128, 188, 128, 140,
                    141, 133, 138, 132, 144}), getTraceId());
            String name = getRewardName();
            if (!TextUtils.isEmpty(name)) {
                object.put(decrypt_string.decrypt(new int[]{38143, 152, 145, 155, 160, 143, 141, 154, 153, 154, 139,
                        156, 151, 160, 156, 158, 156, 151, 154, 160, 148, 154, 134}), name);
                object.put(decrypt_string.decrypt(new int[]{33949, 250, 243, 249, 194, 237, 239, 248, 251, 248, 233,
                        254, 245, 194, 233, 244, 240, 244, 243, 250}), getRewardAmount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{50700, 120, 123, 101, 127, 120, 83, 111, 99, 98, 106, 101,
                    107}), getRenderExtra());
            object.put(decrypt_string.decrypt(new int[]{10144, 211, 200, 193, 203, 197, 255, 201, 206, 212, 197,
                    210, 193, 195, 212, 255, 195, 207, 206, 198}), getLogExtra());
            object.put(decrypt_string.decrypt(new int[]{17933, 121, 122, 100, 126, 121, 82, 100, 99, 121, 104, 127,
                    108, 110, 121, 82, 110, 98, 99, 107}), getTrackingJson());
            // The SDK extra goes under the public literal SDK_EXTRA_KEY, so readers can look it up
            // without decrypting anything.
            object.put(SDK_EXTRA_KEY, getSdkExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The deep-link and open-app writers are wrapped in a Throwable catch, so even an Error
        // inside them is dropped. openAppInfo also wrote in the main block, so it writes twice.
        try {
            DeepLinkInfo deepLink = this.deepLinkInfo;
            if (deepLink != null) {
                deepLink.writeTo(object);
            }
        } catch (Throwable ignored) {
        }
        try {
            OpenAppInfo openApp = this.openAppInfo;
            if (openApp != null) {
                openApp.writeTo(object);
            }
        } catch (Throwable ignored) {
        }
        try {
            FeedConfig feed = getFeedConfig();
            if (feed != null) {
                object.put(decrypt_string.decrypt(new int[]{50510, 34, 47, 32, 42, 39, 32, 41, 17, 62, 47, 41, 43,
                        17, 45, 33, 32, 40}), feed.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rebuilds the two-level nesting that parseWebInfo reads: the content string inside an
        // inner object, inside the web object.
        WebInfo web = getWebInfo();
        if (web != null) {
            try {
                JSONObject contentJson = new JSONObject();
                contentJson.put(decrypt_string.decrypt(new int[]{57312, 140, 143, 148, 148, 137, 133, 191, 148, 141,
                        144, 191, 149, 146, 140}), web.getContent());
                JSONObject webJson = new JSONObject();
                webJson.put(decrypt_string.decrypt(new int[]{58024, 219, 204, 195, 247, 220, 205, 197, 216, 196, 201,
                        220, 205, 247, 193, 198, 206, 199}), contentJson);
                object.put(decrypt_string.decrypt(new int[]{45083, 104, 127, 112, 68, 127, 126, 105, 114, 109, 126,
                        68, 114, 117, 125, 116}), webJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setNeedCheckPermission(boolean needCheckPermission) {
        this.needCheckPermission = needCheckPermission;
    }

    public boolean isNeedCheckPermission() {
        return needCheckPermission;
    }

    public int getVideoPreloadSize() {
        return videoPreloadSize;
    }

    public void setVideoPreloadSize(int videoPreloadSize) {
        this.videoPreloadSize = videoPreloadSize;
    }

    public ShakeConfig getShakeConfig() {
        return shakeConfig;
    }

    public void setShakeConfig(ShakeConfig shakeConfig) {
        this.shakeConfig = shakeConfig;
    }

    public SlideConfig getSlideConfig() {
        return slideConfig;
    }

    public void setSlideConfig(SlideConfig slideConfig) {
        this.slideConfig = slideConfig;
    }

    public int getDynamicTimeout() {
        return dynamicTimeout;
    }

    /**
     * Integer.MIN_VALUE means no value was given: slot type 3 then gets 500 and every other slot
     * type 1000. The result is clamped to 500..3000. For example, 200 stores 500, 5000 stores
     * 3000, and MIN_VALUE for slot type 1 stores 1000.
     */
    public void setDynamicTimeout(int timeout) {
        int minTimeout = 500;
        if (timeout == Integer.MIN_VALUE) {
            if (AppUtils.getSlotType(this) == 3) {
                timeout = 500;
            } else {
                timeout = 1000;
            }
        }
        dynamicTimeout = timeout >= 500 ? timeout > 3000 ? 3000 : timeout : minTimeout;
    }

    public String getSplashExtra() {
        return splashExtra;
    }

    public void setSplashExtra(String splashExtra) {
        this.splashExtra = splashExtra;
    }

    public int getSplashType() {
        return splashType;
    }

    public void setSplashType(int splashType) {
        this.splashType = splashType;
    }

    public int getRenderControl() {
        return renderControl;
    }

    public void setRenderControl(int renderControl) {
        this.renderControl = renderControl;
    }

    public void setCloseInfo(CloseInfo info) {
        closeInfo = info;
    }

    /**
     * Both accessors reduce forceCache to 0 or 1: only an exact 1 stays 1. For example, setting 2
     * stores 0.
     */
    public int getForceCache() {
        return forceCache != 1 ? 0 : 1;
    }

    public void setForceCache(int value) {
        forceCache = value != 1 ? 0 : 1;
    }

    public String getRewardExtra() {
        return rewardExtra;
    }

    public void setRewardExtra(String rewardExtra) {
        this.rewardExtra = rewardExtra;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public AdTag getAdTag() {
        return adTag;
    }

    public void setAdTag(AdTag adTag) {
        this.adTag = adTag;
    }

    public boolean isRewardVerified() {
        return rewardVerified;
    }

    public void setRewardVerified(boolean rewardVerified) {
        this.rewardVerified = rewardVerified;
    }

    /**
     * Restricted mode in AppContext overrides the stored level with 3.
     */
    public int getRetryLevel() {
        if (AppContext.getInstance().isRestrictedMode()) {
            return 3;
        }
        return retryLevel;
    }

    /**
     * Levels 1..9 are kept; anything else stores 3. For example, 0 or 10 both become 3.
     */
    public void setRetryLevel(int retryLevel) {
        if (retryLevel >= 1 && retryLevel <= 9) {
            this.retryLevel = retryLevel;
        } else {
            this.retryLevel = 3;
        }
    }

    public ItemCardInfo getItemCardInfo() {
        return itemCardInfo;
    }

    public void setItemCardInfo(ItemCardInfo itemCardInfo) {
        this.itemCardInfo = itemCardInfo;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public ModeInfo getModeInfo() {
        return modeInfo;
    }

    public void setModeInfo(ModeInfo modeInfo) {
        this.modeInfo = modeInfo;
    }

    /**
     * The delay applies only when image mode is 4 and there is no media URL; otherwise it reads as
     * 0 whatever was set. toJsonObject writes this gated value.
     */
    public int getFallbackDelay() {
        if (imageMode == 4 && TextUtils.isEmpty(mediaUrl)) {
            return fallbackDelay;
        }
        return 0;
    }

    public void setFallbackDelay(int fallbackDelay) {
        this.fallbackDelay = fallbackDelay;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getBidToken() {
        return bidToken;
    }

    public CloseInfo getCloseInfo() {
        return closeInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setPreloadInfo(PreloadInfo preloadInfo) {
        this.preloadInfo = preloadInfo;
    }

    public PreloadInfo getPreloadInfo() {
        return preloadInfo;
    }

    /**
     * Creates a VideoInfo on first use, so setting the main model never fails for an ad that had
     * no video block.
     */
    public void setVideoModel(VideoModel model) {
        if (videoInfo == null) {
            videoInfo = new VideoInfo();
        }
        videoInfo.setMainModel(model);
    }

    public void setCanPreload(boolean canPreload) {
        this.canPreload = canPreload;
    }

    public boolean canPreload() {
        return canPreload;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public void setEndCardInfo(EndCardInfo endCardInfo) {
        this.endCardInfo = endCardInfo;
    }

    public EndCardInfo getEndCardInfo() {
        return endCardInfo;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    /**
     * Null-safe; only an autoplay flag of exactly 1 counts. The flag has a setter but no getter.
     */
    public static boolean isAutoPlay(AdModel model) {
        if (model == null) {
            return false;
        }
        return model.autoPlayFlag == 1;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    /**
     * Returns true when the ad is shown again within the repeat interval; such repeats are counted and reported.
     */
    public static boolean isRepeatedTooSoon(AdModel model) {
        // Uses the state set by markShown. Without an earlier markShown, or with a repeat interval
        // of 0 or below, this returns false and reports nothing.
        boolean tooSoon = false;
        if (model == null) {
            return false;
        }
        if (model.lastShowTime <= 0L) {
            return false;
        }
        if (model.repeatInterval <= 0) {
            return false;
        }
        // Milliseconds since the last show are compared with repeatInterval. For example, last
        // shown at 10000, now 10400, interval 1000: 400 < 1000, so the show is too soon.
        if (System.currentTimeMillis() - model.lastShowTime < model.repeatInterval) {
            tooSoon = true;
        }
        if (tooSoon) {
            // The count grows with each too-soon check and never resets in this class.
            model.repeatCount++;
            // The report is built when EventReporter runs the call, not now. It reads repeatCount
            // at that time, so an increment made in between shows up in the report.
            EventReporter.getInstance().submit(new ApiCall() {
                @Override
                public ApiResponse call() throws Exception {
                    JSONObject json = new JSONObject();
                    int count = model.repeatCount;
                    json.put(decrypt_string.decrypt(new int[]{28185, 122, 118, 108, 119, 109}), count);
                    int interval = model.repeatInterval;
                    json.put(decrypt_string.decrypt(new int[]{27303, 196, 203, 206, 196, 204, 248, 193, 213, 194,
                            214}), interval);
                    return ReportBuilder.create()
                            .setType(decrypt_string.decrypt(new int[]{51495, 68, 75, 78, 68, 76, 120, 78, 73, 83, 66,
                            85, 68, 66, 87, 83})).setExtra(model.getExtra()).setPosition(json.toString());
                }
            }, decrypt_string.decrypt(new int[]{21902, 237, 226, 231, 237, 229, 209, 231, 224, 250, 235, 252, 237,
                    235, 254, 250}));
        }
        return tooSoon;
    }

    /**
     * Null-safe. Records the current millisecond time that isRepeatedTooSoon measures from; until
     * this runs, repeats are never flagged.
     */
    public static void markShown(AdModel model) {
        if (model == null) {
            return;
        }
        model.lastShowTime = System.currentTimeMillis();
    }

    public void setAutoPlayFlag(int autoPlayFlag) {
        this.autoPlayFlag = autoPlayFlag;
    }

    public JSONObject getRenderExtra() {
        return renderExtra;
    }

    public void setRenderExtra(JSONObject renderExtra) {
        this.renderExtra = renderExtra;
    }

    public JSONObject getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(JSONObject logExtra) {
        this.logExtra = logExtra;
    }

    public JSONObject getTrackingJson() {
        return trackingJson;
    }

    public void setTrackingJson(JSONObject trackingJson) {
        this.trackingJson = trackingJson;
    }

    /**
     * Joins the int hashCode with the click URL as text. For example, hash 12345 with URL u gives
     * 12345u, and a null click URL appends the text null.
     */
    public String getCacheId() {
        return hashCode() + getClickUrl();
    }

    public void setDeepLinkInfo(DeepLinkInfo deepLinkInfo) {
        this.deepLinkInfo = deepLinkInfo;
    }

    public DeepLinkInfo getDeepLinkInfo() {
        return deepLinkInfo;
    }

    /**
     * With page params set, only a non-empty render URL in them decides; the render engine is then
     * ignored. Without params, render engines 9 and 10 count as splash pages. setPageParams uses
     * this to skip the template cache.
     */
    public boolean isSplashPage() {
        Params params = pageParams;
        if (params != null) {
            // renderUrl is read as a field, which Java allows because Params is nested in this
            // class.
            return !TextUtils.isEmpty(params.renderUrl);
        }
        int engine = this.renderEngine;
        return engine == 9 || engine == 10;
    }

    public void setMediaExtraInfo(MediaExtra mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    public MediaExtra getMediaExtraInfo() {
        return mediaExtraInfo;
    }


    // Per-ad settings sections, set when the ad is parsed; the config readers (AdConfig, PlayableConfig,
    // RewardPageConfig, FrequencyConfig, ShowLimitConfig, RefreshConfig, SlotConfig, UrlFilter) read them through
    // these getters.
    private AdConfig adConfig;
    private PlayableConfig playableConfig;
    private RewardPageConfig rewardPageConfig;
    private ExtraFieldConfig extraFieldConfig;
    private FrequencyConfig frequencyConfig;
    private ShowLimitConfig showLimitConfig;
    private RefreshConfig refreshConfig;
    private SlotConfig pageLimitInfo;
    private UrlFilter urlFilter;

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public PlayableConfig getPlayableConfig() {
        return playableConfig;
    }

    public void setPlayableConfig(PlayableConfig playableConfig) {
        this.playableConfig = playableConfig;
    }

    public RewardPageConfig getRewardPageConfig() {
        return rewardPageConfig;
    }

    public void setRewardPageConfig(RewardPageConfig rewardPageConfig) {
        this.rewardPageConfig = rewardPageConfig;
    }

    public ExtraFieldConfig getExtraFieldConfig() {
        return extraFieldConfig;
    }

    public void setExtraFieldConfig(ExtraFieldConfig extraFieldConfig) {
        this.extraFieldConfig = extraFieldConfig;
    }

    public FrequencyConfig getFrequencyConfig() {
        return frequencyConfig;
    }

    public void setFrequencyConfig(FrequencyConfig frequencyConfig) {
        this.frequencyConfig = frequencyConfig;
    }

    public ShowLimitConfig getShowLimitConfig() {
        return showLimitConfig;
    }

    public void setShowLimitConfig(ShowLimitConfig showLimitConfig) {
        this.showLimitConfig = showLimitConfig;
    }

    public RefreshConfig getRefreshConfig() {
        return refreshConfig;
    }

    public void setRefreshConfig(RefreshConfig refreshConfig) {
        this.refreshConfig = refreshConfig;
    }

    public SlotConfig getPageLimitInfo() {
        return pageLimitInfo;
    }

    public void setPageLimitInfo(SlotConfig pageLimitInfo) {
        this.pageLimitInfo = pageLimitInfo;
    }

    public UrlFilter getUrlFilter() {
        return urlFilter;
    }

    public void setUrlFilter(UrlFilter urlFilter) {
        this.urlFilter = urlFilter;
    }

    // Members the ad's callers read under their own names. Where a name stands for a field
    // this class already holds, it reads that field; the rest are kept here as set by the parser
    // (AdModelParser) or by the caller that sets them.
    private String codeId;
    private String slotType;
    private int adType;
    private int adStyle;
    private int adSlotTag;
    private int adRequestType;
    private int adWidth;
    private long advertiserId;
    private long campaignId;
    private String creativeId;
    private String creativeInfo;
    private String ipInfo;
    private String showEcpm;
    private boolean fallbackPrice;
    private AdEvent adEvent;
    private AdInfo adInfo;
    private AdExtraInfo extraInfo;
    private AdCacheEntry cacheEntry;
    private ReportItem reportItem;
    private EventRecord eventRecord;
    private DislikeConfigParser dislikeConfig;
    private InteractionConfig interactionConfig;
    private RangeConfig shakeInfo;
    private SettingsFlags rewardShareInfo;
    private RewardInfo rewardInfo;
    private List<AdExtraMeta> extraMetas = new ArrayList<>();
    private AdExtraMeta extraMeta;
    private JSONObject metaJson;
    private JSONObject interactionExtra;
    private JSONObject skinType;
    private JSONObject eventExtra;
    private JSONObject templateData;
    private String titleText;
    private String skipTime;
    private String shakeThreshold;
    private String closeType;
    private String bannerText;
    private String dynamicInfo;
    private String channelData;
    private String clickExtra;
    private String downloadTag;
    private String downloadId;
    private String reportKey;
    private String statusKey;
    private String resourceKey;
    private String reportUrl;
    private String trackingId;
    private String userAgent;
    private String sdkExtra;
    private String sourceData;
    private String sourceTag;
    private String logId;
    private String logoText;
    private String logoUrl;
    private String drawAdsJson;
    private String backupAdsJson;
    private String rawData;
    private String templateType;
    private String bannerInfo;
    private String detailJson;
    private String extraValue;
    private String identifier;
    private String label;
    private String limitText;
    private String slot;
    private int sourceType;
    private int bidCount;
    private int fillFlag;
    private int playStyle;
    private int playStatus;
    private int playStatusFlag;
    private int pauseType;
    private int enterState;
    private int loadStatus;
    private int lockFlag;
    private int renderMode;
    private int renderType;
    private int taskLevel;
    private int rewardType;
    private int scrollThreshold;
    private int interactionFlag;
    private int landingPageStyle;
    private int maxCacheSize;
    private int cornerRadius;
    private int countValue;
    private int displayMode;
    private int displayType;
    private int cacheLevel;
    private int cacheMode;
    private int backupMode;
    private int bannerFlag;
    private int bannerStyle;
    private int baseValue;
    private int playMode;
    private int timeOffset;
    private int expireSeconds;
    private int interactionMode;
    private int dataType;
    private int limitValue;
    private int mode;
    private int optionValue;
    private float shakeTolerance;
    private long duration;
    private long downloadCount;
    private long startTime;
    private long timeoutMillis;
    private Integer playableType;
    private boolean complianceEnabled;
    private boolean countdownEnabled;
    private boolean downloadDisabled;
    private boolean hotFlag;
    private boolean trackEnabled = true;
    private boolean transparent;
    private boolean playable;
    private boolean switchedOff;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    /**
     * The code id names the ad slot, so the slot id and the ad code read it too.
     */
    public String getSlotId() {
        return codeId;
    }

    public String getAdCode() {
        return codeId;
    }

    public String getSlotType() {
        return slotType;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getAdStyleType() {
        return adStyle;
    }

    public int getAdSlotTag() {
        return adSlotTag;
    }

    public void setAdSlotTag(int adSlotTag) {
        this.adSlotTag = adSlotTag;
    }

    public int getAdRequestType() {
        return adRequestType;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public long getAdvertiserId() {
        return advertiserId;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeInfo() {
        return creativeInfo;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public String getShowEcpm() {
        return showEcpm;
    }

    public boolean useFallbackPrice() {
        return fallbackPrice;
    }

    /**
     * The ad's own id and the bid price it won with.
     */
    public String getId() {
        return adId;
    }

    public String getPrice() {
        return auctionPrice;
    }

    /**
     * The request that brought this ad; the request config is the same object.
     */
    public AdEvent getAdEvent() {
        return adEvent;
    }

    public AdEvent getRequestConfig() {
        return adEvent;
    }

    public void setAdEvent(AdEvent adEvent) {
        this.adEvent = adEvent;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(AdExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The cached-ad entry this ad was stored under; its status and type are what the ad callback
     * checks.
     */
    public AdCacheEntry getCacheEntry() {
        return cacheEntry;
    }

    public AdCacheEntry getAdCallback() {
        return cacheEntry;
    }

    public void setCacheEntry(AdCacheEntry cacheEntry) {
        this.cacheEntry = cacheEntry;
    }

    /**
     * The downloadable app's item: its name keys the download loaders, its URL is the download URL.
     * The landing info is the same item.
     */
    public ReportItem getReportItem() {
        return reportItem;
    }

    public ReportItem getLandingInfo() {
        return reportItem;
    }

    public void setReportItem(ReportItem reportItem) {
        this.reportItem = reportItem;
    }

    public EventRecord getEventRecord() {
        return eventRecord;
    }

    public EventRecord getPageLimit() {
        return eventRecord;
    }

    public void setEventRecord(EventRecord eventRecord) {
        this.eventRecord = eventRecord;
    }

    public DislikeConfigParser getDislikeConfig() {
        return dislikeConfig;
    }

    public DislikeConfigParser getDislikeModel() {
        return dislikeConfig;
    }

    public InteractionConfig getSplashFlag() {
        return interactionConfig;
    }

    public InteractionConfig getInteractionConfig() {
        return interactionConfig;
    }

    public void setInteractionConfig(InteractionConfig interactionConfig) {
        this.interactionConfig = interactionConfig;
    }

    public RangeConfig getShakeInfo() {
        return shakeInfo;
    }

    public SettingsFlags getRewardShareInfo() {
        return rewardShareInfo;
    }

    public RewardInfo getDspInfo() {
        return rewardInfo;
    }

    public void setDspInfo(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    /**
     * The ad's meta items (images, resources, key/value pairs), one list under its callers' names.
     */
    public List<AdExtraMeta> getItems() {
        return extraMetas;
    }

    public List<AdExtraMeta> getImageList() {
        return extraMetas;
    }

    public List<AdExtraMeta> getExtraMetaList() {
        return extraMetas;
    }

    public AdExtraMeta getExtraMeta() {
        return extraMeta;
    }

    public void setExtraMeta(AdExtraMeta extraMeta) {
        this.extraMeta = extraMeta;
    }

    /**
     * The app details (developer, version, permissions, privacy) shown before a download.
     */
    public AppDetail getAdDetail() {
        return appDetail;
    }

    public AppDetail getImageCallback() {
        return appDetail;
    }

    public DeepLinkInfo getDeepLink() {
        return deepLinkInfo;
    }

    public DeepLinkInfo getDeepLinkJsonValue() {
        return deepLinkInfo;
    }

    /**
     * Null-safe path to the deep link's open URL; a missing deep-link info gives null, not an
     * exception.
     */
    public String getOpenUrl() {
        return deepLinkInfo != null ? deepLinkInfo.getOpenUrl() : null;
    }

    public LandingPage getLink() {
        return landingPage;
    }

    /**
     * The landing URL and backup URL both read through landingPage and return null without one.
     * getUserAgentSuffix uses this landing URL.
     */
    public String getLandingUrl() {
        return landingPage != null ? landingPage.getUrl() : null;
    }

    public String getBackupUrl() {
        return landingPage != null ? landingPage.getBackupUrl() : null;
    }

    public ImageInfo getAppIconInfo() {
        return icon;
    }

    /**
     * The icon URL, or null when no icon is set.
     */
    public String getAppIconUrl() {
        return icon != null ? icon.getUrl() : null;
    }

    public AppDownloadInfo getDownloadInfo() {
        return appDownloadInfo;
    }

    public Params getParams() {
        return pageParams;
    }

    public Params getAdParams() {
        return pageParams;
    }

    /**
     * Builds a new TemplateInfo from the page params on each call, through getPageTemplateInfo.
     */
    public com.bytedance.sdk.component.adexpress.template.model.TemplateInfo getPageColorInfo() {
        return getPageTemplateInfo();
    }

    private com.bytedance.sdk.openadsdk.core.model.PageParamConfig pageParamConfig;

    public com.bytedance.sdk.openadsdk.core.model.PageParamConfig getPageParamConfig() {
        return pageParamConfig;
    }

    public com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo getTemplateInfo() {
        return styleInfo;
    }

    public com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo getImageInfo() {
        return layoutInfo;
    }

    public List<String> getShowTrackUrls() {
        return showUrls;
    }

    public List<String> getClickTrackUrls() {
        return clickUrls;
    }

    public JSONObject getReportExtra() {
        return reportExtraJson;
    }

    public JSONObject getExtraJson() {
        return extraInfoJson;
    }

    public String getRawTitle() {
        return title;
    }

    public String getUniqueKey() {
        return adUniqueId;
    }

    public String getIdentityKey() {
        return requestId;
    }

    public int getInteractionStyleValue() {
        return interactionType;
    }

    public float getRatio() {
        return getShowRatio();
    }

    public boolean isSplash() {
        return isSplashPage();
    }

    public boolean isDirectOpenEnabled() {
        return canOpenDirectly();
    }

    /**
     * Only passes the value on to setFromCache, so isFromCache reflects it.
     */
    public void setCached(boolean cached) {
        setFromCache(cached);
    }

    /**
     * The slide angle the interaction uses, and the shake sensitivity.
     */
    public int getDeepLinkUrl() {
        return slideAngle;
    }

    public int getHotWordCount() {
        // Returns the shake sensitivity, or 0 without a shake config.
        return shakeConfig != null ? shakeConfig.getSensitivity() : 0;
    }

    /**
     * Turns the volatile config JSON into text, or gives null when none is set.
     */
    public String getConfigJsonString() {
        JSONObject json = configJson;
        return json != null ? json.toString() : null;
    }

    /**
     * The three instance JSON getters all go through toJsonSafe, so they never return null and
     * each call serializes the whole model again.
     */
    public JSONObject toJson() {
        return toJsonSafe(this);
    }

    public JSONObject getJson() {
        return toJsonSafe(this);
    }

    public JSONObject getJsonData() {
        return toJsonSafe(this);
    }

    public JSONObject getMetaJson() {
        return metaJson;
    }

    public JSONObject getInteractionExtra() {
        return interactionExtra;
    }

    public void setInteractionExtra(JSONObject interactionExtra) {
        this.interactionExtra = interactionExtra;
    }

    public JSONObject getSkinType() {
        return skinType;
    }

    public JSONObject getEventExtra() {
        return eventExtra;
    }

    public JSONObject getEnabled() {
        return templateData;
    }

    public void setTemplateData(JSONObject templateData) {
        this.templateData = templateData;
    }

    // The dynamic render's settings (adexpress DynamicRenderer and WidgetFactory): the delay before
    // it parses, the animation settings, whether widgets may use the motion sensors, and the
    // tracker of its stages.
    private int renderDelay;
    private JSONObject lottieConfig;
    private boolean sensorEnabled;
    /**
     * One tracker per model, made at construction and never replaced, so every render of this ad
     * reports to the same tracker.
     */
    private final com.bytedance.sdk.component.adexpress.dynamic.render.RenderTracker renderTracker =
            new com.bytedance.sdk.component.adexpress.dynamic.render.RenderTracker();

    public int getRenderDelay() {
        return renderDelay;
    }

    public JSONObject getLottieConfig() {
        return lottieConfig;
    }

    public boolean canUseSensor() {
        return sensorEnabled;
    }

    public com.bytedance.sdk.component.adexpress.dynamic.render.RenderTracker getRenderTracker() {
        return renderTracker;
    }

    /** A type 9 ad's express WebView is a temporary one (taken from and given back to the temp pool). */
    public boolean useTempWebView() {
        // Asks AppUtils for the ad type; only type 9 gives true.
        return AppUtils.getAdType(this) == 9;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(String skipTime) {
        this.skipTime = skipTime;
    }

    public String getShakeThreshold() {
        return shakeThreshold;
    }

    public void setShakeThreshold(String shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public String getCloseType() {
        return closeType;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getDynamicInfo() {
        return dynamicInfo;
    }

    public String getChannelData() {
        return channelData;
    }

    public String getClickExtra() {
        return clickExtra;
    }

    public String getDownloadTag() {
        return downloadTag;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getReportKey() {
        return reportKey;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** The key the ad's SDK extra (the landing page's resource-cache settings, nb/WebInterceptor) goes under. */
    public static final String SDK_EXTRA_KEY = "sdk_extra";

    public String getSdkExtra() {
        return sdkExtra;
    }

    public void setSdkExtra(String sdkExtra) {
        this.sdkExtra = sdkExtra;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getLogoText() {
        return logoText;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDrawAdsJson() {
        return drawAdsJson;
    }

    public String getBackupAdsJson() {
        return backupAdsJson;
    }

    public void setBackupAdsJson(String backupAdsJson) {
        this.backupAdsJson = backupAdsJson;
    }

    public String getRawData() {
        return rawData;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getBannerInfo() {
        return bannerInfo;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public void setDetailJson(String detailJson) {
        this.detailJson = detailJson;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLimitText(String limitText) {
        this.limitText = limitText;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getBidCount() {
        return bidCount;
    }

    public int getFillFlag() {
        return fillFlag;
    }

    /**
     * The play style (2 marks a long video played in a loop); the cycle type and shake offset
     * checks read it too.
     */
    public int getPlayStyle() {
        return playStyle;
    }

    public int getCycleType() {
        return playStyle;
    }

    public int getShakeOffset() {
        return playStyle;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int getPlayStatusFlag() {
        return playStatusFlag;
    }

    public int getPauseType() {
        return pauseType;
    }

    public int getEnterState() {
        return enterState;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public int getLockFlag() {
        return lockFlag;
    }

    /**
     * Only a lock flag of exactly 1 counts.
     */
    public boolean isLockFlagSet() {
        return lockFlag == 1;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getTaskLevel() {
        return taskLevel;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getScrollThreshold() {
        return scrollThreshold;
    }

    public int getInteractionFlag() {
        return interactionFlag;
    }

    public int getLandingPageStyle() {
        return landingPageStyle;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getCountValue() {
        return countValue;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * The video cache level, which picks the cache dir and proxy (CacheDirManager.getProxy).
     */
    public int getCacheLevel() {
        return cacheLevel;
    }

    public int getCacheDirType() {
        return cacheLevel;
    }

    public int getProxyType() {
        return cacheLevel;
    }

    public int getMaterialType() {
        return cacheLevel;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public int getBackupMode() {
        return backupMode;
    }

    public int getBannerFlag() {
        return bannerFlag;
    }

    public int getBannerStyle() {
        return bannerStyle;
    }

    public int getBaseValue() {
        return baseValue;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public void setInteractionMode(int interactionMode) {
        this.interactionMode = interactionMode;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setLimitValue(int limitValue) {
        this.limitValue = limitValue;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOptionValue(int optionValue) {
        this.optionValue = optionValue;
    }

    public float getShakeTolerance() {
        return shakeTolerance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTimeValue(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public Integer getPlayableType() {
        return playableType;
    }

    public boolean isComplianceEnabled() {
        return complianceEnabled;
    }

    public boolean isCountdownEnabled() {
        return countdownEnabled;
    }

    public boolean isDownloadDisabled() {
        return downloadDisabled;
    }

    public boolean isHotFlag() {
        return hotFlag;
    }

    /**
     * Starts true. isLoadReportEnabled reports this field for a non-null model.
     */
    public boolean isTrackEnabled() {
        return trackEnabled;
    }

    public boolean isTransparent() {
        return transparent;
    }

    /**
     * A playable ad: flagged so by the server, or carrying playable material.
     */
    private int maxRetry;
    private int skipConfig;
    private int interactionStyle;
    private int videoRewardMode;
    private int pageType;
    private int expressType;
    private com.bytedance.sdk.openadsdk.core.config.AdDataStore dataStore;
    private RewardConfig rewardConfig;

    /** 3: a splash video plays from its URL instead of being preloaded. */
    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /** When the draw page's skip opens. */
    public int getSkipConfig() {
        return skipConfig;
    }

    public void setSkipConfig(int skipConfig) {
        this.skipConfig = skipConfig;
    }

    /** The playable page's layout style (3, 33 or the default). */
    public int getInteractionStyle() {
        return interactionStyle;
    }

    /** 1: the video page's reward may be granted by the server's check. */
    public int getVideoRewardMode() {
        return videoRewardMode;
    }

    /** The reward page's type (2 shows the interaction countdown at once). */
    public int getPageType() {
        return pageType;
    }

    /** 2: the splash's express view is the full-screen variant. */
    public int getExpressType() {
        return expressType;
    }

    /** The ad's interaction data (id, extra JSON, watch progress). */
    public com.bytedance.sdk.openadsdk.core.config.AdDataStore getDataStore() {
        return dataStore;
    }

    /** The reward the price dialog shows, or null. */
    public RewardConfig getRewardConfig() {
        return rewardConfig;
    }

    public void setRewardConfig(RewardConfig rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    private com.bytedance.sdk.openadsdk.core.model.ExtInfo extInfo;
    private String reportTag;

    /** A live ad's extra report data (ad id, log id, extra). */
    public com.bytedance.sdk.openadsdk.core.model.ExtInfo getExtInfo() {
        return extInfo;
    }

    /** The tag a live ad's click report carries. */
    public String getReportTag() {
        return reportTag;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setSwitchedOff(boolean switchedOff) {
        this.switchedOff = switchedOff;
    }

    /**
     * Null-safe. Either the playable flag or a non-null playableType makes an ad playable.
     * playableType is an Integer, so null means unset and 0 still counts.
     */
    public static boolean isPlayableMaterial(AdModel model) {
        return model != null && (model.isPlayable() || model.getPlayableType() != null);
    }

    /** What a status handler is bound with: the ad's JSON form. */
    public static JSONObject getKey(AdModel model) {
        // Calls toJsonObject directly rather than through toJsonSafe, so an exception that escapes
        // it reaches the caller. A null model gives null, not an empty object.
        return model == null ? null : model.toJsonObject();
    }

    /**
     * Checks only that a VideoInfo exists. setVideoModel creates one, so even a video model that
     * cannot play makes this true.
     */
    public static boolean hasVideo(AdModel model) {
        return model != null && model.getVideoInfo() != null;
    }

    /**
     * The video's length in seconds, from the main video model; 0 without video.
     */
    public static double getVideoDuration(AdModel model) {
        // Without video info the result is 0. Otherwise VideoInfo.buildDefaultModel builds the
        // model, and a null model also gives 0.
        if (!hasVideo(model)) {
            return 0;
        }
        VideoModel video = VideoInfo.buildDefaultModel(model);
        return video != null ? video.getDuration() : 0;
    }

    /**
     * A restricted ad is one the server marked as download-disabled.
     */
    public static boolean isRestricted(AdModel model) {
        // Null-safe; a null model counts as not restricted.
        return model != null && model.isDownloadDisabled();
    }

    /**
     * A deep link of type 2 is supported only when the ad carries an open URL for it.
     */
    public static boolean isDeepLinkSupported(AdModel model) {
        return model != null && model.getDeepLinkInfo() != null
                && !TextUtils.isEmpty(model.getDeepLinkInfo().getOpenUrl());
    }

    /**
     * Null-safe; a null model disables load reports.
     */
    public static boolean isLoadReportEnabled(AdModel model) {
        return model != null && model.isTrackEnabled();
    }

    /**
     * Null-safe; a null model gives -200, the same value a new model starts with.
     */
    public static int getStatusCode(AdModel model) {
        return model != null ? model.getStatusCode() : -200;
    }

    public static JSONObject toJson(AdModel model) {
        return toJsonSafe(model);
    }

    /**
     * The extras handed to the download layer with the ad: its log extra, copied so the callee can
     * add to it.
     */
    public static JSONObject buildExtras(AdModel model) {
        // A null model or a null log extra gives a new empty object rather than null.
        JSONObject extras = new JSONObject();
        if (model == null || model.getLogExtra() == null) {
            return extras;
        }
        try {
            // The copy goes through toString and reparsing. If the reparse fails, the empty object
            // made above is returned. buildExtraParams and getDownloadExtra both come here, so
            // each caller gets its own copy.
            extras = new JSONObject(model.getLogExtra().toString());
        } catch (JSONException ignored) {
        }
        return extras;
    }

    /** Whether the ad's page is a landing page (it has a landing URL): its web view's user agent then names the app. */
    public static boolean getUserAgentSuffix(AdModel model) {
        // Null-safe; true only when the landing page has a non-empty URL.
        return model != null && !TextUtils.isEmpty(model.getLandingUrl());
    }

    /** The ad's download as the ad download layer takes it, keyed by the ad's extra as a page's controller keys it. */
    public static com.ss.android.download.api.download.DownloadModel toDownloadModel(AdModel model) {
        // Null-safe; otherwise builds a download model through DownloadHelper from the ad's extra
        // JSON and this model, with null as the third argument.
        return model == null ? null : com.bytedance.sdk.openadsdk.core.mr.download.DownloadHelper
                .createAdDownloadBuilder(AppUtils.getExtraJson(model), model, null).build();
    }

    public static JSONObject buildExtraParams(AdModel model) {
        return buildExtras(model);
    }

    public static JSONObject getDownloadExtra(AdModel model) {
        return buildExtras(model);
    }


    /**
     * Holds one text; the setter returns this so calls can be chained when the object is built.
     */
    public static class ToastInfo {
        private String text;

        public String getText() {
            return text;
        }

        public ToastInfo setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Two switches, both false until set. The setters return this so both can be chained;
     * toJsonObject writes them under literal keys.
     */
    public static class EnableConfig {
        private boolean enableAh;
        private boolean enableAm;

        public boolean getEnableAh() {
            return enableAh;
        }

        public boolean getEnableAm() {
            return enableAm;
        }

        public EnableConfig setEnableAh(boolean enableAh) {
            this.enableAh = enableAh;
            return this;
        }

        public EnableConfig setEnableAm(boolean enableAm) {
            this.enableAm = enableAm;
            return this;
        }
    }

    /**
     * Plain holder of template strings, used for both page params and end-card params. A non-empty
     * templateId makes setPageParams preload, and a non-empty renderUrl makes isSplashPage true.
     */
    public static class Params {
        private String extraInfo;
        private String imageUrl;
        private String description;
        private String renderUrl;
        private String materialType;
        private String templateVersion;
        private String title;
        private String label;
        private String templateId;
        private String buttonText;
        private String subtitle;
        private String dynamicData;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String value) {
            title = value;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String value) {
            subtitle = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            description = value;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String value) {
            buttonText = value;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String value) {
            imageUrl = value;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String value) {
            extraInfo = value;
        }

        public String getMaterialType() {
            return materialType;
        }

        public void setMaterialType(String value) {
            materialType = value;
        }

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String value) {
            templateId = value;
        }

        public String getTemplateVersion() {
            return templateVersion;
        }

        public void setTemplateVersion(String templateVersion) {
            this.templateVersion = templateVersion;
        }

        public String getRenderUrl() {
            return renderUrl;
        }

        public void setRenderUrl(String renderUrl) {
            this.renderUrl = renderUrl;
        }

        public String getDynamicData() {
            return dynamicData;
        }

        public void setDynamicData(String value) {
            dynamicData = value;
        }
    }

    /** Where on the screen the ad is shown: the range of positions it may take. */
    public static class PositionInfo {
        /**
         * A public field with no accessors, read and written directly.
         */
        public int positionRange;
    }

    private PositionInfo positionInfo;
    private JSONObject clickTarget;
    private JSONObject showInfo;

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    /** The click target the server set for a click-down ad; null when it set none. */
    public JSONObject getClickTarget() {
        return clickTarget;
    }

    /** What the show listeners are told about this ad's show. */
    public JSONObject getShowInfo() {
        // Returns the stored show info when one is set; otherwise it serializes the whole model
        // again on every call.
        return showInfo != null ? showInfo : toJsonSafe(this);
    }

    // Read by the click checks; nothing sets either, so the click report is off (type 0) and the
    // tracker link absent.
    private int reportType;
    private String adTracker;

    public int getReportType() {
        return reportType;
    }

    public String getAdTracker() {
        return adTracker;
    }

}
