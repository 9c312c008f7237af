/*
 * Logs a user in. An empty username or password gives an error toast and no request; otherwise
 * both are posted to user/login. A successful JSON reply stores its data field as MyApp.uid and
 * finishes the screen, which is how callers become logged in. A failure shows an error toast and
 * leaves uid as it was.
 */
package com.leo.everyday

import android.os.Bundle
import android.text.TextUtils
import com.leo.utils.Http
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.youth.xframe.widget.XToast
import cz.msebera.android.httpclient.Header
import kotlinx.android.synthetic.main.activity_login.*
import org.json.JSONObject

class LoginActivity : BaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        init()
    }

    override fun initView() {
        login.setOnClickListener { login() }
    }

    private fun login() {
        // isEmpty catches only zero length, so a field of spaces is still sent.
        if (TextUtils.isEmpty(username.text) || TextUtils.isEmpty(password.text)) {
            XToast.error("请输入用户名和密码!")
            return
        }
        val params = RequestParams()
        params.put("username", username.text.toString())
        params.put("password", password.text.toString())
        Http.post(MyApp.url + "user/login", params, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject) {
                MyApp.uid = response.getInt("data")
                finish()
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, e: Throwable, response: JSONObject?) {
                XToast.error("用户名或密码错误!")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }
}
