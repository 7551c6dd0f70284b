/*
 * Exposes one shared FeedbackSettings instance, created when this class loads.
 */
package feedback.ui;

public abstract class FeedbackSettingsHolder {

    public static final FeedbackSettings settings = new FeedbackSettings();

}
