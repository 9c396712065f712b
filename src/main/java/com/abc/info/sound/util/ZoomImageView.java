/*
 * An ImageView that fits its bitmap inside the view and then lets the user pinch to zoom between
 * minScale and maxScale. While zoomed in, the image can be dragged, and its edges are held back
 * from pulling into the view. Every change goes into one Matrix, imageMatrix, which is displayed
 * through the MATRIX scale type. onMeasure fits and centres the bitmap and derives the offsets,
 * fitted sizes and translation limits that the scale and touch listeners then read alongside
 * currentScale and touchMode. setImageBitmap must run before measurement, because onMeasure
 * divides by the bitmap size it records.
 */
package com.abc.info.sound.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    /**
     * touchMode is DRAG after one finger goes down, ZOOM while a second finger is down or a pinch
     * is in progress, and NONE after a finger lifts.
     */
    static final int MODE_NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_ZOOM = 2;
	static final int MODE_UNUSED = 3;
    float minScale = 1f;
    float  maxScale = 4f ;
    /**
     * Relative to the fitted size, so 1 means the whole bitmap fits the view. onMeasure resets it
     * to 1.
     */
    float currentScale = minScale;

    Matrix imageMatrix = new Matrix();
    ScaleGestureDetector scaleDetector ;

    int touchMode = MODE_NONE;

    PointF lastTouchPoint = new PointF();
    PointF startTouchPoint = new PointF();
    
	float viewWidth, viewHeight;
    float offsetX, offsetY;
    float fittedWidth, fittedHeight;
    /**
     * How far the image may translate left or up: the zoomed fitted size minus the view size.
     * Translations are clamped to lie between minus this value and 0.
     */
    float minTranslateX , minTranslateY ;
    float[] matrixValues;

    Context context;

    private class ZoomScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
           
            float scaleFactor = detector.getScaleFactor();


            float oldScale = currentScale;

            currentScale *= scaleFactor;

            // keep the scale within its limits
            if (currentScale > maxScale) {
                currentScale = maxScale;
                // Recomputing the factor makes the matrix land exactly on the limit. At 3.5, a
                // factor of 1.5 would reach 5.25, so the scale is set to 4 and the factor to 4 /
                // 3.5, about 1.14.
                scaleFactor = maxScale / oldScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                scaleFactor = minScale / oldScale;
            }
            // Example: a 1000 px wide view with offsetX 0 at scale 2 gives 2000 - 1000 - 0 = 1000,
            // so x may range from -1000 to 0.
            minTranslateX = viewWidth * currentScale - viewWidth - (2 * offsetX ) * currentScale ;
            minTranslateY = viewHeight * currentScale - viewHeight - (2 * offsetY) * currentScale ;



            // while the image fits in the view, scale around the view's centre
            if (fittedWidth * currentScale <= viewWidth || fittedHeight * currentScale <= viewHeight)
            {
            	// Scaling about the view centre keeps an image that still fits centred. On a
            	// zoom-out, only the axis that still overflows is pulled back inside its range.
            	imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            	if (scaleFactor < 1) {
	                    imageMatrix.getValues(matrixValues);
	                    float x = matrixValues[Matrix.MTRANS_X];
	                    float y = matrixValues[Matrix.MTRANS_Y];
	                    if (scaleFactor < 1) {
	                        // The width is rounded before the comparison. If the image is narrower
	                        // than the view, height is the overflowing axis, so only y is clamped;
	                        // otherwise only x is.
	                        if (Math.round(fittedWidth * currentScale) < viewWidth) {
	                            if (y < -minTranslateY)
	                                imageMatrix.postTranslate(0, -(y + minTranslateY));
	                            else if (y > 0)
	                                imageMatrix.postTranslate(0, -y);
	                        } else {
	                            if (x < -minTranslateX)
	                                imageMatrix.postTranslate(-(x + minTranslateX), 0);
	                            else if (x > 0)
	                                imageMatrix.postTranslate(-x, 0);
	                        }
	                    }
	                }
            }
            else {

                // Once the image overflows both axes, zooming follows the pinch focus. A zoom-out
                // then clamps x and y separately so that no gap opens at either edge.
                imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                        detector.getFocusY());

                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                if (scaleFactor < 1) {
                    if (x < -minTranslateX)
                        imageMatrix.postTranslate(-(x + minTranslateX), 0);
                    else if (x > 0)
                        imageMatrix.postTranslate(-x, 0);

                    if (y < -minTranslateY)
                        imageMatrix.postTranslate(0, -(y + minTranslateY));
                    else if (y > 0)
                        imageMatrix.postTranslate(0, -y);
                }
            }


            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
           
            // Set as soon as the detector recognises a pinch, so the following moves also pan the
            // image.
            touchMode = MODE_ZOOM;
            return true;
        }
    }

    public ZoomImageView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        super.setClickable(true);
        this.context = context;

        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener());
        // Only temporary: onMeasure calls setScale, which replaces the whole matrix.
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // MATRIX makes the view draw the bitmap through imageMatrix rather than fitting it by
        // itself.
        setScaleType(ImageView.ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every event goes to the scale detector first, so onScale may already have
                // changed the matrix before x and y are read below.
                scaleDetector.onTouchEvent(event);

                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF currentPoint = new PointF(event.getX(), event.getY());
                switch (event.getActionMasked())
                {
                   
                    case MotionEvent.ACTION_DOWN:
                        lastTouchPoint.set(event.getX(), event.getY());
                        startTouchPoint.set(lastTouchPoint);
                        touchMode = MODE_DRAG;
                        break;

                    // Lifting either of two fingers ends both zoom and drag until the next
                    // ACTION_DOWN, so the remaining finger does not pan unless a new pinch starts.
                    case MotionEvent.ACTION_POINTER_UP:
						touchMode = MODE_NONE;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastTouchPoint.set(event.getX(), event.getY());
                        startTouchPoint.set(lastTouchPoint);
                        touchMode = MODE_ZOOM;
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = MODE_NONE;
                        
                        // a touch that barely moved counts as a click
                        int dx = (int) Math.abs(currentPoint.x - startTouchPoint.x);
                        int dy = (int) Math.abs(currentPoint.y - startTouchPoint.y);
                        // Example: a release 2 px right and 1 px down from the start point still
                        // counts as a click, while 3 px on either axis does not.
                        if (dx < 3 && dy < 3) {
                            performClick();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A single finger pans only when the image is zoomed in beyond minScale;
                        // at the fitted size a drag does nothing.
                        if (touchMode == MODE_ZOOM || (touchMode == MODE_DRAG && currentScale > minScale)) {
                            float deltaX = currentPoint.x - lastTouchPoint.x;
                            float deltaY = currentPoint.y - lastTouchPoint.y;
                            float scaleWidth = Math.round(fittedWidth * currentScale);
                            float scaleHeight = Math.round(fittedHeight * currentScale);

                            // clamp the drag so the image edges stay inside the view
                            if (scaleWidth < viewWidth) {
                                // When the image is narrower than the view, horizontal motion is
                                // dropped and only the vertical delta is clamped.
                                deltaX = 0;
                                if (y + deltaY > 0)
                                    deltaY = -y;
                                else if (y + deltaY < -minTranslateY)
                                    deltaY = -(y + minTranslateY);
                            } else if (scaleHeight < viewHeight) {
                                // When the image is shorter than the view, vertical motion is
                                // dropped and only the horizontal delta is clamped.
                                deltaY = 0;
                                if (x + deltaX > 0)
                                    deltaX = -x;
                                else if (x + deltaX < -minTranslateX)
                                    deltaX = -(x + minTranslateX);
                            } else {
                                // Example: with x = -900 and minTranslateX = 1000, a deltaX of
                                // -200 would reach -1100, so deltaX becomes -100 and x stops at
                                // -1000.
                                if (x + deltaX > 0)
                                    deltaX = -x;
                                else if (x + deltaX < -minTranslateX)
                                    deltaX = -(x + minTranslateX);


                                if (y + deltaY > 0)
                                    deltaY = -y;
                                else if (y + deltaY < -minTranslateY)
                                    deltaY = -(y + minTranslateY);
                            }
                            imageMatrix.postTranslate(deltaX, deltaY);
                            // Deltas are measured from the last applied move, not from the start
                            // point.
                            lastTouchPoint.set(currentPoint.x, currentPoint.y);
                        }
                        break;
                }

                // The matrix is reapplied and the view redrawn on every event, even when nothing
                // changed. Returning true keeps the rest of each gesture coming to this listener.
                setImageMatrix(imageMatrix);

                invalidate();

                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes come from the measure specs, so the fit is computed from the measure request
        // rather than from the final layout.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // fit the bitmap into the view and centre it
        float scale = Math.min( viewWidth / imageWidth,viewHeight/imageHeight);


        // setScale replaces the whole matrix, so every measure pass discards any zoom or pan.
        // Example: a 540x540 bitmap in a 1080x1920 view gets scale min(2, 3.56) = 2, giving a
        // 1080x1080 image with offsetX 0 and offsetY 420.
        imageMatrix.setScale(scale, scale);
        setImageMatrix(imageMatrix);
        currentScale = 1f;
        offsetY = viewHeight - (scale * imageHeight);
        offsetX = viewWidth - (scale * imageWidth);
        offsetY /= 2;
        offsetX /= 2;

        imageMatrix.postTranslate(offsetX, offsetY);
        // This is the bitmap's size on screen after fitting.
        fittedWidth = viewWidth - 2 * offsetX;
        fittedHeight = viewHeight - 2 * offsetY;

        // At scale 1, these come out as 0 on the axis the image fills and as minus twice the
        // offset on the other axis, for example -840 for the height in the example above.
        minTranslateX = viewWidth * currentScale - viewWidth - (2 * offsetX ) * currentScale;
        minTranslateY = viewHeight * currentScale - viewHeight - (2 * offsetY) * currentScale;
        setImageMatrix(imageMatrix);

    }

    /**
     * Set only by setImageBitmap; any other way of setting the image leaves these unchanged.
     */
    float imageHeight, imageWidth;

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
    }

    /**
     * Changes only the upper limit for later pinches. A scale already above the new value stays
     * until the next onScale clamps it.
     */
    public void setMaxZoom(float maxZoom)
    {
        maxScale = maxZoom;
    }
/**
 * Static, so shared by every instance and kept apart from the per-view zoom state.
 */
public static String extraTextA="";
public static String extraTextB="";
}
