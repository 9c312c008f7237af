/*
 * Passes the joke, the clicked button and its partner button to Misc.vote, as type 1 (up) unless a
 * subclass gives another, with the adapter's updatePublished as the recorder.
 */
package com.leo.adapter

import android.view.View
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.leo.model.Joke
import com.leo.utils.Misc

open class JokeLikeListener(private val adapter: JokeAdapter, private val joke: Joke, private val button: AwesomeTextView,
                            private val other: AwesomeTextView, private val type: Int = 1) : View.OnClickListener {
    override fun onClick(v: View) {
        Misc.vote(joke, button, other, type, adapter.goodView, adapter::updatePublished)
    }
}
