/*
 * Shows a lawyer's home screen: a banner carousel loaded from the server above a pull-to-refresh
 * list of open questions that a lawyer can grab. onViewCreated wires the list, refresh and click
 * handlers, registers for EventBus events, then fetches banners and orders. Each request builds a
 * sorted parameter map, signs it with SignatureUntils and sends it through HttpUtil. A throttled
 * tap on an item's listen button posts a grab request; on success an AnswerDialog opens with the
 * returned timeout, and on failure the row is disabled with a state chosen from the error code.
 * The last clicked item is kept so that call events can dismiss the dialog or mark that row as
 * hung up.
 */
package com.app.legaladvice.ui.lawyer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.legaladvice.R
import com.app.legaladvice.acty.WebViewActivity
import com.app.legaladvice.bean.response.BannerResponse
import com.app.legaladvice.bean.response.ListenOrderResponse
import com.app.legaladvice.bean.response.ResponseList
import com.app.legaladvice.event.NewOrderEvent
import com.app.legaladvice.ext.preferences
import com.app.legaladvice.http.HttpUtil
import com.app.legaladvice.util.SignatureUntils
import com.app.legaladvice.util.Utils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import io.rong.callkit.event.SingleCallEvent
import java.util.SortedMap
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class LawyerMainFragment : Fragment() {
    /**
     * One adapter instance lasts as long as the fragment and is attached to the RecyclerView again
     * in initView each time the view is created.
     */
    private val mLawyerMainAdapter: LawyerMainAdapter =
            LawyerMainAdapter()
    /**
     * Kept so the call-event handler can dismiss it; each successful grab replaces it with a new
     * dialog.
     */
    private var answerDialog: AnswerDialog? = null
    /**
     * The row whose listen click was last accepted; the call-disconnect handler updates this item
     * at the position stored on it.
     */
    private var clickAnswerItem: ListenOrderResponse? = null

    //再次点击时的间隔时间，单位毫秒，当再次点击的间隔时间小于此时间则不执行点击事件
    private var lastClickTime: Long = 0
    /**
     * Minimum gap in milliseconds between accepted listen clicks; with clicks at 0 ms and 800 ms
     * the second is ignored, while one at 1000 ms is accepted because the check uses >=.
     */
    private var SPACE_TIME: Long = 1000

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lawyer_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView, initListener and initData all look up views through requireView, so they can
        // only run once onCreateView has returned a view.
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            adapter = mLawyerMainAdapter
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenLoadFinished(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableScrollContentWhenLoaded(true) //是否在加载完成时滚动列表显示新的内容
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener(object : OnRefreshListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // Pull-to-refresh reloads only the order list; the refresh indicator is
                        // stopped in the request's success callback.
                        getListenOrders()
                    }
                })
        mLawyerMainAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                // Only the listen button starts a grab; clicks on other child views do nothing.
                if (v.id == R.id.tvListen) {
                    val currentTime: Long = System.currentTimeMillis()
                    if (currentTime - lastClickTime >= SPACE_TIME) {
                        // 超过点击间隔后再将lastClickTime重置为当前点击时间
                        lastClickTime = currentTime
                        clickAction(position)
                    }
                }
            }

        })
    }

    private fun clickAction(position: Int) {
        // The position is stored on the item so that later asynchronous updates, from a failed
        // grab or a hang-up, can refresh the right row.
        clickAnswerItem = mLawyerMainAdapter.data[position]
        clickAnswerItem?.position = position
        // Only an explicit false passes, so rows already disabled by a failed grab or hang-up are
        // never sent again.
        if (clickAnswerItem?.disable == false) {
            rushAnswer(clickAnswerItem!!, position)
        }
    }

    private fun initListener() {
        // Registered here and unregistered in onDestroyView, so events arrive only while a view
        // exists for the handlers' requireView calls.
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tvSetting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, ListenSettingActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.tvRefresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getListenOrders()
            }
        })
    }

    private fun initData() {
        getBannerList()
        getListenOrders()
    }

    private fun getBannerList() {
        // TreeMap hands the parameters to signForInspiry in key order; the same four values are
        // also written into the query string, followed by the resulting sign.
        val params: SortedMap<String, Any> = TreeMap<String, Any>()
        val timestamp = System.currentTimeMillis()
        params["timestamp"] = timestamp
        params["origin"] = Utils.getOrigin()
        params["token"] = preferences.token
        params["version"] = Utils.getVersion()
        HttpUtil.get("http://api.example:81/api/home/getAnswerPageBannerList" + "?timestamp=$timestamp&origin=" + Utils.getOrigin() + "&token=" + preferences.token +
                "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params),
                object : HttpUtil.JsonHttpResponseUtil() {
                    override fun onSuccess(obj: JSONObject) {
                        // The response can arrive after the view is destroyed; returning here
                        // keeps requireView in setBanner from throwing.
                        if (view == null) return
                        // The TypeToken keeps the generic type, so the nested list is parsed into
                        // BannerResponse objects.
                        val type = object : TypeToken<ResponseList<BannerResponse>>() {}.type
                        var responseList: ResponseList<BannerResponse> = Gson().fromJson(obj.toString(), type)
                        setBanner(responseList.data.list)
                    }
                })
    }

    private fun setBanner(bannerList: List<BannerResponse>) {
        val banner = requireView().findViewById<Banner<BannerResponse, BannerImageAdapter<BannerResponse>>>(R.id.banner)
        with(banner) {
            // Gives the banner this fragment's lifecycle to observe.
            addBannerLifecycleObserver(this@LawyerMainFragment)
            setIndicator(CircleIndicator(requireActivity()))
            setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            setAdapter(object : BannerImageAdapter<BannerResponse>(bannerList) {
                override fun onBindView(
                        holder: BannerImageHolder,
                        data: BannerResponse,
                        position: Int,
                        size: Int
                ) {
                    Glide.with(holder.itemView)
                            .load(data.url)
                            .into(holder.imageView)
                }
            })
        }
        // The click handler indexes the same bannerList that was given to the adapter; items with
        // an empty jump_url open nothing.
        with(banner.setOnBannerListener { data, position ->
            if (bannerList[position].jump_url.isNotEmpty()) {
                var intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("web_url", bannerList[position].jump_url)
                startActivity(intent)
            }
        }) {
            setIndicator(CircleIndicator(activity))
        }
    }

    private fun getListenOrders() {
        // The new-order notice is hidden because the list is about to be reloaded; a later
        // NewOrderEvent shows it again.
        requireView().findViewById<TextView>(R.id.tvNewOrder)?.visibility = View.GONE
        val params: SortedMap<String, Any> = TreeMap<String, Any>()
        val timestamp = System.currentTimeMillis()
        params["timestamp"] = timestamp
        params["origin"] = Utils.getOrigin()
        params["token"] = preferences.token
        params["version"] = Utils.getVersion()
        HttpUtil.get("http://api.example:81/api/home/getOneKeyAnswerList" + "?timestamp=$timestamp&origin=" + Utils.getOrigin() + "&token=" + preferences.token +
                "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params),
                object : HttpUtil.JsonHttpResponseUtil() {
                    override fun onSuccess(obj: JSONObject) {
                        if (view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        val type = object : TypeToken<ResponseList<ListenOrderResponse>>() {}.type
                        var responseList: ResponseList<ListenOrderResponse> = Gson().fromJson(obj.toString(), type)
                        // setList replaces the whole list; when the result is null or empty, the
                        // empty-view layout is set so that it shows instead of a blank list.
                        mLawyerMainAdapter.setList(responseList.data.list)
                        if (responseList.data.list.isNullOrEmpty()) {
                            mLawyerMainAdapter.setEmptyView(R.layout.empty_view_layout)
                        }
                    }
                })
    }

    private fun rushAnswer(orderResponse: ListenOrderResponse, position: Int) {
        // Unlike the GET requests, sign is put into the map after signing, so it travels with the
        // other fields in the POST body built by requestParams; the signature also covers the
        // order id.
        val params: SortedMap<String, Any> = TreeMap<String, Any>()
        val timestamp = System.currentTimeMillis()
        params["timestamp"] = timestamp
        params["origin"] = Utils.getOrigin()
        params["id"] = orderResponse.id
        params["version"] = Utils.getVersion()
        params["token"] = preferences.token
        params["sign"] = SignatureUntils.signForInspiry(params)
        HttpUtil.post("http://api.example:81/api/home/rushAnswer", SignatureUntils.requestParams(params),
                object : HttpUtil.JsonHttpResponseUtil() {
                    override fun onSuccess(obj: JSONObject) {
                        var data = obj.optJSONObject("data")
                        // A missing data object or timeout value becomes 0, which is passed on to
                        // the dialog.
                        val timeout = data?.optInt("timeout") ?: 0
                        showListenDialog(timeout, orderResponse.name)
                    }

                    override fun onException(error_code: Int) {
                        // Any failure disables the row so that clickAction skips it afterwards;
                        // codes 4016, 4017 and 4018 set OTHER_LISTEN, OVERDUE and CANCEL, and any
                        // other code leaves the state unchanged.
                        orderResponse.disable = true
                        when (error_code) {
                            4016 -> orderResponse.state = ListenOrderResponse.OTHER_LISTEN
                            4017 -> orderResponse.state = ListenOrderResponse.OVERDUE
                            4018 -> orderResponse.state = ListenOrderResponse.CANCEL
                        }
                        // Adapter positions count header views, so headerLayoutCount is added;
                        // with one header, data index 2 refreshes adapter row 3. The ITEM_PAYLOAD
                        // argument requests a partial rebind of that row.
                        mLawyerMainAdapter.notifyItemChanged(position + mLawyerMainAdapter.headerLayoutCount, LawyerMainAdapter.ITEM_PAYLOAD)
                    }
                })
    }

    private fun showListenDialog(timeout: Int, userName: String) {
        // A fresh dialog is created for each successful grab and shown through
        // childFragmentManager, tying it to this fragment.
        answerDialog = AnswerDialog.instance(timeout, userName)
        answerDialog?.registerListener { dismissAction {} }
        answerDialog?.show(childFragmentManager, "listening_dialog")
    }

    @Subscribe
    fun onEventMainThread(singleCallEvent: SingleCallEvent) {
        if (singleCallEvent.getType() == SingleCallEvent.RECEIVE_CALL) {
            //呼入
            answerDialog?.dismissAllowingStateLoss()
        } else if (singleCallEvent.getType() == SingleCallEvent.CALL_DISCONNECTED) {
            //断开连接
            clickAnswerItem?.disable = true
            clickAnswerItem?.let { it.state = ListenOrderResponse.HANGUP}
            clickAnswerItem?.let {
                mLawyerMainAdapter.notifyItemChanged(it.position + mLawyerMainAdapter.headerLayoutCount, LawyerMainAdapter.ITEM_PAYLOAD)
            }
        }
    }

    @Subscribe
    public fun onEventMainThread(event: NewOrderEvent) {
        // Only shows the notice; the list is not reloaded until the user refreshes.
        requireView().findViewById<TextView>(R.id.tvNewOrder)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in initListener, so a recreated view registers again without
        // duplicates.
        EventBus.getDefault().unregister(this)
    }
}
