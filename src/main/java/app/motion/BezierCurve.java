package app.motion;

import android.graphics.PointF;

import com.prilaren.utils.AppUtils;

/**
 * A cubic segment from p1 at t = 0 to p2 at t = 1, stored as P(t) = start + linearTerm·t +
 * quadraticTerm·t² + cubicTerm·t³. p0 and p3 only shape the end tangents.
 */
public final class BezierCurve {
    public PointF cubicTerm;
    public PointF quadraticTerm;
    public PointF linearTerm;
    public PointF start;
    public PointF cubicDerivative;
    public PointF quadraticDerivative;
    public PointF linearDerivative;
    public float arcLength;

    public BezierCurve(PointF p0, PointF p1, PointF p2, PointF p3, float scale) {
        // The end tangents are scale·(p2 − p0) and scale·(p3 − p1); scale 0.5 gives a Catmull-Rom
        // segment.
        PointF tanStart = AppUtils.scalePoint(AppUtils.subtractPoints(p2, p0), scale);
        PointF tanEnd = AppUtils.scalePoint(AppUtils.subtractPoints(p3, p1), scale);

        float k6 = 2.0F;
        // These coefficients make P(1) = p2 and P'(1) = tanEnd. The cubic one is 2p1 − 2p2 +
        // tanStart + tanEnd.
        cubicTerm = AppUtils.addPoints(AppUtils.addPoints(AppUtils.subtractPoints(
                AppUtils.scalePoint(p1, k6), AppUtils.scalePoint(p2, k6)), tanStart), tanEnd);
        quadraticTerm = AppUtils.subtractPoints(AppUtils.subtractPoints(AppUtils.addPoints(
                AppUtils.scalePoint(p1, -3.0F), AppUtils.scalePoint(p2, 3.0F)), AppUtils.scalePoint(tanStart, k6)), tanEnd);
        linearTerm = tanStart;
        start = p1;

        float k = 3.0F;
        // P'(t) = linear + 2·quadratic·t + 3·cubic·t², so the derivative terms are pre-scaled by 3
        // and 2.
        cubicDerivative = AppUtils.scalePoint(cubicTerm, k);
        quadraticDerivative = AppUtils.scalePoint(quadraticTerm, k6);
        linearDerivative = linearTerm;

        arcLength = computeArcLength(1.0F);
    }

    /**
     * 获取当前时间插值对应的位移和时间对应的位移比
     */
    public static PointF pointAtFraction(PointF p0, PointF p1, PointF p2, PointF p3, float scale, float timeFraction) {
        // A new curve is built per call, so the arc length is recomputed each time.
        return new BezierCurve(p0, p1, p2, p3, scale).pointAt(timeFraction);
    }

    /**
     * 五点高斯-勒让德积分，求参数区间 [0, s] 上的曲线弧长
     */
    public final float computeArcLength(float s) {
        // Gauss–Legendre nodes on [−1, 1] are mapped to [0, s] by x·s/2 + s/2. For s = 1 they fall
        // near 0.5, 0.23, 0.77, 0.047 and 0.953; s = 0 yields 0.
        double a = 0 * s * 0.5 + s * 0.5,
                b = -0.538469310105 * s * 0.5 + s * 0.5,
                c = 0.538469310105 * s * 0.5 + s * 0.5,
                d = -0.906179845938 * s * 0.5 + s * 0.5,
                e = 0.906179845938 * s * 0.5 + s * 0.5;
        return (float) ((AppUtils.pointDistance(new PointF(0, 0), derivativeAt(a)) * 0.568888888889
                + AppUtils.pointDistance(new PointF(0, 0), derivativeAt(b)) * 0.478628670499
                + AppUtils.pointDistance(new PointF(0, 0), derivativeAt(c)) * 0.478628670499
                + AppUtils.pointDistance(new PointF(0, 0), derivativeAt(d)) * 0.236926885056
                + AppUtils.pointDistance(new PointF(0, 0), derivativeAt(e)) * 0.236926885056) * s * 0.5);
    }

    /**
     * 曲线在参数 t 处的导数
     */
    public final PointF derivativeAt(double t) {
        float tf = (float) t, t2 = tf * tf;
        float x = linearDerivative.x + quadraticDerivative.x * tf + cubicDerivative.x * t2;
        float y = linearDerivative.y + quadraticDerivative.y * tf + cubicDerivative.y * t2;
        return new PointF(x, y);
    }

    /**
     * 按弧长比例求曲线上的点，参数 t 用牛顿迭代求得
     */
    public final PointF pointAt(float timeFraction) {
        // Newton solve of length(t) = arcLength·fraction, with the speed |P'(t)| as slope;
        // fraction 0.5 of length 200 targets 100. t starts at the fraction and is not clamped.
        float dist = arcLength * timeFraction, t = timeFraction;
        for (int i = 0; i < 30; i++) {
            float d = AppUtils.pointDistance(new PointF(0.0F, 0.0F), derivativeAt(t));
            // Stops at speed 0.001 or less to avoid dividing by near zero; otherwise all 30 steps
            // run.
            if (d > 0.001D)
                t -= (computeArcLength(t) - dist) / d;
            else
                break;
        }
        float tempT = t, t2 = tempT * tempT, t3 = tempT * t2;
        float x = start.x + linearTerm.x * tempT + quadraticTerm.x * t2 + cubicTerm.x * t3;
        float y = start.y + linearTerm.y * tempT + quadraticTerm.y * t2 + cubicTerm.y * t3;
        return new PointF(x, y);
    }
}
