/*
 * Feeds hand-written JSON and XML strings straight into the reply parsers and Update.parse, with
 * no server involved. ok wraps a data fragment in a success envelope: status "0", a msg, and a
 * data object holding respcode "0" and timestamp "t", followed by the fragment. The tests pin down
 * how each parser handles missing keys, an empty string where a list belongs, a refused status,
 * and text that is not JSON at all.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrivan.care.location.domain.TerminalRunStatus;
import com.zalrivan.care.location.domain.Update;
import com.zalrivan.care.location.domain.WarnSet;
import com.zalrivan.care.location.domain.httpresp.BaseResp;
import com.zalrivan.care.location.domain.httpresp.LoginResp;
import com.zalrivan.care.location.domain.httpresp.RealTerminalsStatusResp;
import com.zalrivan.care.location.domain.httpresp.TerminalFenceResp;
import com.zalrivan.care.location.domain.httpresp.TerminalHistoryResp;
import com.zalrivan.care.location.domain.httpresp.UserInfoResp;
import com.zalrivan.care.location.domain.httpresp.WarnSetResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * The fragment must begin with a comma, or be empty, because it is appended right after the
     * timestamp pair inside data; ok("") gives a data object holding only respcode and timestamp.
     */
    private static String ok(String data) {
        return "{\"status\":\"0\",\"msg\":\"ok\",\"data\":{\"respcode\":\"0\",\"timestamp\":\"t\"" + data + "}}";
    }

    @Test
    public void repliesAreParsedIntoTheirFields() {
        RealTerminalsStatusResp real = new RealTerminalsStatusResp(ok(",\"last_time\":\"A\",\"pos_list\":["
                + "{\"lat\":\"1\",\"lng\":\"2\",\"loc_time\":\"T1\"},{\"speed\":\"3\",\"loc_time\":\"T2\"}]"));
        // The reply's last_time is "A", yet getLastTime returns "T2", which is the loc_time of the
        // last entry in pos_list.
        assertEquals("T2", real.getLastTime());
        assertEquals("2", ((TerminalRunStatus) real.getTerminlsRunStatusList().get(0)).getLng());
        // An entry missing most keys, such as the second one with only speed and loc_time, still
        // becomes a list item.
        assertEquals(2, real.getTerminlsRunStatusList().size());

        assertEquals(1, new TerminalFenceResp(ok(",\"fence_list\":[{\"id\":\"f1\",\"radius\":\"200\"}]"))
                .getTerminlsFenceInfoList().size());
        // An empty string in place of the fence_list array parses as an empty list, not an error.
        assertEquals(0, new TerminalFenceResp(ok(",\"fence_list\":\"\"")).getTerminlsFenceInfoList().size());

        List<?> warns = new WarnSetResp(ok(",\"params\":[{\"pk\":\"LOW_POWER\",\"pv\":\"20\",\"status\":\"1\"}]")).getParams();
        assertEquals("20", ((WarnSet) warns.get(0)).getPv());
        // With status "1" and data as an empty string, params is an empty list rather than null.
        assertEquals(0, new WarnSetResp("{\"status\":\"1\",\"msg\":\"no\",\"data\":\"\"}").getParams().size());

        UserInfoResp user = new UserInfoResp(ok(",\"name\":\"张三\",\"wechat\":\"zs\""));
        assertEquals("0", user.getRespStatus());
        assertTrue(user.getUserInfo() != null);

        // In a refused reply msg is still readable, respcode is null because data holds none, and
        // get on a missing key returns "" rather than null.
        BaseResp refused = new BaseResp("{\"status\":\"1\",\"msg\":\"请先登录\",\"data\":\"\"}");
        assertEquals("请先登录", refused.getRespMsg());
        assertNull(refused.getRespcode());
        assertEquals("", refused.get("tokenid"));
        // The timestamp is read from inside data, not from the envelope.
        assertEquals("t", new BaseResp(ok("")).getTimestamp());

        // History points map loc_status and status to their own getters.
        TerminalRunStatus point = (TerminalRunStatus) new TerminalHistoryResp(ok(",\"pos_list\":["
                + "{\"loc_status\":\"A\",\"status\":\"1\"}]")).getHistoryStatus().get(0);
        assertEquals("A", point.getLocStatus());
        assertEquals("1", point.getStatus());
    }

    @Test
    public void aReplyThatIsNotJsonIsReadAsAFailure() {
        // An HTML error page gives a null status, "" for any key and an empty list, and neither
        // constructor throws.
        LoginResp page = new LoginResp("<html>502 Bad Gateway</html>");
        assertNull(page.getRespStatus());
        assertEquals("", page.get("tokenid"));
        assertEquals(0, new TerminalHistoryResp("").getHistoryStatus().size());
    }

    @Test
    public void updateDetailsAreReadAfterTheAndroidTag() throws Exception {
        // The outer versionCode 9 is ignored; values are read only inside the android element, so
        // getVersionCode returns 12.
        String xml = "<zalrivan><versionCode>9</versionCode><android><versionCode>12</versionCode>"
                + "<versionName>1.2</versionName><downloadUrl>http://127.0.0.1/app.apk</downloadUrl>"
                + "<updateLog>修复</updateLog></android></zalrivan>";
        Update update = Update.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(12, update.getVersionCode());
        assertEquals("1.2", update.getVersionName());
        assertEquals("修复", update.getUpdateLog());
        // A versionCode that is not a number reads as 0, and parse still returns an Update.
        Update bad = Update.parse(new ByteArrayInputStream(
                "<zalrivan><android><versionCode>x</versionCode></android></zalrivan>".getBytes(StandardCharsets.UTF_8)));
        assertEquals(0, bad.getVersionCode());
        // Without an android element, parse returns null.
        assertNull(Update.parse(new ByteArrayInputStream("<zalrivan/>".getBytes(StandardCharsets.UTF_8))));
    }
}
