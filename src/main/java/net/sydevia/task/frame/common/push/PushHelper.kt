/*
 * Registers this device with the cloud push service under an alias, an account, a phone number and
 * tags, and removes those bindings again. Every bind and unbind call is asynchronous, and its
 * callback only logs the outcome, so callers never learn whether it succeeded. tipSound plays one
 * of the bundled recommend sounds through the shared mPlayer field, then posts a notification that
 * opens MainActivity. Because mPlayer is kept between calls, the sound chosen on one call can
 * carry over to the next.
 */
package net.sydevia.task.frame.common.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.text.TextUtils

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory

import org.json.JSONException

import net.sydevia.task.R
import net.sydevia.task.ui.main.MainActivity
import net.sydevia.task.utils.MLog
import net.sydevia.task.utils.PhoneInfoUtil

/**
 * Singleton object, so mPlayer and the helper methods are shared across the whole process.
 */
object PushHelper {

    private val TAG = "PushHelper"

    /**
     * The phone string becomes the device alias; nothing here, including unBindPush, removes it
     * again.
     */
    fun setAlias(phone: String) {
        PushServiceFactory.getCloudPushService().addAlias(phone, object : CommonCallback {
            override fun onSuccess(s: String?) {
                MLog.e(TAG, "绑定别名成功==》$s")
            }

            override fun onFailed(s: String?, s1: String?) {
                MLog.e(TAG, "绑定别名失败==》$s###$s1")
            }
        })
    }

    /**
     * Binds the account and phone number through setAccount, then the tags with target type 1 and
     * an empty alias. All three requests are fired without waiting for each other's results.
     */
    fun setTagsAccount(tags: Array<String>, account: String) {
        PhoneInfoUtil.getDeviceId()
        setAccount(account)
        PushServiceFactory.getCloudPushService().bindTag(1, tags,"",object : CommonCallback {
            override fun onSuccess(s: String?) {
                MLog.e(TAG, "绑定标签成功==》$s")
            }

            override fun onFailed(s: String?, s1: String?) {
                MLog.e(TAG, "绑定标签失败==》$s###$s1")
            }
        })
    }

    /**
     * The same account string is bound both as the account and as the phone number.
     */
    fun setAccount(account: String) {
        PushServiceFactory.getCloudPushService().bindAccount(account, object : CommonCallback {
            override fun onSuccess(s: String?) {
                MLog.e(TAG, "绑定账号成功==》$s")
            }

            override fun onFailed(s: String?, s1: String?) {
                MLog.e(TAG, "绑定账号失败==》$s###$s1")
            }
        })

        PushServiceFactory.getCloudPushService().bindPhoneNumber(account, object : CommonCallback {
            override fun onSuccess(s: String?) {
                MLog.e(TAG, "绑定账号成功==》$s")
            }

            override fun onFailed(s: String?, s1: String?) {
                MLog.e(TAG, "绑定账号失败==》$s###$s1")
            }
        })
    }

    /**
     * Reverses setTagsAccount with the same target type 1 and empty alias; each request gets its
     * own logging CallBack.
     */
    fun unBindPush(tags: Array<String>) {
        PushServiceFactory.getCloudPushService().unbindAccount(CallBack())
        PushServiceFactory.getCloudPushService().unbindTag(1, tags, "", CallBack())
        PushServiceFactory.getCloudPushService().unbindPhoneNumber(CallBack())
    }

    /**
     * Holds the most recently chosen player and is reused by later tipSound calls.
     */
    var mPlayer: SoundPoolPlayer? = null

    // extras names the sound file to play; unknown or missing names fall back to recommend0
    fun tipSound(context: Context, extras: String?) {
        MLog.e("####location==>### extras: " + extras)
        if (extras == null) {
            mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend0)
        }

        // An empty string fails this check and is not null, so mPlayer is left unchanged. For
        // example, tipSound(ctx, "") after tipSound(ctx, "3.mp3") replays recommend3.
        if (!TextUtils.isEmpty(extras)) {
            try {
                when (extras) {
                    "0.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend0)
                    "1.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend1)
                    "2.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend2)
                    "3.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend3)
                    "4.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend4)
                    "5.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend5)
                    "6.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend6)
                    "7.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend7)
                    "8.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend8)
                    "9.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend9)
                    "10.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend10)
                    "11.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend11)
                    "12.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend12)
                    "13.mp3" -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend13)
                    else -> mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend0)
                }
            } catch (e: JSONException) {
            }

        }

        // Only reached when extras is empty and no earlier call has set a player.
        if (mPlayer == null) {
            mPlayer = SoundPoolPlayer.getSoundPoolPlayer(context, R.raw.recommend0)
        }
        mPlayer!!.setOnCompletionListener { }
        mPlayer!!.play()
        // This local Bundle shadows the extras parameter, so the notification intent carries no
        // extras.
        val extras = Bundle()
        processCustomMessage(context, extras)
    }

    /**
     * Builds a notification with just a small icon that cancels itself when tapped, and launches
     * MainActivity with the bundle's extras.
     */
    private fun processCustomMessage(context: Context, bundle: Bundle) {
        val clickActionIntent = Intent(context, MainActivity::class.java)
        val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mBuilder = NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.icon_lancher)
        mBuilder.setAutoCancel(true)
        // A fixed id means each new notification replaces the previous one instead of stacking.
        val nofiId = 2
        clickActionIntent.putExtras(bundle)
        // Request code 0 with no flags lets Android return an existing matching PendingIntent,
        // which keeps its original extras.
        val contentIntent = PendingIntent
                .getActivity(context, 0, clickActionIntent, 0)
        mBuilder.setContentIntent(contentIntent)
        mNotificationManager.notify(nofiId, mBuilder.build())
    }

    /**
     * Shared callback that only logs success or failure, using the object's TAG.
     */
    class CallBack : CommonCallback {
        override fun onSuccess(s: String?) {
            MLog.e(TAG, "onSuccess####=> $s")
        }

        override fun onFailed(s1: String?, s2: String?) {
            MLog.e(TAG, "onFailed####=>$s1###$s2")
        }
    }
}
