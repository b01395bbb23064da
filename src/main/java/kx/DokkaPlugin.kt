/*
 * Applies a precompiled build script as a plugin: the target project is passed to both parameters
 * of the script class's constructor.
 */
package kx

import java.lang.reflect.InvocationTargetException

import org.gradle.api.Plugin
import org.gradle.api.Project

class DokkaPlugin : Plugin<Project> {
	override fun apply(target: Project) {
		// Runs the precompiled script by instantiating its class reflectively
		val clz = Class.forName("kx.Dokka_gradle")
		try {
			clz.getDeclaredConstructor(Project::class.java, Project::class.java).newInstance(target, target)
		} catch (e: InvocationTargetException) {
			// Rethrows the script's own exception, so build failures are not reported wrapped in a
			// reflection error.
			throw e.targetException
		}
	}
}
