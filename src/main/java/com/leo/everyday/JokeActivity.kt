/*
 * Shows one joke and its comments. initView reads the joke id, attaches a CommentAdapter to the
 * shared data list and calls loadData, which fetches the joke with its first comments, builds the
 * header in setView and sets offset to the number of comments held. When paging is on, the
 * adapter's load-more callback calls loadCommentData, which asks for limit comments starting at
 * offset and appends them, or replaces the list when the request started at 0. save posts a
 * comment and reloads from 0. Like and low state comes from MyApp.published, which updatePublished
 * keeps in step with a SQLite table.
 */
package com.leo.everyday

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.beardedhen.androidbootstrap.AwesomeTextView
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand
import com.bumptech.glide.Glide
import com.leo.adapter.CommentAdapter
import com.leo.model.Comment
import com.leo.model.Joke
import com.leo.utils.Http
import com.leo.utils.Misc
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.miui.zeus.mimo.sdk.ad.IAdWorker
import com.miui.zeus.mimo.sdk.listener.MimoAdListener
import com.wx.goodview.GoodView
import com.xiaomi.ad.common.pojo.AdType
import com.youth.xframe.adapter.XRecyclerViewAdapter
import com.youth.xframe.utils.log.XLog
import com.youth.xframe.widget.XLoadingDialog
import com.youth.xframe.widget.XToast

import cz.msebera.android.httpclient.Header

import kotlinx.android.synthetic.main.activity_joke.*

import me.panpf.sketch.SketchImageView

import org.json.JSONException
import org.json.JSONObject

/**
 * 笑话详情
 */
class JokeActivity : BaseActivity() {

    //数据库
    private var db: SQLiteDatabase? = null
    /**
     * Stays null until loadData succeeds; setView, save, loadCommentData, share and sharePost all
     * read it with !!.
     */
    var joke: Joke? = null
    var goodView: GoodView? = null
    private var params: RequestParams? = null
    private var adapter: CommentAdapter? = null
    /**
     * The adapter holds this same list, so every change to it is followed by notifyDataSetChanged.
     */
    private val data = ArrayList<Comment>()
    private var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Index of the next comment to request. After each load it equals data.size, and save resets
     * it to 0 to force a first-page reload.
     */
    private var offset: Int = 0
    private val limit: Int = 10
    private var loading: Boolean = false
    private var more: Boolean = true

    private var headerView: View? = null
    private var item_title_layout: RelativeLayout? = null
    private var nickname: TextView? = null
    private var created: TextView? = null
    private var avatar: ImageView? = null
    private var like: AwesomeTextView? = null
    private var low: AwesomeTextView? = null
    private var share: AwesomeTextView? = null
    private var comment: AwesomeTextView? = null
    private var itemMore: ImageButton? = null
    private var content: TextView? = null
    private var ad_view: LinearLayout? = null
    private var image: SketchImageView? = null
    private var headerViewInit: Boolean = false
    var mBannerAd: IAdWorker? = null

    /**
     * Falls back to 0 when the launching intent has no "id" extra.
     */
    private var jokeId: Int = 0

    override fun initView() {
        goodView = GoodView(this)

        jokeId = intent.getIntExtra("id", 0)

        recyclerView.setHasFixedSize(false)

        linearLayoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(linearLayoutManager)

        headerView = layoutInflater.inflate(R.layout.head_view, recyclerView, false)

        adapter = CommentAdapter(this, recyclerView, data)
        // The adapter only calls onLoadMore once isLoadMore(true) has been set in loadData or
        // loadCommentData.
        adapter?.setOnLoadMoreListener(object : XRecyclerViewAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                loadCommentData()
            }

            override fun onRetry() {
            }
        })
        recyclerView.adapter = adapter
        loadData()

        save.setOnClickListener { save() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        init()
    }

    /**
     * A login is required (MyApp.uid > 0), otherwise LoginActivity opens. Empty input only shows
     * an error toast. joke must already be loaded because its id is sent as jid.
     */
    private fun save() {
        if (MyApp.uid > 0) {
            if (!TextUtils.isEmpty(tv_comment.text.toString())) {
                val params = RequestParams()
                params.put("jid", joke!!.id)
                params.put("uid", MyApp.uid)
                params.put("content", tv_comment.text.toString())
                Http.post(MyApp.url + "joke/comment", params, object : JsonHttpResponseHandler() {
                    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: JSONObject?) {
                        try {
                            tv_comment.text = null
                            more = true
                            // With offset at 0, loadCommentData takes its from == 0 branch. That
                            // branch replaces the list instead of appending and raises the shown
                            // comment count by one.
                            offset = 0
                            loadCommentData()
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(tv_comment.windowToken, 0)
                            XToast.success("评论成功!")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: String?, e: Throwable) {
                        XLog.e(responseBody)
                    }
                })
            } else {
                XToast.error("请输入评论内容!")
            }
        } else {
            XToast.info("请先登录！")
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * The response is parsed twice: org.json pulls out the "data" string, and fastjson maps that
     * string to Joke. Only JSONException is caught, so other exceptions thrown inside onSuccess
     * are not caught here.
     */
    private fun loadData() {
        Http.get(MyApp.url + "joke/get?id=" + jokeId, null, object  : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val jsonObject = JSONObject(String(responseBody))
                    joke = JSON.parseObject(jsonObject.getString("data"), Joke::class.java)
                    setView()
                    data.clear()
                    // The joke's embedded comments are the first page; the response must include a
                    // non-null comments list.
                    data.addAll(joke!!.comments!!)
                    adapter!!.notifyDataSetChanged()
                    // A first page shorter than limit is taken as the whole list, so paging stays
                    // off.
                    if (data.size >= limit)
                        adapter?.isLoadMore(true)
                    // For example, 10 embedded comments make the next page request use offset 10.
                    offset = data.size
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable) {
                XLog.e("error code " + statusCode, error.message)
            }
        })
    }

    /**
     * The offset is copied into from when the request is sent. The response handler therefore
     * picks replace or append by the offset that was actually requested, not by the field's value
     * when the reply arrives.
     */
    private fun loadCommentData() {
        params = RequestParams()
        val from = offset
        params?.put("offset", from)
        params?.put("limit", limit)
        Http.get(MyApp.url + "joke/getComments?jid=" + joke!!.id, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    XLog.i(String(responseBody))
                    val list = JSON.parseArray(JSONObject(String(responseBody)).getString("data"), Comment::class.java)
                    if (from == 0){
                        data.clear()
                        data.addAll(list)
                        // 刷新首页评论时评论数加一
                        comment!!.setBootstrapText(Misc.getBtt(MyApp.comment, ++joke!!.comment))
                        if (data.size >= limit)
                            adapter?.isLoadMore(true)
                    }else
                        data.addAll(list)

                    adapter!!.notifyDataSetChanged()
                    // Appending a page of 10 to 10 held comments moves offset to 20.
                    offset = data.size
                    // A short page ends paging. With limit 10, a page of 4 turns load-more off. A
                    // full page of 10 leaves it on, so the next request may come back empty and
                    // turn it off then.
                    if (list.size < limit)
                        adapter?.isLoadMore(false)
                    loading = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable) {
                XLog.e("error code " + statusCode, error.message)
            }
        })
    }



    /**
     * Inflates a fresh header and adds it to the adapter, so each call adds one more header.
     * Counts are shown through Misc.getBtt with the label values from MyApp.
     */
    fun setView() {
        headerView = layoutInflater.inflate(R.layout.head_view, recyclerView, false)
        adapter?.addHeaderView(headerView)
        item_title_layout = headerView!!.findViewById(R.id.item_title_layout) as RelativeLayout
        nickname = headerView!!.findViewById(R.id.nickname) as TextView
        created = headerView!!.findViewById(R.id.created) as TextView
        avatar = headerView!!.findViewById(R.id.avatar) as ImageView
        like = headerView!!.findViewById(R.id.like) as AwesomeTextView
        low = headerView!!.findViewById(R.id.low) as AwesomeTextView
        share = headerView!!.findViewById(R.id.share) as AwesomeTextView
        comment = headerView!!.findViewById(R.id.comment) as AwesomeTextView
        itemMore = headerView!!.findViewById(R.id.itemMore) as ImageButton
        content = headerView!!.findViewById(R.id.content) as TextView
        ad_view = headerView!!.findViewById(R.id.ad_view) as LinearLayout
        image = headerView!!.findViewById(R.id.image) as SketchImageView

        nickname!!.text = joke!!.nickname
        created!!.text = joke!!.created
        like!!.setBootstrapText(Misc.getBtt(MyApp.like, joke!!.like))
        low!!.setBootstrapText(Misc.getBtt(MyApp.low, joke!!.low))
        share!!.setBootstrapText(Misc.getBtt(MyApp.share, joke!!.share))
        comment!!.setBootstrapText(Misc.getBtt(MyApp.comment, joke!!.comment))

        // The avatar image loads only when the joke has an avatar path.
        if (joke!!.avatar != null)
            Glide.with(this).load(MyApp.imageUrl + joke!!.avatar!!).crossFade().into(avatar)

        itemMore!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (TextUtils.isEmpty(joke!!.content)) {
                    XToast.error("没有可复制的内容!")
                } else {
                    Misc.copy(joke!!.content.toString())
                    XToast.info("复制成功!")
                }
            }
        })
        // Both listener classes get this activity.
        like!!.setOnClickListener(LikeClickListener(this))
        low!!.setOnClickListener(LowClickListener(this))

        // 已经赞过或踩过的笑话不能再次操作
        if (MyApp.published.containsKey(joke!!.id)) {
            val state = MyApp.published[joke!!.id]
            // A stored value of 1 marks the joke liked. Any other stored value marks it lowed.
            // Either way both buttons become unclickable.
            if (state == 1) {
                joke!!.liked = true
                like!!.setBootstrapBrand(DefaultBootstrapBrand.DANGER)
            } else {
                joke!!.lowed = true
                low!!.setBootstrapBrand(DefaultBootstrapBrand.DANGER)
            }
            like!!.isClickable = false
            low!!.isClickable = false
        }

        share!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                share()
            }
        })

        // Without a picture, the text shows and the image is hidden. With a picture, the text view
        // is hidden only when the content is empty, and the image loads from MyApp.imageUrl plus
        // the picture path.
        if (TextUtils.isEmpty(joke!!.pic)) {
            content!!.text = joke!!.content
            image!!.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(joke!!.content))
                content!!.visibility = View.GONE
            else
                content!!.text = joke!!.content
            image!!.setShowDownloadProgressEnabled(true)
            image!!.setClickPlayGifEnabled(R.drawable.ic_video_play)
            image!!.displayImage(MyApp.imageUrl + joke!!.pic!!)

            image!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(this@JokeActivity, ViewerActivity::class.java)
                    intent.putExtra("pic", joke?.pic)
                    startActivity(intent)
                }
            })
        }

        // A view keeps one click listener, so this one replaces any listener set above. It is
        // attached even when the image is hidden.
        image!!.setOnClickListener {
            val intent = Intent(this@JokeActivity, ViewerActivity::class.java)
            intent.putExtra("pic", joke!!.pic)
            startActivity(intent)
        }

        // Tapping the author row opens JokeListActivity with that author's uid and nickname.
        item_title_layout!!.setOnClickListener {
            val intent = Intent(this@JokeActivity, JokeListActivity::class.java)
            intent.putExtra("uid", joke!!.uid)
            intent.putExtra("nickname", joke!!.nickname)
            startActivity(intent)
        }

        // The banner ad loads into ad_view inside the header. Every listener callback is empty,
        // and any exception is logged and not rethrown. onDestroy recycles the worker.
        try {
            mBannerAd = AdWorkerFactory.getAdWorker(this, ad_view, object : MimoAdListener {
                override fun onAdPresent() {

                }

                override fun onAdClick() {

                }

                override fun onAdDismissed() {

                }

                override fun onAdFailed(s: String) {

                }

                override fun onAdLoaded(i: Int) {

                }

                override fun onStimulateSuccess() {

                }
            }, AdType.AD_BANNER)
            mBannerAd!!.loadAndShow(MyApp.adBannerId)
        } catch (e: Exception) {
            e.printStackTrace()
            XLog.e(e.message)
        }
    }

    /**
     * Each call opens the database file, inserts a row with bound arguments and closes the file.
     * It then updates MyApp.published, which setView reads. If execSQL throws, the map is left
     * unchanged.
     */
    fun updatePublished(jid: Int, type: Int) {
        db = SQLiteDatabase.openOrCreateDatabase(MyApp.dbfile, null)
        db!!.execSQL("insert into published(jid,type) values(?,?);", arrayOf(jid, type))
        db!!.close()
        MyApp.published.put(jid, type)
    }

    /**
     * A text-only joke goes straight to an ACTION_SEND chooser as text/plain, and sharePost runs
     * right away. A joke with a picture shows a loading dialog and downloads the image through
     * ShareDownloadHandler, which gets the intent and the listed content types.
     */
    private fun share() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        if (TextUtils.isEmpty(joke!!.pic)) {
            intent.putExtra(Intent.EXTRA_TEXT, joke!!.content)
            intent.type = "text/plain"
            startActivity(Intent.createChooser(intent, "http://share.example"))
            sharePost()
        } else {
            XLoadingDialog.with(this).setMessage("正在准备分享...").show()
            Http.download(MyApp.imageUrl + joke!!.pic!!, ShareDownloadHandler(this, intent, arrayOf("image/png", "image/jpeg", "application/octet-stream")))
        }
    }

    /**
     * On success it shows a "+1" animation over the share button, raises joke.share, redraws the
     * count and switches the button to the DANGER brand. Failures are ignored.
     */
    internal fun sharePost() {
        Http.get(MyApp.url + "joke/share?id=" + joke!!.id, null, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                goodView?.setText("+1")
                goodView?.show(share)
                share!!.setBootstrapText(Misc.getBtt(MyApp.share, ++joke!!.share))
                share!!.setBootstrapBrand(DefaultBootstrapBrand.DANGER)
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable) {

            }
        })
    }

    /**
     * Recycles the banner worker. Exceptions from super.onDestroy or from recycle are caught and
     * dropped, and a throw in super.onDestroy skips the recycle.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            mBannerAd?.recycle()
        } catch (e: Exception) {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_joke
    }
}
