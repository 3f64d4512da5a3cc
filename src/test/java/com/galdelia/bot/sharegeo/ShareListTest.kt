/*
 * Exercises the owner's share list: the order of rows by state, approve, decline and remove
 * actions through confirm dialogs, the rights switches, and how the adapter handles a recycled
 * row. Tests seed shares through calls on f, open the activity, and then use rowsShowing to wait
 * until the list has laid out exactly the expected emails before touching any row. An action is
 * confirmed by pressing the positive button of the latest MaterialDialog. Waiting again for the
 * new row order then also covers the server round trip. One test builds
 * ShareUserRecyclerViewAdapter directly so that it controls the order of binding.
 */
package com.galdelia.bot.sharegeo

import com.galdelia.bot.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.R
import com.galdelia.bot.api.model.ShareAuthorityModel
import com.galdelia.bot.bot.BoTShareListActivity
import com.galdelia.bot.bot.ShareUserRecyclerViewAdapter
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 32-35: the share list an owner opens from the chat screen, and what it changes. */
@RunWith(RobolectricTestRunner::class)
class ShareListTest {
    private val f = Fixture()

    @After
    fun tearDown() = stopKoin()

    private fun open(): BoTShareListActivity {
        val intent = Intent(f.app, BoTShareListActivity::class.java)
            .putExtra(BoTShareListActivity.EXTRA_BOT_DEVICE_ID, f.did)
        // setup() resumes the activity, which starts loading the list. Rows appear later and must
        // be waited for.
        return Robolectric.buildActivity(BoTShareListActivity::class.java, intent).setup().get()
    }

    /** The list's rows once it holds the mails given, in order. */
    private fun BoTShareListActivity.rowsShowing(vararg mails: String): List<View> {
        val list = findViewById<RecyclerView>(R.id.share_list_view)
        // On every poll the list is measured and laid out at 1080 by 4000 so that newly bound rows
        // become children. The tall height keeps every row on screen, so childCount covers the
        // whole list. The full email list is compared in order, so extra, missing or reordered
        // rows keep the wait going.
        waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            (0 until list.childCount).map { list.getChildAt(it).text(R.id.text_share_person_email) } == mails.toList()
        }
        // Returns the laid-out children in on-screen order, which callers index as list positions.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Presses positive on whichever MaterialDialog is the latest, so it must be called right after
     * the click that opens the dialog.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theOwnerSeesWaitingPeopleFirstThenTheOwnerThenWatchers() {
        // One approved watcher and one waiting request. The list must put the waiting person
        // first, then the owner, then the watcher.
        f.approve(f.requestShare("watcher@example.com"))
        f.requestShare("waiting@example.com")

        val rows = open().rowsShowing("waiting@example.com", "owner@example.com", "watcher@example.com")

        assertEquals("Waiting for approval", rows[0].text(R.id.header))
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.approve_container).visibility)
        assertEquals("Sharing Pochi", rows[1].text(R.id.header))
        assertEquals("Owner", rows[1].text(R.id.button_delete))
        assertFalse(rows[1].findViewById<View>(R.id.button_delete).isEnabled)
        // The watcher is in the same sharing group as the owner row above it, so only the owner
        // row shows that group's header.
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.header).visibility)
        assertTrue(rows[2].findViewById<View>(R.id.button_delete).isEnabled)
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(R.id.setting_container).visibility)
    }

    @Test
    fun approvingAlsoGivesLocationAndChatRights() {
        val uid = f.requestShare("waiting@example.com")
        val screen = open()
        // Once approved, the row moves from the waiting group to below the owner. The second
        // rowsShowing waits for that reorder.
        screen.rowsShowing("waiting@example.com", "owner@example.com")[0].findViewById<View>(R.id.button_approve).performClick()
        confirm()

        val rows = screen.rowsShowing("owner@example.com", "waiting@example.com")
        val share = f.share(uid)
        assertTrue(share.get("approved").asBoolean)
        // Approval is expected to also turn on location and chat, stored as 1 and shown as checked
        // switches.
        assertEquals(1, share.get("is_location").asInt)
        assertEquals(1, share.get("is_chatroom").asInt)
        assertTrue(rows[1].findViewById<SwitchCompat>(R.id.location_switch).isChecked)
        assertTrue(rows[1].findViewById<SwitchCompat>(R.id.chat_switch).isChecked)
    }

    @Test
    fun refusingDropsTheRequest() {
        f.requestShare("waiting@example.com")
        val screen = open()
        screen.rowsShowing("waiting@example.com", "owner@example.com")[0].findViewById<View>(R.id.button_decline).performClick()
        confirm()

        screen.rowsShowing("owner@example.com")
        // After declining, only the owner's own share remains for the device.
        assertEquals(listOf(f.ownerUid), f.server.sharesOf(f.did).map { it.get("uid").asLong })
    }

    @Test
    fun removingAWatcherAsksThenDropsThem() {
        f.approve(f.requestShare("watcher@example.com"))
        val screen = open()
        screen.rowsShowing("owner@example.com", "watcher@example.com")[1].findViewById<View>(R.id.button_delete).performClick()
        val ask = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Stop sharing with  for Pochi?", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm()

        screen.rowsShowing("owner@example.com")
        // A size of 1 means only the owner's entry is left once the watcher is removed.
        assertEquals(1, f.server.sharesOf(f.did).size)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aRowReboundToAnotherUserTakesOnlyThatUsersRightsAndPhoto() {
        val a = f.requestShare("a@example.com")
        // Uploads an 8 by 8 PNG as user a's photo through a raw multipart POST, using a token
        // issued for a. The boundary "b" in the header must match the delimiters written in the
        // body, and the 200 response shows the upload was accepted.
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val c = URL(StandInServer.BASE + "api/user/photo/set").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("api_user_token", f.server.issueToken(a))
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b")
        c.outputStream.use { it.write("--b\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"a.png\"\r\n\r\n".toByteArray() + png + "\r\n--b--\r\n".toByteArray()) }
        assertEquals(200, c.responseCode)
        val changed = mutableListOf<Int>()
        val screen = open()
        // A carries the photoFile the server stored for it. B has an empty photo and the uid one
        // past A's.
        val users = listOf(ShareAuthorityModel(a.toInt(), f.did, "a@example.com", "A", f.server.user("a@example.com")!!.get("photoFile").asString, 0, 1, 1),
            ShareAuthorityModel(a.toInt() + 1, f.did, "b@example.com", "B", "", 0, 0, 0))
        // The check listener records every uid it is told about, so the test can prove that
        // binding alone fires no change.
        val adapter = ShareUserRecyclerViewAdapter(screen, users.map { ShareUserRecyclerViewAdapter.DisplayShareAuthorityModel(it, false, true) },
            f.did, "Pochi", { _, _, _, _ -> }, object : ShareUserRecyclerViewAdapter.CheckChangeListener {
                override fun onCheckChanged(uid: Int, isLocationChecked: Boolean, isChatChecked: Boolean) { changed += uid }
                override fun onCheckUnapprovalChanged(uid: Int, sharePerson: String, botname: String, approve: Boolean) {}
            })
        // Two holders of view type 0 from the same adapter.
        val (row, other) = List(2) { adapter.createViewHolder(screen.findViewById(R.id.share_list_view), 0) }
        adapter.bindViewHolder(row, 0)
        // Binding A starts A's photo load. Rebinding the same holder for B right away means A's
        // photo, arriving late, must not land on it.
        adapter.bindViewHolder(row, 1) // recycled for B before A's photo arrives
        adapter.bindViewHolder(other, 0)
        // The holder that bound A afresh does get A's photo, so row staying empty afterwards is a
        // real result and not just an early read.
        waitFor { other.mImageUser.drawable != null }
        assertEquals(null, row.mImageUser.drawable)
        // Binding sets the switch states without calling onCheckChanged.
        assertEquals(emptyList<Int>(), changed)
    }

    @Test
    fun switchingARightOffIsHeldAndShownOnReload() {
        val uid = f.requestShare("watcher@example.com")
        f.approve(uid)
        // Both rights are set on directly, so the starting state is known whatever approval itself
        // sets.
        f.call("v3/share/set", f.ownerToken, "did" to f.did, "uid" to "$uid", "is_location" to "1", "is_chatroom" to "1")
        open().rowsShowing("owner@example.com", "watcher@example.com")[1]
            .findViewById<SwitchCompat>(R.id.location_switch).performClick()
        waitFor { f.share(uid).get("is_location").asInt == 0 }
        // Turning location off must leave chat as it was.
        assertEquals(1, f.share(uid).get("is_chatroom").asInt)

        // A newly opened activity reads the rights from the server, so this checks they were kept
        // and not just shown.
        val row = open().rowsShowing("owner@example.com", "watcher@example.com")[1]
        assertFalse(row.findViewById<SwitchCompat>(R.id.location_switch).isChecked)
        assertTrue(row.findViewById<SwitchCompat>(R.id.chat_switch).isChecked)
    }
}
