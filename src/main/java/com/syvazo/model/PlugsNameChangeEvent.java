/*
 * Carries a plug's new name as its only value. The no-argument constructor leaves name null until
 * setName is called.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlugsNameChangeEvent implements Serializable {
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public PlugsNameChangeEvent() {}
    public PlugsNameChangeEvent(String name) { this.name = name; }
}
