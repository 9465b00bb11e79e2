package com.syvazo.zaltatec.ipc.calendar.listener;

import com.syvazo.zaltatec.ipc.model.DateVo;

/**
 * A day was picked in the playback calendar.
 */
public interface OnDateSelectListener {
    void onItemClick(DateVo date);
}
