/*
 * Lets the user pick a report reason and submit it for the user id passed in the launching intent.
 * Checking a radio button stores its label in reportContent. Tapping confirm runs checkParam and,
 * only if a button is checked, submitReport builds a sorted, signed parameter map and posts it. On
 * success it shows a short toast and closes the screen a second later.
 */
package com.app.legaladvice.report

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.legaladvice.R
import com.app.legaladvice.ext.preferences
import com.app.legaladvice.http.HttpUtil
import com.app.legaladvice.util.SignatureUntils
import com.app.legaladvice.util.Utils
import com.blankj.utilcode.util.ToastUtils
import org.json.JSONObject

class ReportActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Label text of the checked radio button; stays empty until the user picks one.
     */
    private var reportContent: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)

        initView()
    }

    private fun initView() {
        initListener()
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rgLayout).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                val rb = findViewById<RadioButton>(checkedId)
                reportContent = rb.text.toString()
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rlBack -> finish()
            R.id.tvConfirm -> {
                if (checkParam())
                submitReport()
            }
        }
    }

    private fun submitReport() {
        val timestamp: Long = System.currentTimeMillis()
        // sortedMapOf keeps the keys in alphabetical order, so the signature always sees the same
        // key order. "user_id" is null when the intent carries no "userId" extra.
        val map = sortedMapOf<String, Any?>(
            "timestamp" to timestamp,
            "origin" to Utils.getOrigin(),
            "version" to Utils.getVersion(),
            "token" to preferences.token,
            "user_id" to intent.getStringExtra("userId"),
            "report_content" to reportContent,

            )
        // The sign is computed before it is inserted, so it covers every other entry but not
        // itself.
        map["sign"] = SignatureUntils.signForInspiry(map)
        HttpUtil.post("http://legal-service.example:81/api/user/reportUser", SignatureUntils.requestParams(map), object : HttpUtil.JsonHttpResponseUtil() {
            override fun onSuccess(obj: JSONObject) {
                ToastUtils.showShort("举报成功，若核实后有相关行为可能会对其进行下线操作！")
                // Delaying finish by 1000 ms keeps the screen up while the toast appears.
                findViewById<TextView>(R.id.tvConfirm).postDelayed({
                    finish()
                }, 1000)
            }
        })
    }

    private fun checkParam(): Boolean {
        val rgLayout = findViewById<RadioGroup>(R.id.rgLayout)
        // Returns true only when a button is checked; with none checked the id is -1, so it shows
        // a toast and returns false.
        return !if (rgLayout.checkedRadioButtonId < 0) {
            ToastUtils.showShort("请选择举报原因")
            true
        } else {
            false
        }
    }
}
