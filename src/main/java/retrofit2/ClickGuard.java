package retrofit2;

import android.os.Build;

import com.prilaren.camcorder.helper.CommandRunner;

/**
 * The app's click guard, shared by every screen, with the device condition resolver the camera
 * list uses.
 */
public final class ClickGuard {

    public static final ClickGuard INSTANCE = new ClickGuard();

    /**
     * Answers the device conditions of a camera: "sdk" with an operator and a number (for example
     * ">=", "29"), and "brand", "manufacturer" or "model" with the names that match (any of them,
     * ignoring case). Other conditions get null, for the next resolver to answer.
     */
    public static final CommandRunner deviceConditions = (name, args) -> {
        if (name == null || args == null || args.length == 0) return null;
        switch (name) {
            case "sdk": {
                if (args.length < 2) return null;
                int value;
                try {
                    value = Integer.parseInt(args[1].trim());
                } catch (NumberFormatException ex) {
                    return null;
                }
                int sdk = Build.VERSION.SDK_INT;
                switch (args[0].trim()) {
                    case ">": return sdk > value;
                    case ">=": return sdk >= value;
                    case "<": return sdk < value;
                    case "<=": return sdk <= value;
                    case "==": return sdk == value;
                    case "!=": return sdk != value;
                    default: return null;
                }
            }
            case "brand":
                return matchesAny(Build.BRAND, args);
            case "manufacturer":
                return matchesAny(Build.MANUFACTURER, args);
            case "model":
                return matchesAny(Build.MODEL, args);
            default:
                return null;
        }
    };

    private long lastClickTime;

    private ClickGuard() {
    }

    private static Boolean matchesAny(String value, String[] names) {
        for (String n : names) {
            if (n != null && n.trim().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    /** True when this click comes within interval ms of the last accepted one; else it is accepted. */
    public synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
