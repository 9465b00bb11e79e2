/*
 * Holds one plugin id given to the constructor; with no no-arg constructor, every instance starts
 * with whatever id was passed.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeletePlugin implements Serializable {
    private String id;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public DeletePlugin(String id) { this.id = id; }
}
