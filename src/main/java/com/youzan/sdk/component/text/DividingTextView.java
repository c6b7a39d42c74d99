/*
 * A horizontal label flanked by two hairline divider views that stretch from the parent's edges to
 * the text's margins. The text is a centered single-line TextView with a generated id, and each
 * divider is positioned relative to that id, so the text must be added and given its id before the
 * dividers are laid out. In XML, android:text sets the label; the setters change text, size and
 * the color of both dividers afterwards.
 */
package com.youzan.sdk.component.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.sdk.hybrid.internal.HybridViewUtils.DpUtils;
import com.youzan.sdk.hybrid.internal.HybridViewUtils.ViewUtils;

public class DividingTextView extends RelativeLayout {
    /**
     * One-element attribute set, so the styled array's index 0 is android:text.
     */
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.text,
    };
    private static final int TEXT_SIZE_SP = 11;
    private static final int TEXT_COLOR = 0xFFA0A0A0;
    private static final int DIVIDER_COLOR = 0xFFD0D0D0;

    private View leftDivider;
    private View rightDivider;
    private TextView contentText;

    public DividingTextView(Context context) {
        super(context);
        initViews(context);
    }

    public DividingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Reads the attribute after initViews, because contentText must exist before its text is
        // set.
        TypedArray sysTyped = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        try {
            contentText.setText(sysTyped.getString(0));
        } catch (Exception ignore) {
        } finally {
            sysTyped.recycle();
        }
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp on each side of the text, which is the gap between the label and each divider.
        int leftMargin = DpUtils.dpToPx(8);
        int rightMargin = DpUtils.dpToPx(8);
        contentText = new TextView(context);
        // The id is required because the divider rules LEFT_OF and RIGHT_OF refer to the text by
        // id.
        contentText.setId(ViewUtils.generateViewId());
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        contentText.setSingleLine();
        contentText.setTextColor(TEXT_COLOR);
        contentText.setGravity(Gravity.CENTER);
        LayoutParams contentTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentTextParams.setMargins(leftMargin, 0, rightMargin, 0);
        contentTextParams.addRule(CENTER_IN_PARENT, TRUE);
        contentText.setLayoutParams(contentTextParams);
        addView(contentText);

        leftDivider = new View(context);
        leftDivider.setBackgroundColor(DIVIDER_COLOR);
        // Height 1 is raw pixels, not dp, so the line is one pixel thick on every density.
        LayoutParams leftDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        leftDividerParams.setMargins(0, 0, 0, 0);
        // With MATCH_PARENT width, LEFT_OF plus ALIGN_PARENT_LEFT makes the line run from the
        // parent's left edge up to the text's left margin.
        leftDividerParams.addRule(RelativeLayout.LEFT_OF, contentText.getId());
        leftDividerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftDividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftDivider.setLayoutParams(leftDividerParams);
        addView(leftDivider);


        rightDivider = new View(context);
        rightDivider.setBackgroundColor(DIVIDER_COLOR);
        LayoutParams rightDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        rightDividerParams.setMargins(0, 0, 0, 0);
        // Mirror of the left divider: from the text's right margin to the parent's right edge.
        rightDividerParams.addRule(RelativeLayout.RIGHT_OF, contentText.getId());
        rightDividerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightDividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightDivider.setLayoutParams(rightDividerParams);
        addView(rightDivider);
    }

    public void setTextDesc(String descValue) {
        contentText.setText(descValue);
    }

    public void setTextColor(int color) {
        contentText.setTextColor(color);
    }

    public void setTextSize(int size) {
        // The single-argument TextView setter treats the value as sp, matching the default size
        // set in initViews.
        contentText.setTextSize(size);
    }

    public void setDividingColor(int color) {
        leftDivider.setBackgroundColor(color);
        rightDivider.setBackgroundColor(color);
    }

}
