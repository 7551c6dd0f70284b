/*
 * Wraps one GlFilter built from a single fixed shader pair, with no GLES3 variant.
 */
package app.gl.filters;

public final class PassthroughFilterHolder {

    public final com.prilaren.camcorder.gl.filter.GlFilter filter;

    public PassthroughFilterHolder() {
        this.filter = new com.prilaren.camcorder.gl.filter.GlFilter("395a923f367582f421694e779f06d987", "dd4bbde80142ca92752ec86ac59a142b");
    }
}
