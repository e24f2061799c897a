/*
 * Draws a close control: a gray filled circle with a white X stroked over it. initView sets up the
 * paints and turns the dp sizes into pixels, then calculateCrossPoint computes the four cross end
 * points once. onDraw reads those points, and onMeasure sizes the view to the circle when no exact
 * size is given.
 */
package com.talvirio.sdk.agreement.vast.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.talvirio.sdk.agreement.utils.DensityUtils;

/**
 * 展示关闭按钮
 */

public class CloseButton extends View {

    private Paint bgPaint;
    private Paint crossPaint;
    private Path crossPath;

    /**
     * These defaults are always replaced with density-scaled values in initView.
     */
    private float bgCircleWidth = 2;
    private float bgCircleRadius = 25f;
    private float centerOffset = 5f;
    private float crossInnerOffset = 8f;

    private Point crossTopLeftPoint;
    private Point crossTopRightPoint;
    private Point crossBottomLeftPoint;
    private Point crossBottomRightPoint;

    public CloseButton(Context context) {
        super(context);
        initView(context);
    }

    public CloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CloseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.GRAY);
        bgPaint.setStyle(Paint.Style.FILL);

        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(3f);

        crossPath = new Path();
        crossTopLeftPoint = new Point();
        crossTopRightPoint = new Point();
        crossBottomLeftPoint = new Point();
        crossBottomRightPoint = new Point();

        bgCircleRadius = DensityUtils.dip2px(context, 18);
        bgCircleWidth = DensityUtils.dip2px(context, 2);
        centerOffset = DensityUtils.dip2px(context, 5);
        // The cross points depend on the scaled sizes above, so they are computed only after those
        // are assigned.
        crossInnerOffset = DensityUtils.dip2px(context, 5);

        calculateCrossPoint();
    }

    private void calculateCrossPoint() {
        // The circle is centred at (R + offset, R + offset). c is the diagonal distance from the
        // view's origin to that centre.
        double r1 = bgCircleRadius + centerOffset;

        double c = Math.sqrt(Math.pow(r1, 2) + Math.pow(r1, 2));

        double r2 = bgCircleRadius;
        // x2 = R + offset - R / sqrt(2) is the top-left corner of the square inscribed in the
        // circle, and y2 = R * sqrt(2) is that square's side.
        double x2 = Math.sqrt(Math.pow(c - r2, 2) / 2.0);

        double y2 = Math.sqrt(Math.pow(r2, 2) * 2);


        // The cross ends are inset by crossInnerOffset inside the inscribed square. At density 2,
        // R = 36.5, offset = 10.5 and inset = 10.5 give x2 ≈ 21.19 and y2 ≈ 51.62, so the points
        // run from 31 to 62 around the centre at 47.
        crossTopLeftPoint.x = (int) (x2 + crossInnerOffset);
        crossTopLeftPoint.y = (int) (x2 + crossInnerOffset);

        crossTopRightPoint.x = (int) (x2 + y2 - crossInnerOffset);
        crossTopRightPoint.y = (int) (x2 + crossInnerOffset);

        crossBottomLeftPoint.x = (int) (x2 + crossInnerOffset);
        crossBottomLeftPoint.y = (int) (x2 + y2 - crossInnerOffset);

        crossBottomRightPoint.x = (int) (x2 + y2 - crossInnerOffset);
        crossBottomRightPoint.y = (int) (x2 + y2 - crossInnerOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(bgCircleRadius + centerOffset, bgCircleRadius + centerOffset, bgCircleRadius, bgPaint);

        // The two diagonals are separate subpaths, top-left to bottom-right and top-right to
        // bottom-left, which together form the X.
        crossPath.moveTo(crossTopLeftPoint.x, crossTopLeftPoint.y);
        crossPath.lineTo(crossBottomRightPoint.x, crossBottomRightPoint.y);
        crossPath.moveTo(crossTopRightPoint.x, crossTopRightPoint.y);
        crossPath.lineTo(crossBottomLeftPoint.x, crossBottomLeftPoint.y);

        canvas.drawPath(crossPath, crossPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // Any mode other than EXACTLY is replaced by a fixed size. At density 2 with no padding
        // this is (int) (73 + 4 + 10.5) = 87 px.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getPaddingLeft() + bgCircleRadius * 2 + (int) bgCircleWidth + getPaddingRight() + centerOffset), MeasureSpec.EXACTLY);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getPaddingTop() + bgCircleRadius * 2 + (int) bgCircleWidth + getPaddingBottom() + centerOffset), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
