/*
 * Base for the app's Robolectric tests. When the class first loads, the companion starts the node
 * server, kills it at shutdown and blocks until its port accepts connections. Each test starts
 * logged out, against the default URL, with no stored votes. Helpers start activities, read a joke
 * straight from the server, scroll to a list row until its holder exists, and read, type into or
 * click views by id.
 */
package com.leo.everyday

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.Socket
import java.net.URL

// Starts the server stand-in (stubs/server.js) once, and waits on the app's asynchronous calls.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        init {
            val server = ProcessBuilder("node", "stubs/server.js").inheritIO().start()
            Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
            waitFor { runCatching { Socket("localhost", 8765).close() }.isSuccess }
        }

        /**
         * Each try first runs the tasks posted to the main looper, so HTTP callbacks get
         * delivered; 400 tries with 25 ms sleeps give at least ten seconds before failing.
         */
        fun waitFor(condition: () -> Boolean) {
            repeat(400) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                Thread.sleep(25)
            }
            fail("timed out")
        }
    }

    @Before
    fun loggedOut() {
        MyApp.uid = 0
        MyApp.url = "http://localhost:8765/"
        MyApp.published.clear()
    }

    fun joke(id: Int) = JSONObject(URL(MyApp.url + "joke/get?id=$id").readText()).getJSONObject("data")

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(type, intent).setup().get()

    fun openJoke(id: Int) = start(JokeActivity::class.java, Intent().putExtra("id", id)).also { a -> waitFor { a.joke != null } }

    /**
     * Takes the oldest intent the activity started off Robolectric's queue, or null when none is
     * left, so each intent is seen once.
     */
    fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    fun sent(chooser: Intent) = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    fun Activity.recyclerView(): RecyclerView = findViewById(R.id.recyclerView)

    fun row(activity: Activity, position: Int): View {
        val list = activity.recyclerView()
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Reads the number after the first space of a label; for example, an icon then " 12" gives 12.
     */
    fun count(view: View, id: Int) = text(view, id).substringAfter(' ').toInt()

    fun click(view: View, id: Int) = view.findViewById<View>(id).performClick()

    fun click(activity: Activity, id: Int) = click(activity.window.decorView, id)

    fun type(activity: Activity, vararg fields: Pair<Int, String>) = fields.forEach { activity.findViewById<TextView>(it.first).text = it.second }
}
