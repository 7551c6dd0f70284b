package app.cpu;

/** The device's CPU rank as found locally (-1 when the CPU is not listed), to be confirmed. */
public final class RankRequest {
    public int rank = -1;
}
