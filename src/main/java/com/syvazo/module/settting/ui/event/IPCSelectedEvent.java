package com.syvazo.module.settting.ui.event;

import com.syvazo.model.IPCModel;

/**
 * A camera was picked in a list (for example one whose password was refused).
 */
public class IPCSelectedEvent {
    private final IPCModel model;

    public IPCSelectedEvent(IPCModel model) {
        this.model = model;
    }

    public IPCModel getModel() {
        return model;
    }
}
