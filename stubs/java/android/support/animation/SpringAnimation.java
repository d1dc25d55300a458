// Stand-in for support-dynamic-animation's SpringAnimation: steps a damped spring on each animation
// frame (Choreographer) until the value rests at the spring's final position.
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

public final class SpringAnimation {
    public static final FloatPropertyCompat<View> TRANSLATION_Y = new FloatPropertyCompat<View>("translationY") {
        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    private static final float REST_THRESHOLD = 0.5f;

    private final Object target;
    private final FloatPropertyCompat<Object> property;
    private final SpringForce spring;
    private float velocity;
    private long lastFrameNanos;
    private boolean running;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            step(frameTimeNanos);
        }
    };

    @SuppressWarnings("unchecked")
    public <K> SpringAnimation(K object, FloatPropertyCompat<K> property, float finalPosition) {
        this.target = object;
        this.property = (FloatPropertyCompat<Object>) property;
        this.spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    /**
     * Unlike the library, which throws when start or cancel runs off the main thread, this stub
     * makes no thread check.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        velocity = 0;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    public boolean isRunning() {
        return running;
    }

    private void step(long frameTimeNanos) {
        if (!running) {
            return;
        }
        // The stub steps a plain Euler integration with a fixed 16 ms first frame and a 64 ms cap,
        // where the library uses a closed-form spring solution.
        float dt = lastFrameNanos == 0 ? 0.016f : Math.min((frameTimeNanos - lastFrameNanos) / 1e9f, 0.064f);
        lastFrameNanos = frameTimeNanos;
        float x = property.getValue(target);
        velocity += spring.acceleration(x, velocity) * dt;
        x += velocity * dt;
        if (Math.abs(x - spring.finalPosition) < REST_THRESHOLD && Math.abs(velocity) < REST_THRESHOLD) {
            property.setValue(target, spring.finalPosition);
            running = false;
            velocity = 0;
            return;
        }
        property.setValue(target, x);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }
}
