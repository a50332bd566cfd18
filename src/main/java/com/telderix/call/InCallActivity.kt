/*
 * Shows a full-screen call screen over the lock screen for incoming, outgoing, active and
 * to-be-dialed calls, with the case chosen by a CallType from the launch extras or by a dial URI.
 * initView parses the intent and wires the buttons, then initData lays the screen out for the
 * type, posts a notification and starts a number lookup. Answering and hanging up go to a
 * PhoneCallManager, while EventBus messages "pickUp" and "hangUp" start the per-second call timer
 * or close the screen. The timer in mHandler, callingTime, the mute and speaker flags and the
 * saved volume are shared across methods, and stopTimer and onDestroy undo the timer, the EventBus
 * registration and the lookup.
 */
package com.telderix.call

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import com.telderix.call.CallState.CallType
import com.yn.callshow.musics.R
import com.rendador.helper.NotificationHelper
import com.common.utils.ClickUtils
import com.common.utils.LogUtils
import com.common.utils.PermissionUtils
import com.common.utils.SpUtils
import com.app.ui.base.BaseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.application.core.App
import com.data.bean.MessageEvent
import com.ui.dialog.CallInfoDialog
import com.ui.dialog.PermissionSettingDialog
import com.ui.dialog.PermissionTipDialog
import com.network.api.ApiServiceFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 通话界面
 */
class InCallActivity : BaseActivity() {
    /**
     * Read in initView from the URI or the "phone" extra, and shown, dialed, looked up and put
     * into every notification.
     */
    private var phoneNumber: String? = null
    /**
     * Chooses the layout branch in initData and what the answer button does; null matches no
     * branch, so only the number and lookup are shown.
     */
    private var callType: CallType? = null
    /**
     * The ringtone video's player, set in onPrepared and cleared by initStatus2 after
     * stopPlayback; the mute toggle acts on it only while it is playing.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var permissionTipDialog: PermissionTipDialog? = null
    /**
     * Speaker toggle state for the speaker button, not whether a call is connected.
     */
    private var isCall = false
    /**
     * Voice-call volume saved by openSpeaker and restored by closeSpeaker; 0 means nothing saved
     * yet.
     */
    private var currVolume = 0
    private var wmPermissionsDialog: PermissionSettingDialog? = null
    private var phoneCallManager:PhoneCallManager? = null

    /**
     * A repeated launch reaching this screen only logs; the number and call type stay those read
     * in initView.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("call show","onNewIntent")
    }

    /**
     * Must run before initData, which reads the number and type set here; it also registers for
     * EventBus, which stopTimer later undoes.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Log.e("call show","initView ${intent.data}")

        EventBus.getDefault().register(this)
        phoneCallManager = PhoneCallManager(this)
        intent?.let {
            if (it.data != null) {
                // A data URI such as tel:123 splits on ':' into [tel, 123], and index 1 is taken
                // as the number; any URI launch is treated as a call to be dialed.
                val schemeSpecificPart = it.data!!.toString()
                val split = schemeSpecificPart.split(":")
                if (split.isNotEmpty()) {
                    phoneNumber = split[1]
                    callType = CallType.CALL_MAKE
                }
            }else{
                // Extras come from actionStart or another launcher; "time" lets an active call
                // resume its counter instead of starting at 0.
                phoneNumber = it.getStringExtra("phone")
                callType = it.getSerializableExtra("type") as CallType?
                callingTime = it.getIntExtra("time",0)
            }
        }
        // Hides the navigation bar, and sticky immersive mode lets it reappear briefly on a swipe
        // without breaking the layout.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)

        showOnLockScreen()
        setVideoViewLayoutParams()
        val callPick = findViewById<ImageView>(R.id.dhfwci)
        ClickUtils.doubleClick(callPick,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                // For a call still to be dialed, the answer button places it with ACTION_CALL and
                // closes this screen; for any other type it answers the ringing call.
                if (callType==CallType.CALL_MAKE){
                    val callIntent = Intent(Intent.ACTION_CALL)
                    callIntent.data = Uri.parse("tel:$phoneNumber")
                    startActivity(callIntent)
                    finish()
                }else{
                    toPickUp()
                }
            }
        })
        val callReject = findViewById<ImageView>(R.id.ydypzmp_nnrjfdr)
        ClickUtils.doubleClick(callReject,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                toHangUp()
            }
        })
        val noVoice = findViewById<TextView>(R.id.coih_zcravm)
        noVoice.setOnClickListener {
            try {
                // Icon and label switch on every tap, but the volume only changes while the
                // ringtone video's player is playing. There is none before onPrepared sets
                // mediaPlayer or after the video is stopped.
                if (!isNoVoice){
                    if (mediaPlayer?.isPlaying == true) {
                        mediaPlayer!!.setVolume(0.0f, 0.0f)
                    }
                    val icon = resources.getDrawable(R.mipmap.jnnzqlr_fiel_ivzbtn)
                    icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    findViewById<TextView>(R.id.coih_zcravm).setCompoundDrawables(null, icon, null, null)
                    findViewById<TextView>(R.id.coih_zcravm).compoundDrawablePadding = 4
                    findViewById<TextView>(R.id.coih_zcravm).text = "取消静音"
                    isNoVoice = true
                }else {
                    if (mediaPlayer?.isPlaying == true) {
                        mediaPlayer!!.setVolume(1.0f, 1.0f)
                    }
                    val icon = resources.getDrawable(R.mipmap.nmmxy_ezyu)
                    icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    findViewById<TextView>(R.id.coih_zcravm).setCompoundDrawables(null, icon, null, null)
                    findViewById<TextView>(R.id.coih_zcravm).compoundDrawablePadding = 4
                    findViewById<TextView>(R.id.coih_zcravm).text = "静音"
                    isNoVoice = false
                }
            }catch (e:Exception){}

        }
        // Opens the call-info dialog only once SEND_SMS is granted; otherwise the permission flow
        // runs and may open the dialog after a grant.
        val callInfo = findViewById<TextView>(R.id.xtwqvhy_qstzv)
        ClickUtils.doubleClick(callInfo,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                //判断是否有发送短信权限
                if (PermissionUtils.isGran(smsPermissions, this@InCallActivity)){
                    CallInfoDialog(this@InCallActivity,phoneNumber).show()
                }else{
                    checkAndRequestPermission()
                }
            }
        })
        val callVoice = findViewById<TextView>(R.id.yetc)
        ClickUtils.doubleClick(callVoice,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                // isCall is flipped before the audio change, so a swallowed failure inside
                // openSpeaker or closeSpeaker still flips the state.
                LogUtils.e("call voice $isCall")
                if (!isCall){
                    isCall = true
                    openSpeaker()
                }else{
                    isCall = false
                    closeSpeaker()
                }

            }
        })

    }
    /**
     * Incoming calls play the ringtone video with the answer controls; outgoing calls switch to
     * the in-call layout and turn the speaker on through the manager; active calls resume the
     * timer; calls to be dialed hide the call-only controls.
     */
    override fun initData() {
        findViewById<TextView>(R.id.olel).text = formatPhoneNumber(phoneNumber)
        if (callType == CallType.CALL_IN) {
            findViewById<TextView>(R.id.lulxkr_adzulnu).setText("来电")
            initStatus()
            NotificationHelper.showNotification(
                App.CONTEXT as Application?,
                1,
                phoneNumber
            )
        } else if (callType == CallType.CALL_OUT) {
            findViewById<TextView>(R.id.lulxkr_adzulnu).setText("呼叫中···")
            initStatus2()
            phoneCallManager!!.openSpeaker()
            NotificationHelper.showNotification(
                App.CONTEXT as Application?,
                3,
                phoneNumber
            )
        }else if (callType == CallType.CALL_ACTIVE){
            // callingTime already holds the "time" extra here, so the first tick shows that value
            // plus one.
            countDownCalling()
        }else if (callType == CallType.CALL_MAKE){//拨号
            initStatus3()
        }
        // The lookup needs a number; a null one would throw at the map entry.
        if (phoneNumber != null) {
            getPhoneAddress()
        }

    }
    /**
     * The job is kept in launch so onDestroy can cancel a lookup that is still running after the
     * screen closes.
     */
    private fun getPhoneAddress() {
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val hashMap: MutableMap<String, Any> = HashMap()
                hashMap["number"] = phoneNumber!!
                val apiService = ApiServiceFactory(3).service
                val addressReult = apiService.getPhoneAddreess(hashMap)
                try {
                    if (addressReult.data != null) {
                        // The label joins province and city, then a space and sp; a failed request
                        // or missing data is swallowed and leaves the label unchanged.
                        findViewById<TextView>(R.id.zvcxq_eoioedq).setText(addressReult.data?.province + addressReult.data?.city + " " + addressReult.data?.sp)
                    }
                } catch (e: Exception) {
                }
            }catch (e:Exception){}

        }
    }


    /**
     * Ringing layout: the video path saved under "CallPhoneVideo" plays behind the answer and
     * reject controls.
     */
    private fun initStatus() {
        var callVideo: String? = null


        callVideo = SpUtils.getString("CallPhoneVideo")
        LogUtils.d("videoSavePath $callVideo")

        // Both a missing and an empty saved path hide the video container, leaving a plain ringing
        // screen.
        if (TextUtils.isEmpty(callVideo)) {
            findViewById<RelativeLayout>(R.id.zrwa_dlvrk).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.zrwa_dlvrk).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.bxuj_ogkx).setVideoPath(callVideo)
            findViewById<VideoView>(R.id.bxuj_ogkx).start()

        }


        findViewById<View>(R.id.ldbyaco).visibility = View.GONE
        // The speaker button is hidden while ringing and shown again by initStatus2.
        findViewById<View>(R.id.yetc).visibility = View.GONE
        findViewById<View>(R.id.twpcci_pafslh).visibility = View.VISIBLE


        findViewById<VideoView>(R.id.bxuj_ogkx).setOnPreparedListener(object:MediaPlayer.OnPreparedListener{
            override fun onPrepared(mp: MediaPlayer?) {
                // The player is only reachable here, so it is saved for the mute toggle, and
                // looping keeps the ringtone going until the call is answered or ends.
                mediaPlayer = mp
                mp?.start()
                mp?.isLooping = true
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.setVolume(1.0f, 1.0f)
                }
                mp!!.setOnInfoListener(object :MediaPlayer.OnInfoListener{
                    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                        // The view's background stays until the first frame renders and is then
                        // made transparent, so no blank frame shows while the video loads.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            findViewById<VideoView>(R.id.bxuj_ogkx).setBackgroundColor(0x00000000)
                        }
                        return true
                    }
                })
            }
        })
    }

    /**
     * In-call layout used for outgoing and answered calls: the ringtone stops and the speaker
     * button replaces the answer controls.
     */
    private fun initStatus2() {
        if (findViewById<VideoView>(R.id.bxuj_ogkx).isPlaying) {
            findViewById<VideoView>(R.id.bxuj_ogkx).stopPlayback()
            // stopPlayback releases the video's player
            mediaPlayer = null
        }
        findViewById<RelativeLayout>(R.id.zrwa_dlvrk).visibility = View.GONE
        findViewById<View>(R.id.yetc).visibility = View.VISIBLE
        findViewById<View>(R.id.twpcci_pafslh).visibility = View.GONE
    }

    /**
     * Dial-preview layout: only the number, lookup result and the answer and reject buttons remain
     * useful, so the video, mute, speaker and smtyazg views are hidden.
     */
    private fun initStatus3() {
        findViewById<RelativeLayout>(R.id.zrwa_dlvrk).visibility = View.GONE
        findViewById<View>(R.id.coih_zcravm).visibility = View.GONE
        findViewById<View>(R.id.yetc).visibility = View.GONE
        findViewById<View>(R.id.smtyazg).visibility = View.GONE
    }
    private fun toPickUp() {
        phoneCallManager!!.answer()
    }

    private fun toHangUp() {
        phoneCallManager!!.disconnect()
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        Log.e("call show","event value ${event.message}")

        // "pickUp" starts the in-call timer and "hangUp" ends the timer and closes the screen;
        // other messages are ignored.
        if (event.message == "pickUp") {
            countDownCalling()
        }else if (event.message =="hangUp"){
            stopTimer()
            finish()
        }
    }

    /**
     * The first tick arrives one second later, so the label keeps its previous text until then.
     */
    private fun countDownCalling() {
        initStatus2()
        mHandler.sendEmptyMessageDelayed(100, 1000)
    }

    /**
     * 检测是否有发送短信权限
     */
    private fun checkAndRequestPermission() {
        // The "isSMS" flag records that the tip was accepted once; after that, a denied permission
        // leads straight to the settings dialog.
        if (!SpUtils.getBoolean("isSMS")) {
            // The tip dialog is created once and reused, and its listener is replaced on each
            // call.
            if (permissionTipDialog == null) {
                permissionTipDialog = PermissionTipDialog(this, 8)
            }
            permissionTipDialog!!.setOnSelectButtonListener(object :PermissionTipDialog.OnSelectQuitListener{
                override fun sure() {
                    // The flag is stored before the system request, so the tip is not shown again
                    // even if the request is denied.
                    SpUtils.set("isSMS", true)
                    val rxPermissions = RxPermissions(this@InCallActivity)
                    rxPermissions.requestEachCombined(Manifest.permission.SEND_SMS)
                        .subscribe({
                            if (it.granted) {
                                CallInfoDialog(this@InCallActivity,phoneNumber).show()
                            } else {
                                showPermissionDialog()
                            }
                        })
                }
            })
            permissionTipDialog!!.show()
        } else {
            if (PermissionUtils.isGran(smsPermissions, this@InCallActivity)) {
                CallInfoDialog(this@InCallActivity,phoneNumber).show()
            } else {
                showPermissionDialog()
            }
        }
    }

    /**
     * A new settings dialog is built on each call; its confirm opens the app's settings, and
     * cancelling only closes it.
     */
    private fun showPermissionDialog() {
        wmPermissionsDialog = PermissionSettingDialog(
            this,
            1
        )
        wmPermissionsDialog!!.setOnSelectButtonListener(object :PermissionSettingDialog.OnSelectQuitListener{
            override fun sure() {
                PermissionUtils.GoToSetting(this@InCallActivity)
            }

            override fun cancel() {}
        })
        wmPermissionsDialog!!.show()
    }

    /**
     * Swaps the speaker icon, then switches audio to in-call mode and routes it to the speaker at
     * full voice-call volume; any failure is swallowed.
     */
    private fun openSpeaker() {
        try {
            val drawable = resources.getDrawable(R.mipmap.eyzgpmc_kgscc_dnejpoa)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.yetc).setCompoundDrawables(null, drawable, null, null)
            findViewById<TextView>(R.id.yetc).compoundDrawablePadding = 4
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.mode = AudioManager.MODE_IN_CALL
            // The current voice-call volume is saved before it is raised to the maximum, so
            // closeSpeaker can put it back. With the speaker already on, a volume saved earlier is
            // kept rather than replaced by the raised one.
            if (!audioManager.isSpeakerphoneOn || currVolume == 0)
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            // Volume and speaker are changed only if the speaker is off. Flag 0 changes the volume
            // without showing a volume panel.
            if (!audioManager.isSpeakerphoneOn) {
                audioManager.mode = AudioManager.MODE_IN_CALL
                audioManager.isSpeakerphoneOn = true
                audioManager.setStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    0
                )
            }
        }catch (e:Exception){}

    }

    /**
     * Restores the earpiece icon; the speaker is turned off and currVolume restored only if the
     * speaker is on, so a second call changes nothing.
     */
    private fun closeSpeaker() {
        try {
            val drawable = resources.getDrawable(R.mipmap.gaqubu_vrvs)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.yetc).setCompoundDrawables(null, drawable, null, null)
            findViewById<TextView>(R.id.yetc).compoundDrawablePadding = 4
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            if (audioManager.isSpeakerphoneOn) {
                audioManager.isSpeakerphoneOn = false
                audioManager.setStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    currVolume,
                    0
                )
            }
        }catch (e:Exception){}
    }

    /**
     * Mask and flags are equal, so exactly these four flags are turned on: show over the lock
     * screen, wake and keep the screen on, and hide the status bar.
     */
    private fun showOnLockScreen() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Aligning to all four parent edges with MATCH_PARENT stretches the video to fill its
     * container.
     */
    private fun setVideoViewLayoutParams() {
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        findViewById<VideoView>(R.id.bxuj_ogkx).layoutParams = layoutParams
    }

    private fun stopTimer() {
        // A null token removes every pending message, ending the tick chain that would otherwise
        // reschedule itself.
        mHandler.removeCallbacksAndMessages(null)
        // Resetting to 0 means a later countDownCalling counts from 0, not from the last value.
        callingTime = 0
        EventBus.getDefault().unregister(this)
    }




    /**
     * 格式化电话号码 格式 XXX-XXXX-XXXX
     * @param phoneNum  原电话号码
     */
    private fun formatPhoneNumber(phoneNum: String?): String? {
        // Only 11-character numbers are split 3-4-4, so "12345678901" becomes "123-4567-8901";
        // other lengths, empty and null come back unchanged.
        var phoneNums = phoneNum
        if (!TextUtils.isEmpty(phoneNum) && phoneNum!!.length == 11) {
            val format1 = phoneNum.substring(0, 3)
            val format2 = phoneNum.substring(3, 7)
            val format3 = phoneNum.substring(7)
            phoneNums = "$format1-$format2-$format3"
        }
        return phoneNums
    }


    override fun onPause() {
        super.onPause()
        // A dial-preview screen closes as soon as it loses the foreground, for example after
        // ACTION_CALL opens the dialer; the isFinishing check skips a second finish.
        if (callType==CallType.CALL_MAKE && !isFinishing){
            finish()
        }
    }

    /**
     * Every call type stops the timer and unregisters from EventBus; an active call also releases
     * the PhoneCallManager. Cancelling launch ends any number lookup still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e("call show","onDestroy")
        if (callType == CallType.CALL_ACTIVE){
            intent = null
            callType = null
            phoneCallManager!!.destroy()
            stopTimer()
        }else{
            stopTimer()
        }
        launch?.cancel()
    }

    // 每秒刷新通话时长和通知
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each message 100 adds one second, redraws the "通话中" label with the formatted time,
        // refreshes the notification and queues the next tick.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                100 -> {
                    // Removing queued ticks first keeps one chain running: if countDownCalling ran
                    // twice, two messages are queued, and the first one handled removes the
                    // second.
                    removeMessages(100)
                    callingTime++
                    val textView = findViewById<TextView>(R.id.lulxkr_adzulnu)
                    textView?.text = "通话中：${CallTimeUtils.getCallingTime(callingTime)}"
                    NotificationHelper.showNotification(
                        App.CONTEXT as Application?,
                        2,
                        phoneNumber,
                        callingTime
                    )
                    // The next tick is queued only after this one's work, so the count tracks
                    // handled ticks rather than exact wall time.
                    sendEmptyMessageDelayed(100, 1000)
                }
            }
        }
    }
    /**
     * Mute state for the mute button, also used to pick its next icon and label.
     */
    private var isNoVoice = false
    /**
     * Seconds of the current call; starts from the "time" extra or 0 and is reset by stopTimer.
     */
    private var callingTime = 0
    /**
     * The permission list checked before the call-info dialog opens.
     */
    private val smsPermissions = arrayOf(Manifest.permission.SEND_SMS)
    /**
     * The number lookup job, or null when no lookup has started.
     */
    private var launch: Job? = null

    companion object {
        /**
         * 启动通话界面
         * @param context 上下文
         * @param phoneNumber 电话号码
         */
        @JvmStatic
        fun actionStart(context: Context,phoneNumber: String? = null, callType: CallType?=null) {
            // Starts the screen with extras only and no data URI, so initView takes the extras
            // branch; without a "time" extra the counter starts at 0.
            val intent = Intent(context, InCallActivity::class.java)
            // Needed because context may not be an Activity, such as a service or the application.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("type", callType)
            intent.putExtra("phone", phoneNumber)
            context.startActivity(intent)
        }
    }

    /**
     * The layout whose views every findViewById in this screen looks up.
     */
    override fun setLayoutId(): Int {
        return R.layout.wsxpxbx_gidz_sepvt
    }
}
