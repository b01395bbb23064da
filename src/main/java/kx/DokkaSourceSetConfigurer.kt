/*
 * Sets the source link for one Dokka source set. The project folder is tied to the HEAD tree of
 * the GitHub repository, at the project's path under the root, and line anchors use "#L".
 */
package kx

import java.net.URL
import org.gradle.api.Action
import org.jetbrains.dokka.gradle.DokkaTask
import org.jetbrains.dokka.gradle.GradleDokkaSourceSetBuilder

/** Links each declaration to its source on GitHub; Dokka appends "/" and the file's path. */
class DokkaSourceSetConfigurer(
    private val dokkaTaskConfigurer: DokkaTaskConfigurer,
    private val dokkaTask: DokkaTask,
) : Action<GradleDokkaSourceSetBuilder> {
    override fun execute(sourceSet: GradleDokkaSourceSetBuilder) {
        val project = dokkaTask.project
        val path = project.projectDir.relativeTo(project.rootDir).invariantSeparatorsPath
        sourceSet.sourceLink {
            it.localDirectory.set(project.projectDir)
            // The URL is built only when the githubUrl provider is read. For the root project the
            // path is empty, so the trailing "/" is cut: a url u gives u/blob/HEAD, while a
            // subproject at sub gives u/blob/HEAD/sub.
            it.remoteUrl.set(dokkaTaskConfigurer.dokkaGradle.githubUrl.map { url -> URL("$url/blob/HEAD/$path".removeSuffix("/")) })
            it.remoteLineSuffix.set("#L")
        }
    }
}
