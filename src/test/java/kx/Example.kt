/*
 * Stands in for a Gradle build. It builds a project on the folder args[0] and copies that folder's
 * gradle.properties into extra properties. It then applies the Kotlin JVM plugin and kx.dokka and
 * runs each named task. A task's dependencies run first and its finalizers run after it. The
 * process exits with 0, or prints the stack trace and exits with 1 on any failure.
 */
package kx

import java.io.File
import java.util.Properties
import kotlin.system.exitProcess
import org.gradle.api.Task
import org.gradle.testfixtures.ProjectBuilder

/** Does Gradle's part: applies kx.dokka to the folder args[0] and runs the tasks named after it. */
fun main(args: Array<String>) {
    val status = runCatching {
        val dir = File(args[0]).absoluteFile
        val project = ProjectBuilder.builder().withProjectDir(dir).withName(dir.name)
            .withGradleUserHomeDir(File(System.getProperty("user.home"), ".gradle")).build()
        // This is how values such as githubUrl reach the plugin.
        Properties().apply { File(dir, "gradle.properties").takeIf { it.isFile }?.reader()?.use(::load) }
            .forEach { (key, value) -> project.extensions.extraProperties.set("$key", value) }
        project.repositories.mavenCentral()
        project.pluginManager.apply("org.jetbrains.kotlin.jvm")
        project.pluginManager.apply("kx.dokka")
        val done = mutableSetOf<Task>()
        fun execute(task: Task) {
            // Each task runs at most once, even when it is reached through several dependency or
            // finalizer paths.
            if (!done.add(task)) return
            task.taskDependencies.getDependencies(task).forEach(::execute)
            println(task.path + if (task.enabled) "" else " SKIPPED")
            if (task.enabled) {
                // Creates the folders for the outputs, which Gradle would otherwise prepare.
                task.outputs.files.forEach { it.parentFile.mkdirs() }
                task.actions.forEach { it.execute(task) }
            }
            // Finalizers run even for a skipped task.
            task.finalizedBy.getDependencies(task).forEach(::execute)
        }
        args.drop(1).forEach { execute(project.tasks.getByName(it)) }
        project.configurations.getByName("archives").artifacts.files.forEach { println("archives: $it") }
    }.fold({ 0 }, { it.printStackTrace(); 1 })
    exitProcess(status)
}
