/*
 * Shows the Rong IM conversation list. On creation it wires the back button and places a fresh
 * ConversationListFragment in the container. getServiceRecord holds a signed GET for the IDs of
 * users the account has messages with. On success it appends each user_id to userIDList, saves the
 * list as a string in preferences.targetIds, and shows the list again. A non-zero error_code only
 * shows the server's error message.
 */
package com.app.legaladvice.acty.message

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.app.legaladvice.R
import com.app.legaladvice.ext.preferences
import com.app.legaladvice.http.HttpUtil
import com.app.legaladvice.util.SignatureUntils
import com.app.legaladvice.util.ToastUnil
import com.app.legaladvice.util.Utils
import cz.msebera.android.httpclient.Header
import io.rong.imkit.conversationlist.ConversationListFragment
import org.json.JSONObject
import java.util.TreeMap

/**
 * 消息列表界面
 */
class MessageListActivity : AppCompatActivity() {
    /**
     * Collected user IDs, appended to on each successful response.
     */
    private val userIDList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_list)
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.rl_back).setOnClickListener { onBackPressed() }
        showMessageList()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        getServiceRecord()
    }

    private fun getServiceRecord() {
        val param = TreeMap<String, Any>()
        val currentTimeMillis = System.currentTimeMillis()
        param["timestamp"] = currentTimeMillis
        param["origin"] = Utils.getOrigin()
        param["version"] = Utils.getVersion()
        param["token"] = preferences.token

        // Query values mirror the TreeMap above, which is what signForInspiry receives, so a
        // parameter changed in one place must change in the other.
        val url = "http://api.example:81/api/home/getMsgUserIdList?timestamp=" + currentTimeMillis +
                "&" + "origin=" + Utils.getOrigin() +
                "&token=" + preferences.token +
                "&version=" + Utils.getVersion() +
                "&sign=" + SignatureUntils.signForInspiry(param)

        HttpUtil.get(url, object : HttpUtil.JsonHttpResponseUtil() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                val errorCode = response.optInt("error_code")
                if (errorCode != 0) {
                    ToastUnil.show(response.optString("error_msg"))
                } else {
                    val obj = response.optJSONObject("data")
                    val array = obj.optJSONArray("list")
                    val len = array.length()
                    // The "" + prefix yields a String, and optString gives an empty string for an
                    // item without user_id.
                    for (i in 0 until len) {
                        val item = array.optJSONObject(i)
                        userIDList.add("" + item.optString("user_id"))
                    }
                    // Stored as ArrayList.toString output. For example, IDs 12 and 34 become "[12,
                    // 34]", so readers of targetIds must parse that bracketed, comma-and-space
                    // form.
                    preferences.targetIds = userIDList.toString()
                    showMessageList()
                }
            }
        })
    }

    /**
     * 显示会话列表页面 ConversationListFragment
     */
    private fun showMessageList() {
        val conversationListFragment = ConversationListFragment()

        val transaction = supportFragmentManager.beginTransaction()

        // replace removes whatever fragment the container holds, so calling showMessageList again
        // swaps in a new list instead of stacking one.
        transaction.replace(R.id.container, conversationListFragment)

        transaction.commit()
    }
}
