// Stands in for Gradle's Kotlin DSL, which no registry serves.
package org.gradle.kotlin.dsl

import org.gradle.api.artifacts.dsl.RepositoryHandler

/** Adds the Maven repository at [url]. */
fun RepositoryHandler.maven(url: Any) = maven { it.setUrl(url) }
