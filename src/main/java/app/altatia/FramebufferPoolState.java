/*
 * State holder for the framebuffer pool; it adds nothing to PoolStateBase.
 */
package app.altatia;

import pool.PoolStateBase;

public final class FramebufferPoolState extends PoolStateBase {
}
