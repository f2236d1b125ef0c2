/*
 * Mutable 2D point used as a vector; findIntersection combines subtract, scale, add and cross, and
 * onAnimationUpdate sets coordinates.
 */
package com.obronex.appinnovators.energysaver.ui;

public class LinePoint {

    private float x, y;

    public LinePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Vector pointing from b to a.
     */
    public static LinePoint subtract(LinePoint a, LinePoint b) {
        return new LinePoint(a.getX() - b.getX(), a.getY() - b.getY());
    }

    public static LinePoint add(LinePoint a, LinePoint b) {
        return new LinePoint(a.getX() + b.getX(), a.getY() + b.getY());
    }

    /**
     * Products are computed in float and widened to double on return.
     */
    public static double dot(LinePoint a, LinePoint b) {
        return a.getX() * b.getX() + a.getY() * b.getY();
    }

    public static LinePoint scale(LinePoint a, float m) {
        return new LinePoint(a.getX() * m, a.getY() * m);
    }

    /**
     * z of the 3D cross product: 0 for parallel vectors, sign gives turn direction; (2,2)×(2,−2) =
     * −8.
     */
    public float cross(LinePoint p2) {
        return x * p2.getY() - y * p2.getX();
    }

    /**
     * Takes a LinePoint, so it overloads rather than overrides Object.equals; comparison is exact
     * on floats.
     */
    public boolean equals(LinePoint p2){
        return (x - p2.getX() == 0) && (y - p2.getY() == 0);
    }
}
