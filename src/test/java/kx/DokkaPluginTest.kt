/*
 * Tests kx.dokka on in-memory ProjectBuilder projects. Each test inspects the tasks, repositories,
 * source links and artifacts the plugin creates. Where behaviour is observable only by running
 * tasks, a test runs their actions directly on files in the project directory. This covers the
 * index patching and the jar contents. The githubUrl extra property is set mid-test to show that
 * the plugin reads it lazily.
 */
package kx

import java.util.zip.ZipFile
import org.gradle.api.Project
import org.gradle.api.artifacts.repositories.MavenArtifactRepository
import org.gradle.api.tasks.bundling.Jar
import org.gradle.testfixtures.ProjectBuilder
import org.jetbrains.dokka.gradle.DokkaTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Checks each job of kx.dokka, applied by id to ProjectBuilder projects. */
class DokkaPluginTest {
    /**
     * Builds a project named "sub", as a child of parent or, when parent is null, as a root. The
     * Kotlin JVM plugin is applied before kx.dokka.
     */
    private fun project(parent: Project? = null): Project = ProjectBuilder.builder().withParent(parent).withName("sub").build()
        .also { it.pluginManager.apply("org.jetbrains.kotlin.jvm"); it.pluginManager.apply("kx.dokka") }

    /**
     * JUnit 4 creates a new instance for each test method, so every test gets a fresh root
     * project.
     */
    private val project = project()

    /**
     * Runs only the tasks' own actions, in the order given. Dependencies and finalizers are
     * skipped, so callers must prepare inputs and output folders.
     */
    private fun Project.execute(vararg names: String) = names.map(tasks::getByName).forEach { task -> task.actions.forEach { it.execute(task) } }

    private fun Project.dokka(name: String) = tasks.getByName(name) as DokkaTask

    @Test
    fun appliesPluginsAndAddsJcenterThenKotlinx() {
        assertTrue(project.plugins.hasPlugin("java-library") && project.plugins.hasPlugin("org.jetbrains.dokka"))
        val urls = project.repositories.map { "${(it as MavenArtifactRepository).url}" }
        // The order is checked too: jcenter first, then the kotlinx repository.
        assertEquals(listOf("https://jcenter.bintray.com/", "https://dl.bintray.com/kotlin/kotlinx"), urls)
    }

    @Test
    fun docsTasksSkipOnJitpackAndDokkaTasksAreFinalized() {
        // The expected state follows the JITPACK variable of the environment running the test.
        val enabled = System.getenv("JITPACK") != "true"
        for (task in project.tasks.withType(DokkaTask::class.java)) {
            assertEquals(enabled, task.enabled)
            assertEquals(setOf("addNetlifyBadge", "addGithubCorner"), task.finalizedBy.getDependencies(task).map { it.name }.toSet())
        }
    }

    @Test
    fun sourceLinksNeedGithubUrlAndStartAtTheProjectPath() {
        val sub = project(project)
        val links = listOf(project, sub).map { it.dokka("dokkaHtml").dokkaSourceSets.getByName("main").sourceLinks.get().single() }
        // Before githubUrl is set, reading the URL fails with a message naming the property. This
        // proves the URL was not resolved when the plugin was applied.
        assertTrue(runCatching { links[0].remoteUrl.get() }.exceptionOrNull()!!.message!!.contains("'githubUrl'"))
        // The property is set only on the root. The subproject still resolves it, because Gradle's
        // property lookup falls back to parent projects.
        project.extensions.extraProperties.set("githubUrl", "https://github.com/o/r")
        // The root's link has no trailing slash, while sub gets "/sub" appended.
        assertEquals(listOf("https://github.com/o/r/blob/HEAD", "https://github.com/o/r/blob/HEAD/sub"), links.map { "${it.remoteUrl.get()}" })
        assertEquals(listOf(project.projectDir, sub.projectDir, "#L"), links.map { it.localDirectory.get() } + links[1].remoteLineSuffix.get())
    }

    @Test
    fun badgeAndCornerGoOnceIntoAnExistingHtmlIndex() {
        val page = project.dokka("dokkaHtml").outputDirectory.get().resolve("index.html")
        project.execute("addNetlifyBadge", "addGithubCorner")
        // Running the tasks without a page creates nothing, not even the output folder.
        assertTrue(!page.parentFile.exists())
        project.extensions.extraProperties.set("githubUrl", "https://github.com/o/r")
        val head = """<div><div id="searchBar"></div><b></b></div>"""
        val body = """<div class="footer"><span>a</span><span>b</span>"""
        page.apply { parentFile.mkdirs() }.writeText("$head$body</div>")
        // Matches the corner's opening tag and then any text up to the first closing tag.
        val corner = """<a href="https://github.com/o/r" aria-label="View source on GitHub"(?:(?!</a>).)*</a>"""
        val badge = """<a href="https://www.netlify.com"><img [^>]*alt="Deploys by Netlify"></a>"""
        // The corner is expected right after the search-bar wrapper, and the badge at the end of
        // the footer, before the final closing div.
        val expected = Regex(head + corner + body + badge + "</div>")
        // A second run must leave the page unchanged, with one copy of each snippet.
        repeat(2) {
            project.execute("addNetlifyBadge", "addGithubCorner")
            assertTrue(expected.matches(page.readText()))
        }
    }

    @Test
    fun docJarsPackTheirDokkaOutputAndAreArchives() {
        // These are the declared jar paths, read before any jar is built.
        val archives = project.configurations.getByName("archives").artifacts.files.files
        for ((name, classifier) in listOf("dokkaHtml" to "html-doc", "dokkaJavadoc" to "javadoc")) {
            val jar = project.tasks.getByName(name + "Jar") as Jar
            assertTrue(project.dokka(name) in jar.taskDependencies.getDependencies(jar))
            assertEquals(classifier, jar.archiveClassifier.get())
            // Writes a dummy page into the Dokka output so the jar has an entry to check.
            project.dokka(name).outputDirectory.get().resolve("page.html").apply { parentFile.mkdirs() }.writeText("")
            // Gradle would create this folder itself, but the direct execution here does not.
            jar.destinationDirectory.get().asFile.mkdirs()
            project.execute(jar.name)
            ZipFile(jar.archiveFile.get().asFile).use { assertTrue(it.getEntry("page.html") != null) }
            assertTrue(jar.archiveFile.get().asFile in archives)
        }
    }
}
