package common;

/** Options of a recording's output files; the defaults carry no extra settings. */
public final class OutputOptions {
}
