/*
 * Plays the bundled prompt sound once per call, but only while the ringer is in normal mode. Each
 * call builds a fresh MediaPlayer on the music stream, which releases itself when playback
 * completes, or at once if loading or preparing throws IOException.
 */
package com.valbedor.dayishi.clerk.im.util

import android.app.Activity
import android.media.AudioManager
import android.media.MediaPlayer

import com.blankj.ALog
import com.valbedor.dayishi.clerk.R

import java.io.IOException
import kotlin.math.ln

/**
 * 消息提示音
 */
object PromptUtil {

    val MAX_VOLUME = 50.0
    val CURRENT_VOLUME = MAX_VOLUME

    fun micPrompt(activity: Activity) {
        var audioManager = activity.getSystemService(Activity.AUDIO_SERVICE) as AudioManager

        //是否为铃音模式
        if (AudioManager.RINGER_MODE_NORMAL != audioManager.ringerMode) {
            return
        }
        val player = MediaPlayer()
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        //设置播放结束时监听
        player.setOnCompletionListener { mp -> mp.release() }

        val file = activity.resources.openRawResourceFd(R.raw.prompt)
        try {
            player.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            file.close()
            // The volume follows a log curve: with CURRENT_VOLUME equal to MAX_VOLUME, ln(1) is 0,
            // so the volume is 1.0; a current value of 25 would give 1 - ln 26 / ln 51, about
            // 0.17.
            val volume = 1 - (ln(MAX_VOLUME - CURRENT_VOLUME + 1) / ln(MAX_VOLUME + 1)).toFloat()
            player.setVolume(volume, volume)
            player.prepare()
        } catch (e: IOException) {
            ALog.dTag("TIM", "play prompt music fail..")
            player.release()
            return
        }
        player.start()
    }
}
