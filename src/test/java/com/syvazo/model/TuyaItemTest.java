package com.syvazo.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TuyaItemTest {

    /** The grid dispatches a click by kind: a plug waiting for its answer (13) stays a Tuya plug. */
    @Test
    public void updatingTileKeepsItsKind() {
        TuyaItem plug = new TuyaItem("p", "plug", 12, "pid");
        plug.setType(13);
        assertTrue(plug.isTuya() && plug.isTuyaSmartPlugin() && !plug.isTuyaOffline());

        TuyaItem bulb = new TuyaItem("b", "bulb", 5, "pid");
        bulb.setType(13);
        assertTrue(bulb.isTuya() && !bulb.isTuyaSmartPlugin());
        bulb.setType(7);
        assertTrue(bulb.isTuyaOffline());

        assertFalse(new TuyaItem("o", "official plug", 0).isTuya());
    }
}
