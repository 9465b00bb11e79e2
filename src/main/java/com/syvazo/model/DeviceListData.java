/*
 * A row of a device list: id, name, a selection state and whether the row is a header. Selection
 * and header both default to false, so a plain row is unselected and not a header.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceListData implements Serializable {
    private String id;
    private String name;
    private boolean select;
    private boolean header;
    public String getId() { return id; }
    public String getName() { return name; }
    public boolean isSelect() { return select; }
    public boolean isHeader() { return header; }
    /**
     * Setters return this, so a row can be built in one chained expression, for example new
     * DeviceListData().setId(a).setName(b).setHeader(true).
     */
    public DeviceListData setName(String name) { this.name = name; return this; }
    public DeviceListData setSelect(boolean select) { this.select = select; return this; }
    public DeviceListData setHeader(boolean header) { this.header = header; return this; }
    public DeviceListData setId(String id) { this.id = id; return this; }
}
