/*
 * Hosts a one-to-one chat screen. It embeds the Rong IM ConversationFragment, titles the bar with
 * the chat partner's name, and links the title bar's report and evaluate icons to other screens.
 * The partner ID comes from the "targetId" extra and is kept in mTargetId for all later uses. When
 * Rong's cache has no name for that ID, a signed GET fetches the user's base info, refreshes the
 * cache and sets the title. EventBus registration lasts from onCreate to onDestroy, so an
 * evaluation status event can grey the evaluate icon.
 */
package com.app.legaladvice.acty

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.app.legaladvice.App
import com.app.legaladvice.R
import com.app.legaladvice.bean.AccountInfo
import com.app.legaladvice.event.EvaluateStatusEvent
import com.app.legaladvice.http.HttpUtil
import com.app.legaladvice.report.ReportActivity
import com.app.legaladvice.util.SharedPreferenceUtil
import com.app.legaladvice.util.SignatureUntils
import com.app.legaladvice.util.ToastUnil
import com.app.legaladvice.util.Utils
import com.app.legaladvice.widget.ChatTitleBar
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.model.UserInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.util.TreeMap

/**
 * 集成会话页面的 Activity
 */
class ChatActivity : ChatBaseActivity() {
    private lateinit var fragment: ConversationFragment
    /**
     * Partner ID from the "targetId" extra. It is null when the extra is missing, and is then
     * passed as null to the report and evaluate screens.
     */
    private var mTargetId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        EventBus.getDefault().register(this)
        mTargetId = intent.getStringExtra("targetId")
        // Only a non-empty cached name is used. A null or empty name falls through to a server
        // lookup, which is skipped when mTargetId is null.
        val userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId)
        if (userInfo != null && !userInfo.name.isNullOrEmpty()) {
            mTitleBar.setTitle(userInfo.name)
        } else {
            mTargetId?.let { getUserData(it) }
        }

        mTitleBar.setOnRightIconClickListener(object : ChatTitleBar.OnRightIconClickListener {
            override fun onRightIconClick(view: View?) {
                val intent = Intent(this@ChatActivity, ReportActivity::class.java)
                intent.putExtra("userId", mTargetId)
                startActivity(intent)
            }
        })

        mTitleBar.setOnEvaluateClickListener(object : ChatTitleBar.OnEvaluateClickListener {
            override fun onIconClick(view: View?) {
                val intent = Intent(this@ChatActivity, UserCommentActivity::class.java)
                intent.putExtra("counselor_id", mTargetId)
                startActivity(intent)
            }

        })
        initConversationFragment()
        checkAndRequestMicrophonePermission()
    }

    /**
     * Builds the parameters twice: once in a TreeMap, whose keys iterate in sorted order, for
     * signForInspiry, and once by hand in the query string. Keep the two in step when adding or
     * changing a parameter.
     */
    private fun getUserData(targetId: String) {
        val param = TreeMap<String, Any>()
        val currentTimeMillis = System.currentTimeMillis()
        param["timestamp"] = currentTimeMillis
        param["origin"] = Utils.getOrigin()
        param["user_id"] = targetId
        param["version"] = Utils.getVersion()
        // The token defaults to an empty string when none is stored.
        param["token"] = SharedPreferenceUtil.getStringData(App.getApp(), "token", "")
        val url = "http://api.example:81/api/user/getUserBaseInfo?timestamp=" + currentTimeMillis +
                "&" + "origin=" + Utils.getOrigin() +
                "&user_id=" + targetId +
                "&token=" + SharedPreferenceUtil.getStringData(App.getApp(), "token", "") +
                "&version=" + Utils.getVersion() +
                "&sign=" + SignatureUntils.signForInspiry(param)
        HttpUtil.get(url, object : HttpUtil.JsonHttpResponseUtil() {
            override fun onStart() {
                super.onStart()
            }

            // optInt yields 0 when error_code is absent, so a response without that field is
            // treated as success.
            override fun onSuccess(response: JSONObject) {
                val errorCode = response.optInt("error_code")
                if (errorCode != 0) {
                    ToastUnil.show(response.optString("error_msg"))
                } else {
                    val data = response.optJSONObject("data")
                    if (data != null) {
                        val userInfo = data.optJSONObject("user_info")
                        val accountInfo = AccountInfo().fromJson(userInfo.toString())
                        // Writing the fetched name and avatar into Rong's cache lets later
                        // lookups, such as the one in onCreate, find the name without another
                        // request.
                        RongUserInfoManager.getInstance().refreshUserInfoCache(
                                UserInfo(accountInfo.id, accountInfo.name, Uri.parse(accountInfo.avatar)))
                        mTitleBar.setTitle(accountInfo.name)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * 加载会话页面 ConversationFragment
     */
    private fun initConversationFragment() {
        // After recreation the FragmentManager may already hold the fragment under this tag.
        // Reusing it avoids stacking a second conversation view in the container.
        val existingFragment = supportFragmentManager.findFragmentByTag(ConversationFragment::class.java.canonicalName)
        if (existingFragment != null) {
            fragment = existingFragment as ConversationFragment
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(fragment)
            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the risk of the change being lost if the activity is later restored.
            transaction.commitAllowingStateLoss()
        } else {

            fragment = ConversationFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, fragment, ConversationFragment::class.java.canonicalName)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 此处使用 EventBus 传值.
     *
     * @param event 数据类型.
     */
    @Subscribe
    fun onEventMainThread(event: EvaluateStatusEvent) {
        // Runs for each EvaluateStatusEvent posted while this activity is registered.
        mTitleBar.setEvaluateGray()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so EventBus drops its reference to the
        // finished activity.
        EventBus.getDefault().unregister(this)
    }

    private fun showMicrophonePermissionRationale() {
        AlertDialog.Builder(this)
                .setTitle("麦克风权限使用说明")
                .setMessage("麦克风权限用于语音聊天，仅在您主动使用相关功能时才会启用录音。")
                .setPositiveButton("知道了") { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .show()
    }
    /**
     * Checks RECORD_AUDIO when the screen opens. If it is not granted, the non-cancelable
     * explanation dialog is shown.
     */
    private fun checkAndRequestMicrophonePermission() {
        val granted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            showMicrophonePermissionRationale()
        }
    }
}
