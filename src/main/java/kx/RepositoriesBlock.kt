/*
 * Adds JCenter and then one extra Maven repository, and Gradle searches repositories in the order
 * they are added.
 */
package kx

import org.gradle.api.Action
import org.gradle.api.artifacts.dsl.RepositoryHandler
import org.gradle.kotlin.dsl.maven

object RepositoriesBlock : Action<RepositoryHandler> {
    override fun execute(repositories: RepositoryHandler) {
        repositories.jcenter()
        repositories.maven("https://dl.bintray.com/kotlin/kotlinx")
    }
}
