/*
 * A text span that draws and measures its characters with a given Typeface object; the family name
 * goes only to the parent constructor. Both update methods apply the same change, so measured
 * widths and drawn text agree.
 */
package com.abc.info.sound.util;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
public class CustomTypefaceSpan extends TypefaceSpan {
	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface type) {
		super(family);
		typeface = type;
	}

	private static void applyStyledTypeface(Paint paint, Typeface tf) {
		Typeface oldTypeface = paint.getTypeface();
		int oldStyle = oldTypeface == null ? Typeface.NORMAL : oldTypeface.getStyle();

		// styles the old typeface had but the new one lacks are faked
		int need = oldStyle & ~tf.getStyle();

		// Example: an old BOLD_ITALIC face over a NORMAL one gives need = 3 & ~0 = 3, so both fake
		// bold and a -0.25 skew are applied. Over a BOLD face, need is 3 & ~1 = 2, so only the
		// skew is applied.
		if ((need & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((need & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(tf);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyStyledTypeface(ds, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyStyledTypeface(paint, typeface);
	}
}
