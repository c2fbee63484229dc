/*
 * Checks the chat screen, reached through the hub's chat card, against the per-test server from
 * AppTest. Messages are posted through the API or typed into the screen. waitUntil runs the looper
 * until the list reflects the server, and the bound rows are inspected. Ownership of a message is
 * judged against the logged-in name saved by loginAs, so logging in again and reopening the chat
 * flips which rows count as mine.
 */
package com.example.cegesapp3

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cegesapp3.databinding.ItemChatMessageBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ChatTest : AppTest() {

    /** Opens the chat from the hub's card. */
    private fun chatFromHub(): ChatActivity {
        // next() opens the activity the hub started, so the chat is reached through the hub's own
        // intent.
        val hub = launch(MainActivity::class.java).get()
        hub.findViewById<View>(R.id.btnNavChat)!!.performClick()
        return next(hub)
    }

    private fun list(chat: ChatActivity) = chat.findViewById<RecyclerView>(R.id.rvChatMessages)!!

    /**
     * This binds the row at this position with the list's own adapter and wraps it in the item
     * binding.
     */
    private fun message(chat: ChatActivity, position: Int) = ItemChatMessageBinding.bind(row(list(chat), position))

    @Test
    fun eachDriverSeesOwnMessagesAsMineAndOthersWithTheSender() {
        api { sendChatMessage(ChatMessage("Kovács", "Indulok")) }
        api { sendChatMessage(ChatMessage("Nagy", "Rendben")) }
        // The lowercase login still marks "Kovács" messages as mine, so the sender match ignores
        // case.
        loginAs("kovács")
        val chat = chatFromHub()
        waitUntil { list(chat).adapter!!.itemCount == 2 }
        assertEquals("2 üzenet", chat.findViewById<TextView>(R.id.tvChatSubtitle)!!.text.toString())
        val mine = message(chat, 0)
        // A row shows exactly one of its two layouts: mine or the other driver's.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(mine.layoutMyMessage.visibility, mine.layoutOtherMessage.visibility))
        assertEquals("Indulok", mine.tvMyText.text.toString())
        assertTrue(mine.tvMyTime.text.matches(Regex("\\d\\d:\\d\\d")))
        val other = message(chat, 1)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(other.layoutMyMessage.visibility, other.layoutOtherMessage.visibility))
        assertEquals(listOf("Nagy", "Rendben"), listOf(other.tvOtherSender.text.toString(), other.tvOtherText.text.toString()))

        // Both rows swap sides when the same messages are viewed as Nagy.
        loginAs("Nagy")
        val nagysChat = chatFromHub()
        waitUntil { list(nagysChat).adapter!!.itemCount == 2 }
        assertEquals("Kovács", message(nagysChat, 0).tvOtherSender.text.toString())
        assertEquals(View.VISIBLE, message(nagysChat, 1).layoutMyMessage.visibility)
    }

    @Test
    fun sendingAddsTheMessageButNotAnEmptyOneAndAFailureIsShown() {
        loginAs("Kovács")
        val chat = chatFromHub()
        val field = chat.findViewById<EditText>(R.id.etChatMessage)!!
        val send = chat.findViewById<View>(R.id.btnSendMessage)!!
        // A whitespace-only text sends nothing. A count of 1 after the next send proves it. "
        // Megérkeztem " is stored and shown trimmed.
        field.setText("   ")
        send.performClick()
        field.setText(" Megérkeztem ")
        send.performClick()
        waitUntil { list(chat).adapter!!.itemCount == 1 }
        // The field is cleared after a successful send.
        assertEquals("", field.text.toString())
        assertEquals(listOf("Kovács" to "Megérkeztem"), api { getChatMessages() }.map { it.sender to it.message })
        assertEquals("Megérkeztem", message(chat, 0).tvMyText.text.toString())

        // After the server stops, a send fails with a toast.
        serverDown()
        field.setText("Hahó")
        send.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Nem sikerült elküldeni az üzenetet!" }
    }
}
