/*
 * Shows template text in an Android TextView: setParam maps the text, textColor and textSize
 * attributes onto the view, and a size that does not parse falls back to 14 sp. The bound text is
 * kept in displayText so that onBind can show it again.
 */
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** The template's text ("Text"): attributes text, textColor and textSize (sp). */
public class TextWidget extends MediationView<TextView> implements MediationTextView {
    /** The text as bound, shown by onBind. */
    protected String displayText;

    public TextWidget(Context context) {
        super(context);
    }

    @Override
    public View e() {
        return new TextView(context);
    }

    @Override
    public void setParam(String key, String value) {
        super.setParam(key, value);
        // Keeping the text as well as showing it lets onBind reapply it later. A null value is
        // kept too, and onBind then leaves the view as it is.
        if ("text".equals(key)) {
            displayText = value;
            setText(value);
        } else if ("textColor".equals(key)) {
            // A color string that Color.parseColor cannot read is ignored, and the view keeps its
            // previous color.
            try {
                ((TextView) getView()).setTextColor(Color.parseColor(value));
            } catch (RuntimeException ignored) {
            }
        } else if ("textSize".equals(key)) {
            ((TextView) getView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, gi.a(value, 14f));
        }
    }

    @Override
    public void setText(CharSequence text) {
        ((TextView) getView()).setText(text);
    }

    /** Shows the text. */
    public void setCenterText(String text) {
        displayText = text;
        setText(text);
    }

    @Override
    public void onBind() {
        if (displayText != null) {
            setText(displayText);
        }
    }
}
