/*
 * Checks CommonUtil's builders for the camera's JSON commands and its readers for reply fields,
 * then sends alarm settings over a P2P session and reads them back. The round trip listens on
 * BridgeService for CAM7's replies, starts the session and waits for status 2. It then sends the
 * cmd 108 write and the cmd 107 read, and parses the second reply.
 */
package com.zaltatec.ipc.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syvazo.zaltatec.ipc.model.AlarmConfig;
import com.zaltatec.ipc.BridgeService;
import com.zaltatec.ipc.JniClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilTest {

    /** Wi-Fi setup (cmd 114) carries the camera account and the chosen network. */
    @Test
    public void setWifiCommand() throws Exception {
        JSONObject o = new JSONObject(CommonUtil.SHIX_SetWifi("admin", "pw", "Home", "secret", 4));
        assertEquals(114, o.getInt("cmd"));
        assertEquals("admin", o.getString("user"));
        assertEquals("pw", o.getString("pwd"));
        assertEquals("Home", o.getString("ssid"));
        assertEquals("secret", o.getString("password"));
        assertEquals(4, o.getInt("encryption"));
    }

    /** Time sync (cmd 126) sends the negated UTC offset in minutes and the epoch seconds. */
    @Test
    public void setDateCommand() throws Exception {
        // The builder writes the timezone as given, so -480 goes out as -480; any negation of the
        // UTC offset is left to the caller.
        JSONObject o = new JSONObject(CommonUtil.SHIX_SetDateParms("admin", "pw", -480, 1700000000, "sync"));
        assertEquals(126, o.getInt("cmd"));
        assertEquals(-480, o.getInt("timezone"));
        assertEquals(1700000000, o.getInt("time"));
    }

    /** Reply fields that are absent read as the caller's default. */
    @Test
    public void missingReplyFieldGivesDefault() throws Exception {
        JSONObject reply = new JSONObject("{\"cmd\":107,\"enable\":1}");
        // A present field returns its value, a missing int field returns the given default (-110
        // here), and a missing string field returns null.
        assertEquals(1, CommonUtil.jasonPaseInt(reply, "enable", -110));
        assertEquals(-110, CommonUtil.jasonPaseInt(reply, "level", -110));
        assertEquals(null, CommonUtil.jasonPaseString(reply, "alarm_type"));
    }

    /** Motion alarm settings written with cmd 108 come back through BridgeService on the cmd 107 read. */
    @Test
    public void alarmSettingsRoundTrip() throws Exception {
        final List<String> replies = new CopyOnWriteArrayList<>();
        BridgeService.addSHIXCOMMONInterface(new BridgeService.SHIXCOMMONInterface() {
            @Override
            public void CallBackSHIXJasonCommon(String did, String json) {
                // Only replies for CAM7 are kept, so messages for any other device do not change
                // the reply count.
                if (did.equals("CAM7")) {
                    replies.add(json);
                }
            }
        });
        JniClient.startP2p("CAM7", "admin", "pw", "zaltatec");
        // Checks up to 250 times, 20 ms apart (about 5 s), for checkIpcStatus to report 2 before
        // any command is sent.
        for (int i = 0; i < 250 && JniClient.checkIpcStatus("CAM7") != 2; i++) {
            Thread.sleep(20);
        }
        AlarmConfig config = new AlarmConfig();
        config.setEnable(1);
        config.setLevel(3);
        config.setStart_hour(8);
        config.setStop_hour(18);
        config.setAlarm_type("motion_detect");
        JniClient.transferMessage("CAM7", AlarmConfig.toJson(config, "admin", "pw"), 0);
        JniClient.transferMessage("CAM7", CommonUtil.getAlarmParms("admin", "pw", "motion_detect"), 0);
        for (int i = 0; i < 250 && replies.size() < 2; i++) {
            Thread.sleep(20);
        }
        // The second reply is taken as the answer to the read, which relies on replies arriving in
        // send order. If fewer than two came within the wait, get(1) throws.
        AlarmConfig read = AlarmConfig.jsonToModel(replies.get(1));
        assertEquals(107, read.getCmd());
        assertEquals(1, read.getEnable());
        assertEquals(3, read.getLevel());
        assertEquals(8, read.getStart_hour());
        assertEquals(18, read.getStop_hour());
    }
}
