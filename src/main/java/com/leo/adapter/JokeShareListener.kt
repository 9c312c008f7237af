/*
 * Shares a joke through the system chooser, then has the server count the share. A joke without a
 * picture goes out as plain text at once, and counting starts as soon as the chooser opens, not
 * when a target is picked. A joke with a picture is first downloaded behind a loading dialog;
 * ShareDownloadHandler attaches the file, opens the chooser and calls sharePost back. The count
 * and the danger brand change only after the server answers.
 */
package com.leo.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand
import com.leo.everyday.MyApp
import com.leo.everyday.ShareDownloadHandler
import com.leo.model.Joke
import com.leo.utils.Http
import com.leo.utils.Misc
import com.youth.xframe.widget.XLoadingDialog

class JokeShareListener(private val adapter: JokeAdapter, private val joke: Joke, private val share: AwesomeTextView) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(Intent.ACTION_SEND)
        if (TextUtils.isEmpty(joke.pic)) {
            intent.putExtra(Intent.EXTRA_TEXT, joke.content)
            intent.type = "text/plain"
            adapter.context.startActivity(Intent.createChooser(intent, "http://share.example"))
            sharePost()
        } else {
            XLoadingDialog.with(adapter.context).setMessage("正在准备分享...").show()
            Http.download(MyApp.imageUrl + joke.pic!!, ShareDownloadHandler(adapter.context, intent, arrayOf("image/png", "image/jpeg", "application/octet-stream")) { sharePost() })
        }
    }

    private fun sharePost() {
        Misc.count("joke/share?id=" + joke.id, share, adapter.goodView) {
            share.bootstrapText = Misc.getBtt(MyApp.share, ++joke.share)
            share.setBootstrapBrand(DefaultBootstrapBrand.DANGER)
        }
    }
}
