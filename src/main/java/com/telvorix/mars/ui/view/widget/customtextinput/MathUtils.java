/*
 * Clamps an int or float into low to high; for example constrain(12, 0, 10) returns 10.
 */
package com.telvorix.mars.ui.view.widget.customtextinput;

class MathUtils {

    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

}
