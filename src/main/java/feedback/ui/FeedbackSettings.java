/*
 * Holds an enabled flag per instance and a static version, default VERSION_GP.
 */
package feedback.ui;

public final class FeedbackSettings {

    public boolean enabled = false;
    public static VersionType version = VersionType.VERSION_GP;
}
