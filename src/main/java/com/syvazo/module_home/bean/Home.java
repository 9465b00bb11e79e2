/*
 * Pairs a home identifier and name, set through the constructor, with a level that starts at 0 and
 * changes only through setLevel.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

@Keep
public class Home {
    private String homeID;
    private String homeName;
    
    private int level;
    
    /**
     * There is no no-argument constructor, so code creating a Home must supply both strings.
     */
    public Home(String homeID, String homeName) {
        this.homeID = homeID;
        this.homeName = homeName;
    }
    
    public String getHomeID() {
        return homeID;
    }
    
    public String getHomeName() {
        return homeName;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }
    
    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
}
