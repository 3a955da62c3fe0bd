/*
 * Runs one dynamic ad render. render() starts a timeout timer from the request's dynamic timeout,
 * then asks the layout provider to parse the request into a LayoutNode tree, either inline on the
 * main thread or after the request's render delay. When the tree arrives, the timer is cancelled,
 * children are sorted by layout order, and padding and margins are made relative to each parent.
 * The tree then goes to the root view on the main thread. The root view reports its result back
 * through onAdSizeReady, and only the first result reaches the LoadCallback, so a timeout failure
 * and a late success cannot both be delivered. Click events from the root view are forwarded to
 * the optional ClickListener.
 */
package com.bytedance.sdk.component.adexpress.dynamic.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.ClickListener;
import com.bytedance.sdk.component.adexpress.core.LoadCallback;
import com.bytedance.sdk.component.adexpress.core.Renderer;
import com.bytedance.sdk.component.adexpress.core.SizeListener;
import com.bytedance.sdk.component.adexpress.dynamic.callback.AdBlockLoader;
import com.bytedance.sdk.component.adexpress.dynamic.callback.LayoutParseCallback;
import com.bytedance.sdk.component.adexpress.dynamic.config.AdTemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.Cancellable;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.util.DynamicLayoutProvider;
import com.bytedance.sdk.component.adexpress.dynamic.util.DynamicRenderHandler;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheUtils;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 动态渲染
 */
public class DynamicRenderer implements Renderer, SizeListener {
  /**
   * Created in the constructor with this object registered as its render listener, so its size and
   * click events come back to the methods below; every failure path in this class reports through
   * its notifyRenderFail.
   */
  private DynamicRootView rootView;
  /**
   * Pending timeout task from render(); cancelTimer clears it once parsing reports back, and it
   * stays null when the timeout is negative.
   */
  private ScheduledFuture<?> timeoutFuture;
  /**
   * Turns the request into a LayoutNode tree; whether it is a DynamicRenderHandler decides the
   * error codes used here and the render type (3 versus 2).
   */
  private DynamicLayoutProvider sourceType;
  /**
   * Set by the first onAdSizeReady call, so any later result, whether a timeout failure or a late
   * success, is ignored.
   */
  private AtomicBoolean rendered = new AtomicBoolean(false);
  /**
   * Set by render(); onAdSizeReady calls it without a null check, so render() has to run before
   * any size result arrives.
   */
  private LoadCallback renderCallback;
  /**
   * Optional; click events are dropped while it is null.
   */
  private ClickListener listener;
  private Context context;
  /**
   * Supplies the timeout, render delay, template data, render tracker and parse input.
   */
  private AdModel renderRequest;

  public DynamicRenderer(
          Context context,
          ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver,
          boolean dynamicShowType,
          DynamicLayoutProvider sourceType,
          AdModel renderRequest,
          AdBlockLoader adBlockLoader) {
    this.context = context;
    this.rootView = new DynamicRootView(context, themeStatusBroadcastReceiver,
            dynamicShowType, renderRequest, adBlockLoader);
    this.sourceType = sourceType;
    this.renderRequest = renderRequest;
    this.rootView.setRenderListener(this);
    this.renderRequest = renderRequest;
  }

  @Override
  public void render(LoadCallback callback) {
    this.renderCallback = callback;
    final int timeout = renderRequest.getDynamicTimeout();
    // A negative timeout fails at once without parsing, using code 127 for a DynamicRenderHandler
    // provider and 117 otherwise; zero or more starts the timer and parsing.
    if (timeout < 0) {
      int p_error;
      if (sourceType instanceof DynamicRenderHandler) {
        p_error = 127;
      } else {
        p_error = 117;
      }
      rootView.notifyRenderFail(p_error, decrypt_string.decrypt(new int[]{29572, 240, 237, 233, 225, 164, 237, 247, 164}) + timeout);
    } else {
      // 渲染超时
      timeoutFuture = TaskExecutor.schedule(new RenderTimeoutTask(2), timeout, TimeUnit.MILLISECONDS);
      // The timer is already running, so any delay from getRenderDelay() counts against the timeout.
      // For example, a delay of 300 with a timeout of 1000 leaves 700 ms for parsing. Rendering
      // runs inline only on the main thread with no delay.
      if (Looper.getMainLooper() == Looper.myLooper() && renderRequest.getRenderDelay() <= 0) {
        // 在主线程，不在需要延时
        renderAd();
      } else {
        // 有延时或在子线程
        ThreadUtils.getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            renderAd();
          }
        }, renderRequest.getRenderDelay());
      }
    }
  }

  /**
   * Marks the parse start, checks the template data, then registers the parse callback before
   * calling parse, so a provider that reports synchronously still finds the callback in place.
   * Missing or empty data fails with 123 or 113, and the message ends with whether the data was
   * null.
   */
  private void renderAd() {
    renderRequest.getRenderTracker().markParseStart(getRenderType());
    JSONObject templateData = renderRequest.getEnabled();
    if (!TemplateCacheUtils.hasNonEmptyValueA(templateData)) {
      int p_error;
      if (sourceType instanceof DynamicRenderHandler) {
        p_error = 123;
      } else {
        p_error = 113;
      }
      rootView.notifyRenderFail(p_error, decrypt_string.decrypt(new int[]{41235, 119, 114, 103, 114, 51, 125, 102, 127, 127, 51, 122, 96, 51}) + (templateData == null));
      return;
    }
    // 动态组装
    sourceType.setLayoutCallback(new LayoutParseCallback() {
      @Override
      public void onLayoutParsed(final LayoutNode node) {
        // Parsing reported back, so the pending timeout is cancelled before the layout work;
        // cancel(false) does not interrupt a timeout task that has already started running.
        cancelTimer();
        renderRequest.getRenderTracker().markParseEnd(getRenderType());
        // Sorting and margin adjustment mutate the node tree on whichever thread the provider
        // called back on, before the tree is shown.
        sortByOrder(node);
        layoutWidgets(node);
        // showAdView runs directly only when already on the main looper; otherwise it is posted to
        // a main-looper Handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
          // 在主线程直接调用
          showAdView(node);
        } else {
          // 在子线程需要切换到主线程执行
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
            @Override
            public void run() {
              showAdView(node);
            }
          });
        }
        // The background colours come from the node's text and labels values and are set on the
        // calling thread, whether or not showAdView was posted.
        if (rootView != null && node != null) {
          ((DynamicRootView) rootView).setBgColor(node.getText());
          ((DynamicRootView) rootView).setBgMaterialCenterCalcColor(node.getLabels());
        }
      }
    });
    // The result arrives through the callback registered above.
    sourceType.parse(renderRequest);
  }

  /**
   * 按照 order 排列 DynamicRoot 中的 DynamicWidget
   */
  private void sortByOrder(LayoutNode root) {
    // A null node or an empty child list ends this branch of the recursion.
    if (root == null) {
      return;
    }
    List<LayoutNode> layoutNodes = root.getChildren();
    if (layoutNodes == null || layoutNodes.size() <= 0) {
      return;
    }
    // Sorts the list returned by getChildren in place, ascending by layout order; if either node
    // has no layout config, the pair compares as 0.
    Collections.sort(layoutNodes, new Comparator<LayoutNode>() {
      @Override
      public int compare(LayoutNode o1, LayoutNode o2) {
        return compareOrder(o1, o2);
      }

      public int compareOrder(LayoutNode o1, LayoutNode o2) {
        AdTemplateConfig adTemplateConfig1 = o1.getStyle().getLayout();
        AdTemplateConfig adTemplateConfig2 = o2.getStyle().getLayout();
        if (adTemplateConfig1 == null || adTemplateConfig2 == null) {
          return 0;
        }
        return adTemplateConfig1.getOrder() >= adTemplateConfig2.getOrder() ? 1 : -1;
      }
    });
    // Recursing sorts every level of the tree; null children are skipped.
    for (LayoutNode layoutNode : layoutNodes) {
      if (null == layoutNode) {
        continue;
      }
      sortByOrder(layoutNode);
    }
  }

  /**
   * 计算解决文字与图片间距问题
   */
  private void layoutWidgets(LayoutNode node) {
    if (null == node) {
      return;
    }
    List<LayoutNode> children = node.getChildren();
    float leftOffSet;
    if (children != null && children.size() > 0) {
      leftOffSet = 0;
      for (LayoutNode layoutNode : children) {
        float marginNearImage = 0;
        // Grandchildren are checked only when the child's left margin is at most the parent's left
        // margin minus the child's bottom margin; e.g. parent left 20, child bottom 5 and child
        // left 10 gives 10 <= 15, so they are checked.
        if (layoutNode.getMarginLeft() <= node.getMarginLeft() - layoutNode.getMarginBottom()) {

          List<LayoutNode> grandSon = layoutNode.getChildren();
          if (grandSon != null && grandSon.size() > 0) {
            for (LayoutNode grandSonGroup : grandSon) {
              // Only grandchildren whose style type equals the constant string count, and the last
              // match decides both marginNearImage and leftOffSet.
              if (grandSonGroup.getStyle().getType().equals(
                      decrypt_string.decrypt(new int[]{36417, 45, 46, 38, 46, 108, 52, 47, 40, 46, 47}))) {
                marginNearImage = grandSonGroup.getStyle().getLayout().getOffset();
                // E.g. parent left 20, child left 10, offset -18 and negative offset 2 give
                // leftOffSet = 18 + 20 - 10 + 2 = 30.
                leftOffSet = -marginNearImage + node.getMarginLeft() - layoutNode.getMarginLeft()
                        + layoutNode.getStyle().getLayout().getNegativeOffset();
              }
            }
          }
        }
        // The recursive call makes the child's padding-top and left margin relative to this node,
        // which still holds absolute values because its own conversion happens after the loop.
        layoutWidgets(layoutNode);
        // 偏移超过阈值时调整边距
        if (marginNearImage <= -15) {
          layoutNode.setMarginBottom(layoutNode.getMarginBottom() - marginNearImage);
          layoutNode.setMarginLeft(layoutNode.getMarginLeft() + marginNearImage);
          List<LayoutNode> grandSons = layoutNode.getChildren();
          for (LayoutNode grandSonn : grandSons) {
            grandSonn.setMarginLeft(grandSonn.getMarginLeft() - marginNearImage);
          }
        }
      }
    } else {
      leftOffSet = 0;
    }

    // The root has no parent, so it keeps its absolute values.
    LayoutNode parent = node.getParent();
    if (parent == null) {
      return;
    }
    // Converts this node's padding-top and left margin to parent-relative values; e.g. left 30
    // under a parent at 10 becomes 20.
    float temPadding = node.getPaddingTop() - parent.getPaddingTop();
    float tempMarginLeft = node.getMarginLeft() - parent.getMarginLeft();
    node.setPaddingTop(temPadding);
    node.setMarginLeft(tempMarginLeft);

    // A positive offset from the loop moves this node left and grows its bottom margin by the same
    // amount, then moves every child right by it so the children stay in place.
    if (leftOffSet > 0) {
      node.setMarginLeft(node.getMarginLeft() - leftOffSet);
      node.setMarginBottom(node.getMarginBottom() + leftOffSet);
      List<LayoutNode> layoutNodes = node.getChildren();
      for (LayoutNode layoutNode : layoutNodes) {
        layoutNode.setMarginLeft(layoutNode.getMarginLeft() + leftOffSet);
      }
    }
  }

  public DynamicRootView getView() {
    return getRootView();
  }

  /**
   * Walks the whole view tree depth-first, children before their parent, calling cancel on each
   * Cancellable view.
   */
  public void refresh() {
    refreshViews(getView());
  }

  private void refreshViews(View view) {
    if (view == null) {
      return;
    }
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        refreshViews(viewGroup.getChildAt(i));
      }
    }
    if (view instanceof Cancellable) {
      ((Cancellable) view).cancel();
    }
  }

  /**
   * Returns 3 for a DynamicRenderHandler provider and 2 otherwise; the same value tags the tracker
   * marks and is passed to rootView.render.
   */
  @Override
  public int getRenderType() {
    if (sourceType instanceof DynamicRenderHandler) {
      return 3;
    } else {
      return 2;
    }
  }

  public void pause() {
    rootView.pause();
  }

  public void resume() {
    rootView.resume();
  }

  public void setMute(boolean isMute) {
    rootView.setSoundMute(isMute);
  }

  /**
   * A null tree fails with 123 or 113, the same codes used for empty template data. Any exception
   * from rootView.render is caught and reported as 128 or 118 with its message.
   */
  private void showAdView(LayoutNode layoutNode) {
    if (layoutNode == null) {
      int p_error;
      if (sourceType instanceof DynamicRenderHandler) {
        p_error = 123;
      } else {
        p_error = 113;
      }
      rootView.notifyRenderFail(p_error, decrypt_string.decrypt(new int[]{24249, 213, 216, 192, 214, 204, 205, 236, 215, 208, 205, 153, 208, 202, 153, 215, 204, 213, 213}));
      return;
    }
    // The render-start mark comes only after the null check, so a null tree records a parse end
    // without a render start.
    renderRequest.getRenderTracker().markRenderStart(getRenderType());
    try {
      rootView.render(layoutNode, getRenderType());
    } catch (Exception e) {
      int p_error;
      if (sourceType instanceof DynamicRenderHandler) {
        p_error = 128;
      } else {
        p_error = 118;
      }
      rootView.notifyRenderFail(p_error, decrypt_string.decrypt(new int[]{17280, 229, 248, 227, 229, 240, 244, 233, 239, 238, 160, 233, 243, 160}) + e.getMessage());
    }
  }

  public DynamicRootView getRootView() {
    return rootView;
  }

  public void setInteractionListener(ClickListener listener) {
    this.listener = listener;
  }

  /**
   * Used by onAdSizeReady, which treats a success with no child views in the root as a failure.
   */
  private boolean hasChildViews() {
    if (rootView == null) {
      return false;
    }
    int childCount = rootView.getChildCount();
    return childCount != 0;
  }

  /**
   * A success that also has child views sets the root to MATCH_PARENT in both directions before it
   * goes to the callback; otherwise the error code and message from sizeInfo are passed on.
   */
  @Override
  public void onAdSizeReady(AdSizeInfo sizeInfo) {
    if (rendered.get()) {
      return;
    }
    rendered.set(true);
    if (sizeInfo.isSuccess() && hasChildViews()) {
      // 渲染成功
      FrameLayout.LayoutParams rootViewP = new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      rootView.setLayoutParams(rootViewP);
      renderCallback.onRenderSuccess(getView(), sizeInfo);
    } else {
      // 渲染失败
      renderCallback.onRenderFail(sizeInfo.getErrorCode(), sizeInfo.getErrorMsg());
    }
  }

  /**
   * Both click paths forward their arguments unchanged when a listener is set.
   */
  @Override
  public void onViewClick(View child, int type, ItemEvent itemE) {
    if (listener != null) {
      listener.onClick(child, type, itemE);
    }
  }

  @Override
  public void onViewClickWithType(View child, int type, ItemEvent itemE, int rotate) {
    if (listener != null) {
      listener.onClickWithType(child, type, itemE, rotate);
    }
  }

  /**
   * Cancels without interrupting and clears the field, so a second call finds null and does
   * nothing. If cancelling throws, the trace is printed and the debug log is skipped.
   */
  private void cancelTimer() {
    try {
      if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
        timeoutFuture.cancel(false);
        timeoutFuture = null;
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return;
    }
    try {
      LogUtils.debug(decrypt_string.decrypt(new int[]{7241, 13, 48, 39, 40, 36, 32, 42, 27, 44, 39, 45, 44, 59}),
              decrypt_string.decrypt(new int[]{60447, 72, 122, 125, 73, 118, 122, 104, 63, 77, 122, 113, 123, 122, 109, 63, 124, 126, 113, 124, 122, 115, 63, 107, 118, 114, 122, 112, 106, 107, 63, 107, 118, 114, 122, 109}));
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Scheduled by render() with type 2, and any other type does nothing. When it fires, it reports
   * failure code 127 or 117 with a null message through the root view.
   */
  public class RenderTimeoutTask implements Runnable {

    private int type;

    public RenderTimeoutTask(int type) {
      this.type = type;
    }

    @Override
    public void run() {
      if (type == 2) {
        // 解析渲染模板超时
        LogUtils.debug(decrypt_string.decrypt(new int[]{49281, 197, 248, 239, 224, 236, 232, 226, 211, 228, 239, 229, 228, 243}),
                decrypt_string.decrypt(new int[]{581, 1, 60, 43, 36, 40, 44, 38, 101, 53, 36, 55, 54, 32, 101, 49, 44, 40, 32, 101, 42, 48, 49}));
        int p_error;
        if (sourceType instanceof DynamicRenderHandler) {
          p_error = 127;
        } else {
          p_error = 117;
        }
        rootView.notifyRenderFail(p_error, null);
      }
    }
  }

  /**
   * Returns the same root view as getView and getRootView.
   */
  public View getRenderView() {
    return getView();
  }

}
