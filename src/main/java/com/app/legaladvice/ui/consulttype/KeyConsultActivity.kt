/*
 * Screen for one-tap consultation: it loads the case types into a list, lets the user toggle any
 * of them, and on a voice or video tap sends a match request with the selected case ids. When the
 * request succeeds it shows the matching layout and counts seconds with TickerRunner, closing
 * itself once the count passes the server's timeout. An AnswerEvent from EventBus also closes it
 * through onBackPressed. The EventBus registration in initListener pairs with the unregister in
 * onDestroy, which also stops the ticker.
 */
package com.app.legaladvice.ui.consulttype

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.legaladvice.R
import com.app.legaladvice.bean.response.ConsultTypeItemResponse
import com.app.legaladvice.bean.response.ResponseList
import com.app.legaladvice.event.AnswerEvent
import com.app.legaladvice.ext.clickDelay
import com.app.legaladvice.ext.preferences
import com.app.legaladvice.http.HttpUtil
import com.app.legaladvice.timer.Ticker
import com.app.legaladvice.timer.TickerRunner
import com.app.legaladvice.util.SignatureUntils
import com.app.legaladvice.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.lang.reflect.Type

class KeyConsultActivity : AppCompatActivity(), Ticker {

    private val mConsultTypeAdapter = ConsultTypeAdapter()
    /**
     * case_id values of the selected rows, rebuilt on every item click.
     */
    private var consultTypes: MutableList<Int> = mutableListOf()
    /**
     * Seconds allowed for matching, taken from the oneKeyMatch response.
     */
    private var timeout: Int = 0
    private var tickerRunner: TickerRunner? = null
    /**
     * Created during construction with the looper of the thread building the activity, and used to
     * run finish away from the ticker's background thread. Without a looper it is null and the
     * post is skipped.
     */
    private val handler: Handler? = Looper.myLooper()?.let { Handler(it) }
    /**
     * Seconds accumulated by tick and compared against timeout.
     */
    private var delayTime: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_key_consult)

        initView()
        initListener()
        initData()
    }

    private fun initListener() {
        EventBus.getDefault().register(this)
        //一键咨询
        findViewById<LinearLayout>(R.id.voiceLayout).clickDelay {
            oneKeyMatch(1)
        }
        findViewById<LinearLayout>(R.id.videoLayout).clickDelay {
            oneKeyMatch(2)
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivToolbarBack).setOnClickListener { this.onBackPressed() }
        findViewById<TextView>(R.id.tvToolbarTitle).text = "一键咨询"

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mConsultTypeAdapter
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        mConsultTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val consultType = mConsultTypeAdapter.data[position]
            // Flips the selection, then notifyDataSetChanged rebinds every row so the new colours
            // show.
            consultType.isSelected = !consultType.isSelected
            mConsultTypeAdapter.notifyDataSetChanged()

            // Rebuilt from scratch in list order: with rows whose case_id is 5, 2 and 9, where 9
            // and 5 are selected in that order, it holds [5, 9].
            consultTypes.clear()
            for (item in mConsultTypeAdapter.data){
                if(item.isSelected){
                    consultTypes.add(item.case_id)
                }
            }
        }
    }

    private fun initData() {
        getConsults()

    }

    private fun getConsults() {
        val timestamp: Long = System.currentTimeMillis()
        val map = sortedMapOf<String, Any?>(
            "timestamp" to timestamp,
            "origin" to Utils.getOrigin(),
            "token" to preferences.token,
            "version" to Utils.getVersion())

        // The same timestamp and values go into the query string and into the sorted map that the
        // sign is computed from.
        HttpUtil.get(
            "http://legal-service.example:81/api/home/getCaseTypeList" + "?timestamp=$timestamp&origin=${Utils.getOrigin()}&token=${preferences.token}&version=${Utils.getVersion()}&sign=${SignatureUntils.signForInspiry(
                map)}",
            object : HttpUtil.JsonHttpResponseUtil() {
                override fun onSuccess(obj: JSONObject) {
                    val listType: Type = object : TypeToken<ResponseList<ConsultTypeItemResponse>>() {}.type
                    val responseList: ResponseList<ConsultTypeItemResponse> = Gson().fromJson(obj.toString(), listType)

                    mConsultTypeAdapter.setList(responseList.data.list)
                }
            })
    }

    private fun oneKeyMatch(type: Int) {
        val timestamp: Long = System.currentTimeMillis()
        val map = sortedMapOf<String, Any?>(
            "timestamp" to timestamp,
            "origin" to Utils.getOrigin(),
            "ser_type" to type, //1:语音，2：视频咨询
        )
        // With nothing selected, case_set is left out of the request; a selection of [3, 7] is
        // sent as "3,7".
        if (consultTypes.size > 0){
            map["case_set"] = consultTypes.joinToString(",")
        }
       map["version"] =  Utils.getVersion()
       map["token"] =  preferences.token
       // Signed after version and token are added, so they are covered by it, while sign itself is
       // not.
       map["sign"] =  SignatureUntils.signForInspiry(map)

        HttpUtil.post(
            "http://legal-service.example:81/api/home/oneKeyMatch",
            SignatureUntils.requestParams(map),
            object : HttpUtil.JsonHttpResponseUtil() {
                override fun onSuccess(obj: JSONObject) {
                    val data = obj.optJSONObject("data")
                    // A missing data object and a missing timeout field both give 0.
                    timeout = data?.optInt("timeout") ?: 0

                    findViewById<ConstraintLayout>(R.id.matchingLayout).visibility = View.VISIBLE
                    countDown()
                }
            })
    }

    private fun countDown(){
        // Stops any running countdown before starting a new runner, so repeated matches do not
        // stack tickers.
        tickerRunner?.cancel()
        tickerRunner = TickerRunner()
        tickerRunner?.run(this)
    }

    override fun tick(elapsedTime: Long) {
        // elapsedTime is always 1000, so each tick adds 1. With a timeout of 30, the check first
        // passes on the 31st tick, about 31 seconds after the countdown starts.
        delayTime += (elapsedTime/1000).toInt()
        if(delayTime > timeout){
            tickerRunner?.cancel()
            // tick runs on a Dispatchers.Default thread, so finish is posted to the handler's
            // looper.
            handler?.post {
                finish()
            }
        }
    }

    @Subscribe
    fun onEventMainThread(event: AnswerEvent) {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        tickerRunner?.cancel()
    }
}
