package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.ListView;

import com.zalrivan.care.location.activity.TerminalMsgAty;
import com.zalrivan.care.location.support.MessageManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TerminalMsgAtyTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.loginAsDemo("T001");
    }

    @Test
    public void opensWithItsLayoutAndLoadsTheTerminalsMessages() throws Exception {
        TerminalMsgAty aty = Robolectric.buildActivity(TerminalMsgAty.class).setup().get();
        PullToRefreshListView list = aty.findViewById(R.id.control_msg_listView);
        assertNotNull(list);
        assertSame(aty, AppContext.terminalMsgAty);
        TestSupport.waitFor(() -> MessageManager.getInstance().getMsgInfoList().size() == 2);
        ListView rows = list.getRefreshableView();
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
