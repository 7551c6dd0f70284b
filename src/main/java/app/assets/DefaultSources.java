/*
 * Holds the app-wide default source and rule types, both starting as ONLINE_RULE and writable by
 * any caller.
 */
package app.assets;

public abstract class DefaultSources {
    public static SourceType defaultSourceType = SourceType.ONLINE_RULE;
    public static RuleType defaultRuleType = RuleType.ONLINE_RULE;
}
