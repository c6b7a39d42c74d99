/*
 * Static view helpers for the hybrid components, grouped into nested classes with no instances.
 * ColorPalette holds ARGB color constants. DpUtils converts dp to pixels with the system display
 * density. ViewUtils covers measuring, view ids, scroll checks and reading the page URL extra.
 * ResourceUtils holds URL constants and resource lookups that accept null. DrawableFactory builds
 * shapes, state-list drawables and color lists from these colors and sizes. The only mutable state
 * is the view id counter in ViewUtils; the DpUtils pixel constants are fixed once, when their
 * class loads.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.sdk.hybrid.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View, dimension, resource and drawable helpers used by the hybrid components.
 */
public final class HybridViewUtils {
    /**
     * ARGB values with alpha in the top byte; several names share the same value, such as
     * CHARCOAL_TEXT and CHARCOAL_TEXT_ALT.
     */
    public interface ColorPalette {
        int LIGHT_GRAY_BACKGROUND = 0xFFF8F8F8;
        int ORANGE_RED = 0xFFF15A0C;
        int LIGHT_BORDER_GRAY = 0xFFECECEC;
        int DARK_GRAY_TEXT = 0xFF515151;
        int SHADOW_COLOR = 0x10000000;
        int CHARCOAL_TEXT = 0xFF333333;
        int TRANSLUCENT_DARK = 0xE5333333;
        int PURE_RED = 0xFFFF0000;
        int LIGHT_ORANGE_BUTTON = 0xFFFF8855;
        int LIGHT_ORANGE_PRESSED = 0xFFE57A4D;
        int RED_NORMAL = 0xFFFF4444;
        int RED_BORDER = 0xFFEE3333;
        int RED_PRESSED = 0xFFE53D3D;
        int PRESSED_GRAY = 0xFFE5E5E5;
        int MEDIUM_GRAY_TEXT = 0xFF444444;
        int LIGHT_YELLOW = 0xFFFFF7CC;
        int ORANGE_SELECTED = 0xFFFF6600;
        int CHARCOAL_TEXT_ALT = 0xFF333333;
        int GRAY_SUBTEXT = 0xFF666666;
        int GRAY_HINT = 0xFF999999;
        /**
         * Alpha is zero, so this border is fully transparent whatever its RGB part.
         */
        int CLEAR_GRAY_BORDER = 0x00E5E5E5;
        int DIVIDER_GRAY = 0xFFCDCDCD;
        int GRAY_HINT_ALT = 0xFF999999;
        int ORANGE_BORDER = 0xFFE55308;
        int DARK_GRAY_TEXT_ALT = 0xFF515151;
        int ORANGE_YELLOW = 0xFFFF7700;
        int BLUE_LINK = 0xFF3183FB;
        int DISABLED_GRAY = 0xFFEEEEEE;
        int GRAY_ICON = 0xFF909090;
        int DISABLED_TEXT = 0xFFCACACA;
        int DISABLED_BG = 0xFF7D7D7D;
        int TRANSLUCENT_PRESSED = 0x25000000;
        int VERY_LIGHT_GRAY = 0xFFF9F9F9;
        int LIGHT_GRAY_BACKGROUND_ALT = 0xFFF8F8F8;
        int MEDIUM_GRAY_BORDER = 0xFFAAAAAA;
        int GRAY_SUBTEXT_ALT = 0xFF666666;
        int NEAR_WHITE = 0xFFFAFAFA;
        int DISABLED_GRAY_ALT = 0xFFEEEEEE;
        int MEDIUM_GRAY_BORDER_ALT = 0xFFAAAAAA;
    }

    public static class DpUtils {
        public static final float HAIRLINE_DP = 0.75f;
        public static final int SIZE_8 = 8;
        public static final int SIZE_10 = 10;
        public static final int SIZE_12 = 12;
        public static final int SIZE_14 = 14;
        public static final int SIZE_15 = 15;
        public static final int SIZE_16 = 16;
        public static final int SIZE_18 = 18;
        public static final int SIZE_24 = 24;
        /**
         * These pixel values are computed once when DpUtils loads, using the density at that
         * moment.
         */
        public static final int SPACING_8DP = dpToPx(8);
        public static final int GAP_6DP = dpToPx(6);
        public static final int GAP_8DP = dpToPx(8);
        public static final int GAP_15DP = dpToPx(15);
        /**
         * Rounded as in dpToPx, e.g. density 2.0 gives 0.75 * 2 + 0.5 = 2.0, so 2px; density 1.0
         * gives 1.25, so 1px.
         */
        public static final int DIVIDER_DP = dpToPx(0.75f);
        public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
        public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
        public static final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
        public static final int WRAP_CONTENT_PARAM = ViewGroup.LayoutParams.WRAP_CONTENT;


        public static int dpToPx(float dp) {
            // Uses system resources, so no Context is needed, but the result reflects the system
            // display rather than any app-level override.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Adds 0.5 before truncating to round to the nearest pixel, e.g. 8dp at density 1.5
            // gives 12.5, truncated to 12; with no metrics the dp value is used unchanged as
            // pixels.
            return metrics != null ? (int) (dp * metrics.density + 0.5f) : (int) dp;
        }
    }

    public static class ViewUtils {
        /**
         * EXACTLY returns the spec size, AT_MOST returns the smaller of the two (spec 300, desired
         * 500 gives 300), and UNSPECIFIED returns the desired size.
         */
        public static int resolveSize(int measureSpec, int size) {
            int specMode = View.MeasureSpec.getMode(measureSpec);
            int specSize = View.MeasureSpec.getSize(measureSpec);
            if (specMode == View.MeasureSpec.EXACTLY) {
                return specSize;
            } else if (specMode == View.MeasureSpec.AT_MOST) {
                return Math.min(size, specSize);
            } else {
                return size;
            }
        }

        /**
         * Starts at 1 so the first id handed out below API 17 is 1, never 0.
         */
        private static final AtomicInteger sNextViewId = new AtomicInteger(1);

        @SuppressLint("NewApi")
        public static int generateViewId() {
            int result;
            // Below API 17 ids come from this counter; on newer versions the platform's own
            // counter is used and this one is untouched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                for (; ; ) {
                    result = sNextViewId.get();
                    int newValue = result + 1;
                    // Wraps after 0x00FFFFFF back to 1, so ids stay within 1..0x00FFFFFF; e.g. a
                    // counter at 0x00FFFFFF returns that value and stores 1.
                    if (newValue > 0x00FFFFFF) newValue = 1;

                    // If another thread changed the counter between get and this call, the swap
                    // fails and the loop reads again, so two callers never get the same value from
                    // one step.
                    if (sNextViewId.compareAndSet(result, newValue)) {
                        break;
                    }
                }
            } else {
                result = View.generateViewId();
            }
            return result;
        }


        /**
         * Checks direct children only, not deeper descendants, and stops at the first that can
         * scroll; an empty container returns false.
         */
        public static boolean hasScrollableChild(@NonNull ViewGroup container, int direction) {
            final int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = container.getChildAt(i);
                if (child != null) {
                    if (canScrollVertically(child, direction)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public static boolean canScrollVertically(@NonNull View view, int direction) {
            // For direction, a negative value asks about scrolling up and a positive value about
            // scrolling down.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    ? view.canScrollVertically(direction)
                    : ViewCompat.canScrollVertically(view, direction);
        }

        public static String getPageUrl(@Nullable Context context) {
            // Only a direct Activity works; any other Context, including a wrapper around an
            // Activity, yields null.
            if (context instanceof Activity) {
                return getPageUrl(((Activity) context).getIntent());
            } else {
                return null;
            }
        }

        public static String getPageUrl(@Nullable Intent intent) {
            // Null when the intent is null or carries no extra under PAGE_URL_EXTRA_KEY.
            return intent == null ? null : intent.getStringExtra(ResourceUtils.PAGE_URL_EXTRA_KEY);
        }
    }

    public static class ResourceUtils {
        public static final String CART_PAGE_URL = "https://h5.youzan.com/v2/cart/";
        /**
         * Ends with the query key, so callers append the shop id directly.
         */
        public static final String HOMEPAGE_URL = "https://h5.youzan.com/v2/showcase/homepage?kdt_id=";
        public static final String PRODUCT_PAGE_URL = "https://h5.youzan.com/v2/goods/";
        public static final String DEFAULT_IMAGE_URL = "https://img.yzcdn.cn/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png";
        public static final String BASE_URL = "https://h5.youzan.com/";
        public static final String PAGE_URL_EXTRA_KEY = "youzan-page-url";

        public static String getString(@Nullable Context context, @StringRes int stringResId) {
            // A null context yields an empty string instead of throwing.
            return context != null ? context.getResources().getString(stringResId) : "";
        }

        public static String[] getStringArray(@Nullable Context context, @ArrayRes int arrayResId) {
            // A null context yields an empty array rather than null, so callers can iterate
            // without a check.
            return context != null ? context.getResources().getStringArray(arrayResId) : new String[0];
        }
    }

    /**
     * StateListDrawable and ColorStateList use the first entry whose states match, so each builder
     * adds specific states first and the empty state last as the fallback.
     */
    public static class DrawableFactory {

        /**
         * A negated state attribute matches when the view is not enabled.
         */
        private static final int DISABLED_STATE = -android.R.attr.state_enabled;
        private static final int SELECTED_STATE = android.R.attr.state_selected;
        private static final int PRESSED_STATE = android.R.attr.state_pressed;
        private static final int CHECKED_STATE = android.R.attr.state_checked;

        public static GradientDrawable createRoundedShape(int radiusInPx) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // The radius is used as pixels as given, unlike createBorderedBackgroundShape, which
            // converts from dp.
            shape.setCornerRadius(radiusInPx);
            return shape;
        }

        public static GradientDrawable createBorderedShape(int cornerRadius, int strokeColor) {
            return createBorderedBackgroundShape(cornerRadius, strokeColor, Color.TRANSPARENT);
        }

        public static GradientDrawable createBorderedBackgroundShape(int cornerRadius, int strokeColor, int backgroundColor) {
            // Stroke is fixed at 1dp, and cornerRadius is taken as dp and converted.
            int strokeSize = DpUtils.dpToPx(1);
            int cr = DpUtils.dpToPx(cornerRadius);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(cr);
            shape.setColor(backgroundColor);
            shape.setStroke(strokeSize, strokeColor);
            return shape;
        }

        public static Drawable createShadowGradient() {
            // BOTTOM_TOP puts the shadow color at the bottom and fades to fully transparent (0) at
            // the top.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{HybridViewUtils.ColorPalette.SHADOW_COLOR,
                            0});
            gd.setCornerRadius(0f);
            return gd;
        }

        public static StateListDrawable createNormalPressedBackground() {
            GradientDrawable normal = createRoundedShape(0);
            normal.setColor(Color.WHITE);
            GradientDrawable pressed = createRoundedShape(0);
            pressed.setColor(HybridViewUtils.ColorPalette.PRESSED_GRAY);
            StateListDrawable res = new StateListDrawable();
            // Pressed is added before the empty state, otherwise the fallback would always match
            // first.
            res.addState(new int[]{android.R.attr.state_pressed}, pressed);
            res.addState(new int[]{}, normal);
            return res;
        }

        public static View createDivider(ViewGroup parent, int color) {
            return createDivider(parent, color, DpUtils.HAIRLINE_DP);
        }

        public static View createDivider(ViewGroup parent, int color, float dividerDp) {
            return createDividerView(parent, color, dividerDp, true);
        }

        public static View createDividerView(ViewGroup parent, int color, float dividerDp, boolean horizontal) {
            View divider = new View(parent.getContext());
            divider.setBackgroundColor(color);
            int dividerPx = DpUtils.dpToPx(dividerDp);
            // Horizontal dividers take full width with the thickness as height; vertical ones swap
            // the two.
            ViewGroup.LayoutParams lp = horizontal ?
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            dividerPx) :
                    new ViewGroup.LayoutParams(dividerPx,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            divider.setLayoutParams(lp);
            return divider;
        }

        public static ShapeDrawable createColorShape(int color) {
            ShapeDrawable drawable = new ShapeDrawable(new RectShape());
            drawable.getPaint().setColor(color);
            return drawable;
        }


        /**
         * radiusDp and width are passed on without conversion, so both act as pixel values.
         */
        public static Drawable createStrokedShape(int radiusDp, int width, int colorStroke, int colorBackground) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colorBackground);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setUseLevel(false);
            drawable.setStroke(width, colorStroke);
            drawable.setCornerRadius(radiusDp);

            return drawable;
        }

        public static StateListDrawable createCheckableIcon(Context context) {
            Drawable onDrawable = context.getResources().getDrawable(R.drawable.yzappsdk_icon_picked);
            Drawable offDrawable = context.getResources().getDrawable(R.drawable.yzappsdk_icon_unpicked);

            StateListDrawable res = new StateListDrawable();
            // Checked shows the picked icon; any other state falls back to the unpicked one.
            res.addState(new int[]{android.R.attr.state_checked}, onDrawable);
            res.addState(new int[]{}, offDrawable);

            return res;
        }

        public static StateListDrawable createDiscountSelector(boolean discountEnabled) {
            int borderThickness = DpUtils.dpToPx(1);
            int cornerRadius = DpUtils.dpToPx(3);

            GradientDrawable normal = createRoundedShape(cornerRadius);
            normal.setColor(Color.TRANSPARENT);
            normal.setStroke(borderThickness, HybridViewUtils.ColorPalette.MEDIUM_GRAY_BORDER);

            GradientDrawable selected = createRoundedShape(cornerRadius);
            // discountEnabled only chooses the selected look: red when true, orange when false.
            if (discountEnabled) {
                selected.setStroke(borderThickness, HybridViewUtils.ColorPalette.RED_BORDER);
                selected.setColor(HybridViewUtils.ColorPalette.RED_NORMAL);
            } else {
                selected.setStroke(borderThickness, HybridViewUtils.ColorPalette.ORANGE_BORDER);
                selected.setColor(HybridViewUtils.ColorPalette.ORANGE_SELECTED);
            }


            GradientDrawable disabled = createRoundedShape(cornerRadius);
            disabled.setColor(HybridViewUtils.ColorPalette.DISABLED_GRAY);
            // The transparent stroke keeps the same border width as the other states while drawing
            // no visible border.
            disabled.setStroke(borderThickness, HybridViewUtils.ColorPalette.CLEAR_GRAY_BORDER);

            StateListDrawable drawable = new StateListDrawable();
            // Pressed comes before selected, so a selected item that is pressed shows the disabled
            // look; pressed and disabled share that look.
            drawable.addState(new int[]{PRESSED_STATE}, disabled);
            drawable.addState(new int[]{DISABLED_STATE}, disabled);
            drawable.addState(new int[]{SELECTED_STATE}, selected);
            drawable.addState(new int[]{}, normal);

            return drawable;
        }

        public static StateListDrawable createDisabledBackground() {
            // Taken as 4dp, since createBorderedShape converts it.
            int cornerRadius = 4;
            GradientDrawable normal = createBorderedShape(cornerRadius,
                    HybridViewUtils.ColorPalette.MEDIUM_GRAY_BORDER);
            StateListDrawable drawable = new StateListDrawable();
            // A disabled view draws nothing; an enabled one gets the gray border.
            drawable.addState(new int[]{DISABLED_STATE}, new ColorDrawable(Color.TRANSPARENT));
            drawable.addState(new int[]{}, normal);

            return drawable;
        }

        public static ColorStateList createTextColorList() {
            return createTextColorList(HybridViewUtils.ColorPalette.CHARCOAL_TEXT);
        }


        public static StateListDrawable createCheckedBackground() {
            int cornerRadius = DpUtils.dpToPx(2);
            GradientDrawable normal = createRoundedShape(cornerRadius);
            normal.setColor(HybridViewUtils.ColorPalette.ORANGE_SELECTED);

            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{CHECKED_STATE}, normal);
            // A null drawable leaves an unchecked view with no background.
            drawable.addState(new int[]{}, null);

            return drawable;
        }

        public static StateListDrawable createPressedBackground() {
            GradientDrawable pressed = createRoundedShape(0);
            pressed.setColor(HybridViewUtils.ColorPalette.TRANSLUCENT_DARK);
            GradientDrawable normal = createRoundedShape(0);
            normal.setColor(HybridViewUtils.ColorPalette.CHARCOAL_TEXT);
            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{PRESSED_STATE}, pressed);
            res.addState(new int[]{}, normal);
            return res;
        }

        public static ColorStateList createCheckedTextColorList() {
            int[] colors = {
                    Color.WHITE,
                    HybridViewUtils.ColorPalette.GRAY_SUBTEXT
            };
            // Checked text is white, any other state the gray subtext color.
            int[][] states = new int[][]{
                    {CHECKED_STATE},
                    {}
            };
            return new ColorStateList(states, colors);
        }

        public static ColorStateList createTextColorList(int normalColor) {
            int[] colors = {
                    HybridViewUtils.ColorPalette.DISABLED_TEXT,
                    Color.WHITE,
                    normalColor
            };
            // Disabled is first, so a view that is disabled and selected still shows the disabled
            // color.
            int[][] states = new int[][]{
                    {DISABLED_STATE},
                    {SELECTED_STATE},
                    {}
            };
            return new ColorStateList(states, colors);
        }

        public static ColorStateList createTextColorList(int normalColor, int pressedColor) {
            int[] colors = {
                    HybridViewUtils.ColorPalette.DISABLED_TEXT,
                    pressedColor,
                    pressedColor,
                    normalColor,
            };
            // Selected and pressed both map to pressedColor; disabled wins over both because it
            // comes first.
            int[][] states = new int[4][];
            states[0] = new int[]{DISABLED_STATE};
            states[1] = new int[]{SELECTED_STATE};
            states[2] = new int[]{PRESSED_STATE};
            states[3] = new int[]{};
            return new ColorStateList(states, colors);
        }

        public static StateListDrawable createPrimarySelector() {
            Drawable pressed = createColorShape(HybridViewUtils.ColorPalette.RED_PRESSED);
            Drawable normal = createColorShape(HybridViewUtils.ColorPalette.RED_NORMAL);
            Drawable disabled = createColorShape(HybridViewUtils.ColorPalette.DISABLED_BG);
            StateListDrawable res = new StateListDrawable();
            // Disabled precedes pressed, so pressing a disabled view keeps the disabled color.
            res.addState(new int[]{DISABLED_STATE}, disabled);
            res.addState(new int[]{PRESSED_STATE}, pressed);
            res.addState(new int[]{}, normal);
            return res;
        }

        public static StateListDrawable createSecondarySelector() {
            Drawable pressed = createColorShape(HybridViewUtils.ColorPalette.LIGHT_ORANGE_PRESSED);
            Drawable normal = createColorShape(HybridViewUtils.ColorPalette.LIGHT_ORANGE_BUTTON);
            Drawable disabled = createColorShape(HybridViewUtils.ColorPalette.DISABLED_BG);
            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{DISABLED_STATE}, disabled);
            res.addState(new int[]{PRESSED_STATE}, pressed);
            res.addState(new int[]{}, normal);
            return res;
        }

        public static StateListDrawable createOutlinedSelector(int radiusDp, int width) {
            Drawable normal = createStrokedShape(radiusDp, width, HybridViewUtils.ColorPalette.MEDIUM_GRAY_BORDER, Color.WHITE);
            Drawable disabled = createStrokedShape(radiusDp, width, HybridViewUtils.ColorPalette.LIGHT_BORDER_GRAY, HybridViewUtils.ColorPalette.DISABLED_GRAY);
            StateListDrawable res = new StateListDrawable();
            // Pressed reuses the disabled look, and width and radius pass through as pixels.
            res.addState(new int[]{DISABLED_STATE}, disabled);
            res.addState(new int[]{PRESSED_STATE}, disabled);
            res.addState(new int[]{}, normal);
            return res;
        }

        public static Drawable createOvalDrawable(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            // Fills its bounds as an oval, a circle only when the bounds are square.
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setUseLevel(false);
            return drawable;
        }

        public static StateListDrawable createTransparentPressedSelector() {
            StateListDrawable res = new StateListDrawable();
            // Pressing shows a translucent black overlay; otherwise fully transparent.
            res.addState(new int[]{PRESSED_STATE}, new ColorDrawable(HybridViewUtils.ColorPalette.TRANSLUCENT_PRESSED));
            res.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            return res;
        }
    }
}
