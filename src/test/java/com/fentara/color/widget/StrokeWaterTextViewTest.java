/*
 * Renders a StrokeWaterTextView with white text and a red outline into a bitmap and counts the
 * pure red pixels, showing that the outline appears only when the stroke width is above zero.
 */
package com.fentara.color.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeWaterTextViewTest {

    /**
     * Lays the view out at its measured size, so the bitmap just fits the text, then counts pixels
     * exactly equal to opaque red; blended edge pixels are not counted.
     */
    private int redPixels(int strokeWidth) {
        StrokeWaterTextView text = new StrokeWaterTextView(RuntimeEnvironment.getApplication());
        text.setText("中国色");
        text.setTextSize(40);
        text.setTextColor(Color.WHITE);
        text.setStrokeColor(Color.RED);
        text.setStrokeWidth(strokeWidth);
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void drawsTheOutlineUnderTheTextOnlyWithAStrokeWidth() {
        // Six px of stroke must leave more than 50 red pixels, and width 0 must leave none.
        assertTrue(redPixels(6) > 50);
        assertEquals(0, redPixels(0));
    }
}
