/*
 * Lets a signed-in user edit name, sex, birth date, region and avatar, then sends the changes to
 * the server. onCreate wires click handlers and builds the region and sex pickers before filling
 * the form from the AccountInfo passed in the intent. Picker callbacks write back into on-screen
 * TextViews and the cityEntity field, and editUserInfo later reads the form back from those views
 * and cityEntity. The avatar path runs from a permission check through the image selector result
 * to an immediate upload, whose returned URL is shown in the head image. Both network calls handle
 * responses the same way: error code 1007 clears the stored user and opens LoginActivity.
 */
package com.app.legaladvice.acty

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.com.mytest.util.SPref

import com.app.legaladvice.App
import com.app.legaladvice.R
import com.app.legaladvice.areapickerview.AddressBean
import com.app.legaladvice.areapickerview.AddressBean.CityBean
import com.app.legaladvice.areapickerview.AddressBean.CityBean.AreaBean
import com.app.legaladvice.areapickerview.AreaPickerView
import com.app.legaladvice.bean.AccountInfo
import com.app.legaladvice.bean.CityEntity
import com.app.legaladvice.chat.chat.BaseActivity
import com.app.legaladvice.ext.preferences
import com.app.legaladvice.http.HttpUtil
import com.app.legaladvice.util.SignatureUntils
import com.app.legaladvice.util.ToastUnil
import com.app.legaladvice.util.Utils
import com.app.legaladvice.widget.CircleImageView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.donkingliang.imageselector.utils.ImageSelector
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.loopj.android.http.RequestParams

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap

import org.feezu.liuli.timeselector.TimeSelector
import org.json.JSONObject

/**
 * Acts as the one click listener for every registered row and button, dispatching by view id in
 * onClick.
 */
class LawyerEditPersonInfoActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Request code passed to ImageSelector and matched in onActivityResult.
         */
        private const val REQUEST_CODE = 17
        /**
         * Request code for the runtime permission request, matched in onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CODE = 18
    }

    /**
     * Server URL of the most recently uploaded avatar, set only after a successful upload
     * response.
     */
    private var avatar: String? = null
    /**
     * Paths from the image selector. They are also passed back to the selector as the preselected
     * items, and the upload sends the last entry.
     */
    var imagesList: ArrayList<String>? = ArrayList()
    private var areaPickerView: AreaPickerView? = null
    private var info: AccountInfo? = null
    private var addressBeans: List<AddressBean>? = null
    /**
     * Region sent by editUserInfo. It starts empty, is filled from the account in initData, and is
     * replaced as a whole by each area picker selection.
     */
    private var cityEntity: CityEntity = CityEntity()
    private var accountInfo: AccountInfo? = null
    /**
     * Option labels for the sex picker, filled once in getSexData. Their positions match the
     * picker's options1 index.
     */
    private val sexData = mutableListOf<String>()
    private var sexOptions: OptionsPickerView<Any>? = null
    private var timeSelector: TimeSelector? = null
    private val ids = arrayOfNulls<String>(3)  // 存储地址ID
    /**
     * Last indices chosen in the area picker, reapplied with setSelect each time the picker opens.
     * It starts as a single 0, so the first open begins at the first province.
     */
    private var index: IntArray = intArrayOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_person)
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlImgSelect).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.chooseSex).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.chooseBirth).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.chooseArea).setOnClickListener(this)
        findViewById<TextView>(R.id.save).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tvYs).setOnClickListener(this)
    }

    private fun initData() {
        initCitySelect()
        getSexData()
        // The cast is to a nullable type, so a missing extra leaves the form at its layout
        // defaults instead of throwing.
        accountInfo = intent.getSerializableExtra("accountInfo") as AccountInfo?
        info = SPref.getObject(this, AccountInfo::class.java, "userinfo")
        accountInfo?.let {
            Glide.with(this).load(accountInfo!!.avatar).into(findViewById<CircleImageView>(R.id.imgMineHead))
            findViewById<EditText>(R.id.name).setText(accountInfo!!.name)
            // Sex 1 shows the first label; any other value, including 0, shows the second.
            if (accountInfo!!.sex == 1) findViewById<TextView>(R.id.sex).text = "男" else findViewById<TextView>(R.id.sex).text = "女"
            findViewById<TextView>(R.id.birth).text = it.birthday
            // The region is copied only when a province code exists. An account without one keeps
            // the empty cityEntity and leaves the area text unchanged.
            if (!it.province_code.isNullOrEmpty()) {
                cityEntity = CityEntity(it.province_code, it.city_code, it.district_code,
                    it.province_name, it.city_name, it.district_name)
                findViewById<TextView>(R.id.tvArea).setText( it.province_name + " " + it.city_name + " " + it.district_name)
            }
        }
    }

    /**
     * Uploads the latest chosen image as the multipart field "file" together with the signed
     * common parameters, then shows the returned avatar.
     */
    private fun avatarUpload() {
        // TreeMap keeps the keys sorted when the map is handed to signForInspiry. sign is inserted
        // afterwards, so it is not part of its own input.
        val params = TreeMap<String, Any>()
        params["timestamp"] = System.currentTimeMillis()
        params["origin"] = Utils.getOrigin()
        params["version"] = Utils.getVersion()
        // The token here comes from preferences, while editUserInfo reads it from the stored
        // userinfo object.
        params["token"] = preferences.token
        params["sign"] = SignatureUntils.signForInspiry(params)
        val requestParams: RequestParams = SignatureUntils.requestParams(params)
        // A missing file is only logged, so the request still goes out without the file part.
        try {
            requestParams.put("file", File(imagesList!!.last()))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        HttpUtil.post("http://service.example:81/api/user/avatarUpload", requestParams, object : HttpUtil.JsonHttpResponseUtil() {
            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onSuccess(response: JSONObject) {
                // optInt returns 0 when error_code is absent, so a response without that key
                // follows the success branch.
                when (response.optInt("error_code")) {
                    0 -> {
                        val data = response.optJSONObject("data")
                        avatar = data.optString("avatar")
                        Glide.with(this@LawyerEditPersonInfoActivity)
                            .load(avatar)
                            .into(findViewById<CircleImageView>(R.id.imgMineHead)!!)
                    }
                    // Same handling as in editUserInfo: the stored userinfo is cleared and
                    // LoginActivity is launched through the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK. A toast is then shown.
                    1007 -> {
                        SPref.setObject(App.getApp(), AccountInfo::class.java,
                            "userinfo", null)
                        val loginIntent = Intent()
                        loginIntent.putExtra("logout", true)
                        loginIntent.setClass(App.getApp().getBaseContext(), LoginActivity::class.java)
                        loginIntent.putExtra("isFirst", false)
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        App.getApp().startActivity(loginIntent)
                        ToastUnil.show("登录信息已过期需要重新登录")
                    }
                    else -> ToastUnil.show(response.optString("error_msg"))
                }
            }

            // Hides the progress shown in onStart, whatever the outcome.
            override fun onFinish() {
                super.onFinish()
                closeProgress()
            }
        })
    }

    /**
     * Checks that the name is not empty, then posts all form values plus cityEntity and closes the
     * screen on success.
     */
    private fun editUserInfo() {
        if (findViewById<EditText>(R.id.name).text.toString() == "") {
            ToastUnil.show("名字不能为空")
        } else {
            val params = TreeMap<String, Any>()
            params["timestamp"] = System.currentTimeMillis()
            params["origin"] = Utils.getOrigin()
            params["version"] = Utils.getVersion()
            params["name"] = findViewById<EditText>(R.id.name).text.toString()
            // Sex is read back from the displayed label rather than from stored state. The first
            // label sends 1 and anything else sends 2, so "女" sends 2.
            params["sex"] = if (findViewById<TextView>(R.id.sex).text.toString() == "男") 1 else 2
            // The birthday is sent as shown, and setBirthDate keeps it as a yyyy-MM-dd string such
            // as 1990-05-12.
            params["birthday"] = findViewById<TextView>(R.id.birth).text.toString()
            // After a two-level area choice the district fields are null, because the picker
            // callback recreates cityEntity before filling it.
            params["province_code"] = cityEntity.province_code
            params["province_name"] = cityEntity.province_name
            params["city_code"] = cityEntity.city_code
            params["city_name"] = cityEntity.city_name
            params["district_code"] = cityEntity.district_code
            params["district_name"] = cityEntity.district_name
            // Requires a stored userinfo object; the token is read directly from it.
            params["token"] = SPref.getObject(this, AccountInfo::class.java,
                "userinfo").token
            params["sign"] = SignatureUntils.signForInspiry(params)
            HttpUtil.post("http://service.example:81/api/user/editUserInfo", SignatureUntils.requestParams(params),
                object : HttpUtil.JsonHttpResponseUtil() {
                    override fun onStart() {
                        super.onStart()
                        showProgress()
                    }

                    override fun onSuccess(response: JSONObject) {
                        when (response.optInt("error_code")) {
                            // Success returns to the previous screen; the updated values are not
                            // written to local storage here.
                            0 -> onBackPressed()
                            1007 -> {
                                SPref.setObject(App.getApp(), AccountInfo::class.java,
                                    "userinfo", null)
                                val loginIntent = Intent()
                                loginIntent.putExtra("logout", true)
                                loginIntent.setClass(App.getApp().getBaseContext(),
                                    LoginActivity::class.java)
                                loginIntent.putExtra("isFirst", false)
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                App.getApp().startActivity(loginIntent)
                                ToastUnil.show("登录信息已过期需要重新登录")
                            }
                            else -> ToastUnil.show(response.optString("error_msg"))
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        closeProgress()
                    }
                })
        }
    }

    /**
     * Routes each registered view id to its action. The area picker reopens at the previously
     * chosen indices.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvAgreement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("web_url", "http://service.example:81/api/index/serviceAgreement")
                intent.putExtra("flag", 0)
                intent.putExtra("title_name", "用户协议")
                startActivity(intent)
            }
            R.id.tvYs -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("web_url", "http://service.example:81/api/index/privacyAgreement")
                intent.putExtra("flag", 0)
                intent.putExtra("title_name", "隐私政策")
                startActivity(intent)
            }
            R.id.rl_back -> onBackPressed()
            R.id.save -> editUserInfo()
            R.id.rlBack -> onBackPressed()
            R.id.rlImgSelect -> checkAndRequestPermissions()
            R.id.chooseBirth -> setBirthDate()
            // sexOptions is built during onCreate through getSexData, so it is set before any
            // click arrives.
            R.id.chooseSex -> sexOptions!!.show()
            R.id.chooseArea -> {
                areaPickerView?.setSelect(*index)
                areaPickerView?.show()
            }
        }
    }

    /**
     * Parses region.json into the three-level AddressBean tree and builds the area picker, whose
     * callback updates the area text and cityEntity.
     */
    private fun initCitySelect() {
        val json = getCityJson()
        val gson = Gson()
        addressBeans = gson.fromJson(json, object : TypeToken<List<AddressBean>>() {}.type)
        areaPickerView = AreaPickerView(this, R.style.Dialog, addressBeans)
        areaPickerView?.setAreaPickerViewCallback(object : AreaPickerView.AreaPickerViewCallback {
            override fun callback(selectIndexs: IntArray?) {
                cityEntity = CityEntity()
                // Stored so the next opening of the picker starts at this choice.
                this@LawyerEditPersonInfoActivity.index = selectIndexs!!
                // 选中省、市、区三级
                if (selectIndexs.size == 3) {
                    ids[0] = addressBeans!![selectIndexs[0]].value
                    ids[1] = (addressBeans!![selectIndexs[0]].children[selectIndexs[1]] as CityBean).value
                    ids[2] = ((addressBeans!![selectIndexs[0]]
                        .children[selectIndexs[1]] as CityBean).children[selectIndexs[2]] as AreaBean).value
                    findViewById<TextView>(R.id.tvArea).setText( addressBeans!![selectIndexs[0]].label.toString() + " " +
                            (addressBeans!![selectIndexs[0]].children[selectIndexs[1]] as CityBean).label + " " +
                            ((addressBeans!![selectIndexs[0]]
                                .children[selectIndexs[1]] as CityBean)
                                .children[selectIndexs[2]] as AreaBean).label)
                    cityEntity.district_name = ((addressBeans!![selectIndexs[0]]
                        .children[selectIndexs[1]] as CityBean)
                        .children[selectIndexs[2]] as AreaBean).label
                    cityEntity.district_code = ((addressBeans!![selectIndexs[0]]
                        .children[selectIndexs[1]] as CityBean)
                        .children[selectIndexs[2]] as AreaBean).value
                } else {
                    // 设置省和市
                    ids[0] = addressBeans!![selectIndexs[0]].value
                    ids[1] = (addressBeans!![selectIndexs[0]].children[selectIndexs[1]] as CityBean).value
                    findViewById<TextView>(R.id.tvArea).setText(
                        addressBeans!![selectIndexs[0]].label.toString() + " " +
                                (addressBeans!![selectIndexs[0]].children[selectIndexs[1]] as CityBean).label
                    )
                }
                // Province and city are set for both branches, so these lookups need at least two
                // entries in selectIndexs.
                cityEntity.province_name = addressBeans!![selectIndexs[0]].label
                cityEntity.province_code = addressBeans!![selectIndexs[0]].value
                cityEntity.city_name = (addressBeans!![selectIndexs[0]].children[selectIndexs[1]] as CityBean).label
                cityEntity.city_code = (addressBeans!![selectIndexs[0]].children[selectIndexs[1]] as CityBean).value
            }
        })
    }

    /**
     * Reads the bundled region.json line by line and joins the lines with no separator. On an
     * IOException it returns whatever was read so far, which may be empty.
     */
    private fun getCityJson(): String {
        val builder = StringBuilder()
        try {
            val br = BufferedReader(InputStreamReader(assets.open("region.json")))
            var line: String?
            while ((br.readLine().also { line = it }) != null) {
                builder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Builds a single-column picker over sexData. Selecting an option writes its label into the
     * sex TextView, which editUserInfo reads later.
     */
    private fun initSexOptionsPicker() {
        sexOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                val sex = sexData[options1]
                findViewById<TextView>(R.id.sex).text = sex
            }
        }).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {}
        }).setItemVisibleCount(3).build()

        sexOptions?.setPicker(sexData.toList())
        // Preselects the first label.
        sexOptions?.setSelectOptions(0)
    }

    /**
     * Labels must be added before initSexOptionsPicker runs, because it copies the list with
     * toList.
     */
    private fun getSexData() {
        sexData.add("男")
        sexData.add("女")
        initSexOptionsPicker()
    }

    /**
     * Opens a date picker ranging from 1921-01-01 to now, with the end bound formatted in the same
     * pattern as the start.
     */
    private fun setBirthDate() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // The callback keeps the first ten characters, so "1990-05-12 00:00" becomes "1990-05-12".
        timeSelector = TimeSelector(this, { time ->
            findViewById<TextView>(R.id.birth).setText(time.substring(0, 10))
        }, "1921-01-01 00:00", format.format(Date()))
        // YMD mode leaves out hour and minute selection.
        timeSelector!!.setMode(TimeSelector.MODE.YMD)
        timeSelector!!.show()
    }

    /**
     * Handles the selector result: a camera shot is appended to the current list, a gallery pick
     * replaces it, and either way the upload starts at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, such as a cancel, does nothing.
        if (requestCode == REQUEST_CODE && data != null) {
            val selectedImages = data.getStringArrayListExtra("select_result")
            if (data.getBooleanExtra("is_camera_image", false)) {
                imagesList!!.addAll(selectedImages!!)
            } else {
                imagesList = selectedImages
            }
            avatarUpload()
        }
    }


    /**
     * Collects which of the camera and storage permissions are not yet granted. The selector opens
     * directly only when none are missing.
     */
    private fun checkAndRequestPermissions() {
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val deniedPermissions = ArrayList<String>()
        requiredPermissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission)
            }
        }

        if (deniedPermissions.isNotEmpty()) {
            showPermissionRationaleDialog(deniedPermissions.toTypedArray())
        } else {
            openImageSelector()
        }
    }

    /**
     * Selects a single image with the camera allowed. The current list is passed so an earlier
     * choice shows as selected.
     */
    private fun openImageSelector() {
        ImageSelector.builder()
            .useCamera(true)
            .setSingle(true)
            .setViewImage(true)
            .setMaxSelectCount(1)
            .setSelected(imagesList)
            .start(this, REQUEST_CODE)
    }

    /**
     * Explains the missing permissions before the system prompt. The dialog cannot be cancelled,
     * and the request is made only after the button is tapped.
     */
    private fun showPermissionRationaleDialog(permissions: Array<String>) {
        val showCamera = permissions.contains(Manifest.permission.CAMERA)
        val showStorage = permissions.any {
            it == Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                    it == Manifest.permission.READ_EXTERNAL_STORAGE
        }

        // The text depends on which groups are missing; if only storage is missing, the storage
        // message is shown.
        val message = when {
            showCamera && showStorage -> "相机权限用于拍照功能；\n媒体和文件权限用于头像照片选择\n\n"
            showCamera -> "相机权限用于拍照功能\n\n"
            showStorage -> "媒体和文件权限用于头像照片选择\n\n"
            else -> "需要相关权限以正常使用功能\n\n"
        }

        AlertDialog.Builder(this)
            .setTitle("相机、媒体和文件权限使用说明")
            .setMessage(message)
            .setPositiveButton("知道了") { dialog, _ ->
                dialog.dismiss()
                requestPermissions(permissions, PERMISSION_REQUEST_CODE)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Every result must be granted for the selector to open. all() on an empty array is true, so
     * an empty result also opens it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                openImageSelector()
            } else {
                showPermissionDeniedDialog()
            }
        }
    }

    /**
     * Offers to open this app's details page in system settings; cancel only dismisses the dialog.
     */
    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)
            .setTitle("权限被拒绝")
            .setMessage("您拒绝了必要的权限，头像上传功能可能无法正常使用。\n是否前往设置页面手动开启权限？")
            .setPositiveButton("前往设置") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:$packageName")
                }
                startActivity(intent)
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }
}
