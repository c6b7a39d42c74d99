package com.telvorix.mars.ui.view.business.activity.shadowhelper;

/**
 * Settings of a shadow drawn by ShadowViewDrawable: its colour, its blur radius and vertical
 * offset in pixels, and the sides it shows on. The setters return this, so they can be chained.
 */
public class ShadowProperty {

    /**
     * Side flags for setShadowSide, combined with |. ALL (0x1111) shows the shadow on every side.
     */
    public static final int LEFT = 0x0001;
    public static final int TOP = 0x0010;
    public static final int RIGHT = 0x0100;
    public static final int BOTTOM = 0x1000;
    public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

    private int shadowColor;
    private int shadowRadius;
    private int shadowDy;
    private int shadowSide = ALL;

    public int getShadowColor() {
        return shadowColor;
    }

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public int getShadowSide() {
        return shadowSide;
    }

    public ShadowProperty setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }

    /**
     * Room the shadow takes on a side: the radius when the side is in shadowSide, otherwise 0.
     */
    int getSideOffset(int side) {
        return (shadowSide & side) != 0 ? shadowRadius : 0;
    }
}
