/*
 * Robolectric tests of the message popup queue, the login and password screens, the member
 * screens, the setting and web screens, the global data store and the location permission flow.
 * Fragments are added to the main activity with open, which waits until each one is shown with its
 * view.
 */
package com.welnovik.animeowm

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.welnovik.animeowm.base.Injection
import com.welnovik.animeowm.utils.Data
import com.welnovik.animeowm.utils.addFragment
import com.welnovik.animeowm.utils.confirm
import com.welnovik.animeowm.utils.notif
import com.welnovik.animeowm.utils.warning
import com.welnovik.animeowm.view.changepassword.ChangePasswordActivity
import com.welnovik.animeowm.view.login.LoginActivity
import com.welnovik.animeowm.view.main.MainActivity
import com.welnovik.animeowm.view.main.MainFragment
import com.welnovik.animeowm.view.main.home.eventmemberlist.EventMemberListFragment
import com.welnovik.animeowm.view.main.home.memberdetail.MemberDetailFragment
import com.welnovik.animeowm.view.main.home.semlist.SimpleEventMemberListFragment
import com.welnovik.animeowm.view.main.home.tabmember.MemberFragment
import com.welnovik.animeowm.view.main.setting.SettingFragment
import com.welnovik.animeowm.view.main.setting.SettingViewModel
import com.welnovik.animeowm.view.resetpassword.ResetPasswordActivity
import com.welnovik.animeowm.view.web.WebFragment
import com.welnovik.animeowm.view.webstack.WebStackFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * Gives the row of action buttons of the popup shown now.
     */
    private fun buttons() = popup()!!.findViewById<LinearLayout>(R.id.actions)

    /**
     * Messages queue up and show one at a time in the order they were added. A notif can be
     * cancelled by touching outside it and a warning cannot. A confirm offers No and Yes, and only
     * Yes runs its action. Once the queue is empty, no popup is shown. A message that was already
     * shown can be queued and shown again.
     */
    @Test
    fun popupsShowOneMessageAtATimeFirstInFirstOut() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var yes = 0
        activity.addMessage(activity.notif("First", "one"))
        val second = activity.warning("Second", "two")
        activity.addMessage(second)
        activity.addMessage(activity.confirm("Third") { yes++ })
        activity.addMessage(activity.confirm("Fourth") { yes++ })
        assertEquals("First" to "one", popup()!!.text(R.id.title) to popup()!!.text(R.id.text))
        assertTrue(shadowOf(popup()).isCancelableOnTouchOutside)
        buttons().getChildAt(0).performClick()
        idleFor(100)
        assertEquals("Second", popup()!!.text(R.id.title))
        assertFalse(shadowOf(popup()).isCancelableOnTouchOutside)
        buttons().getChildAt(0).performClick()
        idleFor(100)
        // Button 0 is No, so the click after this leaves yes at 0 while Fourth comes up.
        assertEquals(listOf("No", "Yes"), (0..1).map { (buttons().getChildAt(it) as TextView).text.toString() })
        buttons().getChildAt(0).performClick()
        idleFor(100)
        assertEquals("Fourth" to 0, popup()!!.text(R.id.title) to yes)
        buttons().getChildAt(1).performClick()
        idleFor(100)
        assertEquals(1, yes)
        assertNull(popup())
        activity.addMessage(activity.notif("Fifth", "five"))
        // This is the same warning instance shown earlier, queued again behind Fifth.
        activity.addMessage(second)
        buttons().getChildAt(0).performClick()
        idleFor(100)
        assertEquals("Second", popup()!!.text(R.id.title))
        buttons().getChildAt(0).performClick()
        idleFor(100)
        assertNull(popup())
    }

    /**
     * Submitting login starts the reset screen and submitting a password change starts the main
     * activity. On the reset screen, a touch on the layout outside any field hides the keyboard.
     */
    @Test
    fun passwordScreensLeadOnAndHideTheKeyboardOnATapOutside() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(ResetPasswordActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        assertEquals("パスワードの再設定", reset.findViewById<TextView>(R.id.header_title).text)
        val keyboard = reset.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Shows the keyboard first so its hiding can be observed.
        keyboard.showSoftInput(reset.findViewById(R.id.btn_submit), 0)
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        reset.findViewById<View>(R.id.cl_main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertFalse(shadowOf(keyboard).isSoftInputVisible)

        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        assertEquals("パスワード変更", change.findViewById<TextView>(R.id.header_title).text)
        change.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(change).nextStartedActivity.component!!.className)
    }

    /**
     * Waits for the view as well, because the callers read tabs and lists from it at once.
     */
    private fun MainActivity.open(fragment: androidx.fragment.app.Fragment) {
        addFragment(fragment, R.id.fl_main)
        idleUntil { shown === fragment && fragment.view != null }
    }

    /**
     * Gives the labels of the three tabs on the fragment shown now.
     */
    private fun tabs(activity: MainActivity) =
        listOf(R.id.tab0, R.id.tab1, R.id.tab2).map { activity.shown!!.find<TextView>(it).text.toString() }

    /**
     * Both member screens put their counts in the tab labels. The first member opens a detail with
     * 14 info rows, and its back button returns to the member screen.
     */
    @Test
    fun memberScreensCountTheirTabsAndOpenAMembersDetail() {
        val activity = startMain()
        activity.open(EventMemberListFragment.newInstance())
        assertEquals(listOf("未決（1）", "決定（8）", "否認（9）"), tabs(activity))
        activity.open(MemberFragment.newInstance())
        assertEquals(listOf("未決（6）", "決定（3）", "否認（1）"), tabs(activity))

        val members = activity.shown!!.child<SimpleEventMemberListFragment>()!!.find<RecyclerView>(R.id.rv)
        assertEquals(3, members.adapter!!.itemCount)
        assertEquals("佐藤 たける", members.row(0).findViewById<TextView>(R.id.lb_name).text)
        members.row(0).performClick()
        idleUntil { (activity.shown as? MemberDetailFragment)?.view != null }
        val detail = activity.shown as MemberDetailFragment
        val info = detail.find<RecyclerView>(R.id.rv_m_info)
        assertEquals(14, info.adapter!!.itemCount)
        // Compares the label and value of the first info row.
        assertEquals("年齢" to "#####", info.column(R.id.tv_lable)[0] to info.column(R.id.tv_info)[0])
        detail.find<View>(R.id.bt_back).performClick()
        idleUntil { activity.shown is MemberFragment }
    }

    /**
     * The web screen shows loading until its page finishes, then hides it. The stack screen shows
     * its title and URL. Without arguments it loads DEFAULT_URL under an empty title.
     */
    @Test
    fun settingAndWebScreensOpenAndLoadTheirPages() {
        val activity = startMain()
        activity.open(SettingFragment.newInstance())
        val loading = activity.findViewById<View>(R.id.loading)

        activity.open(WebFragment.newInstance("https://example.com/page", "Page"))
        val web = activity.shown!!.find<WebView>(R.id.webView)
        assertEquals("https://example.com/page", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, loading.visibility)
        // Calls the client's onPageFinished directly, as the WebView does when a page has loaded.
        shadowOf(web).webViewClient.onPageFinished(web, "https://example.com/page")
        assertEquals(View.GONE, loading.visibility)

        activity.open(WebStackFragment.newInstance("https://example.com/stack", "Stack"))
        assertEquals("Stack", activity.shown!!.find<TextView>(R.id.tv_title).text)
        assertEquals("https://example.com/stack", shadowOf(activity.shown!!.find<WebView>(R.id.webView)).lastLoadedUrl)

        activity.open(WebStackFragment())
        assertEquals(WebStackFragment.DEFAULT_URL, shadowOf(activity.shown!!.find<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("", activity.shown!!.find<TextView>(R.id.tv_title).text)
    }

    /**
     * A value set in global data can be read back. After Data.global is cleared it is still found
     * through preferences, and a key that was never set gives null.
     */
    @Test
    fun globalDataComesBackAlsoFromPreferences() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val model = Injection.provideViewModelFactory(context).create(SettingViewModel::class.java)
        model.setGlobalData("seen", listOf("Blade of Dawn", "Neon Koi"))
        // Gson needs the full generic type to rebuild a List<String>, which the TypeToken
        // supplies.
        val type = object : TypeToken<List<String>>() {}.type
        assertEquals(listOf("Blade of Dawn", "Neon Koi"), model.getGlobalData<List<String>>("seen", type))
        Data.global.clear()
        assertEquals(listOf("Blade of Dawn", "Neon Koi"), model.getGlobalData<List<String>>("seen", type))
        assertNull(model.getGlobalData<List<String>>("never set", type))
    }

    /**
     * With the permission granted, checking asks for nothing and shows no popup. After a denial, a
     * warning appears, and its button asks for the permission again.
     */
    @Test
    fun locationPermissionIsAskedAgainFromTheWarningAfterADenial() {
        val activity = startMain()
        val main = activity.shown as MainFragment
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        shadowOf(activity.application).grantPermissions(permission)
        main.checkPermission()
        idleFor(100)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNull(popup())

        shadowOf(activity.application).denyPermissions(permission)
        main.checkPermission()
        // The request must name fine location only.
        val request = shadowOf(activity).lastRequestedPermission!!
        assertEquals(listOf(permission), request.requestedPermissions.toList())
        // Delivered as the system delivers a permission result to the activity.
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.java, request.requestCode),
            ClassParameter.from(Intent::class.java, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED))))
        idleFor(100)
        assertEquals("Warning" to "You need to give permission", popup()!!.text(R.id.title) to popup()!!.text(R.id.text))
        buttons().getChildAt(0).performClick()
        idleFor(100)
        // A new request object shows that the warning's button asked again.
        assertNotSame(request, shadowOf(activity).lastRequestedPermission)
        assertNull(popup())
    }
}
