/*
 * Tests the debug screen that chooses the server address. A preset radio button or a typed custom
 * address is saved on commit, and it shows as selected again when the screen is reopened.
 */
package net.sydevia.task.ui.oil.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private static DebugActivity open() {
        return Robolectric.buildActivity(DebugActivity.class).setup().get();
    }

    /**
     * Commits, checks the success toast and that the screen finished, then opens a fresh screen so
     * the caller can check what it reloads from the saved setting.
     */
    private static DebugActivity commit(DebugActivity debug) {
        debug.findViewById(R.id.debug_commit).performClick();
        assertEquals("提交成功", TestBackend.lastToast());
        assertTrue(debug.isFinishing());
        return open();
    }

    /**
     * The address is a shared setting that outlives a single test, so it is pointed back at the
     * test server afterwards. Without this reset, later tests would use the address chosen here.
     */
    @After
    public void backToTheTestBackend() {
        DebugSettingConfig.getInstance().setNetAddress(TestBackend.server().baseUrl());
    }

    @Test
    public void presetAddressIsSavedAndShownAgain() {
        TestBackend.start();
        DebugActivity debug = open();
        ((RadioButton) debug.findViewById(R.id.debug_net_test)).setChecked(true);
        DebugActivity again = commit(debug);
        // The test preset is saved as its fixed address, and its radio button is checked again on
        // reopening.
        assertEquals("http://test.example:6001", DebugSettingConfig.getInstance().getNetAddress());
        assertTrue(((RadioButton) again.findViewById(R.id.debug_net_test)).isChecked());
    }

    @Test
    public void customAddressIsSavedAsTypedAndShownAgain() {
        TestBackend.start();
        DebugActivity debug = open();
        ((RadioButton) debug.findViewById(R.id.debug_net_self)).setChecked(true);
        ((EditText) debug.findViewById(R.id.ed_debug_net_self)).setText("http://10.0.2.2:8080");
        DebugActivity again = commit(debug);
        // A custom address is saved exactly as typed and refilled into the field on reopening.
        assertEquals("http://10.0.2.2:8080", DebugSettingConfig.getInstance().getNetAddress());
        assertTrue(((RadioButton) again.findViewById(R.id.debug_net_self)).isChecked());
        assertEquals("http://10.0.2.2:8080", ((EditText) again.findViewById(R.id.ed_debug_net_self)).getText().toString());
    }
}
