/*
 * Adds 21 entries named t0 to t20 and checks that the history keeps 20, newest first. So t20 leads
 * and the oldest entry, t0, is the one dropped.
 */
package com.dormevo.wifi.speedleague.ui.netspeed;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedHistoryUtilsTest {
    @Test
    public void keepsTheNewestTwenty() {
        for (int i = 0; i < 21; i++) {
            NetSpeedBean bean = new NetSpeedBean();
            bean.setCreateTime("t" + i);
            // INSTANCE is how Java code reaches the Kotlin object.
            NetSpeedHistoryUtils.INSTANCE.addNetSpeed(bean);
        }

        List<NetSpeedBean> list = NetSpeedHistoryUtils.INSTANCE.getHistoryList();

        assertEquals(20, list.size());
        assertEquals("t20", list.get(0).getCreateTime());
        assertEquals("t1", list.get(19).getCreateTime());
    }
}
