/*
 * Runs a sign-up screen that validates the entered fields and posts them, with a signature, to a
 * register endpoint. A verification-code request builds the same kind of sorted, signed map and
 * starts a countdown on the code button when the server reports success. Sex, birth date and
 * region come from pickers whose callbacks write text into TextViews. The region callback also
 * fills the shared cityEntity, which register() later reads. initListener and initData must run
 * after setContentView because both look views up by id, and onDestroy cancels the countdown.
 */
package com.app.legaladvice.acty

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import cn.com.mytest.framework.AbsActivity
import com.app.legaladvice.R
import com.app.legaladvice.areapickerview.AddressBean
import com.app.legaladvice.areapickerview.AreaPickerView
import com.app.legaladvice.areapickerview.AreaPickerView.AreaPickerViewCallback
import com.app.legaladvice.bean.CityEntity
import com.app.legaladvice.http.HttpUtil
import com.app.legaladvice.http.HttpUtil.JsonHttpResponseUtil
import com.app.legaladvice.util.SignatureUntils
import com.app.legaladvice.util.TimeCountUtilNew
import com.app.legaladvice.util.ToastUnil
import com.app.legaladvice.util.Utils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.loopj.android.http.RequestParams
import org.feezu.liuli.timeselector.TimeSelector
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap

class RegisterActivity : AbsActivity(), View.OnClickListener {
    private val TAG = "RegisterActivity"
    /**
     * Built in initData and started only after a code request succeeds; onDestroy cancels it.
     */
    private var timeCountUtil: TimeCountUtilNew? = null
    /**
     * True means pwd currently shows plain text; flipped on every ivEye click. eyeState2 does the
     * same for pwdAgain through ivEye2.
     */
    private var eyeState = false
    private var eyeState2 = false
    /**
     * Written only by the region picker callback; register() copies its province, city and
     * district fields into the request.
     */
    private val cityEntity = CityEntity()
    /**
     * Option labels in picker order, so the index the sex picker reports maps straight into this
     * list.
     */
    private val sexData = ArrayList<String>()
    private var sexOptions: OptionsPickerView<Any?>? = null
    private var timeSelector: TimeSelector? = null
    private var areaPickerView: AreaPickerView? = null

    /**
     * Parsed from the region.json asset; the picker's index arrays address this list.
     */
    private var addressBeans: List<AddressBean>? = null
    /**
     * Province, city and district values of the latest selection; a two-level selection leaves
     * slot 2 holding its previous value.
     */
    private val ids = arrayOfNulls<String>(3)
    /**
     * Last index array reported by the area picker, passed back through setSelect so reopening
     * shows the previous choice.
     */
    private var index = intArrayOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initListener and initData, which both call findViewById.
        setContentView(R.layout.activity_register)
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<View>(R.id.rlBack).setOnClickListener(this)
        findViewById<View>(R.id.goLogin).setOnClickListener(this)
        findViewById<View>(R.id.tvYanzheng).setOnClickListener(this)
        findViewById<View>(R.id.sex).setOnClickListener(this)
        findViewById<View>(R.id.birth).setOnClickListener(this)
        findViewById<View>(R.id.tvArea).setOnClickListener(this)
        findViewById<View>(R.id.register).setOnClickListener(this)
        findViewById<View>(R.id.ivEye).setOnClickListener(this)
        findViewById<View>(R.id.ivEye2).setOnClickListener(this)
    }

    // 检查两次输入的密码
    private fun checkPasswords(password1: String, password2: String): Int {
        if (password1.length < 8 || password1.length > 16) {
            return -1
        } else if (password1 != password2) {
            return -2
        }
        return 0
    }

    private fun initData() {
        initCitySelect()
        getSexData()
        // Countdown bound to the tvYanzheng button, constructed with 60000 and 1000.
        timeCountUtil = TimeCountUtilNew(this@RegisterActivity, 60000, 1000, findViewById(R.id.tvYanzheng))

        // Live length check: tvPasswordError1 shows for non-empty text shorter than 8 or longer
        // than 16 characters, and hides when the field is cleared.
        findViewById<EditText>(R.id.pwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (charSequence.toString() != "") {
                    if (charSequence.length < 8 || charSequence.length > 16) {
                        findViewById<View>(R.id.tvPasswordError1).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.tvPasswordError1).visibility = View.GONE
                    }
                } else {
                    findViewById<View>(R.id.tvPasswordError1).visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // Compares only when pwdAgain changes. A later edit to pwd does not re-run this, so
        // tvPasswordError2 keeps its state until pwdAgain changes or register is clicked.
        findViewById<EditText>(R.id.pwdAgain).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (charSequence.toString() != "") {
                    if (charSequence.toString() != findViewById<EditText>(R.id.pwd).text.toString()) {
                        findViewById<View>(R.id.tvPasswordError2).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.tvPasswordError2).visibility = View.GONE
                    }
                } else {
                    findViewById<View>(R.id.tvPasswordError2).visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    private fun getVerCode(phone: String) {
        if (TextUtils.isEmpty(phone)) {
            ToastUnil.show("手机号码不能为空！")
            return
        }
        // Accepts exactly 11 digits beginning with 1: "13812345678" passes, "2381234567" fails.
        // The caller passes the untrimmed text, so surrounding spaces fail here.
        if (!phone.matches(Regex("^1[0-9][0-9]{9}\$"))) {
            ToastUnil.show("请输入正确的手机号！")
            return
        }

        // TreeMap keeps keys in sorted order, so the signer sees account, origin, timestamp,
        // version in the same order on every call.
        var treeMap = TreeMap<String,Any>()
        var timestamp = System.currentTimeMillis()
        treeMap["timestamp"] = timestamp
        treeMap["origin"] = Utils.getOrigin()
        treeMap["version"] = Utils.getVersion()
        treeMap["account"] = phone

        // The query repeats the four signed values. The same timestamp variable is reused, so the
        // sent and signed timestamps match.
        var url = "http://api.legal.example:81/api/user/getVerCode?account="+phone+"&timestamp="+timestamp+"&origin="+Utils.getOrigin()+"&version="+Utils.getVersion()+"&sign="+SignatureUntils.signForInspiry(treeMap)

        Log.i(TAG, "getVerCode Url=$url")
        HttpUtil.get(url, object : JsonHttpResponseUtil(){
            override fun onStart() {
                super.onStart()
                Log.i(TAG, "JsonHttpResponseUtil onStart")
                // Paired with closeProgress in onFinish, which runs whether the request succeeded
                // or not.
                showProgress()
            }

            override fun onSuccess(jsonObject: JSONObject) {
                var error_code = jsonObject.optInt("error_code")
                Log.i(TAG, "JsonHttpResponseUtil error_code="+error_code)
                // optInt yields 0 when error_code is absent, so such a response counts as success
                // and starts the countdown.
                if(error_code!=0){
                    ToastUnil.show(jsonObject.optString("error_msg"))
                }else{
                    timeCountUtil!!.start()
                }
            }
            override fun onFinish() {
                Log.i(TAG, "onFinish")
                super.onFinish()
                closeProgress()
            }
        })
    }

    /**
     * Checks fields in order and stops at the first empty or invalid one with a toast. The
     * password rules are checked earlier, in onClick.
     */
    private fun register() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.phone).text.toString().trim { it <= ' ' })) {
            ToastUnil.show("手机号码不能为空！")
            return
        }
        val phone: String = findViewById<EditText>(R.id.phone).text.toString().trim { it <= ' ' }
        if (!phone.matches(Regex("^1[0-9][0-9]{9}\$"))) {
            ToastUnil.show("请输入正确的手机号！")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etLoginMsg).text.toString().trim { it <= ' ' })) {
            ToastUnil.show("请输入验证码")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.realname).text.toString().trim { it <= ' ' })) {
            ToastUnil.show("请输入真实姓名")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.sex).text.toString().trim { it <= ' ' })) {
            ToastUnil.show("请选择性别")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.birth).text.toString().trim { it <= ' ' })) {
            ToastUnil.show("请选择出生年月")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tvArea).text.toString().trim { it <= ' ' })) {
            ToastUnil.show("请选择所在区域")
            return
        }

        var treeMap = TreeMap<String,Any>()
        var timestamp = System.currentTimeMillis()
        treeMap["timestamp"] = timestamp
        treeMap["origin"] = Utils.getOrigin()
        treeMap["version"] = Utils.getVersion()
        // Sends the untrimmed phone text, although validation above used the trimmed value.
        treeMap["account"] = findViewById<EditText>(R.id.phone).text.toString()
        // The three checks run in order, so if more than one radio button were checked the later
        // key would win. With none checked, role_symbol is not sent.
        if (findViewById<RadioButton>(R.id.gr).isChecked) {
            treeMap["role_symbol"] = "person"
        }
        if (findViewById<RadioButton>(R.id.ls).isChecked) {
            treeMap["role_symbol"] = "lawyer"
        }
        if (findViewById<RadioButton>(R.id.xlzxs).isChecked) {
            treeMap["role_symbol"] = "psychologist"
        }
        treeMap["ver_code"] = findViewById<EditText>(R.id.etLoginMsg).text.toString()
        treeMap["password"] = findViewById<EditText>(R.id.pwd).text.toString()
        treeMap["password_confirm"] = findViewById<EditText>(R.id.pwdAgain).text.toString()
        treeMap["name"] = findViewById<EditText>(R.id.realname).text.toString()
        // 1 for "男", 2 for any other text, including "女".
        treeMap["sex"] = if (findViewById<TextView>(R.id.sex).text.toString() == "男") 1 else 2
        treeMap["birthday"] = findViewById<TextView>(R.id.birth).text.toString()
        treeMap["province_code"] = cityEntity.province_code
        treeMap["province_name"] = cityEntity.province_name
        treeMap["city_code"] = cityEntity.city_code
        treeMap["city_name"] = cityEntity.city_name
        treeMap["district_code"] = cityEntity.district_code
        treeMap["district_name"] = cityEntity.district_name
        // The signature covers every entry put so far; sign itself is added only after it is
        // computed.
        treeMap["sign"] = SignatureUntils.signForInspiry(treeMap)

        // All entries, including sign, are converted into request parameters for the POST.
        HttpUtil.post("http://api.legal.example:81/api/user/register", SignatureUntils.requestParams(treeMap), object : JsonHttpResponseUtil(){
            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onSuccess(jsonObject: JSONObject) {
                var error_code = jsonObject.optInt("error_code")
                if(error_code!=0){
                    ToastUnil.show(jsonObject.optString("error_msg"))
                }else{
                    ToastUnil.show("注册成功")
                    // After a successful registration the screen leaves through the normal back
                    // behaviour.
                    onBackPressed()
                }
            }
            override fun onFinish() {
                super.onFinish()
                closeProgress()
            }
        })

    }
    override fun onClick(view: View) {
        // Resolved once per click and shared by both eye toggles.
        val icon_eye_open = R.drawable.icon_eye_open
        val icon_eye_close = R.drawable.icon_eye_close
        when (view.id) {
            R.id.ivEye -> {
                eyeState = !eyeState
                // VISIBLE_PASSWORD shows the characters and PASSWORD masks them; the icon switches
                // with the state, and a failed load falls back to the closed-eye image.
                if (eyeState) {
                    Glide.with(this).load(icon_eye_open).error(R.drawable.icon_eye_close).into(findViewById<ImageView>(R.id.ivEye))
                    findViewById<EditText>(R.id.pwd).inputType = (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
                } else {
                    Glide.with(this).load(icon_eye_close).error(R.drawable.icon_eye_close).into(findViewById<ImageView>(R.id.ivEye))
                    findViewById<EditText>(R.id.pwd).inputType = (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                }
            }
            R.id.ivEye2 -> {
                eyeState2 = !eyeState2
                if (eyeState2) {
                    Glide.with(this).load(icon_eye_open).error(R.drawable.icon_eye_close).into(findViewById<ImageView>(R.id.ivEye2))
                    findViewById<EditText>(R.id.pwdAgain).inputType = (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
                } else {
                    Glide.with(this).load(icon_eye_close).error(R.drawable.icon_eye_close).into(findViewById<ImageView>(R.id.ivEye2))
                    findViewById<EditText>(R.id.pwdAgain).inputType = (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                }
            }
            R.id.rlBack -> finish()
            R.id.goLogin -> {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            // Passes the raw text; getVerCode does its own emptiness and format checks.
            R.id.tvYanzheng -> getVerCode(findViewById<EditText>(R.id.phone).text.toString())
            // sexOptions is assigned in initData via getSexData, so it is set by the time a click
            // arrives.
            R.id.sex -> sexOptions!!.show()
            R.id.birth -> setBirthDate()
            R.id.tvArea -> {
                // Restores the last selected indexes before the dialog opens.
                if (null != areaPickerView) {
                    areaPickerView?.setSelect(*index)
                }
                areaPickerView?.show()
            }
            R.id.register -> {
                // Both fields are trimmed before checking. A failing result shows the matching
                // error view and returns without calling register().
                val verifyResult: Int = checkPasswords(
                    findViewById<EditText>(R.id.pwd).text.toString().trim { it <= ' ' },
                    findViewById<EditText>(R.id.pwdAgain).text.toString().trim { it <= ' ' })
                if (verifyResult == -1) {
                    if (null != findViewById<View>(R.id.tvPasswordError1)) {
                        findViewById<View>(R.id.tvPasswordError1).visibility = View.VISIBLE
                    }
                    return
                } else if (verifyResult == -2) {
                    if (null != findViewById<View>(R.id.tvPasswordError2)) {
                        findViewById<View>(R.id.tvPasswordError2).visibility = View.VISIBLE
                    }
                    return
                }
                register()
            }
        }
    }


    /**
     * Parses the asset into addressBeans, creates the picker dialog and installs a callback that
     * turns index arrays into labels and codes.
     */
    private fun initCitySelect() {
        val gson = Gson()
        addressBeans = gson.fromJson(getCityJson(), object : TypeToken<List<AddressBean?>?>() {}.type)
        areaPickerView = AreaPickerView(this@RegisterActivity, R.style.Dialog, addressBeans)
        areaPickerView!!.setAreaPickerViewCallback(object : AreaPickerViewCallback {
            // The array holds province, city and optionally district indexes. For example [2,0,5]
            // picks province 2, its first city and that city's sixth district, and tvArea reads
            // "province city district".
            override fun callback(indes: IntArray) {
                // Stored so the next open of the picker starts from this selection.
                index = indes
                if (indes.size == 3) {
                    ids[0] = addressBeans!![indes[0]].value
                    ids[1] = (addressBeans!![indes[0]].children?.get(indes[1]) as AddressBean.CityBean).value
                    ids[2] =
                        (((addressBeans!![indes[0]].children as List<*>?)?.get(indes[1]) as AddressBean.CityBean).children?.get(
                            indes[2]
                        ) as AddressBean.CityBean.AreaBean).value
                    findViewById<TextView>(R.id.tvArea).text =
                        (addressBeans!![indes[0]].label.toString() + " " + (addressBeans!![indes[0]].children?.get(
                            indes[1]
                        ) as AddressBean.CityBean).label + " " + ((addressBeans!![indes[0]].children as List<*>?)?.get(
                            indes[1]
                        ) as AddressBean.CityBean).children?.get(indes[2])?.label)

                    // District name and code are set only in the three-level case.
                    cityEntity.district_name = ((addressBeans!![indes[0]].children as List<*>?)?.get(indes[1]) as AddressBean.CityBean).children[indes[2]].label
                    cityEntity.district_code = ((addressBeans!![indes[0]].children as List<*>?)?.get(indes[1]) as AddressBean.CityBean).children[indes[2]].value

                } else {
                    // Two-level case: the district fields in cityEntity keep whatever an earlier
                    // selection put there.
                    ids[0] = addressBeans!![indes[0]].value
                    ids[1] = (addressBeans!![indes[0]].children?.get(indes[1]) as AddressBean.CityBean).value
                    findViewById<TextView>(R.id.tvArea).text =
                        addressBeans!![indes[0]].label.toString() + " " + (addressBeans!![indes[0]].children?.get(
                            indes[1]
                        ) as AddressBean.CityBean).label
                }
                // Province and city fields are refreshed for both two- and three-level selections.
                cityEntity.province_name = addressBeans!![indes[0]].label
                cityEntity.province_code = addressBeans!![indes[0]].value
                cityEntity.city_name = (addressBeans!![indes[0]].children?.get(indes[1]) as AddressBean.CityBean).label
                cityEntity.city_code = (addressBeans!![indes[0]].children?.get(indes[1]) as AddressBean.CityBean).value
            }
        })
    }

    /**
     * Joins the asset's lines without newline separators. On IOException the trace is printed and
     * the text read before the failure is returned.
     */
    private fun getCityJson(): String {
        val buffer = StringBuilder()
        try {
            val bf = BufferedReader(InputStreamReader(assets.open("region.json")))
            var next: String?
            while (true) {
                next = bf.readLine()
                if (next == null) {
                    break
                }
                buffer.append(next)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return buffer.toString()
    }

    /**
     * 性别
     */
    private fun initSexOptionsPicker() {
        //条件选择器初始化
        sexOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, options2, options3, v -> findViewById<TextView>(R.id.sex).text = sexData[options1] })
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { option1, option2, option3 -> })
            .setItemVisibleCount(3) //设置选择器中可见项目
            .build<Any?>()
        // The select listener indexes sexData with options1, so the list given here must stay in
        // the same order as sexData; setSelectOptions(0) preselects the first label.
        if (sexOptions != null) {
            sexOptions!!.setPicker(sexData.toList())
        }
        sexOptions?.setSelectOptions(0)
    }

    private fun getSexData() {
        // Must be filled before initSexOptionsPicker, which hands this list to the picker.
        sexData.add("男")
        sexData.add("女")
        initSexOptionsPicker()
    }

    private fun setBirthDate() {
        // Formats the current time as the upper bound of the selectable range, which starts at
        // 1921-01-01 00:00.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // A new selector is created on every click. The result keeps only its first 10 characters,
        // so "1990-05-17 00:00" becomes "1990-05-17".
        timeSelector = TimeSelector(this@RegisterActivity, TimeSelector.ResultHandler { time ->
            findViewById<TextView>(R.id.birth).text = time.substring(0, 10)
        }, "1921-01-01 00:00", format.format(Date()))
        timeSelector!!.setMode(TimeSelector.MODE.YMD)
        timeSelector!!.show()
    }

    /**
     * Validates the phone like getVerCode, then posts it as mobile. A response code of 200 starts
     * the countdown; any other code shows msg.
     */
    private fun sendMsgWithCheck(phone: String) {
        if (TextUtils.isEmpty(phone)) {
            ToastUnil.show("手机号码不能为空！")
            return
        }
        if (!phone.matches(Regex("^1[0-9][0-9]{9}\$"))) {
            ToastUnil.show("请输入正确的手机号！")
            return
        }
        Log.i("sendMsgWithCheck", "phone:$phone")
        val requestParams = RequestParams()
        requestParams.put("mobile", phone)
        HttpUtil.post("", requestParams, object : JsonHttpResponseUtil() {
            override fun onStart() {
                super.onStart()
            }

            override fun onSuccess(jsonObject: JSONObject) {
                val code = jsonObject.optInt("code")
                if (code == 200) {
                    timeCountUtil!!.start()
                } else {
                    ToastUnil.show(jsonObject.optString("msg"))
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    override fun onDestroy() {
        // Stops the countdown before the activity is torn down, so it does not keep running after
        // the screen is gone.
        if (null != timeCountUtil) {
            timeCountUtil!!.cancel()
        }
        super.onDestroy()
    }
}
