/*
 * Binds a list of Joke entries to rows in which any entry with id -1 is an ad slot rather than a
 * joke. Each ad slot gets a news-feed ad loaded into its container, at most once per position.
 * Joke rows show the avatar, optional text and picture, nickname, date and like, low, share and
 * comment buttons, and each button gets a listener. The like and low listeners also receive this
 * adapter. The vote state in MyApp.published decides button colours and clickability.
 * updatePublished writes a vote both to SQLite and to that map, so the next bind reflects it.
 */
package com.leo.adapter

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand
import com.bumptech.glide.Glide
import com.leo.everyday.JokeActivity
import com.leo.everyday.JokeListActivity
import com.leo.everyday.MyApp
import com.leo.everyday.R
import com.leo.everyday.ViewerActivity
import com.leo.model.Joke
import com.leo.utils.Misc
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.wx.goodview.GoodView
import com.xiaomi.ad.common.pojo.AdType
import com.youth.xframe.adapter.XRecyclerViewAdapter
import com.youth.xframe.adapter.XViewHolder
import com.youth.xframe.utils.log.XLog
import me.panpf.sketch.SketchImageView

// 笑话列表适配器
class JokeAdapter : XRecyclerViewAdapter<Joke> {

    internal val context: Activity
    private val data: List<Joke>
    internal val goodView: GoodView
    /**
     * Holds ad containers keyed by adapter position. A position with an entry is not loaded again,
     * and a failed load leaves no entry.
     */
    private val adViews = HashMap<Int, View>()

    constructor(context: Activity, recyclerView: RecyclerView, data: List<Joke>) : super(recyclerView, data) {
        this.context = context
        this.data = data
        this.goodView = GoodView(context)
    }

    /**
     * An id of -1 selects the ad layout, and bindData uses the same test, so the two must stay in
     * step.
     */
    override fun getItemLayoutResId(data: Joke, position: Int): Int {
        return if (data.id == -1) R.layout.list_ad else R.layout.list_item_joke
    }

    override fun bindData(holder: XViewHolder, joke: Joke, position: Int) {

        if (joke.id == -1) {
            if (adViews[position] == null) {
                try {
                    val adContainer = holder.getView(R.id.container) as FrameLayout
                    // The listener is created with this row's position.
                    val adWorker = AdWorkerFactory.getAdWorker(context, adContainer, AdWorkerListener(position), AdType.AD_STANDARD_NEWSFEED)
                    adWorker.loadAndShow(MyApp.adListId)
                    adViews[position] = adContainer
                } catch (e: Exception) {
                    XLog.e(e.message)
                }

            }
            // Ad rows stop here and skip all the joke bindings below.
            return
        }

        if (joke.avatar != null)
            Glide.with(context)
                    .load(MyApp.imageUrl + joke.avatar!!)
                    .crossFade()
                    .into(holder.getView(R.id.avatar) as ImageView)
        else
            Glide.with(context)
                    .load(R.mipmap.user)
                    .crossFade()
                    .into(holder.getView(R.id.avatar) as ImageView)

        // With no picture, the row shows the text and hides the image. With a picture, the image
        // is shown and the text is hidden only when it is empty.
        if (TextUtils.isEmpty(joke.pic)) {
            holder.setText(R.id.content, joke.content)
                    .setVisible(R.id.content, true) // 必须显示出来
                    .setVisible(R.id.image, false)

        } else {
            if (TextUtils.isEmpty(joke.content))
                holder.setVisible(R.id.content, false)
            else
            // 必须显示出来
                holder.setText(R.id.content, joke.content)
                        .setVisible(R.id.content, true)

            // 初始化ssiv
            holder.setVisible(R.id.image, true)

            val ssiv = holder.getView(R.id.image) as SketchImageView

            // 设置自定义的DownloadProgress
            ssiv.isShowDownloadProgressEnabled = true

            // 设置播放按钮
            ssiv.setClickPlayGifEnabled(R.drawable.ic_video_play)

            // 显示图片
            ssiv.displayImage(MyApp.imageUrl + joke.pic!!)

            // Passes the raw pic path to the viewer, without the imageUrl prefix that is used for
            // display.
            ssiv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(context, ViewerActivity::class.java)
                    intent.putExtra("pic", joke.pic)
                    context.startActivity(intent)
                }
            })
        }

        holder.setText(R.id.nickname, joke.nickname)

        holder.setText(R.id.created, joke.created)

        val like = holder.getView(R.id.like) as AwesomeTextView
        val low = holder.getView(R.id.low) as AwesomeTextView
        val share = holder.getView(R.id.share) as AwesomeTextView
        val comment = holder.getView(R.id.comment) as AwesomeTextView

        // Each label pairs an icon from MyApp with the joke's matching count.
        like.bootstrapText = Misc.getBtt(MyApp.like, joke.like)
        low.bootstrapText = Misc.getBtt(MyApp.low, joke.low)
        share.bootstrapText = Misc.getBtt(MyApp.share, joke.share)
        comment.bootstrapText = Misc.getBtt(MyApp.comment, joke.comment)


        // The like and low listeners each get both buttons, since a vote on one affects the other.
        like.setOnClickListener(JokeLikeListener(this, joke, like, low))

        low.setOnClickListener(JokeLowListener(this, joke, low, like))

        share.setOnClickListener(JokeShareListener(this, joke, share))

        // Tapping the header opens that author's joke list, identified by uid and nickname.
        holder.setOnClickListener(R.id.item_title_layout, object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, JokeListActivity::class.java)
                intent.putExtra("uid", joke.uid)
                intent.putExtra("nickname", joke.nickname)
                context.startActivity(intent)
            }
        })

        holder.setOnClickListener(R.id.itemMore, JokeMoreListener(joke))

        // Opens the joke's detail screen with the comment flag set, using a right-to-left
        // transition.
        comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, JokeActivity::class.java)
                intent.putExtra("id", joke.id)
                intent.putExtra("comment", true)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.in_rightleft, R.anim.out_rightleft)

            }
        })

        // MyApp.published maps a joke id to a vote type. Type 1 marks a like, while any other
        // value, or null, marks a low. For example, type 1 colours the like button, and type 0
        // colours the low button. Either way, both buttons stop taking clicks.
        if (MyApp.published.containsKey(joke.id)) {
            val p = MyApp.published[joke.id]
            if (p == null || p != 1) {
                joke.lowed = true
                low.setBootstrapBrand(DefaultBootstrapBrand.DANGER)
            } else {
                joke.liked = true
                like.setBootstrapBrand(DefaultBootstrapBrand.DANGER)
            }
            like.setClickable(false)
            low.setClickable(false)
        } else {
            // Resets both colours so a reused row does not keep an earlier joke's vote colour.
            like.setBootstrapBrand(DefaultBootstrapBrand.REGULAR)
            low.setBootstrapBrand(DefaultBootstrapBrand.REGULAR)
        }

    }

    /**
     * Opens the database file on each call and inserts the vote with bound arguments. The
     * in-memory map is updated only after the insert, so a failed insert leaves the map unchanged.
     */
    internal fun updatePublished(id: Int, type: Int) {
        val db = SQLiteDatabase.openOrCreateDatabase(MyApp.dbfile, null)
        db.execSQL("insert into published(jid,type) values(?,?);", arrayOf<Any>(id, type))
        db.close()
        MyApp.published.put(id, type)
    }

}
