/*
 * Configures a jar that packages the dokkaJavadoc output directory under the javadoc classifier,
 * and disables the jar when jitpack is set.
 */
package kx

import org.gradle.api.Action
import org.gradle.api.tasks.bundling.Jar
import org.gradle.kotlin.dsl.TaskContainerScope

class JavadocJarConfig(
    private val taskContainerScope: TaskContainerScope,
    private val dokkaGradle: Dokka_gradle,
) : Action<Jar> {
    override fun execute(jar: Jar) {
        // dokkaJavadoc is an extension declared by the script class
        with(dokkaGradle) {
            jar.enabled = !dokkaGradle.jitpack
            jar.dependsOn(taskContainerScope.dokkaJavadoc)
            // get() reads the output directory while the jar is being configured, so any change
            // made to it afterwards is not seen.
            jar.from(taskContainerScope.dokkaJavadoc.get().outputDirectory.get())
            jar.archiveClassifier.set("javadoc")
        }
    }
}
