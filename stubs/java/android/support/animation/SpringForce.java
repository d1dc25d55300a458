// Stand-in for support-dynamic-animation's SpringForce: holds stiffness, damping ratio and rest
// position, and computes one step of a damped spring.
package android.support.animation;

public final class SpringForce {
    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    private float stiffness = STIFFNESS_MEDIUM;
    private float dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    float finalPosition;

    /**
     * The final position starts at 0 here, while the library leaves it unset until one is given.
     */
    public SpringForce() {
    }

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /**
     * This accepts any value, while the library rejects a stiffness that is not positive.
     */
    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public float getStiffness() {
        return stiffness;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public float getDampingRatio() {
        return dampingRatio;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public float getFinalPosition() {
        return finalPosition;
    }

    /** Acceleration of a unit mass at position x with velocity v. */
    float acceleration(float x, float v) {
        double omega = Math.sqrt(stiffness);
        return (float) (-stiffness * (x - finalPosition) - 2 * dampingRatio * omega * v);
    }
}
