/*
 * Robolectric tests of the terminal parameter screen. They check that values saved from one
 * instance load back into a fresh one opened from another screen, and that a refused value shows
 * the error message in a toast. Both run as the demo user logged in for terminal T002.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalrivan.care.location.activity.ControlSettingsAty;
import com.zalrivan.care.location.activity.HistoryAty;
import com.zalrivan.care.location.activity.TerminalMsgAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlSettingsAtyTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.loginAsDemo("T002");
    }

    /**
     * Waits until the frequency field has text, which marks the terminal's parameters as loaded.
     */
    private static ControlSettingsAty open(Intent intent) throws Exception {
        ControlSettingsAty aty = Robolectric.buildActivity(ControlSettingsAty.class, intent).setup().get();
        TestSupport.waitFor(() -> ((EditText) aty.findViewById(R.id.settings_freq)).length() > 0);
        return aty;
    }

    @Test
    public void theTerminalsParametersAreLoadedSavedAndLoadedAgain() throws Exception {
        // Prepares TestSupport's history service before HistoryAty is built, as HistoryAtyTest
        // does.
        TestSupport.historyService();
        HistoryAty history = Robolectric.buildActivity(HistoryAty.class).setup().get();
        history.findViewById(R.id.btn_controlSetting).performClick();
        // The intent HistoryAty started is reused to open the settings screen, so whatever it
        // carries reaches the screen.
        Intent fromHistory = shadowOf(history).getNextStartedActivity();
        assertEquals(ControlSettingsAty.class.getName(), fromHistory.getComponent().getClassName());

        ControlSettingsAty aty = open(fromHistory);
        EditText freq = aty.findViewById(R.id.settings_freq);
        CheckBox protect = aty.findViewById(R.id.settings_protected);
        // Loaded values before editing: frequency 300 and protection off.
        assertEquals("300", freq.getText().toString());
        assertFalse(protect.isChecked());

        freq.setText("120");
        protect.setChecked(true);
        aty.findViewById(R.id.settings_save).performClick();
        // Waits for the success toast so the save has finished before the screen is reopened.
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        aty.findViewById(R.id.settings_back).performClick();
        assertTrue(aty.isFinishing());

        TerminalMsgAty msgAty = Robolectric.buildActivity(TerminalMsgAty.class).setup().get();
        msgAty.findViewById(R.id.control_contorl_left).performClick();
        // The second instance, opened from TerminalMsgAty, must show the saved 120 and checked
        // protection.
        ControlSettingsAty again = open(shadowOf(msgAty).getNextStartedActivity());
        assertEquals("120", ((EditText) again.findViewById(R.id.settings_freq)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.settings_protected)).isChecked());
    }

    @Test
    public void aRefusedValueToastsTheServersMessage() throws Exception {
        // An empty intent is enough to open the screen.
        ControlSettingsAty aty = open(new Intent());
        ((EditText) aty.findViewById(R.id.settings_freq)).setText("");
        aty.findViewById(R.id.settings_save).performClick();
        // Saving with an empty frequency ends in a toast with the refusal text.
        TestSupport.waitFor(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
