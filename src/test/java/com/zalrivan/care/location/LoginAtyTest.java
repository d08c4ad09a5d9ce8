/*
 * Drives the login screen under Robolectric and checks what a login leaves behind: the token and
 * login time in the ApiClient preference file, the current terminal in AppContext's static fields,
 * and the next activity started. Each test first calls TestSupport.freshApp, and its assertions
 * read from that application. A login result arrives after the click returns, so those tests poll
 * with TestSupport.waitFor before asserting. The empty-field test asserts at once because that
 * check is made before any request.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalrivan.care.location.activity.HistoryAty;
import com.zalrivan.care.location.activity.LoginAty;
import com.zalrivan.care.location.activity.MainTabAty;
import com.zalrivan.care.location.support.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.aframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
    }

    /**
     * Builds and resumes a new LoginAty, fills both fields and clicks the login button. It returns
     * straight after the click, so the caller must wait for any network outcome.
     */
    private LoginAty loginWith(String account, String password) {
        LoginAty aty = Robolectric.buildActivity(LoginAty.class).setup().get();
        ((EditText) aty.findViewById(R.id.login_account)).setText(account);
        ((EditText) aty.findViewById(R.id.login_password)).setText(password);
        aty.findViewById(R.id.login_btn).performClick();
        return aty;
    }

    @Test
    public void loginStoresTheTokenLoadsTheTerminalsAndOpensTheTabs() throws Exception {
        LoginAty aty = loginWith("demo", "123456");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line still finds it.
        TestSupport.waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);

        assertEquals(MainTabAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(PreferenceHelper.readString(app, ApiClient.PREF_FILE, "tokenid"));
        assertNotNull(PreferenceHelper.readString(app, ApiClient.PREF_FILE, "lastlogintime"));
        // Login also loads the terminal list: T001 becomes current, and its latitude, speed and
        // method values are the ones the test server returns.
        assertEquals("T001", AppContext.currentTerminalId);
        assertEquals("39.90870", AppContext.currentTerminal.getCurLat());
        assertEquals("80", AppContext.currentTerminal.getCurVtg());
        assertEquals("0", AppContext.currentTerminal.getMethodS());
        assertTrue(AppContext.isHaveBindTerminal);
    }

    @Test
    public void aUserWithoutTerminalsHasNoCurrentTerminal() throws Exception {
        // An account with no terminals still reaches the next screen, but currentTerminalId stays
        // null and the bind flag is false.
        LoginAty aty = loginWith("newuser", "abcdef");
        TestSupport.waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
        assertNull(AppContext.currentTerminalId);
        assertTrue(!AppContext.isHaveBindTerminal);
    }

    @Test
    public void aRefusedLoginToastsTheServersMessage() throws Exception {
        LoginAty aty = loginWith("demo", "wrong");
        // The test waits on a toast rather than an activity, since a refused login starts none;
        // the toast text is the server's msg field as sent.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(aty).getNextStartedActivity());
        // A refused login writes no token.
        assertNull(PreferenceHelper.readString(app, ApiClient.PREF_FILE, "tokenid"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        LoginAty aty = loginWith("demo", "");
        // The empty-password check shows its toast synchronously, so no wait is needed, and the
        // login button is left enabled.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(aty.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void logoutRemovesTheLoginFinishesEveryScreenAndOpensLogin() throws Exception {
        // Seeds a stored login so that logout has something to remove.
        PreferenceHelper.write(app, ApiClient.PREF_FILE, "tokenid", "t");
        PreferenceHelper.write(app, ApiClient.PREF_FILE, "lastlogintime", "2026-12-15 08:00:00");
        // A second open screen, which logout must also finish.
        LoginAty other = Robolectric.buildActivity(LoginAty.class).setup().get();
        // TestSupport.historyService is called before HistoryAty is built, as in the other tests
        // that open that screen.
        TestSupport.historyService();
        HistoryAty history = Robolectric.buildActivity(HistoryAty.class).setup().get();

        history.findViewById(R.id.btn_close).performClick();
        // The close button raises a confirmation dialog; button1 is its positive button, and
        // clicking it performs the logout.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        assertNull(PreferenceHelper.readString(app, ApiClient.PREF_FILE, "tokenid"));
        assertNull(PreferenceHelper.readString(app, ApiClient.PREF_FILE, "lastlogintime"));
        // Both activities are finishing, including the LoginAty that had nothing to do with the
        // logout click.
        assertTrue(other.isFinishing() && history.isFinishing());
        // The login screen is started from the history screen that handled the logout.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
    }
}
