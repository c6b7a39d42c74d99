/*
 * Computes points on a cubic Bezier curve for animating a PointF: the animator's start and end
 * values are the curve's endpoints, and the two points given to the constructor are its control
 * points.
 */
package com.prirator.livevideo.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float time, PointF startValue,
                           PointF endValue) {

        // The weights are the cubic Bernstein terms. At time 0 only the start term remains and at
        // time 1 only the end term. At 0.5 the weights are 0.125, 0.375, 0.375 and 0.125. Each
        // call returns a new PointF, so the animator can keep earlier results.
        float timeLeft = 1.0f - time;
        PointF point = new PointF();//结果
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                + 3 * timeLeft * timeLeft * time * (pointF1.x)
                + 3 * timeLeft * time * time * (pointF2.x)
                + time * time * time * (endValue.x);
        point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                + 3 * timeLeft * timeLeft * time * (pointF1.y)
                + 3 * timeLeft * time * time * (pointF2.y)
                + time * time * time * (endValue.y);
        return point;
    }
}
