/*
 * Lists one user's jokes page by page, with an ad row after each page. The uid and title come from
 * the starting intent. initView builds the adapter over the data list and fetches the first page,
 * and the load-more listener fetches each later one. Each reply appends its jokes plus a
 * placeholder joke, and load-more stays on only while pages come back full.
 */
package com.leo.everyday

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.leo.adapter.JokeAdapter
import com.leo.model.Joke
import com.leo.utils.Http
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.youth.xframe.adapter.XRecyclerViewAdapter
import com.youth.xframe.utils.log.XLog
import cz.msebera.android.httpclient.Header
import kotlinx.android.synthetic.main.activity_joke_list.*
import org.json.JSONObject

class JokeListActivity : BaseActivity() {

    private val data = ArrayList<Joke>()
    private var adapter: JokeAdapter? = null
    private var uid: Int = 0
    /**
     * Number of jokes received so far, sent as the next page's start; it moves only on success, so
     * a failed page leaves it where it was.
     */
    private var offset: Int = 0
    private val limit: Int = 10

    override fun initData(savedInstanceState: Bundle?) {
        init()
        uid = intent.getIntExtra("uid", 0)
        title = intent.getStringExtra("nickname")
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = JokeAdapter(this, recyclerView, data)
        adapter!!.setOnLoadMoreListener(object : XRecyclerViewAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                loadData()
            }

            override fun onRetry() {
            }
        })
        recyclerView.adapter = adapter
        loadData()
    }

    private fun loadData() {
        val params = RequestParams()
        params.put("offset", offset)
        params.put("limit", limit)
        Http.get(MyApp.url + "joke/getJokes?uid=" + uid, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                val list = JSON.parseArray(JSONObject(String(responseBody)).getString("data"), Joke::class.java)
                // 每页之后一个广告位 (id 为 -1), 不计入 offset
                offset += list.size
                data.addAll(list)
                data.add(Joke().apply { id = -1 })
                // Example: a page of 7 with limit 10 turns load-more off, so no further page is
                // asked for; an empty page still adds an ad row and also stops.
                adapter!!.isLoadMore(list.size >= limit)
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                // A failure only logs the status and message; nothing retries, as onRetry is
                // empty.
                XLog.e("error code " + statusCode, error?.message)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_joke_list
    }
}
