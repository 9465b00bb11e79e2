/*
 * A serializable, chainable record of one AI-follow device; each setter returns this, so several
 * fields can be set in one expression. Its identity is the id alone: equals and hashCode ignore
 * enable, code, name and on, so list lookups and removals match items by id.
 */
package com.syvazo.plugin.widget.model;

import java.io.Serializable;

/** A plug or bulb in an AI-follow list: id, code, name, on state and whether it follows; equal by id. */
public class AiFollowPluginInfo implements Serializable {
    private boolean enable;
    private String id;
    private String code;
    private String name;
    private boolean on;

    public AiFollowPluginInfo() {
    }

    public AiFollowPluginInfo(String id) {
        this.id = id;
    }

    public AiFollowPluginInfo(boolean enable, String id, String code) {
        this.enable = enable;
        this.id = id;
        this.code = code;
    }

    public boolean isEnable() {
        return enable;
    }

    public AiFollowPluginInfo setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public String getId() {
        return id;
    }

    public AiFollowPluginInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getCode() {
        return code;
    }

    public AiFollowPluginInfo setCode(String code) {
        this.code = code;
        return this;
    }

    public String getName() {
        return name;
    }

    public AiFollowPluginInfo setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isOn() {
        return on;
    }

    public AiFollowPluginInfo setOn(boolean on) {
        this.on = on;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // With a null id, equals returns false for every argument, the same object included.
        // Otherwise the ids are compared with String.equals, so case matters.
        return o instanceof AiFollowPluginInfo && id != null && id.equals(((AiFollowPluginInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
