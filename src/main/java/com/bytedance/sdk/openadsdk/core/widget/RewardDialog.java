/*
 * A Dialog whose content root is a FrameLayout holding one layout view and, above it, an optional
 * loading view. Each setter stores its value and calls bind(), which finds the layout's parts by
 * RewardLayoutFactory tags and applies every stored value. Because of this, values set before or
 * after a layout change both take effect. Button clicks and dialog cancellation go to the single
 * Listener, and the close view gets its own OnClickListener.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.res.RewardLayoutFactory;

/**
 * The SDK's reward dialog: an icon, a title, a message and its buttons (positive, negative, a single confirm
 * button, close), laid out by RewardLayoutFactory unless a layout is set; a loading view can cover it while a request
 * runs. The buttons go to the listener.
 */
public class RewardDialog extends Dialog {
    /** The dialog's buttons; each is a no-op unless overridden. */
    public interface Listener {
        default void onPositiveClick() {
        }

        default void onNegativeClick() {
        }

        default void onConfirm() {
        }

        default void onCancel() {
        }
    }

    /**
     * Never replaced: the layout and the loading view are swapped in and out of it, and
     * setBackground styles it.
     */
    private final FrameLayout root;
    private View layout;
    private Drawable icon;
    /**
     * Used only when icon is null; 0 means no resource.
     */
    private int iconRes;
    private String title;
    private String message;
    /**
     * 0 means keep the layout's own colour, so a colour whose value is 0 cannot be applied.
     */
    private int messageColor;
    private String positiveText;
    private String negativeText;
    /**
     * Text of the single confirm button. As with the other button texts, null hides the button.
     */
    private String buttonText;
    private Listener listener;
    private View.OnClickListener closeListener;
    private View loadingView;

    public RewardDialog(Context context) {
        super(context);
        root = new FrameLayout(context);
        setContentView(root);
        // The default layout is installed at construction, so bind() has views to fill from the
        // very first setter.
        setDialogLayout(RewardLayoutFactory.createRewardLayout(context));
        // Cancelling the dialog, e.g. with the back key, reaches the listener's onCancel. The
        // negative button also calls onCancel directly.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public RewardDialog setIcon(Drawable icon) {
        this.icon = icon;
        bind();
        return this;
    }

    public RewardDialog setIcon(int resId) {
        this.iconRes = resId;
        bind();
        return this;
    }

    public RewardDialog setTitle(String title) {
        this.title = title;
        bind();
        return this;
    }

    public RewardDialog setMessage(String message) {
        this.message = message;
        bind();
        return this;
    }

    /** The message's text colour. */
    public RewardDialog setMessageColor(int color) {
        this.messageColor = color;
        bind();
        return this;
    }

    public RewardDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        bind();
        return this;
    }

    public RewardDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        bind();
        return this;
    }

    public RewardDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        bind();
        return this;
    }

    public void setBackground(Drawable background) {
        root.setBackground(background);
    }

    /**
     * No bind() is needed: the click handlers read this field at click time, so a new listener
     * takes effect on buttons that are already bound.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Binding shows the close view when a listener is set and hides it when the listener is null.
     */
    public void setOnCloseClickListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        bind();
    }

    /** Lays the dialog out with the given layout (its parts found by RewardLayoutFactory's tags). */
    public void setDialogLayout(View layout) {
        this.layout = layout;
        // Clears the root, including any loading view, before adding the new layout. A null layout
        // leaves the root empty and makes bind() return at once.
        root.removeAllViews();
        if (layout != null) {
            root.addView(layout);
        }
        bind();
    }

    /** Shows a rendered layout in place of the dialog's own parts. */
    public void setContentLayout(ViewGroup content) {
        // The content becomes the whole dialog layout and is bound by tag like any other; views
        // without those tags are left as rendered.
        setDialogLayout(content);
    }

    public void setLoadingView(View loadingView) {
        // Keeps at most one loading view by removing the previous one first. Because it is added
        // last, it sits above the layout in the FrameLayout.
        hideLoading();
        this.loadingView = loadingView;
        if (loadingView != null) {
            root.addView(loadingView);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            root.removeView(loadingView);
            loadingView = null;
        }
    }

    public View getLayout() {
        return layout;
    }

    private void bind() {
        if (layout == null) {
            return;
        }
        // Every part is optional: a tag missing from the layout just skips that part.
        ImageView iconView = layout.findViewWithTag(RewardLayoutFactory.TAG_ICON);
        if (iconView != null) {
            // A drawable wins over a resource id; with neither set, the view keeps the image it
            // already has.
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else if (iconRes != 0) {
                iconView.setImageResource(iconRes);
            }
        }
        setText(RewardLayoutFactory.TAG_TITLE, title);
        setText(RewardLayoutFactory.TAG_MESSAGE, message);
        TextView messageView = layout.findViewWithTag(RewardLayoutFactory.TAG_MESSAGE);
        if (messageView != null && messageColor != 0) {
            messageView.setTextColor(messageColor);
        }
        // New click handlers are made on every bind, and each one checks listener only when
        // clicked.
        button(RewardLayoutFactory.TAG_POSITIVE, positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        // The negative button reports onNegativeClick and then onCancel, and does not dismiss the
        // dialog itself.
        button(RewardLayoutFactory.TAG_NEGATIVE, negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                    listener.onCancel();
                }
            }
        });
        button(RewardLayoutFactory.TAG_CONFIRM, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        View close = layout.findViewWithTag(RewardLayoutFactory.TAG_CLOSE);
        if (close != null) {
            close.setOnClickListener(closeListener);
            // With no close listener, the close view is GONE rather than shown with no effect.
            close.setVisibility(closeListener != null ? View.VISIBLE : View.GONE);
        }
    }

    private void setText(String tag, String text) {
        TextView view = layout.findViewWithTag(tag);
        // A null text leaves the view's current text, so setting the title to null does not clear
        // it.
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    private void button(String tag, String text, View.OnClickListener onClick) {
        TextView view = layout.findViewWithTag(tag);
        if (view == null) {
            return;
        }
        if (text != null) {
            view.setText(text);
        }
        // Unlike setText, a null text hides the button; any non-null text, even an empty one,
        // shows it.
        view.setVisibility(text != null ? View.VISIBLE : View.GONE);
        view.setOnClickListener(onClick);
    }
}
