/*
 * Helpers for the list and joke screens: an icon-and-number label, clipboard copy, and
 * server-counted votes. vote builds on count. count sends a GET and, only on success, runs the
 * caller's update and pops "+1" over the button. vote first ignores any joke already in the
 * published map. In its update it marks the joke, raises the matching counter, records the vote,
 * and locks the button and any partner.
 */
package com.leo.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.beardedhen.androidbootstrap.BootstrapText
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand
import com.leo.everyday.MyApp
import com.leo.model.Joke
import com.loopj.android.http.AsyncHttpResponseHandler
import com.wx.goodview.GoodView
import com.youth.xframe.XFrame
import com.youth.xframe.utils.log.XLog
import cz.msebera.android.httpclient.Header

object Misc {

    /**
     * Example: an icon name and 12 give the icon followed by " 12"; the space is what the tests
     * split on.
     */
    fun getBtt(icon: String, num: Int): BootstrapText {
        return BootstrapText.Builder(XFrame.getContext()).addFontAwesomeIcon(icon)
                .addText(" " + Integer.toString(num)).build()
    }

    fun copy(text: String) {
        val clipboard = XFrame.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("joke", text))
    }

    // type 1 赞, 2 踩; 投过的笑话不能再投
    fun vote(joke: Joke, button: AwesomeTextView, other: View?, type: Int, goodView: GoodView, record: (Int, Int) -> Unit) {
        // A joke already voted on, up or down, returns with no request and no feedback.
        if (MyApp.published.containsKey(joke.id))
            return
        count((if (type == 1) "joke/like?id=" else "joke/low?id=") + joke.id, button, goodView) {
            if (type == 1) {
                joke.liked = true
                button.bootstrapText = getBtt(MyApp.like, ++joke.like)
            } else {
                joke.lowed = true
                button.bootstrapText = getBtt(MyApp.low, ++joke.low)
            }
            button.setBootstrapBrand(DefaultBootstrapBrand.DANGER)
            record(joke.id, type)
            button.isClickable = false
            other?.isClickable = false
        }
    }

    // 服务器计数成功后 counted 更新按钮, 按钮上弹出 "+1"
    fun count(call: String, button: View, goodView: GoodView, counted: () -> Unit) {
        Http.get(MyApp.url + call, null, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                counted()
                goodView.setText("+1")
                goodView.show(button)
            }

            // On failure only a log line is written, so the button keeps its old number and stays
            // clickable.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                XLog.e("error code " + statusCode, error?.message)
            }
        })
    }
}
