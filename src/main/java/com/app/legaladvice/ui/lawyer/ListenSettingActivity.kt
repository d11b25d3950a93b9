/*
 * Shows the consult types a lawyer can take as a toggleable list and saves the chosen set to the
 * server. onCreate builds the views, wires the listeners, then fetches the type list. The response
 * fills the adapter and seeds consultTypes with the items the server already marks selected. Each
 * tap flips one item and rebuilds consultTypes from the whole adapter list, so the list and
 * consultTypes stay in step. Confirm posts consultTypes as a signed request and closes the screen
 * once the server accepts it.
 */
package com.app.legaladvice.ui.lawyer

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.app.legaladvice.R
import com.app.legaladvice.bean.response.ConsultTypeItemResponse
import com.app.legaladvice.bean.response.ResponseList
import com.app.legaladvice.ext.preferences
import com.app.legaladvice.http.HttpUtil
import com.app.legaladvice.ui.consulttype.ConsultTypeAdapter
import com.app.legaladvice.util.SignatureUntils
import com.app.legaladvice.util.Utils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import java.util.SortedMap
import java.util.TreeMap

class ListenSettingActivity : AppCompatActivity() {

    private val mConsultTypeAdapter = ConsultTypeAdapter()
    /**
     * Case ids of the selected items, in adapter order. It is always rebuilt from scratch rather
     * than patched, so no id can appear twice.
     */
    private var consultTypes = mutableListOf<Int>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listen_setting)
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvToolbarTitle).text = "接听设置"
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mConsultTypeAdapter
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }

        mConsultTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mConsultTypeAdapter.data[position]
            data.isSelected = !data.isSelected
            mConsultTypeAdapter.notifyDataSetChanged()
            // Rebuild the selected case ids from the current selection state
            consultTypes.clear()
            for (item in mConsultTypeAdapter.data) {
                if (item.isSelected) {
                    consultTypes.add(item.case_id)
                }
            }

        }
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.toolbarBackLayout).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            setMyCaseType()
        }
    }

    private fun initData() {
        getConsults()
    }

    private fun getConsults() {
        // The sorted map gives the signature a fixed key order. It holds exactly the four values
        // also written into the query string, so the sign matches the parameters actually sent.
        val sMap = sortedMapOf<String, Any>()
        val time = System.currentTimeMillis()
        sMap["timestamp"] = time
        sMap["origin"] = Utils.getOrigin()
        sMap["token"] = preferences.token
        sMap["version"] = Utils.getVersion()

        val url = "http://api.legal.example:81/api/home/getCaseTypeList" +
                "?timestamp=$time&origin=${Utils.getOrigin()}&token=${preferences.token}&version=${Utils.getVersion()}&sign=${
                    SignatureUntils.signForInspiry(sMap)
                }"

        HttpUtil.get(url, object : HttpUtil.JsonHttpResponseUtil() {
            override fun onSuccess(obj: JSONObject) {

                val type = object : TypeToken<ResponseList<ConsultTypeItemResponse>>() {}.type
                val response = Gson().fromJson<ResponseList<ConsultTypeItemResponse>>(obj.toString(), type)

                mConsultTypeAdapter.setList(response.data.list)

                // Cleared before refilling so that a repeated load replaces the earlier selection
                // instead of appending to it.
                consultTypes.clear()

                for (item in response.data.list) {
                    if (item.isSelected) {
                        consultTypes.add(item.case_id)
                    }
                }
            }
        })
    }

    private fun setMyCaseType() {

        val sMap = sortedMapOf<String, Any>()
        val time = System.currentTimeMillis()
        sMap["timestamp"] = time
        sMap["origin"] = Utils.getOrigin()

        // With nothing selected, case_set is left out of both the signed map and the request body.
        // For example, selected ids 3 and 7 give case_set = "3,7".
        if (consultTypes.size > 0) {
            sMap["case_set"] = consultTypes.joinToString(",")
        }
        sMap["version"] = Utils.getVersion()
        sMap["token"] = preferences.token
        // The sign is computed before it is put into the map, so it covers only the other keys. It
        // is then sent in the same map as one more form parameter.
        sMap["sign"] = SignatureUntils.signForInspiry(sMap)

        HttpUtil.post(
            "http://api.legal.example:81/api/user/setMyCaseType",
            SignatureUntils.requestParams(sMap),
            object : HttpUtil.JsonHttpResponseUtil() {
                override fun onSuccess(obj: JSONObject) {
                    ToastUtils.showShort("设置成功")
                    // The screen closes only in the success callback, so a failed save leaves the
                    // user on the list with their selection intact.
                    this@ListenSettingActivity.onBackPressed()
                }
            })


    }
}
