/*
 * Handles the picture download for a share. On success it writes the bytes to one fixed cache
 * file, so each share overwrites the last. It then attaches the file's FileProvider URI with read
 * permission to the waiting send intent, closes the loading dialog, opens the chooser and runs
 * shared. On failure it closes the dialog and shows an error toast. The default shared casts the
 * activity to JokeActivity, so other callers pass their own.
 */
package com.leo.everyday

import android.app.Activity
import android.content.Intent
import android.support.v4.content.FileProvider
import com.loopj.android.http.BinaryHttpResponseHandler
import com.youth.xframe.widget.XLoadingDialog
import com.youth.xframe.widget.XToast
import cz.msebera.android.httpclient.Header
import java.io.File

// 图片下载后经 FileProvider 分享, 然后计数
class ShareDownloadHandler(private val activity: Activity, private val intent: Intent, allowedContentTypes: Array<String>,
                           private val shared: () -> Unit = { (activity as JokeActivity).sharePost() }) : BinaryHttpResponseHandler(allowedContentTypes) {

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, binaryData: ByteArray) {
        val file = File(activity.cacheDir, "share/joke.img")
        file.parentFile!!.mkdirs()
        file.writeBytes(binaryData)
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.leo.everyday.fileprovider", file))
        intent.type = "image/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        XLoadingDialog.with(activity).dismiss()
        activity.startActivity(Intent.createChooser(intent, "http://share.example"))
        shared()
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, binaryData: ByteArray?, error: Throwable?) {
        XLoadingDialog.with(activity).dismiss()
        XToast.error("图片下载失败!")
    }
}
