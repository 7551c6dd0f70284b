/*
 * Supplies one fixed share base address string as a function.
 */
package app.assets

object ShareServerUrl : () -> String {
    override fun invoke(): String = "http://share.example/camcorder_test/cn/"
}
