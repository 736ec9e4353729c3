/*
 * Tests the second UI's app row, which is stored in a Room database. A first start writes a
 * default six-item row ending with a plus entry, and later starts read the stored row back. D-pad
 * keys move the selection. The centre key launches an app, shows a toast when the app is missing,
 * or downloads the first default package. The plus entry opens a dialog that adds an installed app
 * before it. The menu key opens options to delete, change or move an item. Move mode reorders
 * items with left and right, and back stores the new order.
 */
package com.quatetix.launcher

import android.Manifest
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draradex.launcher.R
import com.draradex.launcher.waitUntil
import com.draradex.stubs.AuroraServer
import com.quatetix.launcher.BottomFiveAppsRoomDB.RoomDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The other UI's rearrangeable row, kept in the Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class RearrangeTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The row a new user gets, in order; the last entry is the plus tile.
     */
    private val defaultRow = listOf("com.sols.opti", "com.netflix.mediaclient", "com.google.android.youtube.tv",
        "com.spotify.tv.android", "com.android.vending", "com.plus.icon")

    /**
     * Started before each test so the download test finds a server that records its requests.
     */
    @Before fun serverUp() = AuroraServer.start()

    private fun home() = chooseUi(R.id.setup_ui2_btn).afterIntro()
    /**
     * Reads the database directly, so the stored order can be compared with the order the home
     * holds.
     */
    private fun stored() = RoomDB.getInstance(context).appDao().getAllItems().map { it.packageName }
    private fun MainActivity.row() = rearrangeItems.map { it.packageName }

    /** The names that the row's item views show, in order. */
    private fun MainActivity.shown(): List<String> {
        // Every adapter position needs a laid-out view holder; a position not laid out gives null
        // and fails the !!.
        val grid = rearrangeGrid
        return (0 until grid.adapter!!.itemCount).map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.rearrange_item_name).text.toString()
        }
    }

    private fun install(pkg: String, label: String) {
        val pm = shadowOf(context.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        val component = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** A key press on the remote; an unhandled D-pad left/right moves the focus, as the view root does. */
    private fun MainActivity.press(keyCode: Int) {
        // Sends a down and an up event; only the down event's result decides whether the test
        // moves focus itself.
        val handled = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        val direction = mapOf(KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)[keyCode]
        // Focus is moved only when the activity left the key unhandled, so keys the app consumes,
        // as in move mode, are not acted on twice.
        if (!handled && direction != null) window.decorView.findFocus()?.focusSearch(direction)?.requestFocus()
        // One second of looper time lets posted selection and layout updates land before the next
        // read.
        idleFor(1)
    }

    private fun MainActivity.focusItem(position: Int) {
        // Each press steps one place toward the target; for example, from 0 to 2 it presses right
        // twice and then does nothing. At most eight presses are tried, and the assertion fails if
        // the selection never reaches the target.
        repeat(8) {
            if (rearrangeGrid.selectedPosition != position)
                press(if (rearrangeGrid.selectedPosition < position) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT)
        }
        assertEquals(position, rearrangeGrid.selectedPosition)
    }

    /**
     * The newest dialog, which must still be showing; if no dialog was shown, reading isShowing on
     * null throws.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    /** Picks the app named [label] in the add-apps dialog. */
    private fun pick(label: String) {
        // The dialog must list exactly one app, the named one. In these tests an installed app
        // already in the row is not offered.
        idleFor(1)
        val apps = dialog().findViewById<RecyclerView>(R.id.other_apps_recyclerView)
        val names = (0 until apps.adapter!!.itemCount).map {
            apps.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.grid_item_name).text.toString()
        }
        assertEquals(listOf(label), names)
        apps.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleFor(1)
    }

    @Test fun firstStartBuildsAndStoresTheDefaultRowALaterStartReadsItBack() {
        val home = home()
        assertEquals(defaultRow, home.row())
        assertEquals(defaultRow, stored())
        assertEquals(listOf("AppForce II", "Netflix", "Youtube", "Spotify", "Google Play Store", "Add"), home.shown())

        // Deleting the second stored entry and starting again without setup shows that the stored
        // row is read back, not rebuilt from the default.
        val netflix = RoomDB.getInstance(context).appDao().getAllItems()[1]
        RoomDB.getInstance(context).appDao().delete(netflix)
        val later = startAurora().afterIntro()
        assertEquals(defaultRow - "com.netflix.mediaclient", later.row())
    }

    @Test fun aClickLaunchesTheAppOrDownloadsOpti() {
        install("com.google.android.youtube.tv", "Youtube")
        val home = home()
        // Position 2 is the installed package, so the centre key launches it. Position 1 is not
        // installed and gives the 'Not Found...' toast.
        home.focusItem(2)
        home.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("com.google.android.youtube.tv", shadowOf(home).nextStartedActivity.component!!.packageName)
        home.focusItem(1)
        home.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("Not Found...", ShadowToast.getTextOfLatestToast())

        // With storage granted, the centre key on position 0 fetches that package's APK from the
        // server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AuroraServer.requested.clear()
        home.focusItem(0)
        home.press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil("the download") { "/apk/com.sols.opti.apk" in AuroraServer.requested }
    }

    @Test fun thePlusIconAddsAnInstalledAppBeforeIt() {
        install("com.example.films", "Films")
        install("com.netflix.mediaclient", "Netflix")
        val home = home()
        home.focusItem(5)
        // The centre key on the plus tile at position 5 opens the add dialog. The picked app is
        // inserted before the plus entry, which gives seven entries.
        home.press(KeyEvent.KEYCODE_DPAD_CENTER)
        pick("Films")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val added = defaultRow.dropLast(1) + "com.example.films" + "com.plus.icon"
        assertEquals(added, home.row())
        assertEquals(added, stored())
        assertEquals("Films", home.shown()[5])
    }

    @Test fun menuOpensTheOptionsWhereDeleteAndChangeUpdateRowAndDatabase() {
        install("com.example.films", "Films")
        val home = home()
        // Menu at the starting selection only shows a toast and opens no dialog; on the plus tile
        // it opens nothing either.
        home.press(KeyEvent.KEYCODE_MENU)
        assertEquals("Install Package First...", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        home.focusItem(5)
        home.press(KeyEvent.KEYCODE_MENU)
        assertNull(ShadowDialog.getLatestDialog())

        home.focusItem(1)
        home.press(KeyEvent.KEYCODE_MENU)
        assertEquals("Netflix", dialog().findViewById<TextView>(R.id.op_app_name).text.toString())
        dialog().findViewById<View>(R.id.op_delete_btn).performClick()
        idleFor(1)
        val deleted = defaultRow - "com.netflix.mediaclient"
        assertEquals(deleted, home.row())
        assertEquals(deleted, stored())

        home.focusItem(2)
        home.press(KeyEvent.KEYCODE_MENU)
        dialog().findViewById<View>(R.id.op_change_btn).performClick()
        pick("Films")
        // Change replaces the entry at the selected index in place. After the delete, index 2
        // holds what was index 3 of the default row.
        val changed = deleted.toMutableList().apply { set(2, "com.example.films") }
        assertEquals(changed, home.row())
        assertEquals(changed, stored())
        assertEquals("Films", home.shown()[2])
    }

    /** The home in rearrange mode, entered through the options of the item at position 1. */
    private fun moving(): MainActivity {
        // Opening options on position 1 and pressing move puts that item in hand for the D-pad.
        val home = home()
        home.focusItem(1)
        home.press(KeyEvent.KEYCODE_MENU)
        dialog().findViewById<View>(R.id.op_move_btn).performClick()
        idleFor(1)
        return home
    }

    @Test fun onTwoRowsItemsFillEachColumnAndRightMovesAcrossAColumn() {
        val home = moving()
        // With two rows, positions 0 and 1 share a column, 0 above 1. A right press swaps the held
        // item at 1 with the item one column over, at 3, and the plus entry is absent while
        // moving.
        home.rearrangeGrid.setNumRows(2)
        idleFor(1)
        val (first, second) = (0..1).map { home.rearrangeGrid.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(first.left, second.left)
        assertTrue(second.top > first.top)
        home.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(listOf("com.sols.opti", "com.spotify.tv.android", "com.google.android.youtube.tv",
            "com.netflix.mediaclient", "com.android.vending"), home.row())
    }

    @Test fun moveRearrangesWithTheDpadAndBackStoresTheOrder() {
        val home = moving()
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.new_launcher_top_layout).visibility)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.bottom_layout).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rearrange_layout).visibility)

        // Each left moves the held item one place toward the start: the first press takes it from
        // 1 to 0, and the second leaves it at 0. Five rights then take it from 0 to 4, the last
        // place, where the fifth press has no effect.
        home.press(KeyEvent.KEYCODE_DPAD_LEFT)
        home.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(listOf("com.netflix.mediaclient", "com.sols.opti") + defaultRow.subList(2, 5), home.row())
        repeat(5) { home.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        val moved = listOf("com.sols.opti", "com.google.android.youtube.tv", "com.spotify.tv.android",
            "com.android.vending", "com.netflix.mediaclient")
        assertEquals(moved, home.row())

        // Back leaves move mode, appends the plus entry again and writes the order to the
        // database; the shown labels follow the new order.
        home.press(KeyEvent.KEYCODE_BACK)
        assertEquals(moved + "com.plus.icon", home.row())
        assertEquals(moved + "com.plus.icon", stored())
        assertEquals(listOf("AppForce II", "Youtube", "Spotify", "Google Play Store", "Netflix", "Add"), home.shown())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.new_launcher_top_layout).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.bottom_layout).visibility)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.rearrange_layout).visibility)
        assertFalse(home.rearrangeGrid.isReArrangeMode)
    }
}
