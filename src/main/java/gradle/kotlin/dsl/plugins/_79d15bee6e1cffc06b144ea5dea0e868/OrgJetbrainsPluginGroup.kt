package gradle.kotlin.dsl.plugins._79d15bee6e1cffc06b144ea5dea0e868

import org.gradle.api.Generated
import org.gradle.plugin.use.PluginDependenciesSpec

@Generated
public class OrgJetbrainsPluginGroup internal constructor(internal val plugins: PluginDependenciesSpec)
