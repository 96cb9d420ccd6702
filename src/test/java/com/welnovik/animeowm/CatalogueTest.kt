/*
 * Robolectric tests that start the main activity against the Api stub and drive its screens: the
 * tab bar, the paged home lists, the anime list, genre and type tiles, studio groups, search, the
 * film detail with episode playback, and the error popup. The private helpers at the top find the
 * fragment that is shown and the lists inside it. Each test waits with idleUntil for data to
 * arrive before it asserts anything. The failure test stops the shared stub and restarts it in
 * finally, so the tests after it find the stub on the same port again.
 */
package com.welnovik.animeowm

import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.welnovik.animeowm.data.StudioR
import com.welnovik.animeowm.utils.LinearGradientForegroundSpan
import com.welnovik.animeowm.view.animelist.AnimeListFragment
import com.welnovik.animeowm.view.filmdetail.FilmDetailFragment
import com.welnovik.animeowm.view.genres.GenresFragment
import com.welnovik.animeowm.view.genres.GenresHomeFragment
import com.welnovik.animeowm.view.genres.TypesFragment
import com.welnovik.animeowm.view.genresanime.GenresAnimeFragment
import com.welnovik.animeowm.view.main.MainActivity
import com.welnovik.animeowm.view.main.MainFragment
import com.welnovik.animeowm.view.main.home.HomeFragment
import com.welnovik.animeowm.view.main.home.tabevent.PopularFragment
import com.welnovik.animeowm.view.searchdata.SearchDataFragment
import com.welnovik.animeowm.view.studio.StudioFragment
import com.welnovik.animeowm.view.studioanime.StudioAnimeFragment
import com.welnovik.animeowm.view.typesanime.TypesAnimeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {

    /**
     * Moves the MainFragment's pager to the tab, then idles briefly so the tab-change handling has
     * run before the caller reads labels or colours.
     */
    private fun MainActivity.selectTab(position: Int) {
        (shown as MainFragment).find<ViewPager2>(R.id.viewPager).currentItem = position
        idleFor(100)
    }

    /**
     * The !! makes a test fail at once when the home fragment is not a child of the main screen.
     */
    private fun MainActivity.home(): HomeFragment = (shown as MainFragment).child()!!

    /**
     * Only a PopularFragment that has a view counts, because the pager can hold fragments whose
     * view is not created yet or is already destroyed. The result is null until the list for that
     * type is on screen.
     */
    private fun HomeFragment.list(type: String): RecyclerView? = childFragmentManager.fragments
        .filterIsInstance<PopularFragment>().firstOrNull { it.type == type && it.view != null }?.find(R.id.rv_event)

    /**
     * A null list gives an empty list, so idleUntil conditions can be checked before the list
     * exists.
     */
    private fun titles(list: RecyclerView?) = list?.column(R.id.tv_f_name) ?: emptyList()

    /**
     * Expects four labelled tabs, each with an icon, and a "99+" badge shown on the first tab but
     * not on the second. Only the selected tab's label is orange and the rest are gray.
     */
    @Test
    fun startShowsFourTabsWithBadgeAndColoursTheSelectedOne() {
        val activity = startMain()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val views = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!! }
        assertEquals(listOf("Home", "Genres", "Studio", "Anime list"), views.map { it.findViewById<TextView>(R.id.tv_tab).text })
        assertTrue(views.all { it.findViewById<ImageView>(R.id.iv_tab).drawable != null })
        // Text and visibility are compared as one pair, so a single assert covers both.
        val badge = views[0].findViewById<TextView>(R.id.tv_tab_bage)
        assertEquals("99+" to View.VISIBLE, badge.text to badge.visibility)
        assertEquals(View.GONE, views[1].findViewById<TextView>(R.id.tv_tab_bage).visibility)
        val orange = ContextCompat.getColor(activity, R.color.colorOrange)
        val gray = ContextCompat.getColor(activity, R.color.colorGray9)
        // This is a lambda so the colours can be read again after the tab changes.
        val colours = { views.map { it.findViewById<TextView>(R.id.tv_tab).currentTextColor } }
        assertEquals(listOf(orange, gray, gray, gray), colours())
        // Selecting index 2 must move the orange colour from the first label to the third one.
        activity.selectTab(2)
        assertEquals(listOf(gray, gray, orange, gray), colours())
    }

    /**
     * Checks paging on the popular list and then the first rows of each of the four home lists. A
     * first page of 6 rows grows to 12 and then to 15 when the end is reached, and each page is
     * fetched only once.
     */
    @Test
    fun homeShowsTheFourListsAndAppendsEachNextPageOnce() {
        val activity = startMain()
        val home = activity.home()
        val expected = mapOf(
            PopularFragment.API_POPULAR to listOf("Starfall Protocol", "Blade of Dawn", "Skyward Blades"),
            PopularFragment.API_RELEASE to listOf("Blade of Dawn", "Neon Koi", "Iron Petal"),
            PopularFragment.API_UPDATED to listOf("Blade of Dawn", "The Quiet Orbit", "Neon Koi"),
            PopularFragment.API_TOP_VOTED to listOf("Crimson Harbor", "Paper Dragons", "Skyward Blades")
        )
        // Waits for the first page of six titles.
        idleUntil { titles(home.list(PopularFragment.API_POPULAR)).size == 6 }
        val popular = home.list(PopularFragment.API_POPULAR)!!
        // Reaching row 5, the last row of the first page, is expected to pull a second page of six
        // rows.
        popular.row(5)
        idleUntil { popular.adapter!!.itemCount == 12 }
        // Scrolling away and back while the last row is still in view must not ask for page two
        // again, so the count has to stay 12 after idling.
        popular.scrollBy(0, -1)
        popular.scrollBy(0, 1)
        idleFor(500)
        assertEquals(12, popular.adapter!!.itemCount)
        // The second page starts at index 6, right after the six rows of page one.
        assertEquals(listOf("Paper Dragons", "Laughing Lanterns"), titles(popular).subList(6, 8))
        // The third page adds only 3 rows: 12 + 3 = 15.
        popular.row(11)
        idleUntil { popular.adapter!!.itemCount == 15 }
        // A snapshot of all 15 titles, compared again after the pager has moved across every page.
        val fifteen = titles(popular)
        // mapOf keeps insertion order, so the pager index follows the keys: popular 0, release 1,
        // updated 2, top voted 3.
        expected.keys.forEachIndexed { page, type ->
            home.find<ViewPager2>(R.id.userViewPager).currentItem = page
            // Uses >= 6 rather than == 6 because the popular list already holds 15 rows when its
            // page comes back.
            idleUntil { home.list(type) != null && titles(home.list(type)).size >= 6 }
            assertEquals(expected[type], titles(home.list(type)).take(3))
        }
        home.find<ViewPager2>(R.id.userViewPager).currentItem = 0
        idleFor(500)
        // Coming back to page 0 must show the same 15 rows, not a reloaded first page.
        assertEquals(fifteen, titles(home.list(PopularFragment.API_POPULAR)))
    }

    /**
     * Opens the anime list tab and checks its six films in the updated order.
     */
    @Test
    fun animeListShowsTheUpdatedFilms() {
        val activity = startMain()
        activity.selectTab(3)
        val animeList = (activity.shown as MainFragment).child<AnimeListFragment>()!!
        idleUntil { animeList.adapter.itemCount == 6 }
        // Leaving the tab and returning to it twice must not append the films again, so the count
        // stays at 6.
        repeat(2) { activity.selectTab(0); activity.selectTab(3) }
        idleFor(500)
        assertEquals(6, animeList.adapter.itemCount)
        assertEquals(listOf("Blade of Dawn", "The Quiet Orbit", "Neon Koi"),
            titles(animeList.find(R.id.rv_event)).take(3))
    }

    /**
     * The genres page shows six tiles, and the first tile opens its films with the genre as the
     * title. After going back, the types page shows five tiles, and the OVA tile opens its two
     * films.
     */
    @Test
    fun genreAndTypeTilesOpenTheirFilms() {
        val activity = startMain()
        activity.selectTab(1)
        val genresHome = (activity.shown as MainFragment).child<GenresHomeFragment>()!!
        val genres = genresHome.child<GenresFragment>()!!.find<RecyclerView>(R.id.rv_genres)
        idleUntil { genres.adapter!!.itemCount == 6 }
        // The genre name is read as the text of iv_thumb, which is used here as a TextView.
        assertEquals(listOf("Action", "Comedy", "Drama", "Fantasy", "Romance", "Sci-Fi"), genres.column(R.id.iv_thumb))
        val tile = genres.row(0).findViewById<TextView>(R.id.iv_thumb)
        // The cast expects each tile background to be a plain ColorDrawable, whose colour is
        // compared here.
        assertEquals(ContextCompat.getColor(activity, R.color.color_turquoise_900),
            (tile.background as android.graphics.drawable.ColorDrawable).color)
        tile.performClick()
        idleUntil { (activity.shown as? GenresAnimeFragment)?.adapter?.itemCount == 6 }
        val genreAnime = activity.shown as GenresAnimeFragment
        assertEquals("Action", genreAnime.find<TextView>(R.id.tv_title).text)
        assertEquals(listOf("Starfall Protocol", "Blade of Dawn", "Skyward Blades"), titles(genreAnime.find(R.id.rv_anime)).take(3))

        // The screen's own back button must bring the MainFragment back.
        genreAnime.find<View>(R.id.iv_back).performClick()
        idleUntil { activity.shown is MainFragment }
        val types = (activity.shown as MainFragment).child<GenresHomeFragment>()!!.let {
            // The types page sits at index 1 of the inner pager. Its fragment is waited for
            // because it can appear only after the page is selected.
            it.find<ViewPager2>(R.id.userViewPager).currentItem = 1
            idleUntil { it.child<TypesFragment>() != null }
            it.child<TypesFragment>()!!.find<RecyclerView>(R.id.rv_genres)
        }
        idleUntil { types.adapter!!.itemCount == 5 }
        assertEquals(listOf("TV", "Movie", "OVA", "Special", "ONA"), types.column(R.id.iv_thumb))
        // Row 2 is "OVA" in the list asserted just above.
        types.row(2).findViewById<TextView>(R.id.iv_thumb).performClick()
        idleUntil { (activity.shown as? TypesAnimeFragment)?.adapter?.itemCount == 2 }
        assertEquals(listOf("Glass Garden", "Tea House Tales"), titles((activity.shown as TypesAnimeFragment).find(R.id.rv_anime)))
        (activity.shown as TypesAnimeFragment).find<View>(R.id.iv_back).performClick()
        idleUntil { activity.shown is MainFragment }
    }

    /**
     * Studio groups follow StudioR.paramsList, one row per title and in the same order. The second
     * name of the "#" group carries one gradient span, and clicking it opens that studio's two
     * films.
     */
    @Test
    fun studioGroupsShowGradientNamesAndOpenTheirFilms() {
        val activity = startMain()
        activity.selectTab(2)
        val studio = (activity.shown as MainFragment).child<StudioFragment>()!!
        val groups = studio.find<RecyclerView>(R.id.rv_studio_gr)
        idleUntil { groups.adapter!!.itemCount == StudioR.paramsList.size }
        assertEquals(StudioR.paramsList, groups.column(R.id.tv_studio))
        val names = groups.row(0).findViewById<RecyclerView>(R.id.rv_studio)
        // Group 0 is the "#" group, so its names start with no letter, as "8bit Works" does.
        val name = names.row(1).findViewById<TextView>(R.id.tv_studio)
        assertEquals("8bit Works", name.text.toString())
        val spanned = name.text as android.text.Spanned
        // Exactly one LinearGradientForegroundSpan must cover the name's text.
        assertEquals(1, spanned.getSpans(0, spanned.length, LinearGradientForegroundSpan::class.java).size)
        // The click goes to the parent view of the name, that is, the row itself rather than the
        // text.
        name.parent.let { it as View }.performClick()
        idleUntil { (activity.shown as? StudioAnimeFragment)?.adapter?.itemCount == 2 }
        val films = activity.shown as StudioAnimeFragment
        assertEquals("8bit Works", films.find<TextView>(R.id.tv_title).text)
        assertEquals(listOf("Skyward Blades", "Paper Dragons"), titles(films.find(R.id.rv_anime)))

        // Goes back through the dispatcher, the same path the system back key takes.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.shown is MainFragment }
        idleFor(500)
        val shownGroups = (activity.shown as MainFragment).child<StudioFragment>()!!.find<RecyclerView>(R.id.rv_studio_gr)
        // The rebuilt screen must list every group again.
        assertEquals(StudioR.paramsList, shownGroups.column(R.id.tv_studio))
        // Ends by asking for the last group's row, which must still be reachable after the screen
        // is rebuilt.
        shownGroups.row(StudioR.paramsList.size - 1)
    }

    /** Opens the search bubble of the screen now shown, types keyword and presses the check button. */
    private fun MainActivity.search(keyword: String): MainFragment {
        // Idles first so the screen that was just shown has settled before its search button is
        // clicked.
        idleFor(1000)
        val main = shown as MainFragment
        main.find<View>(R.id.bt_search).performClick()
        // The bubble must be open before the keyword is typed into it.
        assertEquals(View.VISIBLE, main.find<View>(R.id.search_bar).visibility)
        main.find<EditText>(R.id.ip_search).setText(keyword)
        main.find<View>(R.id.bt_search_check).performClick()
        return main
    }

    /**
     * "blade" matches two titles whatever the case and opens a result screen titled with the
     * quoted keyword. An empty keyword fills searchLiveData with all 15 films but leaves the
     * MainFragment shown. The close button then hides the bar.
     */
    @Test
    fun searchOpensOneResultScreenPerKeyword() {
        val activity = startMain()
        activity.search("blade")
        idleUntil { (activity.shown as? SearchDataFragment)?.adapter?.itemCount == 2 }
        val result = activity.shown as SearchDataFragment
        assertEquals("Result for \"blade\"", result.find<TextView>(R.id.tv_title).text)
        assertEquals(listOf("Blade of Dawn", "Skyward Blades"), titles(result.find(R.id.rv_anime)))

        activity.onBackPressedDispatcher.onBackPressed()
        // Runs on the screen shown after the back press, and returns that MainFragment so its view
        // model and close button can be reached.
        val last = activity.search("")
        idleUntil { last.viewModel.searchLiveData.value?.size == 15 }
        idleFor(500)
        // No result screen has replaced the main screen for the empty keyword.
        assertTrue(activity.shown is MainFragment)
        last.find<View>(R.id.bt_search_close).performClick()
        idleFor(1000)
        assertEquals(View.GONE, last.find<View>(R.id.search_bar).visibility)
    }

    /**
     * Waits for the first popular page. Row 2 is "Skyward Blades", the third popular title, whose
     * detail has seven episodes.
     */
    private fun openSkywardBlades(activity: MainActivity): FilmDetailFragment {
        val popular = activity.home().let { home ->
            idleUntil { titles(home.list(PopularFragment.API_POPULAR)).size == 6 }
            home.list(PopularFragment.API_POPULAR)!!
        }
        popular.row(2).performClick()
        idleUntil { (activity.shown as? FilmDetailFragment)?.epAdapter?.itemCount == 7 }
        return activity.shown as FilmDetailFragment
    }

    /**
     * Finds the episode row by its label and clicks the label, then returns the player WebView so
     * the caller can read what it loaded.
     */
    private fun FilmDetailFragment.play(episode: String): WebView {
        val episodes = find<RecyclerView>(R.id.rv_eps)
        val position = episodes.column(R.id.tv_info).indexOf(episode)
        episodes.row(position).findViewById<View>(R.id.tv_info).performClick()
        return find(R.id.player)
    }

    /**
     * Checks the detail's header, description, first info row and episode labels. It then plays
     * episode 1, sends the player into fullscreen and back, and leaves the screen.
     */
    @Test
    fun filmDetailShowsTheFilmPlaysAnEpisodeFullscreenAndGoesBack() {
        val activity = startMain()
        val detail = openSkywardBlades(activity)
        assertEquals("Skyward Blades", detail.find<TextView>(R.id.header_title).text)
        assertEquals("Sky pirates duel over floating islands.", detail.find<TextView>(R.id.tv_desc).text)
        val info = detail.find<RecyclerView>(R.id.rv_info)
        assertEquals("Type" to "ONA", info.column(R.id.tv_lable)[0] to info.column(R.id.tv_info)[0])
        // Episode labels keep their order, including the fractional "9.5".
        assertEquals(listOf("1", "2", "3", "9", "9.5", "10", "11"), detail.find<RecyclerView>(R.id.rv_eps).column(R.id.tv_info))

        val player = detail.play("1")
        // lastLoadedUrl stays null until the click has made the player load something.
        idleUntil { shadowOf(player).lastLoadedUrl != null }
        assertEquals("https://drive.example.com/v/103", shadowOf(player).lastLoadedUrl)
        // Playing episode 1 must also have set the stream cookie that carries the same number as
        // the loaded link.
        assertTrue(CookieManager.getInstance().getCookie(".docs.google.com").contains("DRIVE_STREAM=ck-103"))

        // Masks the window flags, so the result is either FLAG_FULLSCREEN or 0.
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN }
        // Calls the player's chrome client directly with a bare View and a no-op callback, as a
        // page's fullscreen request would. Show has to come before hide so the hide has a view to
        // remove.
        player.webChromeClient!!.onShowCustomView(View(activity), WebChromeClient.CustomViewCallback { })
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags())
        player.webChromeClient!!.onHideCustomView()
        assertEquals(0, flags())

        detail.find<View>(R.id.bt_back).performClick()
        idleUntil { activity.shown is MainFragment }
        // Leaving the detail must leave its view model holding no subscriptions.
        assertEquals(0, detail.viewModel.disposable.size())
        idleFor(500)
        // The home list is back with its first page of six rows.
        assertEquals(6, titles(activity.home().list(PopularFragment.API_POPULAR)).size)
    }

    /**
     * Episode 11 loads its mp4 embed link and episode 10 falls back to its source file. Episode 9
     * has neither, so an error popup says no links were found.
     */
    @Test
    fun episodeLinksArePickedGoogleThenMp4uploadThenSourceElseNotice() {
        val activity = startMain()
        val detail = openSkywardBlades(activity)
        // Keeps the URL loaded before the click and waits until it changes or a popup appears, so
        // an episode with no link still ends the wait.
        val played = { episode: String ->
            val player = detail.play(episode)
            val before = shadowOf(player).lastLoadedUrl
            idleUntil { shadowOf(player).lastLoadedUrl != before || popup() != null }
            shadowOf(player).lastLoadedUrl
        }
        assertEquals("https://mp4.example.com/e/105", played("11"))
        assertEquals("https://src.example.com/102.mp4", played("10"))
        // Episode 9 loads nothing new, and only the popup is checked.
        played("9")
        assertEquals("Error" to "No links found", popup()!!.text(R.id.title) to popup()!!.text(R.id.text))
    }

    /**
     * The stub is replaced by a bare socket that accepts the first request and never answers.
     * While that request hangs, loading shows and no popup is up. Closing the socket makes the
     * request fail, which must bring an error popup and hide loading.
     */
    @Test
    fun failedRequestShowsTheErrorPopupAndLoadingHidesAfter() {
        Api.stub.stop()
        try {
            // Binding Api.port only works because the stub was stopped on the line before.
            ServerSocket(Api.port).use { server ->
                val activity = startMain()
                // accept blocks until the app connects, so this test relies on starting the main
                // activity to send a request.
                server.accept().use {
                    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loading).visibility)
                    assertNull(popup())
                }
                // Also closes the listening socket, so no further connection gets through to this
                // port.
                server.close()
                idleUntil { popup() != null }
                assertEquals("Error", popup()!!.text(R.id.title))
                // Only a non-empty text is required, because the exact message depends on how the
                // connection failed.
                assertTrue(popup()!!.text(R.id.text).isNotEmpty())
                assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
            }
        } finally {
            // Runs even when an assert fails, so the stub is back on the same port for the tests
            // that follow.
            Api.stub.start(Api.port)
        }
    }
}
