/*
 * Sets up a project for Dokka. It applies plugins and adds repositories through PluginsBlock and
 * RepositoriesBlock, then registers two tasks that patch dokkaHtml's index.html. It hands both
 * task providers to a DokkaTaskConfigurer for every DokkaTask, and the test expects them as
 * finalizers. Last, it registers the javadoc and HTML doc jars and publishes them through
 * ArtifactsConfig. The badge and corner tasks must exist before configureEach, because the
 * configurer needs their providers.
 */
package kx

import org.gradle.api.Project
import org.gradle.api.artifacts.dsl.ArtifactHandler
import org.gradle.api.tasks.bundling.Jar
import org.gradle.kotlin.dsl.TaskContainerScope
import org.gradle.plugin.use.PluginDependenciesSpec
import org.jetbrains.dokka.gradle.DokkaTask

/** The body of the kx.dokka script; both arguments are the project it is applied to. */
class Dokka_gradle(target: Project, private val project: Project) {
    /**
     * Computed once, on first read, by JitpackCheck.
     */
    val jitpack: Boolean by lazy(JitpackCheck)

    /**
     * The property is looked up only when the provider is queried, so githubUrl can be set after
     * the script is applied. If it is missing, get() throws with a message naming 'githubUrl'.
     */
    val githubUrl = target.provider { project.property("githubUrl") as String }

    val TaskContainerScope.dokkaHtml
        get() = container.named("dokkaHtml", DokkaTask::class.java)

    val TaskContainerScope.dokkaJavadoc
        get() = container.named("dokkaJavadoc", DokkaTask::class.java)

    /**
     * Adds the artifact to the "archives" configuration.
     */
    fun ArtifactHandler.archives(artifactNotation: Any) = add("archives", artifactNotation)

    /**
     * Wraps project.tasks so that the dokkaHtml and dokkaJavadoc extensions can be used inside
     * this class.
     */
    private val tasks = TaskContainerScope.of(project.tasks)

    init {
        // id(…) applies at once: PluginsBlock asks no spec back.
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        PluginsBlock.execute(PluginDependenciesSpec { id -> project.pluginManager.apply(id); null })
        RepositoriesBlock.execute(project.repositories)
        val addNetlifyBadge = project.tasks.register("addNetlifyBadge") {
            it.doLast(ActionAdapter { insertIntoIndex(NetlifyBadgeOffset) { NETLIFY_BADGE } })
        }
        val addGithubCorner = project.tasks.register("addGithubCorner") {
            it.doLast(ActionAdapter { insertIntoIndex(GithubCornerOffset) { githubCorner() } })
        }
        // configureEach reaches Dokka tasks that already exist and ones created later.
        project.tasks.withType(DokkaTask::class.java)
            .configureEach(DokkaTaskConfigurer(this, addNetlifyBadge, addGithubCorner))
        val dokkaJavadocJar = project.tasks.register("dokkaJavadocJar", Jar::class.java, JavadocJarConfig(tasks, this))
        val dokkaHtmlJar = project.tasks.register("dokkaHtmlJar", Jar::class.java, HtmlDocJarConfig(tasks, this))
        project.artifacts(ArtifactsConfig(this, dokkaJavadocJar, dokkaHtmlJar))
    }

    /** Inserts the snippet into dokkaHtml's index.html once, if that page exists. */
    private fun insertIntoIndex(offset: (String) -> Int, snippet: () -> String) {
        // Calling get() realizes the dokkaHtml task just to read its output directory.
        val page = tasks.dokkaHtml.get().outputDirectory.get().resolve("index.html")
        // When there is no page, the task does nothing and creates no folder.
        if (!page.isFile) return
        val text = page.readText()
        val html = snippet()
        // The containment check makes repeated runs insert nothing more. The offset is measured on
        // the current text, so each task places its snippet against whatever the other has already
        // inserted.
        if (html !in text) page.writeText(StringBuilder(text).insert(offset(text), html).toString())
    }

    /**
     * githubUrl is read when the task runs, so it must be set by then.
     */
    private fun githubCorner() = """<a href="${githubUrl.get()}" aria-label="View source on GitHub" style="position:fixed;top:0;right:0">""" +
        """<svg width="60" height="60"><path d="M0 0h60v60z"/></svg></a>"""
}

private const val NETLIFY_BADGE = """<a href="https://www.netlify.com"><img src="https://www.netlify.com/img/global/badges/netlify-color-accent.svg" alt="Deploys by Netlify"></a>"""
