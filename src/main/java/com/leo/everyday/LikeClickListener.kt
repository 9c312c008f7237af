/*
 * Votes on the joke screen's loaded joke with the clicked button, which must be an
 * AwesomeTextView. The activity's joke and goodView must be set, and no partner button is locked.
 */
package com.leo.everyday

import android.view.View
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.leo.utils.Misc

open class LikeClickListener(private val activity: JokeActivity, private val type: Int = 1) : View.OnClickListener {
    override fun onClick(v: View) {
        Misc.vote(activity.joke!!, v as AwesomeTextView, null, type, activity.goodView!!, activity::updatePublished)
    }
}
