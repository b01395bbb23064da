/*
 * Adds the Javadoc jar and the HTML documentation jar to the artifact handler, in that order,
 * using an archives extension that needs Dokka_gradle in scope.
 */
package kx

import org.gradle.api.Action
import org.gradle.api.artifacts.dsl.ArtifactHandler
import org.gradle.api.tasks.TaskProvider
import org.gradle.api.tasks.bundling.Jar

class ArtifactsConfig(
    private val dokkaGradle: Dokka_gradle,
    private val dokkaJavadocJar: TaskProvider<Jar>,
    private val dokkaHtmlJar: TaskProvider<Jar>,
) : Action<ArtifactHandler> {
    override fun execute(artifacts: ArtifactHandler) {
        // archives is an extension declared by the script class
        with(dokkaGradle) {
            // get() realizes each lazily registered jar task here, so its configuration action
            // runs at this point.
            artifacts.archives(dokkaJavadocJar.get())
            artifacts.archives(dokkaHtmlJar.get())
        }
    }
}
