/*
 * Draws a ScrollBarView made from only a Context, at 40 by 400 px, into a bitmap and checks two
 * pixels at x 36: gray near the top at y 24, transparent halfway down at y 200.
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollBarViewTest {

    @Test
    public void aBarMadeInCodeDrawsItsThumbAtTheTop() {
        ScrollBarView bar = new ScrollBarView(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 400);
        Bitmap bitmap = Bitmap.createBitmap(40, 400, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        assertEquals(Color.GRAY, bitmap.getPixel(36, 24));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(36, 200));
    }
}
