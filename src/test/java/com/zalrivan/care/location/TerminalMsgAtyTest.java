/*
 * Tests the terminal message screen and the system notice screen against the demo login from
 * TestSupport.loginAsDemo, which also sets the current terminal. Messages are kept in the
 * MessageManager singleton. Here refreshMsgInfoList fetches from the server, and initMsgInfoList
 * is called after each change to show that the change was stored and not only made in memory.
 * Unread counts appear in the private notifyBadge text view of other open screens, which the tests
 * read by reflection.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.care.location.activity.HistoryAty;
import com.zalrivan.care.location.activity.SystemNotifyAty;
import com.zalrivan.care.location.activity.TerminalMsgAty;
import com.zalrivan.care.location.domain.SystemNotify;
import com.zalrivan.care.location.domain.TerminalMsgInfo;
import com.zalrivan.care.location.jpush.MyMediaPlyayer;
import com.zalrivan.care.location.support.ApiClient;
import com.zalrivan.care.location.support.MessageManager;
import com.zalrivan.care.location.support.SystemNotifyManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.aframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TerminalMsgAtyTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.loginAsDemo("T001");
    }

    private static List<TerminalMsgInfo> messages() {
        // Asks the manager on every call, so waits see later updates.
        return MessageManager.getInstance().getMsgInfoList();
    }

    private static ListAdapter rows(TerminalMsgAty aty) {
        // The refreshable ListView's adapter is a HeaderViewListAdapter; the adapter that builds
        // the rows is the one it wraps.
        ListView list = ((PullToRefreshListView) aty.findViewById(R.id.control_msg_listView)).getRefreshableView();
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static TextView badge(Object screen) {
        // Reads the private notifyBadge field of any screen that has one.
        return ReflectionHelpers.getField(screen, "notifyBadge");
    }

    /** A pull down refresh, until its spinner stops. */
    private static void pullDown(TerminalMsgAty aty) throws InterruptedException {
        PullToRefreshListView list = aty.findViewById(R.id.control_msg_listView);
        // setRefreshing(false) shows the spinner without calling the refresh listener, so the
        // fetch is started by hand; the wait then requires the spinner to stop.
        list.setRefreshing(false);
        MessageManager.getInstance().refreshMsgInfoList();
        TestSupport.waitFor(() -> !list.isRefreshing());
    }

    @Test
    public void opensWithItsLayoutAndStoresTheServersMessagesOnceWithTheirUnreadCount() throws Exception {
        TestSupport.historyService();
        HistoryAty history = Robolectric.buildActivity(HistoryAty.class).setup().get();
        TerminalMsgAty aty = Robolectric.buildActivity(TerminalMsgAty.class).setup().get();
        // The screen registers itself in AppContext when it is created.
        assertSame(aty, AppContext.terminalMsgAty);
        // Waits on both the stored list and the rows, since the adapter can lag behind the
        // manager.
        TestSupport.waitFor(() -> messages().size() == 2 && rows(aty).getCount() == 2);
        assertEquals("爸爸的手表电量低于20%", messages().get(0).getContent());
        // The open history screen shows the unread count of 2 on a visible badge.
        assertEquals("2", badge(history).getText().toString());
        assertEquals(View.VISIBLE, badge(history).getVisibility());

        pullDown(aty);
        // Fetching the same two messages again does not add duplicates.
        assertEquals(2, messages().size());
    }

    @Test
    public void aFailedRequestStillEndsThePullRefresh() throws Exception {
        TerminalMsgAty aty = Robolectric.buildActivity(TerminalMsgAty.class).setup().get();
        TestSupport.waitFor(() -> messages().size() == 2);
        // Points the server setting at local port 9 so that the next request fails; pullDown still
        // returns because the spinner stops, and the stored list keeps its two messages.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), ApiClient.PREF_FILE, ApiClient.KEY_SERVER, "http://127.0.0.1:9");
        pullDown(aty);
        assertEquals(2, messages().size());
    }

    @Test
    public void aPushedAlarmStopsTheSoundAndIsStoredUnread() throws Exception {
        // Opens the screen as a push would, with TITLE, CONTENT and TYPE extras.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), TerminalMsgAty.class)
                .putExtra("TITLE", "报警").putExtra("CONTENT", "爸爸的手表已开启防护").putExtra("TYPE", "1");
        TerminalMsgAty aty = Robolectric.buildActivity(TerminalMsgAty.class, push).setup().get();
        // Opening from a push stops the MyMediaPlyayer service; the plain opening below stops
        // nothing.
        assertEquals(MyMediaPlyayer.class.getName(), shadowOf(aty).getNextStoppedService().getComponent().getClassName());
        TestSupport.waitFor(() -> messages().size() == 3);
        TerminalMsgInfo stored = null;
        for (TerminalMsgInfo m : messages()) {
            // Keeps the last message of type ALARM_SET_PROTECTED, which is the pushed one.
            stored = "ALARM_SET_PROTECTED".equals(m.getType()) ? m : stored;
        }
        assertEquals("爸爸的手表已开启防护", stored.getContent());
        assertTrue(stored.isUnRead());

        // Switching to terminal T002 loads that terminal's list, which has one message.
        TestSupport.loginAsDemo("T002");
        TerminalMsgAty plain = Robolectric.buildActivity(TerminalMsgAty.class).setup().get();
        assertNull(shadowOf(plain).getNextStoppedService());
        TestSupport.waitFor(() -> messages().size() == 1);
    }

    @Test
    public void aTappedRowIsReadASwipedRowIsDeletedAndDeleteAllEmptiesTheList() throws Exception {
        TestSupport.historyService();
        HistoryAty history = Robolectric.buildActivity(HistoryAty.class).setup().get();
        TerminalMsgAty aty = Robolectric.buildActivity(TerminalMsgAty.class).setup().get();
        TestSupport.waitFor(() -> rows(aty).getCount() == 2);
        ListView parent = ((PullToRefreshListView) aty.findViewById(R.id.control_msg_listView)).getRefreshableView();

        // Position 1's view is passed back as the convertView for position 0, so the adapter must
        // rebind a reused row for the new position.
        rows(aty).getView(0, rows(aty).getView(1, null, parent), parent).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("爸爸的手表电量低于20%", ((TextView) shown.findViewById(R.id.msgContentTV)).getText().toString());
        // Tapping shows the content in a dialog and marks the message read; after reloading from
        // storage it is still read.
        assertFalse(messages().get(0).isUnRead());
        MessageManager.getInstance().initMsgInfoList();
        assertFalse(messages().get(0).isUnRead());

        // The trash icon deletes the row without a confirmation, and the deletion remains after a
        // reload.
        rows(aty).getView(1, null, parent).findViewById(R.id.trash).performClick();
        MessageManager.getInstance().initMsgInfoList();
        assertEquals(1, messages().size());

        aty.findViewById(R.id.msg_delete_all).performClick();
        // Delete-all asks first; its positive button empties both the rows and the stored list.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(0, rows(aty).getCount());
        MessageManager.getInstance().initMsgInfoList();
        assertEquals(0, messages().size());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Counts the broadcasts sent so far, so the wait below ends once the reopened screen sends
        // one after its fetch.
        int before = sent.size();
        TerminalMsgAty again = Robolectric.buildActivity(TerminalMsgAty.class).setup().get();
        TestSupport.waitFor(() -> sent.size() > before);
        // The fresh fetch does not bring deleted messages back, and the history badge is hidden at
        // zero unread.
        assertEquals(0, rows(again).getCount());
        assertEquals(View.GONE, badge(history).getVisibility());
    }

    @Test
    public void systemNoticesAreFetchedCountedReadAndDeleted() throws Exception {
        TerminalMsgAty msgAty = Robolectric.buildActivity(TerminalMsgAty.class).setup().get();
        // The left button opens the system notice screen, and its intent is reused to build that
        // screen.
        msgAty.findViewById(R.id.control_msg_left).performClick();
        Intent open = shadowOf(msgAty).getNextStartedActivity();
        assertEquals(SystemNotifyAty.class.getName(), open.getComponent().getClassName());

        SystemNotifyAty aty = Robolectric.buildActivity(SystemNotifyAty.class, open).setup().get();
        ListView list = aty.findViewById(R.id.notify_listView);
        List<SystemNotify> notices = SystemNotifyManager.getInstance().getNotifyList();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The unread notice count appears on the message screen's badge.
        assertEquals("2", badge(msgAty).getText().toString());

        // Reuses a row as before; reading the first notice shows its text and drops the badge from
        // 2 to 1.
        list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list).performClick();
        assertEquals("系统将于12月20日凌晨2点至4点维护升级",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.terminal_system_message_txt)).getText().toString());
        assertEquals("1", badge(msgAty).getText().toString());
        // Deleting the second notice, which is still unread, brings the count to zero and hides
        // the badge.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_delete).performClick();
        assertEquals(View.GONE, badge(msgAty).getVisibility());

        boolean[] refreshed = { false };
        // refreshNotifyList calls the callback when it finishes. The list fetched earlier then
        // holds only the read notice, so both the deletion and the read flag survive a server
        // refresh.
        SystemNotifyManager.getInstance().refreshNotifyList(() -> refreshed[0] = true);
        TestSupport.waitFor(() -> refreshed[0]);
        assertEquals(1, notices.size());
        assertFalse(notices.get(0).isUnread());
    }
}
