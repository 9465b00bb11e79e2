/*
 * Describes a plug tile with a name, an id, an open state and a loading flag. Both flags are false
 * until set.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartPlugsData implements Serializable {
    private String name;
    private String plugId;
    private boolean isOpen;
    private boolean isLoading;
    public String getName() { return name; }
    public String getPlugId() { return plugId; }
    public void setPlugId(String plugId) { this.plugId = plugId; }
    /**
     * isIsOpen and getIsOpen read the same isOpen field. Likewise isIsLoading and isLoading both
     * read isLoading.
     */
    public boolean isIsOpen() { return isOpen; }
    public boolean isIsLoading() { return isLoading; }
    public boolean getIsOpen() { return isOpen; }
    /**
     * setIsOpen and setName return this for chaining, while setPlugId and setIsLoading return
     * void.
     */
    public SmartPlugsData setIsOpen(boolean isOpen) { this.isOpen = isOpen; return this; }
    public boolean isLoading() { return isLoading; }
    public void setIsLoading(boolean isLoading) { this.isLoading = isLoading; }
    public SmartPlugsData setName(String name) { this.name = name; return this; }
}
