/*
 * Natural cubic spline through a list of points, stored as per-segment coefficients. For segment i
 * the curve is y[i] + b[i]t + c[i]t² + d[i]t³ with t = x - x[i]; slopes holds b, quadCoeffs holds
 * c and cubicCoeffs holds d. The list constructor solves a tridiagonal system for c with a forward
 * sweep and back substitution, then derives b and d from c. clone deep-copies the points and
 * arrays, and equals compares all four fields by value.
 */
package com.prilaren.camcorder.helper;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PointSpline implements Cloneable {
    public List<PointF> points;
    public float[] quadCoeffs;
    public float[] slopes;
    public float[] cubicCoeffs;

    @Override
    public Object clone() {
        PointSpline spline;
        try {
            spline = (PointSpline) super.clone();
            spline.points = new ArrayList();
            Iterator<PointF> it = this.points.iterator();
            while (it.hasNext()) {
                PointF point = it.next();
                spline.points.add(new PointF(point.x, point.y));
            }
            spline.slopes = this.slopes == null ? null : this.slopes.clone();
            spline.quadCoeffs = this.quadCoeffs == null ? null : this.quadCoeffs.clone();
            spline.cubicCoeffs = this.cubicCoeffs == null ? null : this.cubicCoeffs.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // The class implements Cloneable, so Object.clone does not throw here; the catch only
            // satisfies the checked exception.
            spline = new PointSpline();
        }
        return spline;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PointSpline pSpline = (PointSpline) obj;
        // PointF compares its x and y, so two splines are equal when their points and all three
        // coefficient arrays match element by element.
        return Objects.equals(pSpline.points, this.points) && Arrays.equals(pSpline.slopes, this.slopes) && Arrays.equals(pSpline.quadCoeffs, this.quadCoeffs) && Arrays.equals(pSpline.cubicCoeffs, this.cubicCoeffs);
    }

    public PointSpline() {
        this.points = new ArrayList();
    }


    // Natural cubic spline coefficients through the given points
    public PointSpline(ArrayList<PointF> list) {
        // The caller's list is kept without copying. An empty list leaves the three coefficient
        // arrays null. x values must be strictly increasing, because each interval width is used
        // as a divisor.
        this.points = list;
        if (list.size() > 0) {
            int size = list.size();

            float[] x = new float[size];
            float[] y = new float[size];
            float[] afH = new float[size];
            float[] afR = new float[size];
            float[] afZ = new float[size];
            float[] afA = new float[size];
            float[] cu = new float[size];
            float[] afTemp1 = new float[size];
            float[] afTemp2 = new float[size];

            for (int i = 0; i < size; i++) {
                PointF point = this.points.get(i);
                x[i] = point.x;
                y[i] = point.y;
            }

            for (int i = 0; i < size - 1; i++) {
                afH[i] = x[i + 1] - x[i];
                afTemp1[i] = y[i + 1] - y[i];
                afTemp2[i] = afTemp1[i] / afH[i];
            }

            for (int i = 1; i < size - 1; i++) {
                // Right-hand side of the system for interior points: three times the difference
                // between the slopes of the right and left intervals.
                afR[i] = (((3.0f / afH[i]) * (y[i + 1] - y[i])) - ((3.0f / afH[i - 1]) * (y[i] - y[i - 1])));
            }

            afZ[0] = 1.0f;
            cu[0] = 0.0f;
            afA[0] = 0.0f;

            for (int i = 1; i < size - 1; i++) {
                // Forward elimination, where afZ is the reduced diagonal, cu the normalised
                // super-diagonal and afA the reduced right-hand side. afZ[0] = 1 and cu[0] =
                // afA[0] = 0 force c[0] to 0, which is the natural start condition.
                afZ[i] = (2.0f * (x[i + 1] - x[i - 1])) - (afH[i - 1] * cu[i - 1]);
                cu[i] = afH[i] / afZ[i];
                afA[i] = (afR[i] - (afH[i - 1] * afA[i - 1])) / afZ[i];
            }

            afZ[size - 1] = 1.0f;
            afA[size - 1] = 0.0f;
            float[] b = new float[size];
            float[] c = new float[size];
            float[] d = new float[size];

            for (int i = 0; i < size; i++) {
                b[i] = 0.0f;
                c[i] = 0.0f;
                d[i] = 0.0f;
            }

            // Back substitution, traced for (0,0),(1,1),(2,0): afA[1] = -1.5 gives c = 0, -1.5, 0,
            // b = 1.5, 0 and d = -0.5, 0.5. Segment 0 at t = 1 then gives 1.5 - 0.5 = 1. For a
            // single point the loop does not run and every coefficient stays 0.
            for (int i = size - 2; i >= 0; i--) {
                c[i] = afA[i] - (cu[i] * c[i + 1]);
                b[i] = (afTemp2[i] - (((2.0f * c[i]) + c[i + 1]) * afH[i] / 3.0f));
                d[i] = ((c[i + 1] - c[i]) / (3.0f * afH[i]));
            }

            // Natural end condition with zero curvature at the last point; the array is already
            // zeroed, so this line only restates it.
            c[size - 1] = 0.0f;

            this.slopes = b;
            this.quadCoeffs = c;
            this.cubicCoeffs = d;
        }
    }
}
