/*
 * Checks the unit conversions and the close button on an xhdpi screen, where density is 2 and 1 dp
 * is 2 px. The conversion asserts pin exact float and int results, and the two button tests first
 * measure a fresh button and then paint one into an 87 by 87 bitmap.
 */
package com.talvirio.sdk.agreement;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import com.talvirio.sdk.agreement.utils.DensityUtils;
import com.talvirio.sdk.agreement.vast.ui.CloseButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class DensityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void convertsAtDensityTwo() {
        // Both expected values carry an extra 0.5. 18 dp × 2 = 36, plus 0.5 gives 36.5, and 30 px
        // ÷ 2 = 15, plus 0.5 gives 15.5, so these two methods return the rounding offset without
        // rounding.
        assertEquals(36.5f, DensityUtils.dip2px(context, 18), 0f);
        assertEquals(15.5f, DensityUtils.px2dip(context, 30), 0f);
        // 640 px over 320 dpi: two inches of width.
        assertEquals(20f, DensityUtils.dp2px(context, 10), 0f);
        // With the default font scale of 1, sp scales like dp: 14 sp × 2 = 28 px, and 28 px
        // converts back to 14.
        assertEquals(28, DensityUtils.sp2px(context, 14f));
        assertEquals(14, DensityUtils.px2sp(context, 28f));
    }

    @Test
    public void closeButtonTakesItsFixedSizeUnlessExact() {
        CloseButton button = new CloseButton(context);
        // The width limit of 20 is AT_MOST, yet the measured width is 87. The button keeps its own
        // size under AT_MOST but takes the EXACTLY height of 200 as given.
        button.measure(MeasureSpec.makeMeasureSpec(20, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(87, button.getMeasuredWidth());
        assertEquals(200, button.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void closeButtonDrawsAGreyCircleWithAWhiteCross() {
        CloseButton button = new CloseButton(context);
        Bitmap bitmap = Bitmap.createBitmap(87, 87, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // The point 20 px down from the top lies on the grey disc and the point 47,47 on the
        // cross. The corner at 2,2 stays fully transparent, outside the circle.
        assertEquals(0xFF888888, bitmap.getPixel(47, 20));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(47, 47));
        assertEquals(0, bitmap.getPixel(2, 2));
    }
}
