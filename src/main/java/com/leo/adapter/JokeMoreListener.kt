/*
 * On click, copies a joke's text to the clipboard with an info toast, or shows an error toast when
 * the text is null or empty.
 */
package com.leo.adapter

import android.text.TextUtils
import android.view.View
import com.leo.model.Joke
import com.leo.utils.Misc
import com.youth.xframe.widget.XToast

class JokeMoreListener(private val joke: Joke) : View.OnClickListener {
    override fun onClick(v: View) {
        if (TextUtils.isEmpty(joke.content)) {
            XToast.error("没有可复制的内容!")
        } else {
            Misc.copy(joke.content.toString())
            XToast.info("复制成功!")
        }
    }
}
