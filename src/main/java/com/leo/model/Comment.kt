/*
 * Mutable fields of one comment; like is raised locally once the server has counted a like.
 */
package com.leo.model

class Comment {
    var id = 0
    var nickname: String? = null
    var avatar: String? = null
    var content: String? = null
    var like = 0
}
