/*
 * Checks the push path end to end. A signed-in MainActivity is set up, and every MediaPlayer the
 * app creates is captured through ShadowMediaPlayer. Receive broadcasts are then fired with a
 * sound file name to check which raw resource plays and which notification is posted. An
 * opened-notification broadcast is fired last, and the test checks the ViewPager moves from page 0
 * to page 1.
 */
package net.sydevia.task.frame.common.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.alibaba.sdk.android.push.MessageReceiver;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A pushed new task plays its sound and notifies; opening the notification shows the doing tab. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    /**
     * Sends the broadcast, then idles the main looper so the receiver and anything it posts have
     * run before the caller asserts.
     */
    private static void push(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedTaskPlaysItsSoundAndOpeningItShowsTheDoingTab() {
        // signIn supplies the intent the activity is built with; the activity has to exist first
        // so later pushes can switch its tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn("13800000001")).setup().get();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives every data source a 1000 ms duration, which lets the shadow player prepare and
        // start any sound the app asks for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are collected in creation order, so the last element is the one the most recent
        // push made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // The content extra names the sound file; "3.mp3" must resolve to R.raw.recommend3 and
        // already be playing.
        push(new Intent(MessageReceiver.RECEIVE).putExtra("content", "3.mp3"));
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        assertEquals(R.raw.recommend3, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 2, and its content intent must target
        // MainActivity.
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A name with no matching sound falls back to R.raw.recommend0.
        push(new Intent(MessageReceiver.RECEIVE).putExtra("content", "unknown.mp3"));
        assertEquals(R.raw.recommend0, players.get(players.size() - 1).getSourceResId());

        ViewPager tabs = main.findViewById(R.id.vp_content);
        assertEquals(0, tabs.getCurrentItem());
        // Opening the notification moves the pager from item 0 to item 1.
        push(new Intent(MessageReceiver.NOTIFICATION_OPENED).putExtra("title", "新任务"));
        assertEquals(1, tabs.getCurrentItem());
    }
}
