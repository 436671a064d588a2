// Stand-in for com.zomato.photofilters' Point: not the real library (which needs native code that
// cannot load here), own code written from the app's callers.
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
