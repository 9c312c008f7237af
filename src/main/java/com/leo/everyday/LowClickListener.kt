/*
 * Joke-screen vote handler fixed to type 2, a down vote.
 */
package com.leo.everyday

class LowClickListener(activity: JokeActivity) : LikeClickListener(activity, 2)
