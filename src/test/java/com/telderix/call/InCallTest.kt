/*
 * Tests the incoming-call path under Robolectric. PhoneCallService receives a ringing
 * android.telecom.Call and opens InCallActivity; the activity reacts to MessageEvents posted on
 * EventBus; its reject button reaches the telecom adapter. The test object registers itself on the
 * default EventBus around each test, so every message posted during a test lands in events. The
 * call helper builds a real Call whose adapter is a dynamic proxy that records each invoked method
 * name in telecomCalls, so a test can check which telecom commands the app issued.
 */
package com.telderix.call

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.InCallAdapter
import android.telecom.ParcelableCall
import android.telecom.Phone
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.android.internal.telecom.IInCallAdapter
import com.common.utils.SpUtils
import com.data.bean.MessageEvent
import com.telderix.call.CallState.CallType
import com.yn.callshow.musics.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import testutil.startContentServer
import testutil.waitUntil
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InCallTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Message strings of every MessageEvent delivered while this instance is registered, in
     * delivery order; JUnit makes a new instance per test, so the list starts empty each time.
     */
    private val events = ArrayList<String>()
    /**
     * Names of IInCallAdapter methods invoked on a call built by call(), in order;
     * rejectDisconnectsTheRingingCall expects exactly one entry.
     */
    private val telecomCalls = ArrayList<String>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event.message)
    }

    @Before
    fun setUp() {
        // Registration has to come before anything posts, or events stays empty and the state
        // assertions fail.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // The default EventBus is process-wide, so without this an instance from a finished test
        // would keep receiving later tests' messages.
        EventBus.getDefault().unregister(this)
    }

    /** A call as the phone system hands it over; what the app asks of it is recorded. */
    private fun call(state: Int, number: String): Call {
        // The handler records the method name and answers null for every method of the interface.
        val adapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, method, _ ->
            telecomCalls.add(method.name)
            null
        } as IInCallAdapter
        // Call is built by reflection with a null Phone, the id "call1", the recording adapter
        // wrapped in InCallAdapter, the app's package name and the int 35.
        val call = ReflectionHelpers.callConstructor(
            Call::class.java, ClassParameter.from(Phone::class.java, null), ClassParameter.from(String::class.java, "call1"),
            ClassParameter.from(InCallAdapter::class.java, InCallAdapter(adapter)),
            ClassParameter.from(String::class.java, app.packageName), ClassParameter.from(Int::class.javaPrimitiveType, 35)
        )
        // The details carry the same id as the Call and the number as a tel: handle, the only
        // place the number is given to the call.
        val parcel = ParcelableCall.ParcelableCallBuilder().setId("call1").setState(state)
            .setHandle(Uri.fromParts("tel", number, null)).setChildCallIds(emptyList())
            .setConferenceableCallIds(emptyList()).setCannedSmsResponses(emptyList()).createParcelableCall()
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(parcel))
        // The state is set on the shadow as well as in the details, so getState() gives the same
        // value.
        shadowOf(call).setState(state)
        return call
    }

    /**
     * Opens InCallActivity with the same extras the service is expected to put on its intent (type
     * CALL_IN and phone), taken through setup() to the resumed state.
     */
    private fun incoming(number: String) = Robolectric.buildActivity(
        InCallActivity::class.java,
        Intent(app, InCallActivity::class.java).putExtra("type", CallType.CALL_IN).putExtra("phone", number)
    ).setup().get()

    @Test
    fun theServiceOpensTheScreenForARingingCallAndReportsItsStates() {
        val service = Robolectric.buildService(PhoneCallService::class.java).create().get()
        val call = call(Call.STATE_RINGING, "13800138000")
        // A ringing call must start InCallActivity; nextStartedActivity pops the intent the shadow
        // recorded.
        service.onCallAdded(call)
        val started = shadowOf(service).nextStartedActivity
        assertEquals(InCallActivity::class.java.name, started.component!!.className)
        assertEquals("13800138000", started.getStringExtra("phone"))
        assertEquals(CallType.CALL_IN, started.getSerializableExtra("type"))

        // triggerStateChanged runs the registered Call.Callback; ACTIVE is expected to become
        // "pickUp" and DISCONNECTED "hangUp".
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE)
        shadowOf(call).triggerStateChanged(Call.STATE_DISCONNECTED)
        // The main looper is idled because the messages may be queued there rather than posted at
        // once.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("pickUp", "hangUp"), events)
    }

    @Test
    fun theIncomingScreenPlaysTheCallShowVideoWithTheNumberAndWhereItIsFrom() {
        // The location shown below is answered by the content server, so it must be running before
        // the screen opens.
        startContentServer(app)
        // The path stored under "CallPhoneVideo" is what the incoming screen hands to its
        // VideoView.
        SpUtils.set("CallPhoneVideo", "/sdcard/callshow/video/a.mp4")
        val activity = incoming("13800138000")
        // The eleven digits are shown in 3-4-4 groups.
        assertEquals("138-0013-8000", activity.findViewById<TextView>(R.id.olel).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.zrwa_dlvrk).visibility)
        assertEquals("/sdcard/callshow/video/a.mp4", shadowOf(activity.findViewById<VideoView>(R.id.bxuj_ogkx)).videoPath)
        // The location text is filled from a network answer on another thread, so the main looper
        // is pumped until the text appears.
        waitUntil { activity.findViewById<TextView>(R.id.zvcxq_eoioedq).text.isNotEmpty() }
        assertEquals("北京北京 中国移动", activity.findViewById<TextView>(R.id.zvcxq_eoioedq).text.toString())

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        // The notification text is expected to carry the number as given, without the grouping
        // dashes.
        assertTrue(shadowOf(notifications[0]).contentText.contains("13800138000"))
    }

    @Test
    fun pickUpStartsTheTimerAndHangUpClosesTheScreen() {
        val activity = incoming("10086")
        EventBus.getDefault().post(MessageEvent.getInstance("pickUp"))
        // 2.1 s of looper time covers two whole seconds, which the timer shows as 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals("通话中：00:02", activity.findViewById<TextView>(R.id.lulxkr_adzulnu).text.toString())

        EventBus.getDefault().post(MessageEvent.getInstance("hangUp"))
        // hangUp finishes the screen at once, with no looper idling needed.
        assertTrue(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two more seconds pass with no change, so hangUp has also stopped the timer.
        assertEquals("通话中：00:02", activity.findViewById<TextView>(R.id.lulxkr_adzulnu).text.toString())
    }

    @Test
    fun rejectDisconnectsTheRingingCall() {
        // The screen's reject button acts on the call held by PhoneCallManager, so it is set
        // before the screen opens.
        PhoneCallManager.call = call(Call.STATE_RINGING, "10086")
        val activity = incoming("10086")
        activity.findViewById<View>(R.id.ydypzmp_nnrjfdr).performClick()
        // Only rejectCall reaches the adapter, with no disconnect or other command.
        assertEquals(listOf("rejectCall"), telecomCalls)
    }
}
