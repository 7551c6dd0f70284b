package app.motion;

import com.prilaren.camcorder.reshape.FaceReshapeConfig;

import java.util.Arrays;

/**
 * @Description 保存每项调节的当前值、前一次值及默认值
 */
public final class ValueBuffer {

    /**
     * Holds one default per adjustment index: 0.5, except ids 411 and 111, which start at 0.
     */
    public static final float[] defaults;

    static {
        int[] ids = {
                FaceReshapeConfig.getIndexById(411),
                FaceReshapeConfig.getIndexById(111)};
        defaults = new float[FaceReshapeConfig.adjustments.size()];
        Arrays.fill(defaults, 0, defaults.length, 0.5F);
        for (int i = 0; i < ids.length; i++) { //这两个默认值是0，其他的默认值是0.5
            defaults[ids[i]] = 0.0F;
        }
    }

    public float[] current;
    public float[] previous;
    public int lastIndex;

    /** lastIndex under the names the video capture's pipeline sets it by. */
    public int getMode() {
        return lastIndex;
    }

    public void setMode(int index) {
        lastIndex = index;
    }

    public int getCurrentIndex() {
        return lastIndex;
    }

    public void setCurrentIndex(int index) {
        lastIndex = index;
    }

    public ValueBuffer() {
        try {
            // Each buffer clones the defaults, and previous is a separate copy, so writes reach
            // neither the shared array nor each other.
            this.current = defaults.clone();
            this.previous = this.current.clone();
            this.lastIndex = -1;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * 重置
     */
    public final void reset() {
        try {
            this.current = defaults.clone();
            this.previous = this.current.clone();
            this.lastIndex = -1;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * @param value
     * @param adj
     * @Description 按调节 id 同时设置当前值和前一次值
     */
    public final void setValue(float value, int adj) {
        int index = FaceReshapeConfig.getIndexById(adj);
        // An index outside either array is silently ignored.
        if (index >= 0 && index < this.current.length && index < this.previous.length) {
            this.current[index] = value;
            // Both arrays get the value, so current and previous agree afterward.
            this.previous[index] = value;
        }

        if (index != FaceReshapeConfig.getIndexById(600)) {
            FaceReshapeConfig.getIndexById(601);
        }
    }
}
