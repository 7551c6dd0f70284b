package app.altatia;

/** A pool that hands out framebuffers by size and takes them back for reuse. */
public interface FramebufferPool {
}
