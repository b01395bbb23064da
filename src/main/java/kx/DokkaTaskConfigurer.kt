/*
 * Configures a Dokka task in three steps: it disables the task when jitpack is set, configures
 * each of its source sets, and attaches two follow-up tasks.
 */
package kx

import org.gradle.api.Action
import org.gradle.api.tasks.TaskProvider
import org.jetbrains.dokka.gradle.DokkaTask

class DokkaTaskConfigurer(
    val dokkaGradle: Dokka_gradle,
    private val addNetlifyBadge: TaskProvider<*>,
    private val addGithubCorner: TaskProvider<*>,
) : Action<DokkaTask> {
    override fun execute(dokkaTask: DokkaTask) {
        dokkaTask.enabled = !dokkaGradle.jitpack
        dokkaTask.dokkaSourceSets.configureEach(DokkaSourceSetConfigurer(this, dokkaTask))
        // Gradle runs finalizer tasks after this task even when it fails.
        dokkaTask.finalizedBy(addNetlifyBadge.get(), addGithubCorner.get())
    }
}
