// Stands in for Gradle's Kotlin DSL, which no registry serves.
package org.gradle.kotlin.dsl

import org.gradle.api.tasks.TaskContainer

/** The receiver of a `tasks { }` block. */
class TaskContainerScope private constructor(val container: TaskContainer) {
    /**
     * In Gradle, TaskContainerScope also implements TaskContainer by delegating to the container;
     * this stub only exposes the container.
     */
    companion object {
        fun of(container: TaskContainer) = TaskContainerScope(container)
    }
}
