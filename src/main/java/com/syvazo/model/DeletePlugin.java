package com.syvazo.model;

public class DeletePlugin {
    private String id;
    public DeletePlugin(String id) { this.id = id; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
