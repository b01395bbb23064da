/*
 * Returns true only when the JITPACK environment variable equals "true" exactly, and false when it
 * is unset.
 */
package kx

object JitpackCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return System.getenv("JITPACK") == "true"
    }
}
