/*
 * Two version values; FeedbackSettings.version starts as VERSION_GP.
 */
package feedback.ui;

public enum VersionType {
    VERSION_GP, VERSION_CN
}
