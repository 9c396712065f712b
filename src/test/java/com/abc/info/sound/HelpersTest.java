/*
 * Unit checks of the app's helper classes outside any screen. They cover: the shared image loader
 * and its display options, ZoomImageView's pinch limits and tap detection, CustomTypefaceSpan's
 * fake italic, the height helpers for lists and grids, and the timestamp formatter with the font
 * helper on nested views. The touch and pinch helpers build synthetic multi-pointer MotionEvents
 * and read the resulting image matrix scale.
 */
package com.abc.info.sound;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.CustomTypefaceSpan;
import com.abc.info.sound.util.GridViewUtils;
import com.abc.info.sound.util.ListViewUtils;
import com.abc.info.sound.util.ZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

public class HelpersTest extends AppTestBase {
    @Test
    public void imageLoaderSetUpAtStartWithOneSharedOptions() {
        AbcSoundApp app = (AbcSoundApp) context;
        assertSame(ImageLoader.getInstance(), app.getImageLoader());
        assertTrue(ImageLoader.getInstance().isInited());
        DisplayImageOptions options = app.getDisplayOptions(R.mipmap.loading_large);
        // Different placeholder arguments return the same options object.
        assertSame(options, app.getDisplayOptions(R.mipmap.home));
    }

    /**
     * Builds an event with one pointer per x value, all at y = 100, with pointer ids 0, 1 and so
     * on in order.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Puts one finger at x = 100 and a second at 100 plus the first span. It then moves the second
     * finger to each later span and returns the image matrix's horizontal scale.
     */
    private static float pinch(ZoomImageView view, float... spans) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // 0x100 puts pointer index 1 in the action's index bits, so the second pointer is the one
        // going down.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 0x100, 100, 100 + spans[0]));
        for (int i = 1; i < spans.length; i++)
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100 + spans[i]));
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void zoomWithinLimitsAndOnlyATapClicks() {
        ZoomImageView zoom = new ZoomImageView(context, null);
        zoom.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        zoom.measure(size, size);
        zoom.layout(0, 0, 200, 200);
        // The asserted scales are multiples of 2, the factor at which the 100 px wide bitmap spans
        // the 200 px view. A wide pinch with the default limit gives 8.
        assertEquals(8f, pinch(zoom, 300, 340, 1700), 0.01f);
        zoom.setMaxZoom(2);
        // After setMaxZoom(2), the same pinch stops at 4, twice the fitted scale.
        assertEquals(4f, pinch(zoom, 300, 340, 1700), 0.01f);
        // Pinching inward from 1700 to 300 stops at 2, the fitted scale, not below it.
        assertEquals(2f, pinch(zoom, 1700, 1660, 300), 0.01f);
        final int[] clicks = {0};
        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // A tap that moves only 2 px counts as a click, while the later press that moves 50 px
        // does not, giving exactly one click.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 102));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150));
        assertEquals(1, clicks[0]);
    }

    @Test
    public void typefaceSpanFakesTheMissingItalic() {
        Typeface bold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        // The paint asked for bold italic but the span's typeface is only bold, so the span sets
        // that typeface and fakes italic with a -0.25 skew.
        new CustomTypefaceSpan("", bold).updateDrawState(paint);
        assertEquals(-0.25f, paint.getTextSkewX(), 0);
        assertSame(bold, paint.getTypeface());
        paint = new TextPaint();
        new CustomTypefaceSpan("", Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)).updateMeasureState(paint);
        // A plain paint asks for no style, so an italic typeface gets no added skew.
        assertEquals(0f, paint.getTextSkewX(), 0);
    }

    /**
     * The adapter has count rows, each a bare view with the given minimum height.
     */
    private ArrayAdapter<String> rows(int count, final int height) {
        return new ArrayAdapter<String>(context, 0, new String[count]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(context);
                row.setMinimumHeight(height);
                return row;
            }
        };
    }

    @Test
    public void listAndGridHeightsFollowTheirFormulas() {
        ListView list = new ListView(context);
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 7));
        ListViewUtils.setListViewHeight(list);
        // With no adapter, the height stays at the 7 set above.
        assertEquals(7, list.getLayoutParams().height);
        list.setAdapter(rows(3, 100));
        list.setDividerHeight(2);
        ListViewUtils.setListViewHeight(list);
        // 3 rows of 100 plus 2 dividers of 2 gives 304.
        assertEquals(304, list.getLayoutParams().height);
        GridView grid = new GridView(context);
        grid.setLayoutParams(new ViewGroup.LayoutParams(100, 7));
        grid.setAdapter(rows(4, 120));
        GridViewUtils.setGridViewHeight(grid, 10);
        assertEquals(211, grid.getLayoutParams().height);
    }

    @Test
    public void timestampFormatAndFontOnNestedTexts() {
        // The timestamp string is read as milliseconds and formatted with the given pattern.
        assertEquals("2023-11", AdUtils.formatTimestamp("1700000000000", "yyyy-MM"));
        LinearLayout root = new LinearLayout(context);
        LinearLayout inner = new LinearLayout(context);
        TextView top = new TextView(context);
        Button nested = new Button(context);
        root.addView(top);
        root.addView(inner);
        inner.addView(nested);
        Typeface before = nested.getTypeface();
        AdUtils.applyTypeface(root);
        assertNotSame(before, top.getTypeface());
        // The button sits one layout deeper than the TextView, so its change shows that
        // applyTypeface walks nested layouts.
        assertNotSame(before, nested.getTypeface());
    }
}
