/*
 * Shimmer effect for any view drawing through a Paint: a horizontal LinearGradient running
 * primary, reflection, primary is set as the paint's shader and slid across the view. The owner
 * calls startAnimation to build the gradient, moves it with setTranslateX and applies it with
 * updateShader while animating is true; clearing animating removes the shader. Color setters
 * rebuild the gradient only once started.
 */
package shimmer.view;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.romainpiel.shimmer.R;

/**
 * Shared shimmer logic for any view which draws with a {@link Paint}
 */
public class ShimmerHelper {
    
    // input
    public View view;
    
    public Paint paint;
    
    // state
    public OnStartListener onStartListener;
    
    /**
     * Set once by the first startAnimation and never cleared, so the listener fires a single time.
     */
    public boolean started;
    
    public boolean animating;
    
    public float translateX;
    
    // gradient
    public LinearGradient gradient;
    
    public Matrix gradientMatrix;
    
    /**
     * Starts at 0, which is fully transparent, until setPrimaryColor is called.
     */
    public int primaryColor;
    
    public int reflectionColor;
    
    /**
     * Constructor
     *
     * @param view  parent view of paint
     * @param paint to apply shader
     * @param attrs to get values from layout file
     */
    public ShimmerHelper(View view, Paint paint, AttributeSet attrs) {
        this.view = view;
        this.paint = paint;
        // Must run here because it also creates gradientMatrix, which updateShader relies on.
        readAttributes(attrs);
    }
    
    /**
     * read attributes from layout
     */
    public final void readAttributes(AttributeSet attrs) {
        // default color
        this.reflectionColor = Color.WHITE;
        // check not null
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShimmerView, 0, 0);
            if (a != null) {
                try {
                    reflectionColor = a.getColor(R.styleable.ShimmerView_reflectionColor, Color.WHITE);
                } catch (Exception e) {
                    Log.e("ShimmerTextView", "Error while creating the view:", e);
                } finally {
                    // Recycled in finally so the TypedArray is returned even if reading the color
                    // fails.
                    a.recycle();
                }
            }
        }
        
        gradientMatrix = new Matrix();
    }
    
    /**
     * init linear gradient
     */
    public final void initGradient() {
        // Gradient spans x from -width to 0, so it begins left of the view; with width 200 the
        // reflection peaks at -100, and translateX 100 shifts it by 200 to x 100, the centre.
        // CLAMP paints primaryColor beyond both ends.
        gradient = new LinearGradient(
                -view.getWidth(),
                0,
                0,
                0,
                new int[]{primaryColor, reflectionColor, primaryColor},
                new float[]{0, .5f, 1},
                Shader.TileMode.CLAMP
        );
        // Width is read at call time, so a gradient built before layout, when width is 0, does not
        // match the view's size.
        paint.setShader(gradient);
    }
    
    /**
     * update paint shader, and begin animate if in animating mode
     */
    public void updateShader() {
        if (animating) {
            // Re-attaches the gradient after a non-animating pass removed the shader.
            if (paint.getShader() == null) {
                paint.setShader(gradient);
            }
            gradientMatrix.setTranslate(2 * translateX, 0);
            gradient.setLocalMatrix(gradientMatrix);
        } else {
            paint.setShader(null);
        }
    }
    
    /**
     * create the gradient and notify the start listener the first time
     */
    public void startAnimation() {
        initGradient();
        if (!started) {
            started = true;
            if (onStartListener != null) {
                onStartListener.onStart(view);
            }
        }
    }
    
    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }
    
    public void setTranslateX(float translateX) {
        this.translateX = translateX;
        view.invalidate();
    }
    
    public float getTranslateX() {
        return translateX;
    }
    
    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        // Before startAnimation no gradient is in use, so the color is only stored.
        if (started) {
            initGradient();
        }
    }
    
    public int getPrimaryColor() {
        return primaryColor;
    }
    
    public void setReflectionColor(int reflectionColor) {
        this.reflectionColor = reflectionColor;
        if (started) {
            initGradient();
        }
    }
    
    public int getReflectionColor() {
        return reflectionColor;
    }
    
    public void setAnimating(boolean animating) {
        // Takes effect on the next updateShader call; no redraw is requested here.
        this.animating = animating;
    }
    
    /**
     * simple interface for view start listener
     */
    public interface OnStartListener {
        void onStart(View view);
    }
}
