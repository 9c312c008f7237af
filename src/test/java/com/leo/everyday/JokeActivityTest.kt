/*
 * Drives the joke screen and a user's joke list against the local server and checks what users
 * see. Results rest on the server's data: joke 1 has twelve comments, shown ten per page, joke 2
 * has a picture, joke 3 has no text, and user 2's list starts with jokes 3 and 4. Votes go into
 * MyApp.published and also into the database file, which a fresh MyApp.onCreate reads back.
 */
package com.leo.everyday

import android.content.ClipboardManager
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File

class JokeActivityTest : AppTest() {

    private fun bobsJokes() = start(JokeListActivity::class.java, Intent().putExtra("uid", 2))

    @Test
    fun opensJokeWithHeaderFirstCommentsAndNoAd() {
        val activity = openJoke(1)
        val header = row(activity, 0)
        assertEquals("Ann 2026-12-01 08:00 12", text(header, R.id.nickname) + " " + text(header, R.id.created) + " " + count(header, R.id.comment))
        assertEquals(activity.joke!!.content, text(header, R.id.content))
        assertEquals(0, header.findViewById<ViewGroup>(R.id.ad_view).childCount)
        // Comments come newest first, so row 1 holds the twelfth.
        assertEquals("comment 12", text(row(activity, 1), R.id.content))
        // The header, ten comments of the first page and the load-more footer.
        assertEquals(1 + 10 + 1, activity.recyclerView().adapter!!.itemCount)
    }

    @Test
    fun loadMoreAppendsTheNextPageAndStopsAfterAShortOne() {
        val activity = openJoke(1)
        // Binding the footer at position 11 asks for the second page; it holds only two comments,
        // so the footer goes and 13 rows remain.
        activity.recyclerView().scrollToPosition(11)
        waitFor { activity.recyclerView().adapter!!.itemCount == 1 + 12 }
        assertEquals("comment 1", text(row(activity, 12), R.id.content))
    }

    @Test
    fun moreButtonsCopyTheTextOrSayThereIsNone() {
        val activity = openJoke(1)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        click(row(activity, 0), R.id.itemMore)
        assertEquals(activity.joke!!.content, clipboard.primaryClip!!.getItemAt(0).text)
        // Joke 3 has no text, so copying gives the error toast instead.
        click(row(openJoke(3), 0), R.id.itemMore)
        assertEquals("没有可复制的内容!", getTextOfLatestToast())
        click(row(bobsJokes(), 1), R.id.itemMore)
        assertEquals(joke(4).getString("content"), clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun votesAreCountedStoredReadBackByANewAppAndLocked() {
        val header = row(openJoke(2), 0)
        val likes = count(header, R.id.like)
        click(header, R.id.like)
        waitFor { header.findViewById<AwesomeTextView>(R.id.like).bootstrapBrand == DANGER }
        assertEquals(likes + 1, count(header, R.id.like))
        // Emptying the map and rerunning onCreate shows the vote was stored in the file, as type 1
        // for joke 2.
        MyApp.published.clear()
        (RuntimeEnvironment.getApplication() as MyApp).onCreate()
        assertEquals(1, MyApp.published[2])
        // A vote only in memory is enough for joke 3's row to bind with the danger brand; after
        // clearing, rebinding brings back the regular brand.
        MyApp.published[3] = 1
        val list = bobsJokes()
        val first = row(list, 0)
        assertEquals(DANGER, first.findViewById<AwesomeTextView>(R.id.like).bootstrapBrand)
        MyApp.published.clear()
        list.recyclerView().adapter!!.notifyDataSetChanged()
        row(list, 0)
        assertEquals(REGULAR, first.findViewById<AwesomeTextView>(R.id.like).bootstrapBrand)
        val lows = count(row(list, 1), R.id.low)
        click(row(list, 1), R.id.low)
        waitFor { count(row(list, 1), R.id.low) == lows + 1 }
        // A down vote from the list stores type 2.
        assertEquals(2, MyApp.published[4])
    }

    @Test
    fun commentLikeRaisesThatRowsCount() {
        val comment = row(openJoke(1), 1)
        val likes = count(comment, R.id.like)
        click(comment, R.id.like)
        // The count rises only after the server answers, hence the wait.
        waitFor { count(comment, R.id.like) == likes + 1 }
    }

    @Test
    fun sharesGoToTheChooserAndAreCounted() {
        val activity = openJoke(4)
        val shares = count(row(activity, 0), R.id.share)
        click(row(activity, 0), R.id.share)
        // Joke 4 has no picture, so its text goes straight into the chooser.
        assertEquals(activity.joke!!.content, sent(started(activity)).getStringExtra(Intent.EXTRA_TEXT))
        waitFor { count(row(activity, 0), R.id.share) == shares + 1 }
        assertEquals(shares + 1, joke(4).getInt("share"))
        val list = bobsJokes()
        click(row(list, 1), R.id.share)
        // The list loads after the first share, so its row starts one higher and ends two above
        // the first value.
        waitFor { count(row(list, 1), R.id.share) == shares + 2 }
        val picture = openJoke(2)
        click(row(picture, 0), R.id.share)
        var chooser: Intent? = null
        waitFor { started(picture)?.also { chooser = it } != null }
        val stream = picture.contentResolver.openInputStream(sent(chooser!!).getParcelableExtra(Intent.EXTRA_STREAM)!!)!!
        // Joke 2's picture reaches the chooser through the FileProvider with the bytes of the
        // server's image file.
        assertEquals(File("stubs/images/pic1.png").readBytes().toList(), stream.readBytes().toList())
    }

    @Test
    fun aJokeThatCannotBeFetchedIsLogged() {
        // Port 1 refuses connections, so the fetch fails with status 0 and only a log line shows
        // it.
        MyApp.url = "http://localhost:1/"
        start(JokeActivity::class.java, Intent().putExtra("id", 1))
        waitFor { ShadowLog.getLogs().any { it.msg.startsWith("error code 0") } }
    }

    @Test
    fun pictureOpensTheViewer() {
        val activity = openJoke(2)
        click(row(activity, 0), R.id.image)
        val intent = started(activity)
        assertEquals("pic1.png", intent.getStringExtra("pic"))
        val image = start(ViewerActivity::class.java, intent).findViewById<ImageView>(R.id.image)
        waitFor { image.drawable != null }
    }

    @Test
    fun authorOpensTheirJokesWithAnAdRow() {
        val activity = openJoke(1)
        // Tapping the header's title area opens the author's list; that author has two jokes, so
        // the ad row lands at position 2.
        click(row(activity, 0), R.id.item_title_layout)
        val list = start(JokeListActivity::class.java, started(activity))
        assertEquals("Ann", list.title)
        assertEquals("A picture says it all.", text(row(list, 1), R.id.content))
        assertEquals(R.layout.list_ad, list.recyclerView().adapter!!.getItemViewType(2))
    }

    @Test
    fun commentButtonInARowOpensTheJokeSliding() {
        val list = bobsJokes()
        click(row(list, 1), R.id.comment)
        assertEquals(4, started(list).getIntExtra("id", 0))
        // The row's comment button opens that joke by id with a slide-in animation.
        assertEquals(R.anim.in_rightleft, shadowOf(list).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun loggedInCommentIsPostedAndListedFirst() {
        val login = start(LoginActivity::class.java)
        type(login, R.id.username to "bob", R.id.password to "bob-pass")
        click(login, R.id.login)
        // A right password finishes the login screen and sets MyApp.uid; a posted comment then
        // raises the header count, comes first and clears the input.
        waitFor { login.isFinishing }
        val activity = openJoke(4)
        val comments = activity.joke!!.comment
        type(activity, R.id.tv_comment to "Posted by a test")
        click(activity, R.id.save)
        waitFor { count(row(activity, 0), R.id.comment) == comments + 1 }
        assertEquals("Posted by a test", text(row(activity, 1), R.id.content))
        assertEquals("", text(activity.window.decorView, R.id.tv_comment))
    }

    @Test
    fun commentNeedsALoginAndTextAndLoginARightPassword() {
        val activity = openJoke(4)
        type(activity, R.id.tv_comment to "hi")
        click(activity, R.id.save)
        // Logged out, posting shows a toast and opens the login screen.
        assertEquals("请先登录！", getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, started(activity).component!!.className)
        // Setting uid directly is enough for the screen to count as logged in; empty text then
        // gives its own toast.
        MyApp.uid = 2
        type(activity, R.id.tv_comment to "")
        click(activity, R.id.save)
        assertEquals("请输入评论内容!", getTextOfLatestToast())
        MyApp.uid = 0
        val login = start(LoginActivity::class.java)
        type(login, R.id.username to "bob", R.id.password to "wrong")
        click(login, R.id.login)
        waitFor { getTextOfLatestToast() == "用户名或密码错误!" }
        // A wrong password leaves uid at 0 and the login screen open.
        assertEquals(0, MyApp.uid)
        assertFalse(login.isFinishing)
    }
}
