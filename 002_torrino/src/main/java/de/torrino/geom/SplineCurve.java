package de.torrino.geom;

import de.torrino.trafo.HomogeneousCoordinate2D;
import de.torrino.trafo.HomogeneousCoordinate3D;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

import java.awt.Shape;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Representation of a single B spline curve and methods for manipulating it.
 */
public class SplineCurve {

    private final int degree;
    private double[] knots;
    private HomogeneousCoordinate3D[] deBoor;

    /**
     * This constant sets the epsilon value for comparisons between
     * points in the project methods. The absolute value is the
     * product of this constant and the diagonal of the bounding box
     * of the spline.
     */
    private final static double PROJECTION_EUCLID_EPSILON_FACTOR = 1e-9;

    /**
     * This constant sets the epsilon value for the cosine between
     * the connection of the found point to the projected point and the
     * tangent at the found point. If the cosine is less than or equal
     * to this value, the best possible point was found, otherwise
     * an iteration step is performed.
     */
    private final static double PROJECTION_COSINE_EPSILON = 1e-9;

    /**
     * Create an empty B spline curve
     * @param degree the degree of the curve
     */
    public SplineCurve(int degree) {
        this.degree = degree;
    }

    public SplineCurve(int degree, double[] knots, Point3D[] deBoor) {
        this.degree = degree;
        addKnots(knots);
        addControlPoints(deBoor);
    }

    public SplineCurve(int degree, double[] knots, HomogeneousCoordinate3D[] deBoor) {
        this.degree = degree;
        addKnots(knots);
        addControlPoints(deBoor);
    }

    public SplineCurve(int degree, Collection knots, Collection deBoor) {
        this.degree = degree;
        addKnots(knots);
        addControlPoints(deBoor);
    }

    /**
     * Copy a B spline curve.
     * @param curve The curve to copy
     */
    public SplineCurve(SplineCurve curve) {
        // The source curve must already have knots and control points, because both adders
        // dereference the arrays.
        this.degree = curve.degree;
        addKnots(curve.knots);
        addControlPoints(curve.deBoor);
    }

    /**
     * Add a control point (or deBoor point) of the curve.
     *
     * The order of call specifies the order of the deBoor points.
     *
     * The weight of the point is assumed 1. the homogeneous coordinate
     * will be in the form (x, y, z, 1)
     *
     * @param deBoor The deBoor point to add
     */
    public void addControlPoint(Point3D deBoor) {
        addControlPoint(deBoor, 1);
    }

    /**
     * Add a control point (or deBoor point) of the curve.
     *
     * The order of call specifies the order of the deBoor points.
     *
     * The weight of the point is assumed 1.
     *
     * @param deBoor The deBoor point to add
     */
    public void addControlPoint(Point2D deBoor) {
        addControlPoint(new HomogeneousCoordinate3D(deBoor, 1.0));
    }

    /**
     * Add a control point of the curve.
     * @param deBoor The control point to add
     * @param weight The weight of the point
     * @see #addControlPoint(Point3D)
     */
    public void addControlPoint(Point3D deBoor, double weight) {
        addControl(new HomogeneousCoordinate3D(deBoor, weight));
    }

    /**
     * Add a control point of the curve.
     * @param deBoor The control point to add
     * @see #addControlPoint(Point3D)
     */
    public void addControlPoint(HomogeneousCoordinate3D deBoor) {
        addControl(new HomogeneousCoordinate3D(deBoor));
    }

    public void addControlPoint(HomogeneousCoordinate2D deBoor) {
        addControl(new HomogeneousCoordinate3D(deBoor));
    }

    /**
     * Add a number of control points of the curve.
     * @param deBoor The control points to add
     * @see #addControlPoint(Point3D)
     */
    public void addControlPoints(Point3D[] deBoor) {
        final HomogeneousCoordinate3D[] tmp = new HomogeneousCoordinate3D[deBoor.length];
        for (int i=tmp.length-1; i>=0; --i)
            tmp[i] = new HomogeneousCoordinate3D(deBoor[i]);
        addControls(tmp);
    }

    /**
     * Add a number of control points of the curve.
     * @param deBoor The control points to add
     * @see #addControlPoint(Point3D)
     */
    public void addControlPoints(Point2D[] deBoor) {
        final HomogeneousCoordinate3D[] tmp = new HomogeneousCoordinate3D[deBoor.length];
        for (int i=tmp.length-1; i>=0; --i)
            tmp[i] = new HomogeneousCoordinate3D(deBoor[i]);
        addControls(tmp);
    }

    /**
     * Add a number of control points of the curve.
     * @param deBoor The control points to add
     * @see #addControlPoint(Point3D)
     */
    public void addControlPoints(HomogeneousCoordinate3D[] deBoor) {
        final HomogeneousCoordinate3D[] tmp = new HomogeneousCoordinate3D[deBoor.length];
        for (int i=tmp.length-1; i>=0; --i)
            tmp[i] = new HomogeneousCoordinate3D(deBoor[i]);
        addControls(tmp);
    }

    /**
     * Add a number of control points of the curve.
     * @param deBoor The control points to add
     * @see #addControlPoint(Point3D)
     */
    public void addControlPoints(Collection deBoor) {
        // The collection's own objects are stored, not copies, unlike the array overloads. Any
        // element that is not a HomogeneousCoordinate3D makes toArray throw ArrayStoreException.
        addControls((HomogeneousCoordinate3D[])deBoor.toArray(
                new HomogeneousCoordinate3D[deBoor.size()]));
    }

    /**
     * Add a control point of the curve.
     * @param deBoor The control point to add
     * @see #addControlPoint(Point3D)
     */
    private void addControl(HomogeneousCoordinate3D deBoor) {
        if (this.deBoor == null)
            this.deBoor = new HomogeneousCoordinate3D[] { deBoor };
        else {
            final HomogeneousCoordinate3D[] tmp = new HomogeneousCoordinate3D[this.deBoor.length + 1];
            System.arraycopy(this.deBoor, 0, tmp, 0, this.deBoor.length);
            tmp[this.deBoor.length] = deBoor;
            this.deBoor = tmp;
        }
    }

    /**
     * Add a number of control points of the curve.
     * @param deBoor The control points to add
     * @see #addControlPoint(Point3D)
     */
    private void addControls(HomogeneousCoordinate3D[] deBoor) {
        // Appends after any existing points; the first call allocates the array.
        int offset;
        if (this.deBoor == null) {
            offset = 0;
            this.deBoor = new HomogeneousCoordinate3D[deBoor.length];
        } else {
            offset = this.deBoor.length;
            final HomogeneousCoordinate3D[] tmp = new HomogeneousCoordinate3D[offset + deBoor.length];
            System.arraycopy(this.deBoor, 0, tmp, 0, this.deBoor.length);
            this.deBoor = tmp;
        }
        System.arraycopy(deBoor, 0, this.deBoor, offset, deBoor.length);
    }

    /**
     * Add a number of knots to the curve
     * @param knots the knot vector to add
     */
    public void addKnots(double[] knots) {
        // Appends to the existing knots; use setKnots to replace them.
        int offset;
        if (this.knots == null) {
            offset = 0;
            this.knots = new double[knots.length];
        } else {
            offset = this.knots.length;
            final double[] tmp = new double[offset + knots.length];
            System.arraycopy(this.knots, 0, tmp, 0, offset);
            this.knots = tmp;
        }
        System.arraycopy(knots, 0, this.knots, offset, knots.length);
    }

    /**
     * Add a number of knots to the curve
     * @param knots the knot vector to add
     */
    public void addKnots(Collection knots) {
        // Every element must be a Double.
        final double[] tmp = new double[knots.size()];
        int i = 0;
        for (Iterator knot = knots.iterator(); knot.hasNext(); )
            tmp[i++] = ((Double)knot.next()).doubleValue();
        addKnots(tmp);
    }

    /**
     * Add a knot with a specified multiplicity to the curve
     * @param knot The value of the knot to add
     * @param multiplicity The multiplicity of the knot to add
     */
    public void addKnot(double knot, int multiplicity) {
        int offset;
        if (this.knots == null) {
            offset = 0;
            this.knots = new double[multiplicity];
        } else {
            offset = this.knots.length;
            final double[] tmp = new double[offset + multiplicity];
            System.arraycopy(this.knots, 0, tmp, 0, offset);
            this.knots = tmp;
        }
        for (int i=this.knots.length-1; i>=offset; --i)
            this.knots[i] = knot;
    }

    /**
     * Add a knot to the curve
     * @param knot The value of the knot to add
     */
    public void addKnot(double knot) {
        addKnot(knot, 1);
    }

    /**
     * Replace the existing knot vector
     * @param knots The new knot vector
     */
    public void setKnots(double[] knots) {
        // Stores a copy of the array; null clears the knots.
        if (knots == null)
            this.knots = null;
        else {
            this.knots = new double[knots.length];
            System.arraycopy(knots, 0, this.knots, 0, knots.length);
        }
    }

    /**
     * Get the multiplicity of the specified knot
     * @param knot The knot to find the multiplicity of (at)
     * @return The multiplicity of the knot
     */
    public int getMultiplicity(double knot) {
        int multiplicity = 0;
        // Scans from the end and stops at the first smaller knot, which needs sorted knots.
        for (int i=knots.length-1; i>=0; --i) {
            if (knots[i] < knot)
                break;
            if (knots[i] == knot)
                ++multiplicity;
        }
        return multiplicity;
    }

    /**
     * Perform knot insertion on the curve.
     *
     * A new knot is inserted into the knot vector, and new control points
     * are calculated.
     *
     * The current multiplicity of the specified knot is determined by the method
     * {@link #getMultiplicity(double)}. The new multiplicity after the knot
     * insertion has to be specified as parameter.
     *
     * If the new multiplicity should exceed the degree of the curve, the
     * multiplicity will be set to {@link #getDegree()}.
     *
     * @param u the value of the new knot
     * @param finalMultiplicity the multiplicity of the new knot
     * @return the final multiplicity of the new knot
     */
    public int performKnotInsertion(double u, int finalMultiplicity) {
        final int currentMultiplicity = getMultiplicity(u);
        // The multiplicity is capped at degree. A request below the current multiplicity changes
        // nothing and returns the current one.
        if (finalMultiplicity > degree)
            finalMultiplicity = degree;
        if (finalMultiplicity < currentMultiplicity)
            return currentMultiplicity;

        // Two buffers alternate via iOld and iNew. Each pass reads one and writes the other,
        // adding one knot and one control point.
        final HomogeneousCoordinate3D[][] tmpPoints = new HomogeneousCoordinate3D[2][deBoor.length+finalMultiplicity-currentMultiplicity];
        final double[][] tmpU = new double[2][knots.length+finalMultiplicity-currentMultiplicity];

        int knotCount = knots.length;
        int pointCount = deBoor.length; // Number of control points before adding
        int iOld = 0;

        System.arraycopy(deBoor, 0, tmpPoints[iOld], 0, pointCount);
        System.arraycopy(knots, 0, tmpU[iOld], 0, knotCount);

        int k = 0; // index of the knot before the inserted one
        for (int j=1; j<(finalMultiplicity-currentMultiplicity)+1; j++) {
            final int iNew = 1 - iOld;
            boolean inserted = false;
            for (int src=k, dst=k; src<knotCount; src++, dst++) {
                if (!inserted && knots[src] > u) {
                    tmpU[iNew][dst++] = u;
                    k = src - 1;
                    inserted = true;
                }
                tmpU[iNew][dst] = tmpU[iOld][src];
            }

            if (k >= pointCount)
                k = pointCount - 1;

            int l;
            // control points before the affected ones stay without change
            for (l=0; l<k-degree+1; ++l) {
                tmpPoints[iNew][l] = tmpPoints[iOld][l];
            }

            // calculate new control points
            for (; l<k+1; l++) {
                // New point = (1-alpha) * P[l-1] + alpha * P[l], with alpha = (u - U[l]) /
                // (U[l+degree] - U[l]), applied to all four homogeneous components.
                double alpha = (u-tmpU[iOld][l])/(tmpU[iOld][l+degree]-tmpU[iOld][l]);
                double beta = 1 - alpha;
                tmpPoints[iNew][l] = new HomogeneousCoordinate3D(
                        beta*tmpPoints[iOld][l-1].x + alpha*tmpPoints[iOld][l].x,
                        beta*tmpPoints[iOld][l-1].y + alpha*tmpPoints[iOld][l].y,
                        beta*tmpPoints[iOld][l-1].z + alpha*tmpPoints[iOld][l].z,
                        beta*tmpPoints[iOld][l-1].w + alpha*tmpPoints[iOld][l].w);
            }

            // save rest of the control points
            for (; l<=pointCount; ++l) {
                tmpPoints[iNew][l] = tmpPoints[iOld][l-1];
            }

            knotCount++;
            pointCount++;

            iOld = iNew;
        }

        knots = tmpU[iOld];
        deBoor = tmpPoints[iOld];

        return finalMultiplicity;
    }

    /**
     * Get the degree of the curve
     * @return The degree of the curve
     */
    public int getDegree() {
        return degree;
    }

    /**
     * Find knot span index from given vector of knots, the degree and
     * the knot's parameter u
     *
     * @param p The degree of the curve
     * @param u the knot's parameter
     * @param U The knot vector
     * @return the knot span index
     */
    private static int findSpan(int p, double u, double[] U) {
        // n = number of control points (-1)
        final int n = U.length - 1 - p - 1;
        // n is the index of the last control point when U has exactly n+p+2 knots. At the right
        // end of the range, u == U[n+1] is mapped to the last nonempty span n; the half-open test
        // below would otherwise find no span.
        if (u == U[n+1])
            return n;
        int low = p; int high = n+1;
        int mid = (low+high)/2;
        // Binary search for the span with U[mid] <= u < U[mid+1], keeping low <= mid < high. The
        // oldMid guard ends the loop once mid stops moving, which happens when u is outside the
        // range or no half-open span contains it. Example: p=2, U={0,0,0,1,2,2,2}, u=0.5 gives
        // mid=3, then high=3 and mid=2, which is returned.
        for (int oldMid = mid-1; (u < U[mid] || u >= U[mid+1]) && (oldMid != mid) ; oldMid=mid, mid=(low+high)/2) {
            if (u < U[mid])
                high = mid;
            else
                low = mid;
        }
        return mid;
    }

    /**
     * Find the nonzero basis functions and save them in the <CODE>out</CODE>-array.
     * @param span The knot span containing u
     * @param u The u parameter
     * @param p The degree of the curve
     * @param U The knot vector
     * @param out The array receiving the basis functions
     * @see #findSpan
     */
    private static void basisFuns(int span, double u, final int p, final double[] U, final double[] out)
    // i = span = knotspan index i containing u
    // u = u parameter of the point along the Spline
    {
        // Triangular Cox-de Boor evaluation. out must have p+1 entries, and out[i] belongs to
        // control point span-p+i.
        double[] left = new double[p+1];
        double[] right = new double[p+1];

        out[0] = 1.0;
        double saved;
        double tmp;

        for (int j=1; j<=p; j++) {
            left[j] = u - U[span+1-j];
            right[j] = U[span+j] - u;
            saved = 0.0;
            for (int r=0; r<j; r++) {
                // The denominator equals U[span+r+1]-U[span+r+1-j]. It is nonzero when span is a
                // nonempty span as returned by findSpan.
                tmp = out[r]/(right[r+1]+left[j-r]);
                out[r] = saved + right[r+1]*tmp;
                saved = left[j-r]*tmp;
            }
            out[j] = saved;
        }
    }

    /**
     * Compute the nonzero basis functions and their derivatives and save them in the <CODE>ders</CODE>-array.
     * @param span The knot span containing u
     * @param u The u parameter
     * @param p The degree of the curve
     * @param U The knot vector
     * @param ders The array receiving the derivatives
     * @see #findSpan
     * @see #basisFuns
     */
    private static void dersBasisFuns(int span, double u, final int p, double[] U, double[][] ders)
    // p = degree of the Curve
    // U = knot array
    // span = return value from findSpan
    // u = u-value to compute the derivatives
    // ders = array to return the derivatives
    {
        // Derivative rows are filled for k up to U.length-1, not only up to p. The ders array
        // therefore needs at least U.length rows, which is why every caller allocates new
        // double[knots.length][degree+1]. Rows above p come out zero.
        int n = U.length-1;
        double [][] ndu = new double[p+1][p+1];

        double [][] a = new double[2][p+1];

        double d;
        int pk, rk, r, k, s1, s2, j1, j2;

        double saved;
        double[] left = new double[p+1];
        double[] right = new double[p+1];


        ndu[0][0]=1;
        for (int j=1; j<=p; j++) {
            left[j]=u-U[span+1-j];
            right[j]=U[span+j]-u;
            saved=0;

            for (int r1=0; r1<j; r1++) {
                ndu[j][r1]=right[r1+1]+left[j-r1];
                double temp=ndu[r1][j-1]/ndu[j][r1];
                ndu[r1][j]=saved+right[r1+1]*temp;
                saved=left[j-r1]*temp;
            }
            ndu[j][j]=saved;
        }

        for (int j=0; j<=p; j++) {
            ders[0][j]=ndu[j][p];
        }

        // compute Derivatives
        for (r=0; r<=p; r++) {//loop over function index
            s1=0;s2=1;
            a[0][0]=1;

            // compute kth derivative
            for (k=1; k<=n; k++) {
                d=0.0;
                rk=r-k;
                pk=p-k;


                if (r >= k) {
                    a[s2][0]=a[s1][0]/ndu[pk+1][rk];
                    d=a[s2][0]*ndu[rk][pk];
                }

                if (rk >= -1)
                    j1=1;
                else
                    j1=-rk;

                if (r-1 <= pk)
                    j2=k-1;
                else
                    j2=p-r;

                for (int j=j1; j<=j2; ++j) {
                    a[s2][j]=(a[s1][j]-a[s1][j-1])/ndu[pk+1][rk+j];
                    d+=a[s2][j]*ndu[rk+j][pk];
                }

                if (r <= pk) {
                    a[s2][k]=-a[s1][k-1]/ndu[pk+1][r];
                    d+=a[s2][k]*ndu[r][pk];
                }


                // Row k, column r holds the k-th derivative of the basis function that weights
                // control point span-p+r. This is still unscaled; the factors are applied after
                // the loop.
                ders[k][r]=d;

                // Switch rows
                final int swap=s1;
                // The two rows of a alternate between the coefficients of the previous derivative
                // and the current one, so no copy is needed.
                s1=s2;
                s2=swap;
            }
        }

        // Multiply through by the correct factors
        r=p;
        // Scales row k by p!/(p-k)!. For p=3 the factors are 3, 6 and 6 for k=1..3. r becomes 0 at
        // k=p, so every later row is multiplied by zero.
        for (k=1; k<=n; k++) {

            for (int j=0; j<=p; j++) {
                ders[k][j]*=r;
            }
            r*=p-k;
        }

    }

    /**
     * Decompose the curve into Bezier segments using its knot vector U.
     * If the curve is not clamped, a clamped copy of it is decomposed.
     *
     * @return the Bezier segments of the curve, or <CODE>null</CODE> if the curve is not valid
     * @see #makeClamped
     */
    public BezierCurveSegment[] decomposeCurve() {
        if (!isValid()) return null;

        // Works on a clamped copy, so this curve is left unchanged.
        if (!isClamped()) {
            final SplineCurve clamped = new SplineCurve(this);
            clamped.makeClamped();
            return clamped.decomposeCurve();
        }

        // p = degree
        // U = knot vector
        // a = start index of the current segment in U
        // b = end index of the current segment in U
        int a, b;

        // i = index for U knots
        // r = number of knot insertions needed for the current segment
        int i, r;
        double alpha;
        HomogeneousCoordinate3D tempP;

        // This is the index of the last knot a valid curve needs: control points + degree. Knots
        // after it are not read here.
        final int numberOfKnots = deBoor.length - 1 + degree + 1;
        int iStartKnot = degree;			// start position U[]
        i = degree + 1;

        final HomogeneousCoordinate3D[] numerator = new HomogeneousCoordinate3D[degree+1];	// Pw
        HomogeneousCoordinate3D[] saveNhat = new HomogeneousCoordinate3D[degree-1];   // next numerators

        // Initialize with first degree+1 ControlPoints
        for (int j=0; j<=degree; ++j)
            numerator[j] = deBoor[j];

        // create one Bezier segment per distinct knot span
        List beziers = new LinkedList();
        double[] numbers = new double[degree];
        // Each pass handles one run of equal knots [a..b] and emits the Bezier segment that ends
        // at it.
        while (i < numberOfKnots) {
            // Get index positions of knots which are equal ("doubled knots")
            a = i;
            for (; i<numberOfKnots-1; ++i) {
                if (knots[i+1] != knots[i])
                    break;
            }
            b = i;
            int multiplicity = b-a+1;

            // A run below full multiplicity is raised to degree by inserting the knot r =
            // degree-multiplicity times. The alphas depend only on the segment start and the run's
            // knot value.
            if (multiplicity < degree) {
                double numer = knots[b] - knots[iStartKnot];        // alpha numerator
                // Calculate alphas
                for (int j=degree; j>multiplicity; --j)
                    numbers[j-multiplicity-1] = numer / (knots[iStartKnot+j]-knots[iStartKnot]);

                // On each insertion the upper control points of numerator are blended pairwise
                // from the top down. Each new point is alpha * P[iEnd] + (1-alpha) * P[iEnd-1],
                // overwriting P[iEnd] after P[iEnd-1] has been read.
                r = degree-multiplicity;
                int nextI;
                for (int j=1; j<=r; ++j) {
                    nextI = r-j;		// index of the control point kept for the next segment
                    int iEnd;
                    int k = multiplicity+j;
                    for (iEnd=degree; iEnd>=k; --iEnd) {
                        alpha = numbers[iEnd-k];
                        tempP = new HomogeneousCoordinate3D(alpha*numerator[iEnd].x+(1.0-alpha)*numerator[iEnd-1].x,
                                                alpha*numerator[iEnd].y+(1.0-alpha)*numerator[iEnd-1].y,
                                                alpha*numerator[iEnd].z+(1.0-alpha)*numerator[iEnd-1].z,
                                                alpha*numerator[iEnd].w+(1.0-alpha)*numerator[iEnd-1].w);
                        numerator[iEnd] = tempP;
                    }

                    // The last point produced by each insertion step becomes a leading control
                    // point of the next segment. saveNhat has room for at most degree-1 such
                    // points.
                    if (i < numberOfKnots)
                        saveNhat[nextI] = numerator[degree];
                }
            }

            beziers.add(new BezierCurveSegment(numerator));

            // The next segment starts with the saved points. The remaining slots are loaded from
            // the original control points after the run, starting at b-degree.
            if (i < numberOfKnots) {
                for (int j=0; j<saveNhat.length; ++j)
                    numerator[j] = saveNhat[j];
                if (i<numberOfKnots-1) {
                    final int doubleKnotIndex = b-degree;
                    for (int j=degree-multiplicity; j<=degree; ++j)
                        numerator[j] = deBoor[doubleKnotIndex+j];
                }

                iStartKnot = i;
                ++i;
            }
        }

        BezierCurveSegment[] result = new BezierCurveSegment[beziers.size()];
        for (i=result.length-1; i>=0; --i)
            result[i] = (BezierCurveSegment)beziers.get(i);
        return result;
    }

    /**
     * Creates a set of fit points for this B spline curve.<p>
     *
     * The curve is first sampled at each knot with distinct value and
     * in the middle between two knots with distinct values. Between
     * neighbouring points further points are inserted recursively as long as
     * the points are farther apart than fitTolerance and the curve deviates
     * from their chord by at least fitTolerance.
     *
     * @param fitTolerance The tolerance for the distance of the fit points to the curve.
     * @param knotTolerance The requested resolution of the knots
     * @return a set of points near the spline curve, or <CODE>null</CODE> if the curve is not valid
     */
    public Point3D[] createFitPoints(double fitTolerance, double knotTolerance) {

        if (fitTolerance <= 0.0)
            throw new RuntimeException("fitTolerance must be greater than 0!");
        if (knotTolerance <= 0.0)
            throw new RuntimeException("knotTolerance must be greater than 0!");
        if (!isValid())
            return null;

        final double[] knots = this.knots;
        final HomogeneousCoordinate3D[] deBoor = this.deBoor;
        final double[] basisFunctions = new double[degree+1];


        final LinkedPoint firstPoint;
        LinkedPoint lastPoint;
        double uValue;
        // insert point at the start of the parameter range
        lastPoint = firstPoint = new LinkedPoint(uValue = knots[degree],
                calcPoint(uValue, knots, deBoor, basisFunctions));

        // insert points in the middle and at the end of each knot span
        // ignore double knots
        for (int knotIndex=degree+1; knotIndex<knots.length-degree; ++knotIndex) {
            // Zero-length spans from repeated knots are skipped. Every distinct knot inside the
            // range is sampled, so each neighbouring pair of points lies in one span. The span
            // found for the left point then serves the whole recursion between them.
            if (knots[knotIndex] > knots[knotIndex-1]) {
                lastPoint.insertAfter(lastPoint =
                        new LinkedPoint(uValue = (knots[knotIndex]+knots[knotIndex-1])/2.0,
                        calcPoint(uValue, knots, deBoor, basisFunctions)));
                lastPoint.insertAfter(lastPoint =
                        new LinkedPoint(uValue = knots[knotIndex],
                        calcPoint(uValue, knots, deBoor, basisFunctions)));
            }
        }

        // Squared once here because the chord and the deviation are compared with lengthSquared
        // below.
        fitTolerance *= fitTolerance;

        // insert intermediate points
        for (LinkedPoint linkedPoint=firstPoint; linkedPoint.next != null; linkedPoint=linkedPoint.next) {
            // Points inserted by insertFitPoints follow linkedPoint, so this loop visits them as
            // well.
            final int span = findSpan(degree, linkedPoint.uValue, knots);
            insertFitPoints(fitTolerance, knotTolerance, span, linkedPoint, knots, deBoor, basisFunctions);
        }

        return firstPoint.getPoints();
    }

    private void insertFitPoints(
            double fitTolerance, double knotTolerance,
            int knotIndex,
            LinkedPoint point,
            double[] knots,
            HomogeneousCoordinate3D[] deBoor,
            double[] basisFunctions) {

        final LinkedPoint nextPoint = point.next;
        final Vector3D chord = nextPoint.point.minus(point.point);
        // Stops once the two points are closer than the tolerance; both values are squared.
        if (chord.lengthSquared() < fitTolerance) return;

        final double uValue = (nextPoint.uValue+point.uValue)/2.0;
        final Point3D calculatedPoint = calcPoint(knotIndex, uValue, knots, deBoor, basisFunctions);

        // Squared distance from the curve point at the mid parameter to the midpoint of the chord,
        // not to the chord line.
        final double distanceToChord = calculatedPoint.minus(point.point.plus(chord.mult(0.5))).lengthSquared();

        LinkedPoint newLinkedPoint = null;
        if (distanceToChord > 0.0) {
            // save actual point on spline
            newLinkedPoint = new LinkedPoint(uValue, calculatedPoint);
            // The point is kept even when the recursion stops. The parameter test bounds the depth
            // when the curve keeps deviating.
            point.insertAfter(newLinkedPoint);
            // end recursion, if u diff is too small
            if (newLinkedPoint.uValue-point.uValue <= knotTolerance) return;
        }
        // end recursion, if distance to chord is small enough
        if (distanceToChord < fitTolerance) return;

        // go down, if distance is big enough
        insertFitPoints(fitTolerance, knotTolerance, knotIndex, point, knots, deBoor, basisFunctions);
        // The left half is refined first. Its insertions land between point and newLinkedPoint, so
        // the right half still ends at the original nextPoint.
        insertFitPoints(fitTolerance, knotTolerance, knotIndex, newLinkedPoint, knots, deBoor, basisFunctions);

    }

    private Point3D calcPoint(double u, double[] knots, HomogeneousCoordinate3D[] deBoor, double[] basisFunctions) {
        return calcPoint(findSpan(degree, u, knots), u, knots, deBoor, basisFunctions);
    }

    private Point3D calcPoint(int span, double u, double[] knots, HomogeneousCoordinate3D[] deBoor, double[] basisFunctions) {

        if (!isValid()) return null;

        // calculate basis functions
        basisFuns(span, u, degree, knots, basisFunctions);
        // sum of control points weighted by their basis functions
        HomogeneousCoordinate3D result = new HomogeneousCoordinate3D(0.0, 0.0, 0.0, 0.0);
        // Only the degree+1 control points from span-degree to span have nonzero basis functions.
        // The sum is built in homogeneous coordinates, starting from w=0, and is converted to a
        // point only at the end.
        for (int i=0; i<=degree; ++i)
            result.add(deBoor[span-degree+i].mult(basisFunctions[i]));

        return result.toPoint();
    }

    private HomogeneousCoordinate3D[] calcDerivatives(
            int knotIndex, int numberOfDerivatives, double u,
            double[] knots, HomogeneousCoordinate3D[] deBoor,
            double[][] basisFunctions) {

        if (!isValid()) return null;

        // calculate basis function derivatives
        dersBasisFuns(knotIndex, u, degree, knots, basisFunctions);
        // calculate derivatives
        final HomogeneousCoordinate3D[] result = new HomogeneousCoordinate3D[Math.min(degree, numberOfDerivatives)+1];
        // Index 0 is the point itself. At most degree derivatives follow, so the array has
        // min(degree, requested) + 1 entries.
        for (int k=0; k<result.length; ++k) {
            result[k] = new HomogeneousCoordinate3D(0.0, 0.0, 0.0, 0.0);
            for (int i=0; i<=degree; ++i)
                result[k].add(deBoor[knotIndex-degree+i].mult(basisFunctions[k][i]));
        }

        return result;
    }

    /**
     * Creates a set of points on this B spline curve at equidistant
     * parameter values, including the start and the end of the curve.
     *
     * @param numberOfPoints The number of requested points
     * @return a set of points on the spline curve
     */
    public Point3D[] createFitPoints(int numberOfPoints) {

        final double[] knots = this.knots;
        final HomogeneousCoordinate3D[] deBoor = this.deBoor;
        final double[] basisFunctions = new double[degree+1];

        final Point3D[] result = new Point3D[numberOfPoints];
        // numberOfPoints must be at least 2, since the step divides by numberOfPoints-1. Example:
        // range 0 to 3 with 4 points gives u = 0, 1, 2, 3.
        final double offsetU = (knots[knots.length-degree-1]-knots[degree])/(numberOfPoints-1);

        for (int i=0; i<result.length; ++i)
            result[i] = calcPoint(i*offsetU + knots[degree], knots, deBoor, basisFunctions);

        return result;
    }

    /**
     * Calculate the point on the spline.
     * @param u the parameter
     * @return the point on the Spline, or <CODE>null</CODE> if u is outside the parameter range
     */
    public Point3D calcPoint(double u) {
        // The valid parameter range runs from knots[degree] to knots[length-degree-1]; outside it
        // the result is null.
        if (knots == null ||
                u < knots[degree] ||
                u > knots[knots.length-degree-1])
            return null;
        return calcPoint(u, knots, deBoor, new double[degree+1]);
    }

    /**
     * Calculate the derivatives of this spline.
     * @param u the parameter
     * @param numberOfDerivatives the number of requested derivatives
     * @param pointOnSpline if not null, it will be set to the point on the spline
     * @return a vector with the requested derivatives
     */
    public Vector3D[] calcDerivatives(double u, int numberOfDerivatives, Point3D pointOnSpline) {
        if (!isValid()) return null;

        // Derivative i+1 is stored at index i. Derivatives above the degree come back as zero
        // vectors.
        final HomogeneousCoordinate3D[] derivatives = calcDerivatives(
                findSpan(degree, u, knots), numberOfDerivatives, u, knots, deBoor,
                new double[knots.length][degree+1]);

        if (pointOnSpline != null) {
            final Point3D spl = derivatives[0].toPoint();
            pointOnSpline.x = spl.x;
            pointOnSpline.y = spl.y;
            pointOnSpline.z = spl.z;
        }

        final Vector3D[] result = new Vector3D[numberOfDerivatives];
        for (int i=0; i<numberOfDerivatives; ++i) {
            if (i+1 >= derivatives.length)
                result[i] = new Vector3D();
            else
                result[i] = derivatives[i+1].toVector();
        }
        return result;
    }

    /**
     * @return The knot spans, with every double knot appearing only once.
     */
    public double[] getKnotSpans() {
        // Example: {0,0,0,1,2,2,2} gives {0,1,2}. An empty vector yields an empty array.
        double[] knotSpans = new double[knots.length];
        int knotIndex = 0;
        if (knots.length > 0) {
            knotSpans[0] = knots[0];
            for (int i=1; i<knots.length; ++i) {
                if (knots[i] != knotSpans[knotIndex])
                    knotSpans[++knotIndex] = knots[i];
            }
            ++knotIndex;
            double[] tmp = new double[knotIndex];
            System.arraycopy(knotSpans, 0, tmp, 0, knotIndex);
            knotSpans = tmp;
        }
        return knotSpans;
    }

    /**
     * Find a point on the curve which has as nearest distance to the
     * specified point as possible.<p>
     *
     * First, each knot span is divided and for each division, the distance to the specified
     * point is calculated. The starting point for the iterative process has
     * minimal distance.
     *
     * Then the method approximates the solution with Newton
     * iteration.<p>
     *
     * The parameter is restricted to the valid parameter range of the curve.
     *
     * @param point The point to which the minimal distance is requested
     * @param fitTolerance the tolerance how exact the found point has to be matched to the specified point
     * @param minimalCosine the cosine between tangent and connection to the point below which the search stops
     * @param divisions the number of divisions of each knot span for the start value search
     * @return the parameter for the found point on the curve
     * @see #PROJECTION_EUCLID_EPSILON_FACTOR
     */
    public double project(Point3D point,
            double fitTolerance, double minimalCosine, int divisions) {

        final double[] spans = getKnotSpans();
        int firstSpan = 0, lastSpan = spans.length-1;
        while (spans[firstSpan] < knots[degree]) ++firstSpan;
        while (spans[lastSpan] > knots[knots.length-degree-1]) --lastSpan;
        final double[] u = new double[lastSpan-firstSpan+1];
        System.arraycopy(spans, firstSpan, u, 0, u.length);
        final double uMin = u[0];
        final double uMax = u[u.length-1];

        double uHat = 0.0;
        double bestD = Double.MAX_VALUE;
        double d;

        for (int i=0; i<u.length-1; i++) {
            final double hFactor = (u[i+1]-u[i])/divisions;
            double thisU = u[i];
            // The last span also samples its end parameter. Example: divisions=4 and spans {0,1,2}
            // give samples at 0, 0.25, ..., 2, nine in all.
            final int endLoop = divisions+(i==u.length-2?1:0);
            for (int j=0; j<endLoop; ++j, thisU+=hFactor) {
                final Point3D pointOnCurve = calcPoint(thisU);
                d   = (pointOnCurve.x-point.x)*(pointOnCurve.x-point.x) +
                      (pointOnCurve.y-point.y)*(pointOnCurve.y-point.y) +
                      (pointOnCurve.z-point.z)*(pointOnCurve.z-point.z);
                if (d < bestD) {
                    bestD = d;
                    uHat = thisU;
                }
            }
        }

        final Point3D point1 = calcPoint(uMin);
        // If start and end points coincide, a best sample at uMin may belong to the end of the
        // curve instead. The tangents at both ends decide from which end Newton starts.
        final boolean equal = point1.equals(calcPoint(uMax));
        // Needs knots.length rows because dersBasisFuns writes that many.
        final double[][] basisFunctions = new double[knots.length][degree+1];

        // closed curve: decide whether the start or the end of the curve is meant
        if (equal) {
            if (uHat == uMin) {
                final Vector3D point1ToPoint = point.minus(point1);
                final Vector3D derivativeU1 = calcDerivatives(uMin, 1, null)[0];
                final Vector3D derivativeU2 = calcDerivatives(uMax, 1, null)[0];
                final Vector3D plane    = derivativeU1.cross(derivativeU2);
                // Parallel end tangents define no plane. Then the side of the start tangent on
                // which the point lies picks the end: behind it means uMax.
                if (plane.lengthSquared() == 0.0) {
                    if (derivativeU1.mult(point1ToPoint) < 0.0)
                        uHat = uMax;
                } else {
                    // ortho1 and ortho2 are in-plane normals of the two end tangents. The sign of
                    // the offset against their sum, crossed with the plane normal, picks the end.
                    final Vector3D ortho1 = plane.cross(derivativeU1);
                    final Vector3D ortho2 = plane.cross(derivativeU2);
                    ortho1.normalize();
                    ortho2.normalize();
                    if (ortho1.plus(ortho2).cross(plane).mult(point1ToPoint) < 0.0)
                        uHat = uMax;
                }
            }
        }

        boolean checkedMinU = (uHat == uMin);
        boolean checkedMaxU = (uHat == uMax);
        int numberOfIterations = 512;

        double lastUHat = uHat;
        // Newton's method
        do {
            // point, first and second derivative at uHat
            final HomogeneousCoordinate3D[] derivatives = calcDerivatives(
                    findSpan(degree, uHat, knots), 2, uHat, knots, deBoor, basisFunctions);

            final Vector3D vector0   = derivatives[0].toPoint().minus(point);
            final Vector3D vector1   = derivatives[1].toVector();
            final Vector3D vector2   = (derivatives.length>2)?derivatives[2].toVector():new Vector3D();

            // The distance test is checked first. When fitTolerance is not negative, a zero-length
            // offset therefore returns before the cosine divides by its length. The second test
            // stops once the offset is nearly perpendicular to the tangent.
            if (derivatives[0].toPoint().minus(point).length()<=fitTolerance ||
                    Math.abs(vector1.mult(vector0)/vector1.length()/vector0.length()) <=
                    minimalCosine)
                return uHat;

            final double oldUHat = uHat;

            // Newton step on f(u) = |C(u)-P|^2 / 2, with f' = C'.(C-P) and f'' = C''.(C-P) +
            // |C'|^2. For degree 1, C'' is the zero vector filled in above.
            uHat = uHat - (vector1.mult(vector0))/(vector2.mult(vector0)+vector1.lengthSquared());

            if (uHat < uMin)
                uHat = uMin;
            else if (uHat > uMax)
                uHat = uMax;

            // The result is clamped to [uMin, uMax]. Reaching the same end a second time returns
            // that end, because Newton keeps pushing outside the range.
            if (uHat == uMin) {
                if (checkedMinU)
                    return uHat;
                checkedMinU = true;
            } else if (uHat == uMax) {
                if (checkedMaxU)
                    return uHat;
                checkedMaxU = true;
            }

            // Stops when the step moves the point along the tangent by no more than fitTolerance,
            // estimated as |du| * |C'|.
            if (Math.abs((uHat-oldUHat)*vector1.length()) <=
                    fitTolerance)
                return uHat;

            // On the 513th step, lastUHat is set to uHat, so the loop condition fails and the
            // current value is returned. The loop also ends earlier if a step lands exactly back
            // on the value held in lastUHat.
            if (numberOfIterations-- == 0) {
                numberOfIterations = 512;
                lastUHat = uHat;
            }

        } while (uHat!=lastUHat);

        return uHat;
    }

    /**
     * Create the borders for a "wide" polynomial curve with a specified width (in modelcoordinates).
     * @param width The width of the spline. The widths will be added to the
     * control points (deboor points).
     * @param averageWidths if true the first and last control points of the borders
     * are offset along the normal of the sum of the tangents at the start and the end
     * of the curve
     * @return two border line splines including the end points
     * @see #createWideCurveBorders(double[], boolean)
     */
    public SplineCurve[] createWideCurveBorders(double width, boolean averageWidths) {
        double[] tmpWidths = new double[deBoor.length];
        for (int i=tmpWidths.length-1; i>=0; --i)
            tmpWidths[i] = width;
        return createWideCurveBorders(tmpWidths, averageWidths);
    }

    /**
     * Create the borders for a "wide" polynomial curve with specified start and
     * end widths (in modelcoordinates).
     *
     * This method interpolates the widths of the control points linearly along the
     * distances between the control points of the spline, and uses them
     * for {@link #createWideCurveBorders(double[], boolean)}.
     * @param startWidth The width of the spline at the beginning
     * @param endWidth The width of the spline at the end
     * @param averageWidths if true the first and last control points of the borders
     * are offset along the normal of the sum of the tangents at the start and the end
     * of the curve
     * @return two border line splines including the end points
     * @see #createWideCurveBorders(double[], boolean)
     */
    public SplineCurve[] createWideCurveBorders(double startWidth, double endWidth, boolean averageWidths) {
        // Equal widths take the constant-width path, and no polygon length is needed.
        if (startWidth == endWidth)
            return createWideCurveBorders(startWidth, averageWidths);
        // first calculate distances between the control points
        double tmpWidth = 0.0;
        final double[] distances = new double[deBoor.length-1]; // distance from sp(x) to sp(x+1)
        for (int i=distances.length-1; i>=0; --i) {
            distances[i] = deBoor[i+1].toPoint().minus(deBoor[i].toPoint()).length();
            tmpWidth += distances[i];
        }
        // now calculate each width from the distance along the control points
        final double[] tmpWidths = new double[deBoor.length];
        // The widths grow linearly with the length along the control polygon. Example: points at
        // distances 0, 1 and 3 with widths 2 to 6 give factor 4/3 and widths 2, 3.33 and 6.
        final double factor = (endWidth-startWidth)/tmpWidth;
        tmpWidth = 0.0;

        for (int i=0; i<tmpWidths.length; ++i) {
            tmpWidths[i] = startWidth+tmpWidth *factor;
            if (i < distances.length)
                tmpWidth += distances[i];
        }

        return createWideCurveBorders(tmpWidths, averageWidths);
    }

    /**
     * Create the borders for a "wide" polynomial curve with a specified width (in
     * modelcoordinates).
     * @param cpWidths The width in modelcoordinates to add to each control point.
     * The length of the double array must have the same length as the number of
     * control points.
     * @param averageWidths if true the first and last control points of the borders
     * are offset along the normal of the sum of the tangents at the start and the end
     * of the curve
     * @return two border line splines including the end points
     */
    public SplineCurve[] createWideCurveBorders(double[] cpWidths, boolean averageWidths) {
        if (cpWidths.length != deBoor.length)
            throw new RuntimeException("Length of cpWidths parameter (" + cpWidths.length
                    + ") does not match number of control points (" + deBoor.length + ")!");

        // store next calculated points in these arrays
        SplineCurve spT1 = new SplineCurve(getDegree());
        SplineCurve spT2 = new SplineCurve(getDegree());
        // Both borders share this curve's knot vector and get one control point per original one.
        spT1.setKnots(knots);
        spT2.setKnots(knots);

        Vector3D vec1;
        Point3D[] tmKontr;         // control points

        /////////////////////////////////////////////////////////////////////
        // calculate max. bounding box of spline ==> epsilon
        /////////////////////////////////////////////////////////////////////
        tmKontr = new Point3D[deBoor.length];
        // The diagonal of the control points' bounding box scales the projection tolerance. The
        // min and max start at the first point, so else-if is enough.
        Point3D minimum, maximum;
        minimum = deBoor[0].toPoint();
        maximum = new Point3D(minimum);
        tmKontr[0] = new Point3D(minimum);

        for (int i=0; i<deBoor.length; i++) {
            tmKontr[i] = deBoor[i].toPoint();
            double x = tmKontr[i].x;
            double y = tmKontr[i].y;
            double z = tmKontr[i].z;
            if (x < minimum.x)
                minimum.x = x;
            else if (x > maximum.x)
                maximum.x = x;

            if (y < minimum.y)
                minimum.y = y;
            else if (y > maximum.y)
                maximum.y = y;

            if (z < minimum.z)
                minimum.z = z;
            else if (z > maximum.z)
                maximum.z = z;
        }


        // PROJECTION_EUCLID_EPSILON
        final double EUCLID_EPSILON = maximum.minus(minimum).length()*
                PROJECTION_EUCLID_EPSILON_FACTOR;

        // cp. method project() for description of epsilon values
        final double[][] ders = new double[knots.length][degree+1];

        /////////////////////////////////////////////////////////////////////
        // find normals at the end points
        /////////////////////////////////////////////////////////////////////

        int begin=0,ende=tmKontr.length;
        HomogeneousCoordinate3D begDerivation = null;
        HomogeneousCoordinate3D endDerivation = null;

        if (averageWidths) {

            begin = 1;
            ende = tmKontr.length-1;

            final HomogeneousCoordinate3D[] begDerivations = calcDerivatives( findSpan(degree, knots[degree], knots), 1, knots[degree], knots, deBoor, ders);
            final HomogeneousCoordinate3D[] endDerivations = calcDerivatives( findSpan(degree, knots[knots.length-degree-1], knots), 1, knots[knots.length-degree-1], knots, deBoor, ders);

            /////////////////////////////////////////////////////////////////////
            // calculate normal of the sum of the start and end tangents
            /////////////////////////////////////////////////////////////////////


            vec1 = begDerivations[1].toVector().plus(endDerivations[1].toVector());

            // The normal is built in the xy plane as (y, -x, 0); the border offsets never change
            // z.
            Vector3D normal = new Vector3D(vec1.y, -vec1.x, 0.0);
            normal.normalize();

            Vector3D normal1 = normal.mult(cpWidths[0]/2.0);
            Vector3D normal2 = normal.mult(cpWidths[ende]/2.0);

            // With averaged widths, both end points are offset along one common normal. The spT1
            // end is held in endDerivation and the spT2 end in begDerivation, and both are
            // appended after the loop to keep the order.
            spT1.addControlPoint(deBoor[0].translate(normal1));
            endDerivation = deBoor[ende].translate(normal2);

            normal1.scale(-1.0);
            normal2.scale(-1.0);

            spT2.addControlPoint(deBoor[0].translate(normal1));
            begDerivation = deBoor[ende].translate(normal2);

        }

        /////////////////////////////////////////////////////////////////////
        // calculate normals of the points in the middle and
        // add control point to each spline
        /////////////////////////////////////////////////////////////////////
        for (int i=begin; i<ende; i++) {

            // Each control point is offset along the curve normal at its projection onto the
            // curve, not at a knot, and by half its width to each side.
            final double u = project(tmKontr[i], EUCLID_EPSILON, PROJECTION_COSINE_EPSILON, 4);
            final HomogeneousCoordinate3D[] derivations = calcDerivatives( findSpan(degree, u, knots), 1, u, knots, deBoor, ders);
            final Vector3D normal = new Vector3D( (vec1 = derivations[1].toVector()).y, -vec1.x, 0.0);
            normal.normalize();
            normal.scale(cpWidths[i]/2.0);

            spT1.addControlPoint(deBoor[i].translate(normal));

            normal.scale(-1.0);

            spT2.addControlPoint(deBoor[i].translate(normal));

        }

        /////////////////////////////////////////////////////////////////////
        // add end points
        /////////////////////////////////////////////////////////////////////
        if (averageWidths) {
            spT1.addControlPoint(endDerivation);
            spT2.addControlPoint(begDerivation);
        }

        return new SplineCurve[] { spT1, spT2 };
    }

    /**
     * @return A copy of the knot vector
     */
    public double[] getKnots() {
        double[] tmp = new double[knots.length];
        System.arraycopy(knots, 0, tmp, 0, tmp.length);
        return tmp;
    }

    /**
     * @return A deep copy of the control points (DeBoor)
     * @see #deepCopy(HomogeneousCoordinate3D[])
     */
    public HomogeneousCoordinate3D[] getControlPoints() {
        return deepCopy(deBoor);
    }

    public int getNumberOfKnots() {
        return knots!=null?knots.length:0;
    }

    public int getNumberOfControlPoints() {
        return deBoor!=null?deBoor.length:0;
    }

    /**
     * Deep copy an array of control points.
     * Unlike a common <CODE>clone</CODE> call, this
     * method will not only copy the reference,
     * but the real data.
     *
     * @param controlPoints the control points to copy
     * @return a copy of <CODE>controlPoints</CODE>
     */
    static HomogeneousCoordinate3D[] deepCopy(final HomogeneousCoordinate3D[] controlPoints) {
        if (controlPoints == null) return null;

        final HomogeneousCoordinate3D[] result = new HomogeneousCoordinate3D[controlPoints.length];
        for (int i=0; i<controlPoints.length; ++i)
            result[i] = new HomogeneousCoordinate3D(controlPoints[i]);
        return result;
    }

    /**
     * Exchange a control point specified by <CODE>controlPointIndex</CODE> with a new point.
     *
     *
     * @param controlPointIndex the index of the control point
     * @param with the new values of the control point
     * @return <CODE>true</CODE> if the control point was successfully exchanged.
     * @see #exchangeControlPoint(int, Point3D)
     */
    public boolean exchangeControlPoint(int controlPointIndex, HomogeneousCoordinate3D with) {
        if (controlPointIndex>= 0 && controlPointIndex<getNumberOfControlPoints()) {
            final HomogeneousCoordinate3D originalPoint = deBoor[controlPointIndex];
            // Changes the stored object in place. Objects added through
            // addControlPoints(Collection) are shared with the caller and change with it.
            originalPoint.x = with.x;
            originalPoint.y = with.y;
            originalPoint.z = with.z;
            originalPoint.w = with.w;
            return true;
        }
        return false;
    }

    /**
     * Exchange a control point specified by <CODE>controlPointIndex</CODE> with a new point.
     * This method actually creates a new {@link de.torrino.trafo.HomogeneousCoordinate3D}
     * object and calls {@link #exchangeControlPoint(int, HomogeneousCoordinate3D)}.
     *
     *
     * @param controlPointIndex the index of the control point
     * @param with the new position of the control point
     * @return <CODE>true</CODE> if the control point was successfully exchanged.
     * @see #exchangeControlPoint(int, HomogeneousCoordinate3D)
     */
    public boolean exchangeControlPoint(int controlPointIndex, Point3D with) {
        return exchangeControlPoint(controlPointIndex, new HomogeneousCoordinate3D(with));
    }

    /**
     * Creates a new shape which represents this curve.
     *
     * If the curve has no rational components (weights != 1) and its degree is less
     * than 4, the shape will be composed of line, quad and cubic segments.
     * Otherwise, the shape will be filled with a set of fit points (with respect
     * to <code>tolerance</code>) created by {@link #createFitPoints(double, double)}.
     *
     * The adjustSize() method of the shape is also called.
     *
     * @param closed tells whether the shape should be a closed shape or an open one.
     * @param tolerance the maximal distance between the shape borderline and the original curve
     * @return a new GeneralShape object representing the curve
     */
    public Shape toShape(boolean closed, double tolerance) {

        if (!isValid()) return null;

        boolean hasNonTrivialWeight = false;
        for (int i=deBoor.length-1; i>=0; --i) {
            if (deBoor[i].w != 1) {
                hasNonTrivialWeight = true;
                break;
            }
        }

        final GeneralShape result = GeometryTool.createGeneralShape(0);
        // Only non-rational curves up to degree 3 map exactly onto line, quad and cubic segments
        // chosen by the segment's point count. Only x and y are used.
        if (!hasNonTrivialWeight && degree <= 3) {
            final BezierCurveSegment[] beziers = decomposeCurve();
            for (int i=0; i<beziers.length; ++i) {
                final HomogeneousCoordinate3D[] bezier = beziers[i].getControlPoints();
                if (i == 0)
                    result.moveTo(bezier[0].x, bezier[0].y);
                switch (bezier.length) {
                    case 2:
                        result.lineTo(bezier[1].x, bezier[1].y);
                        break;
                    case 3:
                        result.quadTo(bezier[1].x, bezier[1].y, bezier[2].x, bezier[2].y);
                        break;
                    case 4:
                        result.curveTo(bezier[1].x, bezier[1].y, bezier[2].x, bezier[2].y, bezier[3].x, bezier[3].y);
                        break;
                }
            }
        } else {
            // Math.abs lets a negative tolerance through, but zero still makes createFitPoints
            // throw. The knot tolerance is fixed at 0.002.
            final Point3D[] points = createFitPoints(Math.abs(tolerance), 0.002);
            for (int i=0; i<points.length; ++i) {
                if (i==0)
                    result.moveTo(points[i].x, points[i].y);
                else
                    result.lineTo(points[i].x, points[i].y);
            }
        }
        if (closed)
            result.closePath();
        result.adjustSize();
        return result;
    }



    /**
     * Test if the curve is valid, that means :
     * <ul>
     * <li>control point vector and knot vector are not null
     * <li>there are at least (degree+1) control points
     * <li>there are at least (number of control points + degree + 1) knots
     * <li>the knots are monotonic
     * <li>no knot is used more than <CODE>degree</CODE> times, except
     * at the begin or end of the knot vector, where it may be used <CODE>degree+1</CODE> times.
     * </ul>
     *
     * @return true if the curve is valid
     * @see #isClamped
     */
    public boolean isValid() {
        if (deBoor == null || knots == null) return false;

        if (deBoor.length < degree+1) return false;
        if (knots.length < deBoor.length+degree+1) return false;

        // look for multiple knot spans with multiplicity greater than
        // degree
        int currentMultiplicity = 1;
        for (int i=1; i<knots.length; ++i) {
            // Knots must be nondecreasing. getMultiplicity, getKnotSpans and findSpan rely on this
            // order.
            if (knots[i]<knots[i-1])
                return false;
            if (knots[i]==knots[i-1]) {
                if (++currentMultiplicity > degree) {


                    // A run of degree+1 equal knots is allowed only if it ends at index degree,
                    // meaning it starts the vector, or at the last index. Example: degree 2 with
                    // {0,0,0,...} reaches multiplicity 3 at i=2, which is accepted.
                    if (currentMultiplicity <= degree+1 &&
                            (i==degree || i==knots.length-1)) {

                        // valid curve with multiplicity == degree+1 at begin
                        // or end of the knot vector

                    } else {

                        return false;

                    }
                }
            } else
                currentMultiplicity = 1;
        }
        return true;

    }

    /**
     * Test whether the curve is clamped, that is, the first and last
     * <CODE>degree+1</CODE> knots are equal, respectively.
     * Clamping of a curve is necessary for some algorithms, for example the
     * decomposition into Bezier segments ({@link #decomposeCurve}).
     *
     * @see #makeClamped
     */
    public boolean isClamped() {
        if (knots==null || knots.length<degree+1) return false;

        // The first degree+1 knots must be equal, then the last degree+1.
        for (int i=0; i<degree; ++i)
            if (knots[i] != knots[i+1])
                return false;
        for (int i=knots.length-degree; i<knots.length; ++i)
            if (knots[i] != knots[i-1])
                return false;

        return true;
    }

    /**
     * Make the curve clamped, that is, the first and last
     * <CODE>degree+1</CODE> knots are equal, respectively.
     * Clamping of a curve is necessary for some algorithms, for example the
     * decomposition into Bezier segments ({@link #decomposeCurve}).
     *
     * Clamping is achieved by knot insertion.
     * @see #isClamped
     */
    public void makeClamped() {
        if (!isValid()) return;

        // These are the ends of the parameter range, the same bounds calcPoint(double) checks.
        final double startKnot = knots[degree];
        final double endKnot = knots[knots.length-degree-1];

        if (getMultiplicity(startKnot) < (degree+1)) {
            performKnotInsertion(startKnot, degree);

            // One extra copy of startKnot goes in front and the knots before index degree are
            // dropped. With degree 2, a front of {0,1,2,2,...} becomes {2,2,2,...}.
            double[] tmp = new double[knots.length-degree+1];
            tmp[0] = startKnot;
            System.arraycopy(knots, degree, tmp, 1, knots.length-degree);
            knots = tmp;

            HomogeneousCoordinate3D[] tmpP =  new HomogeneousCoordinate3D[deBoor.length-degree+1];
            System.arraycopy(deBoor, degree-1, tmpP, 0, deBoor.length-degree+1);
            deBoor = tmpP;
        }

        if (getMultiplicity(endKnot) < degree+1) {
            performKnotInsertion(endKnot, degree);

            double[] tmp = new double[knots.length-degree+1];
            tmp[tmp.length-1] = endKnot;
            System.arraycopy(knots, 0, tmp, 0, knots.length-degree);
            knots = tmp;

            HomogeneousCoordinate3D[] tmpP = new HomogeneousCoordinate3D[deBoor.length-degree+1];
            System.arraycopy(deBoor, 0, tmpP, 0, deBoor.length-degree+1);
            deBoor = tmpP;
        }
    }

    /**
     * Linked list of fit points used by <CODE>createFitPoints</CODE>.
     */
    private static class LinkedPoint {
        LinkedPoint next;
        Point3D point;
        double uValue;

        public LinkedPoint(double uValue, Point3D point) {
            this.uValue = uValue;
            this.point = point;
        }

        /**
         * Insert a point immediately after this point.
         *
         * @param insert the point to insert
         */
        public void insertAfter(LinkedPoint insert) {
            // Splices insert between this node and its old successor.
            insert.next = next;
            next = insert;
        }

        public Point3D[] getPoints() {
            // count points
            int count=0;
            // Counts first so the array can be sized exactly, then collects from this node to the
            // end.
            for (LinkedPoint linked=this; linked!=null; linked=linked.next)
                ++count;

            // get points
            final Point3D[] result = new Point3D[count];
            int i=0;
            for (LinkedPoint linked=this; linked!=null; linked=linked.next)
                result[i++] = linked.point;

            return result;
        }

    }


}
