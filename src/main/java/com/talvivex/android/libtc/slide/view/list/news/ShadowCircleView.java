/*
 * A circular ImageView filled with a given colour and carrying a drop shadow. On API 21 and above
 * it uses an oval ShapeDrawable with platform elevation. Below that it paints the shadow itself:
 * it pads the view and grows its measured size by shadowRadius on each side so the shadow has
 * room. Its own animation start and end callbacks are forwarded to an optional AnimationListener,
 * and setBackgroundColor recolours the oval instead of replacing the background.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ShadowCircleView extends ImageView {

    private Animation.AnimationListener animationListener;

    int shadowRadius;

    ShadowCircleView(Context context, int color) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;

        // Pixel offsets of 1.75dp down and none sideways; at density 2 this gives 3 px down.
        final int shadowYOffset = (int) (density * 1.75f);
        final int shadowXOffset = (int) (density * 0.0f);

        // 3.5dp, so 7 px at density 2. Used as padding, as the gradient radius, and as the
        // measured-size growth.
        shadowRadius = (int) (density * 3.5f);

        ShapeDrawable drawBackground;
        if (isLollipop()) {
            drawBackground = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(ShadowCircleView.this, 4 * density);
        } else {
            // Pre-Lollipop: draw the shadow manually with a software layer.
            ShadowOvalShape shadowOvalShape = new ShadowOvalShape(shadowRadius);
            drawBackground = new ShapeDrawable(shadowOvalShape);
            // Paint shadow layers on shapes need software rendering on these older versions, so
            // the view is given a software layer.
            ViewCompat.setLayerType(ShadowCircleView.this, View.LAYER_TYPE_SOFTWARE, drawBackground.getPaint());
            drawBackground.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, 0x1E000000);
            final int padding = shadowRadius;
            // Padding by the shadow radius keeps the image inside the shadow ring.
            setPadding(padding, padding, padding, padding);
        }

        drawBackground.getPaint().setColor(color);
        setBackgroundDrawable(drawBackground);
    }

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isLollipop()) {
            // Adds shadowRadius on both sides: a 40 px measurement becomes 54 px at density 2.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight()
                    + shadowRadius * 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the oval's paint is recoloured; if the background is not a ShapeDrawable, the call
        // does nothing.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    private class ShadowOvalShape extends OvalShape {
        private RadialGradient gradient;
        private Paint gradientPaint;

        ShadowOvalShape(int shadowRadius) {
            gradientPaint = new Paint();
            ShadowCircleView.this.shadowRadius = shadowRadius;
            // rect() has no size yet at construction, so this first gradient is centred at 0;
            // onResize rebuilds it once the drawable is sized.
            updateGradient((int) rect().width());
        }

        private void updateGradient(int width) {
            int radius = width / 2;
            gradient = new RadialGradient(radius, radius, shadowRadius, new int[]{
                    0x3D000000, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            {
                final int viewWidth = ShadowCircleView.this.getWidth();
                final int viewHeight = ShadowCircleView.this.getHeight();
                // The gradient disc covers the full view width. The coloured fill is then drawn
                // shadowRadius smaller, so only an outer ring of gradient stays visible. Both
                // circles use the view's size, not the shape's rect.
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, gradientPaint);
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - shadowRadius, paint);
            }
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }
}
