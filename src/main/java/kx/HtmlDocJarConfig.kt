/*
 * Configures a jar that packages the dokkaHtml output directory under the html-doc classifier, and
 * disables the jar when jitpack is set.
 */
package kx

import org.gradle.api.Action
import org.gradle.api.tasks.bundling.Jar
import org.gradle.kotlin.dsl.TaskContainerScope

class HtmlDocJarConfig(
    private val taskContainerScope: TaskContainerScope,
    private val dokkaGradle: Dokka_gradle,
) : Action<Jar> {
    override fun execute(jar: Jar) {
        // dokkaHtml is an extension declared by the script class
        with(dokkaGradle) {
            jar.enabled = !dokkaGradle.jitpack
            // The task dependency is declared here because from() gets a plain directory, which
            // carries no task dependency of its own.
            jar.dependsOn(taskContainerScope.dokkaHtml)
            jar.from(taskContainerScope.dokkaHtml.get().outputDirectory.get())
            jar.archiveClassifier.set("html-doc")
        }
    }
}
