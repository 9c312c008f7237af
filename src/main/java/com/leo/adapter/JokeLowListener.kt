/*
 * The joke vote handler fixed to type 2, a down vote, with the like button as partner.
 */
package com.leo.adapter

import com.beardedhen.androidbootstrap.AwesomeTextView
import com.leo.model.Joke

class JokeLowListener(adapter: JokeAdapter, joke: Joke, low: AwesomeTextView, like: AwesomeTextView) : JokeLikeListener(adapter, joke, low, like, 2)
