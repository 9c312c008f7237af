/*
 * Asks the server to count a like for one comment. Only when that request succeeds does it raise
 * the comment's like field and redraw the button with the new total.
 */
package com.leo.adapter

import android.view.View
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.leo.everyday.MyApp
import com.leo.model.Comment
import com.leo.utils.Misc

class CommentLikeListener(private val adapter: CommentAdapter, private val comment: Comment, private val like: AwesomeTextView) : View.OnClickListener {
    override fun onClick(v: View) {
        Misc.count("comment/like?id=" + comment.id, like, adapter.goodView) {
            like.bootstrapText = adapter.getBtt(MyApp.like, ++comment.like)
        }
    }
}
