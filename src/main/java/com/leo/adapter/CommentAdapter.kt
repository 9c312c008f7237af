/*
 * Binds each Comment to a list_item_comment row, showing its avatar, text and nickname plus a like
 * button labelled with an icon and the comment's like count. The like button's click is handed to
 * a CommentLikeListener, which receives this adapter, the comment and the button view. The avatar
 * is loaded from MyApp.imageUrl with the comment's avatar path appended, or from a bundled image
 * when the path is null.
 */
package com.leo.adapter

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.beardedhen.androidbootstrap.BootstrapText
import com.bumptech.glide.Glide
import com.leo.everyday.MyApp
import com.leo.everyday.R
import com.leo.model.Comment
import com.wx.goodview.GoodView
import com.youth.xframe.adapter.XRecyclerViewAdapter
import com.youth.xframe.adapter.XViewHolder

// 评论列表
class CommentAdapter(private val context: Activity, recyclerView: RecyclerView, private val data: MutableList<Comment>) : XRecyclerViewAdapter<Comment>(recyclerView, data, R.layout.list_item_comment) {

	private var db: SQLiteDatabase? = null
	internal val goodView: GoodView = GoodView(context)

	/**
	 * Runs for each row shown. Both avatar branches load into the same view, so a reused row never
	 * keeps an earlier comment's picture.
	 */
	override fun bindData(holder: XViewHolder, comment: Comment, position: Int) {
		if (comment.avatar != null)
			Glide.with(context)
					.load(MyApp.imageUrl + comment.avatar!!)
					.crossFade()
					.into(holder.getView(R.id.avatar) as ImageView)
		else
			Glide.with(context)
					.load(R.mipmap.user)
					.crossFade()
					.into(holder.getView(R.id.avatar) as ImageView)

		holder.setText(R.id.content, comment.content)
				.setVisible(R.id.content, true) // 必须显示出来
		val like = holder.getView(R.id.like) as AwesomeTextView
		like.bootstrapText = getBtt(MyApp.like, comment.like)

		holder.setText(R.id.nickname, comment.nickname)

		like.setOnClickListener(CommentLikeListener(this, comment, like))

	}

	/**
	 * Builds a label with the FontAwesome icon, then a space and the count. For example, num 12
	 * gives the icon followed by " 12".
	 */
	internal fun getBtt(icon: String, num: Int): BootstrapText {
		return BootstrapText.Builder(context).addFontAwesomeIcon(icon)
				.addText(" " + Integer.toString(num)).build()
	}
}
