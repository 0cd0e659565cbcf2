package com.game.eightball;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Draws a table outline with lines from each corner and side midpoint to (midX, midY). All
 * coordinates come from the setters, and the drawing is redone on every onDraw.
 */
public class DrawView extends View {

    int endX,startX,startY,endY;
    int midX,midY, angleX, angleY;

    Paint paint = new Paint();
    Paint pointPaint = new Paint();
    Paint sidePaint = new Paint();

    Context context;



    public DrawView(Context context) {
        super(context);
        this.context=context;
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

    }

    public int getAngleY() {
        return angleY;
    }

    public void setAngleY(int angleY) {
        this.angleY = angleY;
    }

    public int getAngleX() {
        return angleX;
    }

    public void setAngleX(int angleX) {
        this.angleX = angleX;
    }

    public void myDraw(Canvas canvas){

        int color = Color.parseColor ("#000000");
        int lineSize = 4;
        boolean isPortrait=false;

        // Any failure here is caught, for example a bad "lineColor" string that makes parseColor
        // throw. Drawing then goes on with whatever the paints were last set to.
        try {
            SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences (context);

            Log.i("lineColor", mSharedPrefs.getString ("lineColor", "#000000"));
            Log.i("lineSize", ""+mSharedPrefs.getInt ("lineSize", 4));
            Log.i("lineAlpha", ""+mSharedPrefs.getInt ("lineAlpha", 127));


            color=Color.parseColor (mSharedPrefs.getString ("lineColor", "#000000"));
            lineSize= mSharedPrefs.getInt("lineSize",4);

            Log.i("red", ""+Color.red (color));
            Log.i("blue", ""+Color.blue (color));
            Log.i("green", ""+Color.green (color));
            isPortrait=mSharedPrefs.getBoolean ("isPortrait", false);
            // Alpha comes from "lineAlpha" and RGB from "lineColor". For example, "#FF0000" with
            // alpha 200 gives argb(200, 255, 0, 0).
            paint.setColor(Color.argb (mSharedPrefs.getInt ("lineAlpha", 200), Color.red (color), Color.green (color), Color.blue (color) ));
            paint.setStrokeWidth(lineSize);

            // A fixed translucent red paint, 7 px wide, used only for the marker points below.
            pointPaint.setColor(Color.argb(150, 200, 10, 10));
            pointPaint.setStrokeWidth(7);

        }catch (Exception e){
            e.printStackTrace();
        }

        //  top-left corner to the mid point
        canvas.drawLine(startX, startY,midX, midY, paint);

        //  top-right corner to the mid point
        canvas.drawLine(endX, startY,midX, midY, paint);

        //  bottom-right corner to the mid point
        canvas.drawLine(endX, endY,midX, midY, paint);

        //  bottom-left corner to the mid point
        canvas.drawLine(startX, endY,midX, midY, paint);

        // The side spokes follow the stored orientation: left and right midpoints in portrait, top
        // and bottom in landscape. Integer division truncates, so startY=100 and endY=901 give
        // 500.
        if (isPortrait){
            // middle of the left side
            canvas.drawLine(startX,(startY+endY)/2,midX,midY, paint);

            // middle of the right side
            canvas.drawLine(endX,(startY+endY)/2,midX,midY, paint);

        }
        else {
            // middle of the top side
            canvas.drawLine((startX+endX)/2,startY,midX,midY, paint);

            // middle of the bottom side
            canvas.drawLine((startX+endX)/2,endY,midX,midY, paint);

        }


        //  top edge
        canvas.drawLine(startX, startY,endX, startY, paint);

        //  left edge
        canvas.drawLine(startX, startY,startX, endY, paint);

        //  bottom edge
        canvas.drawLine(startX, endY,endX, endY, paint);

        //  right edge
        canvas.drawLine(endX, endY,endX, startY, paint);

        // Six markers: the four corners plus the middle of the top and bottom edges.
        canvas.drawPoint(startX, startY, pointPaint);

        canvas.drawPoint(endX, endY, pointPaint);

        canvas.drawPoint(startX, endY, pointPaint);

        canvas.drawPoint(endX, startY, pointPaint);

        canvas.drawPoint((startX+endX)/2, startY, pointPaint);

        canvas.drawPoint((startX+endX)/2, endY, pointPaint);

    }

    @Override
    public void onDraw(Canvas canvas) {
        myDraw(canvas);
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getEndX() {
        return endX;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }


    public int getMidY() {
        return midY;
    }

    public void setMidY(int midY) {
        this.midY = midY;
    }

    public int getMidX() {
        return midX;
    }

    public void setMidX(int midX) {
        this.midX = midX;
    }


    /**
     * Finds the angle between two lines, each given by two points on it.
     */
    double findAngle(int ax, int ay, int bx, int by, int cx, int cy , int dx, int dy) {
        // The dot product is computed in int before the division, and the result is in radians
        // from 0 to pi. A zero-length segment gives a zero denominator and a NaN result.
        return Math.acos(((bx-ax)*(dx-cx)+(by-ay)*(dy-cy))/Math.sqrt(((bx-ax)*(bx-ax)+(by-ay)*(by-ay))*((dx-cx)*(dx-cx)+(dy-cy)*(dy-cy))));
    }

    /**
     * Turns the direction of the line from point2 to point1 by a right angle, and by a further
     * half turn when point2 lies near the top or bottom edge. The second line does not affect the result.
     *
     * @param point1x x of the first point
     * @param point1y y of the first point
     * @param point2x x of the second point
     * @param point2y y of the second point
     * @param point3x x of the third point
     * @param point3y y of the third point
     * @param point4x x of the fourth point
     * @param point4y y of the fourth point
     * @return the angle in radians
     */
    public double angleBetween2Lines(int point1x,int point1y,int point2x,int point2y,int point3x,int point3y,int point4x,int point4y)
    {
        // atan2 returns a value in (-pi, pi].
        double angle1 = Math.atan2(point1y - point2y, point1x - point2x);//the angles of the line segments
        Math.atan2(point3y - point4y, point3x - point4x);

        double finalAngle= (angle1+Math.PI/2);
        // Within 20 px of the top or bottom edge, or beyond it, the direction is flipped by pi.
        // For example, with startY=100 and endY=900, point2y=110 adds pi and point2y=500 does not.
        finalAngle=(point2y > startY+20 && point2y < endY-20 )?finalAngle:finalAngle+Math.PI;
        return finalAngle;
    }


    /**
     * Parametric segment test. It returns 1 and stores the crossing in angleX/angleY only when
     * both parameters lie in [0, 1], endpoints included, and otherwise returns 0. Parallel or
     * collinear segments give an infinite or NaN s and t, so they fail the range check.
     */
    char get_line_intersection(float p0_x, float p0_y, float p1_x, float p1_y,
                               float p2_x, float p2_y, float p3_x, float p3_y)
    {
        float s1_x, s1_y, s2_x, s2_y;
        s1_x = p1_x - p0_x;     s1_y = p1_y - p0_y;
        s2_x = p3_x - p2_x;     s2_y = p3_y - p2_y;

        float s, t;
        s = (-s1_y * (p0_x - p2_x) + s1_x * (p0_y - p2_y)) / (-s2_x * s1_y + s1_x * s2_y);
        t = ( s2_x * (p0_y - p2_y) - s2_y * (p0_x - p2_x)) / (-s2_x * s1_y + s1_x * s2_y);

        if (s >= 0 && s <= 1 && t >= 0 && t <= 1)
        {

            // Example: (0,0)-(10,10) against (0,10)-(10,0) gives a denominator of -200 and s = t =
            // 0.5, so the crossing is (5, 5). The int cast truncates toward zero.
            angleX=(int)(p0_x + (t * s1_x));
            angleY=(int) (p0_y + (t * s1_y));

            Log.i("Pt. of Intersectoin", angleX +" , "+angleY);
            // Collision detected

            return 1;
        }

        return 0;
    }
}
