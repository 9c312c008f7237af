/*
 * Logs every callback of the ad listener at info level with the row position it was made for, and
 * does nothing else, so a failed ad leaves only a log line.
 */
package com.leo.adapter

import com.miui.zeus.mimo.sdk.listener.MimoAdListener
import com.youth.xframe.utils.log.XLog

class AdWorkerListener(private val position: Int) : MimoAdListener {
    override fun onAdPresent() = log("present")

    override fun onAdClick() = log("clicked")

    override fun onAdDismissed() = log("dismissed")

    override fun onAdFailed(s: String) = log("failed: $s")

    override fun onAdLoaded(i: Int) = log("loaded: $i")

    override fun onStimulateSuccess() = log("stimulated")

    private fun log(state: String) = XLog.i("ad at $position $state")
}
