package scale;

import com.prilaren.camcorder.helper.CommandRunner;

/**
 * The last answer for a camera condition that no other resolver knows.
 */
public enum ScaleMode implements CommandRunner {
    /** An unknown condition does not hold. */
    DEFAULT;

    @Override
    public Boolean execute(String name, String[] args) {
        return Boolean.FALSE;
    }
}
