/*
 * Checks that ShimmerHelper reads reflectionColor from the attribute set, falling back to opaque
 * white when given none. It also checks that updateShader moves the gradient by the translate
 * value while animating, and takes the shader off the paint once animating is false.
 */
package shimmer.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShimmerHelperTest {

    @Test
    public void readsReflectionColorAndMovesGradientWhileAnimating() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.romainpiel.shimmer.R.attr.reflectionColor, "#ff00ff00").build();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        Paint paint = new Paint();
        ShimmerHelper helper = new ShimmerHelper(view, paint, attrs);
        assertEquals(0xff00ff00, helper.getReflectionColor());
        assertEquals(0xFFFFFFFF, new ShimmerHelper(view, paint, null).getReflectionColor());

        helper.startAnimation();
        helper.setAnimating(true);
        helper.setTranslateX(50f);
        helper.updateShader();
        Matrix matrix = new Matrix();
        helper.gradient.getLocalMatrix(matrix);
        float[] values = new float[9];
        matrix.getValues(values);
        // A translateX of 50 is expected to give an x translation of 100, within 0.01, in the
        // gradient's local matrix.
        assertEquals(100f, values[Matrix.MTRANS_X], 0.01f);

        helper.setAnimating(false);
        helper.updateShader();
        // With animating false, updateShader leaves the paint with no shader.
        assertEquals(null, paint.getShader());
    }
}
