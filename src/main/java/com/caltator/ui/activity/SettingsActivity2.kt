/*
 * A settings screen that wires each row of its layout to a destination. Most rows pass their
 * navigation or web-page call as the trailing lambda of loadInter. The local-video row instead
 * goes through checkPermisssion with the external-storage permissions. onResume shows or hides the
 * permission row from a BasisTask result each time the screen returns to the foreground. A
 * separate storage flow, checkAndRequestPermission, branches on a stored "isMinePermiss" flag and
 * ends in showPermissionDialog on any denial.
 */
package com.caltator.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.androidx.basis.BasisTask
import com.telderix.call.SelectLocalVideoActivity
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.PermissionUtils
import com.common.utils.SpUtils
import com.evnelia.setting.web.WebPageLauncher
import com.app.ui.base.BaseActivity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.ui.dialog.PermissionSettingDialog
import com.ui.dialog.PermissionTipDialog
import com.yn.callshow.musics.R
import com.ads.helper.checkPermisssion
import com.ads.helper.getPermissionExternal
import com.ads.helper.loadInter
import com.ads.helper.loadNative

import io.reactivex.functions.Consumer

import org.jetbrains.anko.startActivity

class SettingsActivity2 : BaseActivity() {
    /**
     * A new instance replaces this on every showPermissionDialog call, so the field holds only the
     * latest dialog.
     */
    private var wmPermissionsDialog: PermissionSettingDialog? = null
    /**
     * Built once on first use and then reused; each checkAndRequestPermission call sets its
     * listener again before showing it.
     */
    private var permissionTipDialog: PermissionTipDialog? = null
    override fun initData() {

    }
    /**
     * Request code sent with startActivityForResult when the permission row opens SelectActivity.
     */
    val PROTECT=2
    override fun onPause() {
        super.onPause()
        // Written every time the screen leaves the foreground, not only on the first visit.
        SpUtils.set("isFirst",true)
    }
    override fun setLayoutId(): Int {
        return R.layout.dfgt_ruwmt_vkug
    }

    /**
     * Used both for the RxPermissions request and for the PermissionUtils.isGran check in
     * checkAndRequestPermission.
     */
    val storagePermissions = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    override fun initView(savedInstanceState: Bundle?) {
        // Runs on every initView, so each creation of this screen stores true again.
        SpUtils.set("isFirst2",true)
      var rlContainer=  findViewById<RelativeLayout>(R.id.lyyeays_lhlceti)
        LayoutUtils.setPaddingSmart(this,rlContainer)
        LayoutUtils.darkMode(this,false)
        var layoutAd=findViewById<FrameLayout>(R.id.tfglcu_jgkjrqh)
        // The FrameLayout looked up above is handed to loadNative as its container.
        loadNative(this,layoutAd)
        var ivBack=findViewById<ImageView>(R.id.ieev_eopkuvf)
        ClickUtils.doubleClick(ivBack, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }

        })
        var ivPermission=findViewById<ImageView>(R.id.wenn)
        ClickUtils.doubleClick(ivPermission, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                // The activity start lives in the lambda given to loadInter, so navigation happens
                // only when loadInter invokes it; most rows below repeat this pattern.
                loadInter(this@SettingsActivity2){
                    var intents= Intent(this@SettingsActivity2, SelectActivity::class.java)
                    // Started for a result under PROTECT rather than with a plain start.
                    startActivityForResult(intents, PROTECT)
                }
            }
        })
        var ivSettings=findViewById<ImageView>(R.id.gwvmbjs)
        ClickUtils.doubleClick(ivSettings, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    startActivity<SettingsActivity>()
                }
            }
        })
        var ivLocalVideo=findViewById<ImageView>(R.id.uxwp_lpsqa)
        ClickUtils.doubleClick(ivLocalVideo, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                // Unlike the other rows, this one skips loadInter and gates on checkPermisssion
                // with getPermissionExternal() and code 1; the lambda opens
                // SelectLocalVideoActivity.
                checkPermisssion(this@SettingsActivity2, getPermissionExternal(), 1) {
                    startActivity<SelectLocalVideoActivity>()
                }
            }
        })
        var tvPersonalInfo=findViewById<TextView>(R.id.tmyhj)
        ClickUtils.doubleClick(tvPersonalInfo, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    startActivity<DetailActivity>()
                }
            }
        })

        var tvUserAgreement=findViewById<TextView>(R.id.oztinhx)
        ClickUtils.doubleClick(tvUserAgreement, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    // An analytics event key is logged before the page opens, with a different key
                    // per row.
                    MobclickAgent.onEvent(this@SettingsActivity2,"yhxy")
                    // showWeb1 takes a page key plus a title, whereas the record-query row uses
                    // showWeb with a full URL.
                    WebPageLauncher.showWeb1(this@SettingsActivity2,"user_agreement","用户协议")
                }
            }

        })
        var tvPrivacy=findViewById<TextView>(R.id.btiisx)
        ClickUtils.doubleClick(tvPrivacy, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    MobclickAgent.onEvent(this@SettingsActivity2,"ysxy")
                    WebPageLauncher.showWeb1(this@SettingsActivity2,"privacy_agreement","隐私协议")
                }
            }

        })
        var tvAboutUs=findViewById<TextView>(R.id.ozyzrcf_odev)
        ClickUtils.doubleClick(tvAboutUs, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    MobclickAgent.onEvent(this@SettingsActivity2,"gywm")
                    startActivity<AboutUsActivity>()
                }
            }

        })
        var tvFeedback=findViewById<TextView>(R.id.fcetyqz_lnqvao)
        ClickUtils.doubleClick(tvFeedback, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    MobclickAgent.onEvent(this@SettingsActivity2,"yjfk")
                    startActivity<FeedbackActivity>()
                }
            }

        })
        // No analytics event is logged for this row or the next one, unlike the three rows above.
        var tvSdkList=findViewById<TextView>(R.id.lhstb)
        ClickUtils.doubleClick(tvSdkList, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    WebPageLauncher.showWeb1(this@SettingsActivity2,"sdk_list_agreement","第三方SDK列表")
                }
            }

        })
        var tvPersonalInfoList=findViewById<TextView>(R.id.iqsyj)
        ClickUtils.doubleClick(tvPersonalInfoList, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    WebPageLauncher.showWeb1(this@SettingsActivity2,"detailed_list_agreement","收集个人信息明示清单")
                }
            }

        })
        var tvRecordQuery=findViewById<TextView>(R.id.dvwm_alowesw)
        // Underlined so the line reads as a link to the external record-query page; the other
        // flags (anti-aliasing) stay.
        tvRecordQuery.paint.isUnderlineText = true
        ClickUtils.doubleClick(tvRecordQuery, object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@SettingsActivity2){
                    // Opens a fixed external address rather than a page key.
                    WebPageLauncher.showWeb(this@SettingsActivity2,"https://beian.miit.gov.cn/#/Integrated/recordQuery","ICP/IP地址/域名信息备案管理系统")
                }
            }

        })
    }
    /**
     * Two paths lead to SelectLocalVideoActivity. First, with "isMinePermiss" false, the tip
     * dialog appears and its sure() requests both storage permissions. Second, with the flag true,
     * the existing grant state is checked without prompting. For example, if the flag is true and
     * read storage is denied, isGran fails and the settings dialog appears.
     */
    private fun checkAndRequestPermission() {
        // sure() below writes "isHomePermiss", a different key, so confirming the tip dialog does
        // not change this check.
        if (!SpUtils.getBoolean("isMinePermiss")) {
            if (permissionTipDialog == null) {
                permissionTipDialog = PermissionTipDialog(
                    this,
                    1
                )
            }
            // Setting the listener on every call replaces any earlier one on the reused dialog.
            permissionTipDialog!!.setOnSelectButtonListener(object :
                PermissionTipDialog.OnSelectQuitListener {
                override fun sure() {
                    SpUtils.set("isHomePermiss",true)
                    // requestEachCombined folds both storage permissions into one Permission, so
                    // granted is true only when every entry in storagePermissions is granted; a
                    // single denial leads to the settings dialog.
                    RxPermissions(this@SettingsActivity2).requestEachCombined(*storagePermissions)
                        .subscribe(Consumer<Permission> { permission ->
                            if (permission.granted) {
                                // Reached only after the combined request reports every storage
                                // permission granted; the start runs inside loadInter like the row
                                // clicks.
                                loadInter(this@SettingsActivity2) {
                                    startActivity<SelectLocalVideoActivity>()
                                }
                            } else {
                                showPermissionDialog()
                            }
                        })
                }

            })
            permissionTipDialog!!.show()
        } else {
            // Checks the current grants only, with no system prompt; either permission missing
            // leads to the settings dialog.
            if (PermissionUtils.isGran(storagePermissions, this@SettingsActivity2)) {
                loadInter(this@SettingsActivity2) {
                    startActivity<SelectLocalVideoActivity>()
                }
            } else {
                showPermissionDialog()
            }
        }
    }
    /**
     * A fresh dialog is built on each call rather than reusing the field's earlier instance.
     */
    private fun showPermissionDialog() {
        wmPermissionsDialog = PermissionSettingDialog(
            this,
            0
        )
        wmPermissionsDialog!!.setOnSelectButtonListener(object :
            PermissionSettingDialog.OnSelectQuitListener {
            override fun sure() {
                // 跳转到设置
              PermissionUtils.GoToSetting(this@SettingsActivity2)
            }

            // Cancel takes no action here; nothing changes in the activity.
            override fun cancel() {

            }

        })
        wmPermissionsDialog!!.show()
    }
    override fun onResume() {
        super.onResume()
        // Queried on every resume, so the row's visibility follows any change made while another
        // screen was in front, such as after returning from SelectActivity.
        var exe=BasisTask.exeTaskEventResultBoolen(null, 5)
        if (exe){
            var ivPermission=findViewById<ImageView>(R.id.wenn)
            // True makes the permission row visible.
            ivPermission.visibility= View.VISIBLE
        }else{
            var ivPermission=findViewById<ImageView>(R.id.wenn)
            // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
            ivPermission.visibility=View.GONE
        }
    }




}
