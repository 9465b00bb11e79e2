package com.syvazo.model;

/** One smart plug of the plug list, with its on state and whether a switch is in progress. */
public class SmartPlugsData {
    private String plugId;
    private String name;
    private Boolean isOpen;
    private boolean isLoading;
    public Boolean getIsOpen() { return isOpen; }
    public void setIsOpen(Boolean isOpen) { this.isOpen = isOpen; }
    public boolean isLoading() { return isLoading; }
    public void setIsLoading(boolean isLoading) { this.isLoading = isLoading; }
    public String getPlugId() { return plugId; }
    public void setPlugId(String plugId) { this.plugId = plugId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
