/*
 * Mutable fields of one joke, filled from server JSON; a joke with id -1 is an ad placeholder in
 * the user's list.
 */
package com.leo.model

class Joke {
    var id = 0
    var uid = 0
    var nickname: String? = null
    var avatar: String? = null
    var created: String? = null
    var content: String? = null
    var pic: String? = null
    var like = 0
    var low = 0
    var share = 0
    var comment = 0
    var comments: List<Comment>? = null
    var liked = false
    var lowed = false
}
