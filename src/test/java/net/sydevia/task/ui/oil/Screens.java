package net.sydevia.task.ui.oil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sydevia.task.TestBackend;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the car screens do as a user: log in to the home screen, open screens, tap, read. */
public final class Screens {

    private Screens() {
    }

    /** Logs in and shows the home screen, which loads the server's configuration. */
    public static MainActivity home(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn(phone)).setup().get();
        TestBackend.idleUntil(() -> ConfigBean.getLabel() != null);
        return main;
    }

    /** Opens the screen with the intent its caller starts it with. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, checked for its class. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + next);
        }
        return next;
    }

    /** The list with all its items laid out, as on a screen tall enough for them. */
    public static ViewGroup all(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return (ViewGroup) list;
    }

    public static void tap(View list, int position) {
        all(list).getChildAt(position).performClick();
    }

    /** A view of the dialog shown last that has it. */
    public static View dialogView(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows that view");
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void waitToast(String text) {
        TestBackend.idleUntil(() -> text.equals(TestBackend.lastToast()));
    }

    /** A photo as a camera leaves it: a JPEG file of the given size. */
    public static File photo(File file, int width, int height) {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
