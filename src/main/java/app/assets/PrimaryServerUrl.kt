/*
 * Supplies one fixed base address string through a zero-argument function.
 */
package app.assets

object PrimaryServerUrl : () -> String {
    override fun invoke(): String = "http://resources.example/camcorder_test/cn/"
}
