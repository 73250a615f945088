/*
 * Robolectric tests of the use-car task screen in its pick-up and delivery stages, plus static
 * helpers that other test classes reuse. accept and deliveringBoxCarIntent bring the backend to a
 * stage and return the task screen's intent. open and controller build that screen and wait until
 * the task id shows. more, tap and click press the top-bar menu, rows in any shown window and
 * ButterKnife-bound views. Car commands are checked on the server path and over Bluetooth against
 * a FakeCarBox at BOX_MAC. Other tests cover calling, navigation, transfer, cancellation, return
 * time and self-collection.
 */
package net.sydevia.task.ui.main.useCarTask;

import static net.sydevia.task.ui.oil.OilSteps.load;
import static net.sydevia.task.ui.oil.TaskFlow.next;
import static net.sydevia.task.ui.oil.TaskFlow.row;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.FakeCarBox;
import net.sydevia.task.frame.network.impl.volley.VolleyQueue;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.CheWuTaskActivity;
import net.sydevia.task.ui.oil.Screens;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.addoilnew.AddOilTaskNewActivity;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;
import net.sydevia.task.ui.oil.innernavi.InnerNaviActivity;
import net.sydevia.task.ui.oil.washcarnew.WashCarTaskNewActivity;
import net.sydevia.task.ui.serviceTask.ServiceTaskActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UseCarTaskActivityTest {

    /**
     * Address of the box on car 102; the delivery screen passes it on as the mac extra.
     */
    static final String BOX_MAC = "A4:C1:38:D2:E5:F6";

    /** Signs in, accepts the task on the new-tasks tab; returns the intent of the screen the app starts. */
    public static Intent accept(String phone, int taskId) {
        return TaskFlow.accept(TaskFlow.main(phone), taskId);
    }

    /** Opens the task screen and waits until the task has loaded. */
    public static UseCarTaskActivity open(Intent intent) {
        // Only the activity is returned; tests that must pause, restart or destroy it use
        // controller instead.
        return controller(intent).get();
    }

    static ActivityController<UseCarTaskActivity> controller(Intent intent) {
        ActivityController<UseCarTaskActivity> controller = Robolectric.buildActivity(UseCarTaskActivity.class, intent).setup();
        // The task id text stays empty until the task details arrive, so a non-empty id marks the
        // screen as loaded.
        TestBackend.idleUntil(() -> text(controller.get(), R.id.tv_task_id).length() > 0);
        return controller;
    }

    /** A tap on a view whose click ButterKnife wired; on a device its one-tap guard clears on the next frame. */
    public static void click(View v) {
        // Without this, a second click right after the first would meet the guard the first one
        // set, because no frame is drawn here to clear it.
        TestBackend.reopenClicks();
        v.performClick();
    }

    /** Taps the row with this text in a shown window (popup menu, dialog, list). */
    public static void tap(String label) {
        // Lets a popup or dialog that was just requested be attached before the windows are
        // searched.
        ShadowLooper.idleMainLooper();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            // Each window is laid out at 1080 by 4000 before the search, so rows of a freshly
            // shown window are measured and placed.
            root.layout(0, 0, 1080, 4000);
            View v = find(root, label);
            if (v != null) {
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label + " shown");
    }

    private static View find(View v, String label) {
        // Depth-first, children in index order: the first shown TextView whose whole text equals
        // the label wins; hidden views and partial matches are skipped.
        if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Task 1003 after its car was changed to 102 (which has a box) and picked up: the delivery screen. */
    public static UseCarTaskActivity deliveringBoxCar() {
        return open(deliveringBoxCarIntent());
    }

    /** The intent of that delivery screen, the task changed and started as above. */
    static Intent deliveringBoxCarIntent() {
        Intent intent = accept("13800000001", 1003);
        // The car change and the task start both go through TaskRequest before any screen is
        // built, so the screen opens at the delivery stage.
        load(cb -> TaskRequest.changeCar(1003, 1, 102, "客户要求换车", cb));
        load(cb -> TaskRequest.startTask(1003, 1, 0, cb));
        return intent;
    }

    static void more(UseCarTaskActivity screen, String item) {
        // The top bar's right view opens the more menu, and the row with this text is then tapped.
        bar(screen).getRightView().performClick();
        tap(item);
    }

    static FNTopBar bar(Activity a) {
        return a.findViewById(R.id.topBar);
    }

    static List<String> controls(UseCarTaskActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_control);
        // The car-control list's rows, read as the strings its adapter holds.
        return ((BaseQuickAdapter<String, ?>) list.getAdapter()).getData();
    }

    @Test
    public void pickUpShowsItsButtonsAndSendsCommandsOfACarWithoutBoxToTheServer() {
        UseCarTaskActivity screen = open(accept("13800000001", 1003));
        // Pick-up shows its title and the unlock button, offers the car change and hides the
        // right-hand block.
        assertEquals("取车中", bar(screen).getTextTitle().getText().toString());
        assertEquals("车辆解锁", text(screen, R.id.tv_start));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_car).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_show_right).getVisibility());
        assertEquals("赵客户", text(screen, R.id.tvName));
        assertEquals("沪A10005", text(screen, R.id.tv_car_plate));
        // One second on the main looper lets the screen's timer put a number into the time text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(screen, R.id.tv_time).matches(".*\\d.*"));
        more(screen, "车辆操作");
        // A car without a box lists only GPS, which goes to the server and ends in the success
        // toast.
        assertEquals(List.of("GPS"), controls(screen));
        tap("GPS");
        TestBackend.idleUntil(() -> "执行成功".equals(TestBackend.lastToast()));
        screen.findViewById(R.id.bluetooth).performClick();
        // The Bluetooth icon refuses at once while the car has no box address.
        assertEquals("蓝牙地址为空,请稍后再试", TestBackend.lastToast());
    }

    @Test
    public void deliveryShowsItsButtonsAndItsMenuOpensTheRecordScreens() {
        UseCarTaskActivity screen = deliveringBoxCar();
        assertEquals("送车中", bar(screen).getTextTitle().getText().toString());
        assertEquals("面对面交接", text(screen, R.id.tv_start));
        // In delivery the car change is INVISIBLE, not GONE, so it still takes up its layout
        // space.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.change_car).getVisibility());
        View strip = screen.findViewById(R.id.ll_show_control);
        assertEquals(View.GONE, strip.getVisibility());
        more(screen, "车辆操作");
        // With a box all six commands are listed; opening this menu item also shows the control
        // strip, and the dismiss icon hides it again.
        assertEquals(List.of("开锁", "锁车", "通电", "断电", "重启", "GPS"), controls(screen));
        assertEquals(View.VISIBLE, strip.getVisibility());
        screen.findViewById(R.id.iv_dismiss).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        more(screen, "加油记录");
        assertEquals(AddOilTaskNewActivity.class.getName(), next(screen).getComponent().getClassName());
        more(screen, "洗车记录");
        assertEquals(WashCarTaskNewActivity.class.getName(), next(screen).getComponent().getClassName());
        more(screen, "车务任务");
        Intent chewu = next(screen);
        assertEquals(CheWuTaskActivity.class.getName(), chewu.getComponent().getClassName());
        assertEquals(BOX_MAC, chewu.getStringExtra("mac"));
        // The default given is true, so this passes only if the extra is present and set to false.
        assertEquals(false, chewu.getBooleanExtra("fromInspect", true));
        more(screen, "客服追责");
        assertEquals(ServiceTaskActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void sideActionsCallNavigateFindAndShowLastOrders() {
        // navigation to the car starts once the car's position (/car/info, on the app's own timer) is in
        AtomicBoolean carPlaced = new AtomicBoolean();
        // compareAndSet only ever moves the flag from false to true, so once a finished request
        // has /car/info in its URL, later requests cannot reset it.
        VolleyQueue.getInstance().getQueue().addRequestFinishedListener(r -> carPlaced.compareAndSet(false, r.getUrl().contains("/car/info")));
        UseCarTaskActivity screen = open(accept("13800000001", 1003));
        screen.findViewById(R.id.ivPhone).performClick();
        // The call is started from the application, not the activity, so its intent is read from
        // the application's shadow.
        tap("呼叫");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13700000011", dial.getDataString());
        screen.findViewById(R.id.iv_find_car).performClick();
        TestBackend.idleUntil(() -> "寻车成功".equals(TestBackend.lastToast()));
        screen.findViewById(R.id.look_last_order).performClick();
        assertEquals("沪A10005", next(screen).getStringExtra("car_plate"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.20);
        here.setLongitude(121.34);
        // A simulated GPS fix; with it and the car's position in, navigation has both ends.
        shadowOf(screen.getSystemService(LocationManager.class)).simulateLocation(here);
        ShadowLooper.idleMainLooper();
        TestBackend.idleUntil(carPlaced::get);
        screen.findViewById(R.id.iv_navigation).performClick();
        // With no map app installed, navigation only shows a toast.
        assertEquals("本地未安装地图软件，请安装后重试", TestBackend.lastToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Once a map package is installed, navigation offers a choice, and the in-app option opens
        // InnerNaviActivity.
        shadowOf(screen.getPackageManager()).installPackage(amap);
        screen.findViewById(R.id.iv_navigation).performClick();
        tap("应用内导航");
        assertEquals(InnerNaviActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void transferNeedsAReasonThenHandsTheTaskBack() {
        UseCarTaskActivity screen = open(accept("13800000001", 1003));
        more(screen, "转任务");
        // Submitting with an empty reason is refused; once the dialog's reason field is filled,
        // the task is handed back and the screen finishes.
        tap("提交");
        assertEquals("请输入原因", TestBackend.lastToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reason)).setText("临时有事");
        tap("提交");
        TestBackend.idleUntil(screen::isFinishing);
    }

    @Test
    public void customerCancelNeedsAReasonThenClosesTheTask() {
        // A bare TaskBean with only id 1004 and type 1; the screen opens on the customer-cancelled
        // toast and a reason dialog.
        TaskBean task = new TaskBean();
        task.setTask_id(1004);
        task.setTask_type(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseCarTaskActivity.class).putExtra("data", task);
        // Signed in without opening the main screen, since this intent is built by hand.
        TestBackend.signIn("13800000001");
        UseCarTaskActivity screen = open(intent);
        assertEquals("用户取消订单", TestBackend.lastToast());
        tap("提交");
        assertEquals("请输入取消原因", TestBackend.lastToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("客户不需要了");
        tap("提交");
        TestBackend.idleUntil(screen::isFinishing);
    }

    @Test
    public void changingTheReturnTimeNeedsMinutesAndMovesTheArrival() {
        UseCarTaskActivity screen = open(accept("13800000001", 1003));
        EditText minutes = screen.findViewById(R.id.tv_input_time);
        // Sending with no minutes is refused; after 60 is sent, the test waits until the arrival
        // text differs from before.
        minutes.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("时间不能为空", TestBackend.lastToast());
        String before = text(screen, R.id.tvTime);
        minutes.setText("60");
        minutes.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.idleUntil(() -> !before.equals(text(screen, R.id.tvTime)));
    }

    @Test
    public void unlockGoesOverBluetoothToTheBox() {
        FakeCarBox box = new FakeCarBox(BOX_MAC);
        UseCarTaskActivity screen = deliveringBoxCar();
        more(screen, "车辆操作");
        tap("开锁");
        // The box advertises only after the command is chosen; the unlock then reaches it as the
        // single frame below and ends in the success toast.
        box.advertise();
        TestBackend.idleUntil(() -> "开锁成功".equals(TestBackend.lastToast()));
        assertEquals(List.of("403202074031010101010D7C0D"), box.getFrames());
    }

    @Test
    public void commandTheBoxRefusesFallsBackToTheServer() {
        FakeCarBox box = new FakeCarBox(BOX_MAC);
        UseCarTaskActivity screen = deliveringBoxCar();
        // Per the test name, status 1 makes the box refuse: it still receives exactly one frame,
        // yet the lock ends in the success toast.
        box.setStatus(1);
        more(screen, "车辆操作");
        tap("锁车");
        box.advertise();
        TestBackend.idleUntil(() -> "锁车成功".equals(TestBackend.lastToast()));
        assertEquals(1, box.getFrames().size());
    }

    @Test
    public void withNoBoxInReachTheCommandGoesToTheServer() {
        FakeCarBox box = new FakeCarBox(BOX_MAC);
        UseCarTaskActivity screen = deliveringBoxCar();
        more(screen, "车辆操作");
        tap("断电");
        // The box never advertises; after six seconds of main-looper time the server's answer is
        // awaited, and no frame may have reached the box.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestBackend.idleUntil(() -> "断电成功".equals(TestBackend.lastToast()));
        assertTrue(box.getFrames().isEmpty());
    }

    @Test
    public void bluetoothIconConnectsAndDisconnectsByHand() {
        FakeCarBox box = new FakeCarBox(BOX_MAC);
        UseCarTaskActivity screen = deliveringBoxCar();
        // A tap by hand shows a state dialog that changes from connecting to connected once the
        // box is reached.
        screen.findViewById(R.id.bluetooth).performClick();
        assertEquals("蓝牙正在连接中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.oil_state)).getText().toString());
        box.advertise();
        TestBackend.idleUntil(() -> BluetoothHelper.get(screen).isConnected());
        ShadowLooper.idleMainLooper();
        assertEquals("蓝牙已连接", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.oil_state)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.bluetooth).performClick();
        // While connected, the icon asks for confirmation, and confirming drops the link.
        tap("确定");
        assertTrue(!BluetoothHelper.get(screen).isConnected());
    }

    /**
     * The box comes in range after the screen opened: the screen's own connect turns the icon, with no dialog. Back
     * on the screen with the link up, a lock from the car's detail screen (which the server does) makes this screen
     * send its earlier unlock to the box no more.
     */
    @Test
    public void automaticConnectTurnsTheIconAndLeavesOtherScreensCommandsAlone() {
        FakeCarBox box = new FakeCarBox(BOX_MAC);
        // Kept as a controller so the screen can be taken through pause and restart later.
        ActivityController<UseCarTaskActivity> task = controller(deliveringBoxCarIntent());
        UseCarTaskActivity screen = task.get();
        assertEquals(R.mipmap.blue_disconnect, icon(screen));
        box.advertise();
        // The screen connects by itself once the box advertises, and no state dialog may appear
        // for it.
        TestBackend.idleUntil(() -> icon(screen) == R.mipmap.blue_connect);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.oil_state) != null));
        more(screen, "车辆操作");
        tap("开锁");
        TestBackend.idleUntil(() -> "开锁成功".equals(TestBackend.lastToast()));
        AtomicInteger requests = new AtomicInteger(); // sent and not yet answered
        // Queued events add one and finished events subtract one, so zero means every request sent
        // since this listener was added has been answered.
        VolleyQueue.getInstance().getQueue().addRequestEventListener((request, event) -> requests.addAndGet(
                event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1 : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0));
        // Brings the screen back with the link still up; waiting for zero open requests lets its
        // reload settle.
        task.pause().stop().restart().start().resume(); // back on the screen, which loads and shows the task again
        TestBackend.idleUntil(() -> requests.get() == 0);
        click(screen.findViewById(R.id.tv_car_plate));
        CarDetailActivity car = TaskFlow.open(CarDetailActivity.class, next(screen));
        // Eight rows mark the car detail list as loaded.
        TestBackend.idleUntil(() -> Screens.all(car.findViewById(R.id.rv_list)).getChildCount() == 8);
        Screens.tap(car.findViewById(R.id.rv_list), 4); // 锁车
        // Waits both for no open requests and for the detail screen's own custom success toast.
        TestBackend.idleUntil(() -> requests.get() == 0 && ShadowToast.showedCustomToast("锁车成功", R.id.toast_message));
        ShadowLooper.idleMainLooper();
        // The box still holds only the unlock frame sent before the restart, so neither the reload
        // nor the lock sent anything to it.
        assertEquals(List.of("403202074031010101010D7C0D"), box.getFrames()); // the lock went by the server
    }

    private static int icon(UseCarTaskActivity screen) {
        // The resource the icon's drawable was created from, compared with the connected and
        // disconnected mipmaps.
        return shadowOf(screen.mBluetooth.getDrawable()).getCreatedFromResId();
    }

    /** Out of reach, the screen's own connect ends with no message; a connect by hand then says it timed out. */
    @Test
    public void handConnectWithoutTheCarInReachTimesOut() {
        new FakeCarBox(BOX_MAC);
        UseCarTaskActivity screen = deliveringBoxCar();
        // Within these six seconds the screen's own connect gives up, leaving the icon
        // disconnected and showing no timeout toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(R.mipmap.blue_disconnect, icon(screen));
        assertTrue(!"蓝牙连接超时，请稍后再试".equals(TestBackend.lastToast()));
        screen.findViewById(R.id.bluetooth).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("蓝牙连接超时，请稍后再试", TestBackend.lastToast());
    }

    /** A screen closed while its connect by hand waits leaves the late answer alone. */
    @Test
    public void closingTheScreenBeforeAHandConnectAnswersStopsListening() {
        new FakeCarBox(BOX_MAC);
        ActivityController<UseCarTaskActivity> controller = controller(deliveringBoxCarIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        controller.get().findViewById(R.id.bluetooth).performClick();
        // Destroyed while the hand connect still waits; the timeout that follows must not show its
        // toast.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(!"蓝牙连接超时，请稍后再试".equals(TestBackend.lastToast()));
    }

    /** A phone without Bluetooth LE answers a connect by hand as timed out. */
    @Test
    public void handConnectWithoutBluetoothLeTimesOut() {
        // The device is declared without Bluetooth LE; one idle pass after the tap is enough for
        // the timeout toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        UseCarTaskActivity screen = deliveringBoxCar();
        screen.findViewById(R.id.bluetooth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蓝牙连接超时，请稍后再试", TestBackend.lastToast());
    }

    @Test
    public void customerWhoCollectedTheCarEndsThePickUp() {
        UseCarTaskActivity screen = open(accept("13800000001", 1003));
        screen.findViewById(R.id.tv_user_self_take).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // On pick-up the self-collection sheet hides its money row, and an address is enough to
        // confirm.
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_show_money).getVisibility());
        ((EditText) sheet.findViewById(R.id.et_address)).setText("宜山路700号地库");
        sheet.findViewById(R.id.tv_sure).performClick();
        TestBackend.idleUntil(() -> "用户自取".equals(TestBackend.lastToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customerWhoCollectedTheCarEndsTheDeliveryOverTheBox() {
        FakeCarBox box = new FakeCarBox(BOX_MAC);
        UseCarTaskActivity screen = deliveringBoxCar();
        screen.findViewById(R.id.tv_user_self_take).performClick();
        // In delivery, self-collection first opens the car-condition screen with is_self_take set.
        assertTrue(next(screen).getBooleanExtra("is_self_take", false));
        EventBus.getDefault().post(new BaseEventMsg(1103)); // the car-condition screen's end
        // The box keeps advertising until the self-collection toast appears; it must have received
        // at least one frame by then.
        TestBackend.idleUntil(() -> {
            box.advertise();
            return "用户自取".equals(TestBackend.lastToast());
        });
        assertTrue(screen.isFinishing() && !box.getFrames().isEmpty());
    }
}
