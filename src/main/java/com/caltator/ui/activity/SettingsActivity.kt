/*
 * Builds the settings screen: initView fills the views from stored values and binds each row to a
 * handler whose action runs inside the callback given to loadInter. A version check is sent
 * through mViewModel.getMainUpdate, and its reply comes back through the LiveData observed in
 * startObserve, which parses a JSON config into VersionInfo and then shows either UpdateDialog or
 * a toast. Account cancellation and consent revocation both end by posting mGoUnlockTask on
 * mHandler2 after 3000 ms. That task wipes preferences, history and the callshow folder, then pops
 * all activities.
 */
package com.caltator.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.androidx.utils.PlateInsideActivityUtil
import com.google.gson.Gson
import com.hxgamxeya.uteexjajx.SettingsViewModel
import com.common.utils.AppInfoUtil
import com.common.utils.CacheUtil
import com.common.utils.ChannelUtil
import com.common.utils.ClickUtils
import com.common.utils.HistoryManager
import com.common.utils.LayoutUtils
import com.common.utils.PlayHistoryUtil
import com.common.utils.PrefsManager
import com.common.utils.SpUtils
import com.common.utils.ToastUtils
import com.ralrazo.reminder.base.BaseActivity2
import com.umeng.analytics.MobclickAgent
import com.yetegxax.xnaheywax.UpdateRequest
import com.yetegxax.xnaheywax.VersionInfo
import com.ui.dialog.CacheClearDialog
import com.ui.dialog.CancelAccountDialog
import com.ui.dialog.RevokeConsentDialog
import com.ui.dialog.UpdateDialog
import com.yn.callshow.musics.R
import com.ads.helper.loadInter
import com.ads.helper.AgreementUtil
import java.io.File
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingsActivity : BaseActivity2<SettingsViewModel>() {

    /**
     * Holds the newest update dialog; it is replaced with a new instance each time the observer
     * reports a newer version.
     */
    private var updateDialog: UpdateDialog? = null
    /**
     * Created on the first tap and reused afterwards, while its listener is reassigned on every
     * tap.
     */
    var deleteUserDialog: RevokeConsentDialog? = null
    var unRegistAccountDialog: CancelAccountDialog? = null
    /**
     * Second step of cancellation, built with mode 1 and shown only from showUnRegistAccoutTwo.
     */
    private var unRegistAccountDialogTwo: CancelAccountDialog? = null

    override fun initVM(): SettingsViewModel = getViewModel()

    override fun setLayoutId(): Int {
        return R.layout.kuwzpke_nsgb_bsgggob
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Sets both "isFirst" flags to true every time this screen opens, whatever their earlier
        // values.
        MobclickAgent.onEvent(this, "setting")
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst4", true)

        val rlContainer = findViewById<RelativeLayout>(R.id.lmzj)
        LayoutUtils.setPaddingSmart(this, rlContainer)
        LayoutUtils.darkMode(this, true)
        // CacheUtil returns an already formatted size string, which is shown as is and re-read
        // after clearing.
        val size = CacheUtil.getCacheSize(this)
        findViewById<TextView>(R.id.wwfwzle).text = size
        findViewById<TextView>(R.id.usjf).text = "V ${AppInfoUtil.getAppVersionName()}"
        val ivBack = findViewById<ImageView>(R.id.ieev_eopkuvf)

        ClickUtils.doubleClick(ivBack,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    finish()
                }
            })
        val versionUpgrade = findViewById<RelativeLayout>(R.id.fqpzof_qgpaon)
        ClickUtils.doubleClick(versionUpgrade,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(this@SettingsActivity) {

                        MobclickAgent.onEvent(this@SettingsActivity, "jcgx")
                        // The request carries a fixed app source, the channel from ChannelUtil and
                        // the config key "version_message_info". The result is not returned here
                        // but arrives through the observer in startObserve.
                        val updateRequest = UpdateRequest()
                        updateRequest.appSource = "lyldx"
                        updateRequest.channelName = ChannelUtil.getChannel(this@SettingsActivity)
                        updateRequest.configKey = "version_message_info"
                        mViewModel.getMainUpdate(updateRequest)
                    }
                }
            })


        val clearCache = findViewById<RelativeLayout>(R.id.mubx_dlvfqzc)

        ClickUtils.doubleClick(clearCache, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingsActivity) {
                    MobclickAgent.onEvent(this@SettingsActivity, "qchc")
                    // This is a plain string equality on CacheUtil's formatted size, so only the
                    // exact text "0.00B" gives the toast and any other text opens the dialog.
                    if (CacheUtil.getCacheSize(this@SettingsActivity) == "0.00B") {
                        Toast.makeText(this@SettingsActivity, "您的应用已经很干净了！", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        val dialog = CacheClearDialog(this@SettingsActivity)
                        dialog.suListen = object : CacheClearDialog.Linsten {
                            override fun onClick() {
                                // The size is read again after clearing, so the label shows
                                // whatever CacheUtil still counts.
                                CacheUtil.clearCache(this@SettingsActivity)
                                val size = CacheUtil.getCacheSize(this@SettingsActivity)
                                findViewById<TextView>(R.id.wwfwzle).text = size
                            }
                        }
                        dialog.show()
                    }
                }
            }
        })


        val pushSwitch = findViewById<CheckBox>(R.id.utwchsw_jboe)
        // The initial state comes from the "push" preference and defaults to false when it was
        // never stored.
        pushSwitch.isChecked = PrefsManager.getInstance().getBoolean("push", false)
        findViewById<CheckBox>(R.id.utwchsw_jboe).setOnCheckedChangeListener { buttonView, isChecked ->
            loadInter(this@SettingsActivity) {
                // The new state is written to "push" only when loadInter runs this callback.
                findViewById<CheckBox>(R.id.utwchsw_jboe).isChecked = isChecked
                PrefsManager.getInstance().put("push", isChecked);
            }
        }

        val channel = ChannelUtil.getChannel(this)
        // On channels whose name starts with "vivo" the cancel-account row is set to GONE. The
        // click handler below is still attached, but a GONE view takes no taps.
        if (channel.startsWith("vivo")) {
            val cancelAccount = findViewById<RelativeLayout>(R.id.vllyup_xlphyt)
            cancelAccount.setVisibility(View.GONE)
        }
        val cancelAccount = findViewById<RelativeLayout>(R.id.vllyup_xlphyt)
        ClickUtils.doubleClick(cancelAccount,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(this@SettingsActivity) {
                        // Cancellation takes two steps: agreeing in this mode 0 dialog opens
                        // showUnRegistAccoutTwo, and agreeing in its mode 1 dialog schedules the
                        // exit.
                        if (unRegistAccountDialog == null)
                            unRegistAccountDialog = CancelAccountDialog(
                                this@SettingsActivity,
                                0
                            )
                        unRegistAccountDialog!!.onClickListen =
                            object : CancelAccountDialog.OnClickListen {
                                override fun onClickAgree() {
                                    showUnRegistAccoutTwo()
                                }
                            }
                        unRegistAccountDialog!!.show()
                    }
                }
            })
        val feedback = findViewById<RelativeLayout>(R.id.qyjgr_ybuf)
        ClickUtils.doubleClick(feedback, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingsActivity) {
                    // Anko's startActivity starts HelpActivity with no extras.
                    startActivity<HelpActivity>()
                }

            }

        })

        val withdrawal = findViewById<RelativeLayout>(R.id.ilvph_qbbznrs)
        ClickUtils.doubleClick(withdrawal, object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingsActivity) {
                    if (deleteUserDialog == null)
                        deleteUserDialog = RevokeConsentDialog(this@SettingsActivity)
                    deleteUserDialog!!.onClickListen =
                        object : RevokeConsentDialog.OnClickListen {
                            override fun onClickSure() {
                                Toast.makeText(
                                    this@SettingsActivity,
                                    "已撤销协议，3s后将自动退出应用",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // This schedules the wipe and exit 3000 ms later on the main
                                // looper, which matches the delay named in the toast.
                                mHandler2.postDelayed(mGoUnlockTask, 3000)
                            }
                        }
                    deleteUserDialog!!.show()
                }
            }

        })


    }

    /**
     * A main-looper handler shared by both exit paths, so mGoUnlockTask always runs on the UI
     * thread.
     */
    val mHandler2 = Handler(Looper.getMainLooper())
    /**
     * Data is deleted first, and only then are all activities popped through
     * PlateInsideActivityUtil.
     */
    val mGoUnlockTask = Runnable {
        deleteAllLocalData()
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null)
            unRegistAccountDialogTwo =
                CancelAccountDialog(this, 1)
        unRegistAccountDialogTwo!!.onClickListen =
            object : CancelAccountDialog.OnClickListen {
                override fun onClickAgree() {
                    Toast.makeText(
                        this@SettingsActivity,
                        "已注销，3s后将自动退出应用",
                        Toast.LENGTH_SHORT
                    ).show()
                    mHandler2.postDelayed(mGoUnlockTask, 3000)
                }
            }
        unRegistAccountDialogTwo!!.show()
    }

    private fun deleteAllLocalData() {
        // Removes every pending post on mHandler2, so if both dialogs had scheduled mGoUnlockTask,
        // the second copy is dropped and the wipe runs once.
        mHandler2.removeCallbacksAndMessages(null)
        // Resets "permission" to 0L, the agreement to false and "push" to false before clearing
        // both histories.
        SpUtils.set("permission", 0L)
        AgreementUtil.saveAgreement(false)
        PrefsManager.getInstance().put("push", false)
        HistoryManager().clearHistory()
        PlayHistoryUtil.clearHistory()
        // The target is the external storage root plus separator plus "callshow", for example
        // /storage/emulated/0/callshow.
        deleteDir(Environment.getExternalStorageDirectory().path + File.separator + "callshow")
    }

    private fun deleteDir(path: String) {
        // Without WRITE_EXTERNAL_STORAGE the method returns and leaves the folder alone;
        // preferences and histories were already cleared by then.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val dir = File(path)
        deleteDirAndFile(dir)
    }

    private fun deleteDirAndFile(dir: File?) {
        // A null, missing or non-directory path returns quietly, so callers need no check of their
        // own.
        if (dir == null || !dir.exists() || !dir.isDirectory) {
            return
        }

        // A file whose full path appears in the stored "CallPhoneVideo" or "CallShowRing" string
        // is kept and the loop goes on to the next one; the later dir.delete() then fails because
        // the directory is not empty.
        for (file in dir.listFiles()) {
            // The match is a substring test on the stored string. For example, a stored value
            // "/s/callshow/a.mp4" keeps both "/s/callshow/a.mp4" and "/s/callshow/a.mp".
            if (file.isFile) {
                // skip the files still used as call video or ring
                if (SpUtils.getString("CallPhoneVideo") != null
                    && SpUtils.getString("CallPhoneVideo")!!.contains(file.toString())
                ) {
                    continue
                } else if (SpUtils.getString("CallShowRing") != null
                        && SpUtils.getString("CallShowRing")!!.contains(file.toString())
                ) {
                    continue
                } else {
                    file.delete()
                }
            } else if (file.isDirectory) {

                // Recursion goes depth first, so each subdirectory tries to delete itself before
                // its parent does.
                deleteDirAndFile(file) //递规的方式删除文件夹
            }
        }
        // The Boolean result of delete is ignored, and no error reaches the caller.
        dir.delete() //删除目录本身
    }

    override fun initData() {

    }

    override fun startObserve() {
        // Each emission is handled on its own. Gson maps configValue onto VersionInfo, and a null
        // configValue gives a null versionInfo.
        mViewModel.getData().observe(this) {

            val gson = Gson()
            var versionInfo: VersionInfo? = gson.fromJson(
                it.configValue,
                VersionInfo::class.java
            )

            // Any status other than 1 shows the same "latest version" toast as an up-to-date
            // version does.
            if (it.status == 1) {
                if (versionInfo != null) {
                    val currentVersion = versionInfo?.versionId
                    // If versionInfo or its versionId is null, the check ends silently with no
                    // toast and no dialog.
                    if (currentVersion != null) {
                        // CacheUtil.isUpdata compares the installed version name with versionId. A
                        // true result opens UpdateDialog, and false shows the toast.
                        if (CacheUtil.isUpdata(
                                AppInfoUtil.getAppVersionName(),
                                currentVersion!!
                            )
                        ) {
                            // versionBody, downloadUrl and mustUpdate are each asserted non-null,
                            // so JSON missing any of them throws NullPointerException here.
                            updateDialog = UpdateDialog(
                                this,
                                versionInfo?.versionId!!,
                                versionInfo?.versionBody!!,
                                versionInfo?.downloadUrl!!,
                                versionInfo?.mustUpdate!!
                            )
                            updateDialog?.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }

        }
    }
}
