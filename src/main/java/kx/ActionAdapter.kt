/*
 * Lets a one-argument function act as a Gradle Action, and drops the function's result.
 */
package kx

import org.gradle.api.Action

class ActionAdapter(private val function: (Any?) -> Any?) : Action<Any?> {
    override fun execute(element: Any?) {
        function.invoke(element)
    }
}
