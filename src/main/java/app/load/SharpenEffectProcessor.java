package app.load;

import java.util.HashMap;

/**
 * The options a load runs with, by name.
 */
public final class SharpenEffectProcessor {
    public final HashMap values = new HashMap();
}
