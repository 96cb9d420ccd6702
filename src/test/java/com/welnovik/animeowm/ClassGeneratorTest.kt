/*
 * Runs ClassGenerator as its own JVM process inside a temporary folder and types "Profile" on its
 * input. The test then checks that it wrote a fragment and a view model under view/profile, with
 * the right package, base classes and fragment_profile layout.
 */
package com.welnovik.animeowm

import com.welnovik.animeowm.view.ClassGenerator
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.concurrent.TimeUnit

class ClassGeneratorTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun eachTypedNameWritesAFragmentAndAViewModelUnderTheSourceRoot() {
        val root = folder.root
        File(root, "src/main/java/com/welnovik/animeowm/view").mkdirs()
        // The classpath is the folder or jar that ClassGenerator was loaded from.
        val classes = File(ClassGenerator::class.java.protectionDomain.codeSource.location.toURI()).path
        val java = File(System.getProperty("java.home"), "bin/java").path
        // The temporary folder is the working directory, so the generator writes its files under
        // that folder's source tree.
        val process = ProcessBuilder(java, "-cp", classes, ClassGenerator::class.java.name).directory(root).start()
        // Closing the stream after the name ends the generator's input.
        process.outputStream.use { it.write("Profile\n".toByteArray()) }
        // The timeout makes a generator that never exits fail the test rather than hang it.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS))

        val dir = File(root, "src/main/java/com/welnovik/animeowm/view/profile")
        val fragment = File(dir, "ProfileFragment.kt").readText()
        assertTrue(fragment.startsWith("package com.welnovik.animeowm.view.profile\n"))
        assertTrue(fragment.contains("class ProfileFragment : BaseFragment()"))
        assertTrue(fragment.contains("R.layout.fragment_profile"))
        assertTrue(File(dir, "ProfileViewModel.kt").readText().contains("class ProfileViewModel : BaseViewModel()"))
    }
}
