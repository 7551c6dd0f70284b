/*
 * Each call creates and returns a new FilterRenderer from its no-argument constructor.
 */
package app.render2

import app.gl.filter.FilterRenderer

object IdentityFactory : Function0<FilterRenderer> {
    override fun invoke(): FilterRenderer {
        return FilterRenderer()
    }
}
