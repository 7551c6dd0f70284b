package app.telemetry;

/**
 * The message of a telemetry report being put together.
 */
public final class TelemetryBuilder {
}
