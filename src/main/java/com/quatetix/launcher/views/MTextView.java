/*
 * A TextView that paints everything itself: a background drawable stretched over the whole view,
 * an optional icon and one line of text. onDraw does not call the TextView drawing, so the text
 * shown is the text field set from the attribute or setMText, not getText. The background switches
 * between the default and focus drawables as focus changes. The constructor reads dimensions
 * through AppMain, so the view must be built after AppMain.onCreate.
 */
package com.quatetix.launcher.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quatetix.launcher.utils.AppMain;
import com.draradex.launcher.R;

public class MTextView extends TextView {
    private int textColor;
    private int textSize;
    private int bottomOffset;
    private int textOffsetX;
    private int maxTextWidth;

    private String text;
    private Drawable iconDrawable;
    private Drawable imageDrawable;
    private Drawable focusDrawable;
    private Drawable defDrawable;
    private TextPaint textPaint;
    private Paint strokePaint;
    private int iconWidth;
    private int iconHeight;
    private int iconLeftOffset;
    private int iconTopOffset;

    public MTextView(Context context) {
        this(context, null);
    }

    public MTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        iconWidth = (int) AppMain.getAppResources().getDimension(R.dimen.kind_item_oth_icon_w);
        iconHeight = (int) AppMain.getAppResources().getDimension(R.dimen.kind_item_oth_icon_h);
        iconLeftOffset = (int) AppMain.getAppResources().getDimension(R.dimen.kind_item_oth_icon_left_offset);
        iconTopOffset = (int) AppMain.getAppResources().getDimension(R.dimen.kind_item_oth_icon_top_offset);

        // The indices below are positions in the MTextView styleable array, so they must follow
        // the order in which its attributes are declared.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, com.quatetix.launcher.cn.R.styleable.MTextView, i, 0);

        text = a.getString(0);
        bottomOffset = a.getDimensionPixelSize(1, 0);
        textOffsetX = a.getDimensionPixelSize(6, 0);
        maxTextWidth = a.getDimensionPixelSize(4, 0);
        defDrawable = a.getDrawable(3);
        focusDrawable = a.getDrawable(5);
        textSize = a.getDimensionPixelSize(7, 0);
        // Without the attribute, the default -1, which is 0xFFFFFFFF, paints the text opaque
        // white.
        textColor = a.getColor(2, -1);

        a.recycle();

        // setImageDrawable ignores null, so with no default drawable the view starts without a
        // background.
        setImageDrawable(defDrawable);
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xff000000);

        setSingleLine(true);
    }

    protected void onDraw(Canvas canvas) {
        int h = 0;
        int w = getMeasuredWidth();
        int h2 = getMeasuredHeight();

        if (imageDrawable != null) {
            imageDrawable.setBounds(0, 0, w, h2);
            imageDrawable.draw(canvas);
        }

        if (iconDrawable != null) {
            int intrinsicWidth = iconDrawable.getIntrinsicWidth();
            int intrinsicHeight = iconDrawable.getIntrinsicHeight();
            float f = (float) intrinsicWidth;
            float round = (float) Math.round(f / ((float) iconWidth));
            float f2 = (float) intrinsicHeight;
            float round2 = (float) Math.round(f2 / ((float) iconHeight));
            if (round2 < round) {
                round = round2;
            }

            intrinsicWidth = (int) (f / round);
            intrinsicHeight = (int) (f2 / round);

            int iconW;
            if (intrinsicWidth > iconWidth) {
                iconW = iconWidth;
            } else {
                iconW = intrinsicWidth;
            }

            // The icon is drawn at fixed bounds; the scaled size above is not applied
            iconDrawable.setBounds(97, 54, 194, 151);
            iconDrawable.draw(canvas);
        }

        if (!TextUtils.isEmpty(text)) {
            int textWidth = (int) textPaint.measureText(text);

            // Cut the text so that it fits into maxTextWidth
            if (maxTextWidth < textWidth) {
                // Cutting uses the average character width: 20 characters measuring 400 px with
                // maxTextWidth 300 give 20 px each, so 15 characters are kept. With maxTextWidth
                // left at 0, any text is cut to nothing. The field itself is replaced, so the
                // shortened text stays until setMText is called.
                int newCharLength = (int) (((float) maxTextWidth) / (((float) textWidth) / ((float) text.length())));

                if (newCharLength < text.length()) {
                    text = text.substring(0, newCharLength);
                }
            }

            textWidth = (int) textPaint.measureText(text);
            // The text is centred in a box maxTextWidth wide and shifted by textOffsetX: with
            // width 300, text 240 and offset 10, it starts at x 150 - 120 + 10 = 40. The integer
            // division drops a half pixel for odd widths.
            float textMiddleOfMaxWidth = maxTextWidth / 2;

            float diff = textMiddleOfMaxWidth - (((float) textWidth) / 2.0f);

            textWidth = (int) (diff + ((float) textOffsetX));
            // The y value is the text baseline, bottomOffset pixels above the bottom edge.
            h = (int) (((float) (h2 - bottomOffset)) + 0);

            canvas.drawText(text, (float) textWidth, (float) h, textPaint);
        }
    }

    protected void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
        if (z) {
            // A null drawable is ignored by setImageDrawable, so the previous background stays.
            setImageDrawable(focusDrawable);
        } else {
            setImageDrawable(defDrawable);
        }
    }

    /**
     * Only stored; it is shown at the next focus change, not at once.
     */
    public void setDefDrawable(Drawable drawable) {
        defDrawable = drawable;
    }

    public void setFocusDrawable(Drawable drawable) {
        focusDrawable = drawable;
    }

    /**
     * Nothing is redrawn here; the icon appears at the next redraw.
     */
    public void setIconDrawable(Drawable drawable) {
        iconDrawable = drawable;
    }

    public void setImageDrawable(Drawable drawable) {
        if (drawable != null && imageDrawable != drawable) {
            imageDrawable = drawable;
            invalidate();
        }
    }

    public void setMText(CharSequence charSequence) {
        text = charSequence == null ? null : charSequence.toString();
        invalidate();
    }
}
