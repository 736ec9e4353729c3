/*
 * Exercises the default UI's app row on a home reached through setup. Installed launchable apps
 * show as tiles followed by an Add tile. Clicking a tile opens its app, or shows a toast if the
 * app has gone, and the menu key on a tile opens OpDialog to change or delete it. PlusDialog lists
 * installed apps in a grid. Picking one either adds it to the row or, when reached from OpDialog's
 * change button, replaces the tile whose menu was opened. Rows are read from laid-out item views,
 * so the helpers idle the looper briefly before reading.
 */
package com.quatetix.launcher

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draradex.launcher.R
import com.draradex.launcher.waitUntil
import com.quatetix.launcher.views.OpDialog
import com.quatetix.launcher.views.PlusDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The default UI's app row, its plus tile, OpDialog and PlusDialog. */
@RunWith(RobolectricTestRunner::class)
class AuroraRowTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Registers a package as a launcher app would be found: package info with a label, a Main
     * activity, and a MAIN/LAUNCHER intent filter. The filter is what lets the activity answer a
     * launcher-category query.
     */
    private fun installApp(packageName: String, label: String) {
        val application = ApplicationInfo().also { it.packageName = packageName; it.nonLocalizedLabel = label }
        shadowOf(context.packageManager).installPackage(PackageInfo().also { it.packageName = packageName; it.applicationInfo = application })
        val activity = ActivityInfo().also { it.packageName = packageName; it.name = "$packageName.Main"; it.applicationInfo = application }
        shadowOf(context.packageManager).addOrUpdateActivity(activity)
        shadowOf(context.packageManager).addIntentFilterForActivity(ComponentName(packageName, activity.name),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The item views of a list, in order, once it has laid them out. */
    private fun items(list: RecyclerView): List<View> {
        // Fifty milliseconds of main-looper time let pending layout run. The children are then
        // sorted by adapter position, because the RecyclerView's child order need not match it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
    }

    private fun names(list: RecyclerView, nameId: Int) = items(list).map { it.findViewById<TextView>(nameId).text.toString() }

    private fun MainActivity.row() = names(appRecyclerView, R.id.app_item_name)
    /**
     * Throws if no laid-out item shows that name.
     */
    private fun MainActivity.item(name: String) = items(appRecyclerView).first { it.findViewById<TextView>(R.id.app_item_name).text == name }

    /**
     * Focuses the tile and sends the menu key to the activity. The newest dialog is cast to
     * OpDialog, so any other dialog fails the cast.
     */
    private fun MainActivity.menuOn(name: String): OpDialog {
        item(name).requestFocus()
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        return ShadowDialog.getLatestDialog() as OpDialog
    }

    private fun grid(dialog: PlusDialog): RecyclerView = dialog.findViewById(R.id.plus_rv)

    @Test fun rowShowsTheLoadedAppsThenThePlusTileAndOpensOrManagesThem() {
        installApp("com.example.films", "Films")
        installApp("com.example.radio", "Radio")
        val home = startAuroraHome()
        waitUntil("the row") { home.row() == listOf("Films", "Radio", "Add") }
        // With two apps installed, the Add tile's tag is expected to be 3.
        assertEquals(3, home.item("Add").tag)
        val left = home.item("Films").left
        // Scrolling by 40 px must move the tile exactly 40 px left, which shows the row scrolls
        // horizontally.
        home.appRecyclerView.scrollBy(40, 0)
        assertEquals(left - 40, home.item("Films").left)

        home.item("Films").performClick()
        assertEquals("com.example.films", shadowOf(home).nextStartedActivity.component!!.packageName)
        // Radio's filter, activity and package are removed after the row is built, leaving a stale
        // tile. Clicking it must show the uninstall toast instead of starting anything.
        shadowOf(context.packageManager).clearIntentFilterForActivity(ComponentName("com.example.radio", "com.example.radio.Main"))
        shadowOf(context.packageManager).removeActivity(ComponentName("com.example.radio", "com.example.radio.Main"))
        shadowOf(context.packageManager).removePackage("com.example.radio")
        home.item("Radio").performClick()
        assertEquals(context.getString(R.string.app_uninstall_tips), ShadowToast.getTextOfLatestToast())

        home.item("Add").performClick()
        assertTrue(ShadowDialog.getLatestDialog() is PlusDialog)
        ShadowDialog.getLatestDialog().dismiss()

        home.menuOn("Films").findViewById<View>(R.id.op_change_btn).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is PlusDialog)
        ShadowDialog.getLatestDialog().dismiss()
        // Dismissing and reshowing the same menu checks that it can be shown again and that its
        // delete button still acts.
        val menu = home.menuOn("Films")
        menu.dismiss()
        menu.show()
        menu.findViewById<View>(R.id.op_delete_btn).performClick()
        // The expected row also lacks Radio, whose package was removed above, so the rebuilt row
        // holds only the Add tile.
        waitUntil("Films out of the row") { home.row() == listOf("Add") }
    }

    @Test fun plusDialogListsTheInstalledAppsAndAddsOrReplaces() {
        installApp("com.example.films", "Films")
        val home = startAuroraHome()
        waitUntil("the row") { home.row() == listOf("Films", "Add") }
        // Installed after the row was built, so at first they show only in PlusDialog's list and
        // not in the row.
        installApp("com.example.radio", "Radio")
        installApp("com.example.weather", "Weather")

        home.item("Add").performClick()
        val plus = ShadowDialog.getLatestDialog() as PlusDialog
        // The grid lists every launchable app, including Films, which is already in the row.
        waitUntil("the installed apps") { names(grid(plus), R.id.grid_item_name) == listOf("Films", "Radio", "Weather") }
        // Clicking the second grid item (Radio) opens a further dialog. Its open button starts the
        // app; the second click then uses add, which inserts Radio before the Add tile.
        items(grid(plus))[1].performClick()
        val openAdd = ShadowDialog.getLatestDialog()
        openAdd.findViewById<View>(R.id.open_btn).performClick()
        assertEquals("com.example.radio", shadowOf(home).nextStartedActivity.component!!.packageName)
        items(grid(plus))[1].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.add_btn).performClick()
        waitUntil("Radio added") { home.row() == listOf("Films", "Radio", "Add") }

        // Change from Films' menu picks Weather (grid index 2), which takes Films' slot directly
        // with no open/add step in between.
        home.menuOn("Films").findViewById<View>(R.id.op_change_btn).performClick()
        val change = ShadowDialog.getLatestDialog() as PlusDialog
        waitUntil("the installed apps") { names(grid(change), R.id.grid_item_name).size == 3 }
        items(grid(change))[2].performClick()
        waitUntil("Weather in Films' slot") { home.row() == listOf("Weather", "Radio", "Add") }
    }
}
