/*
 * Requests the Java library plugin and the Dokka plugin by ID, with no version given for either.
 */
package kx

import org.gradle.api.Action
import org.gradle.plugin.use.PluginDependenciesSpec

object PluginsBlock : Action<PluginDependenciesSpec> {
    override fun execute(plugins: PluginDependenciesSpec) {
        plugins.id("org.gradle.java-library")
        plugins.id("org.jetbrains.dokka")
    }
}
