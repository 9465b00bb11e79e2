/*
 * Describes one scene entry for a smart button: item, scene and action type codes plus a scene
 * name, icon resource id and target name and state text. Instances come only from the nested
 * Builder, whose build copies the values gathered so far into a new object through the private
 * constructor. After construction every value except sceneName can still be changed through a
 * setter, while sceneName stays fixed because it has no setter.
 */
package com.syvazo.model;

public class SmartButtonSceneData {
    private int actionType;
    private int itemType;
    private int sceneType;

    private String sceneName;
    private int sceneIconResId;
    private String targetStateDes;
    private String targetName;

    /**
     * Private, so the Builder is the only way to create an instance; any value never set on the
     * builder arrives as 0 or null.
     */
    private SmartButtonSceneData(Builder builder) {
        setItemType(builder.itemType);
        setSceneType(builder.sceneType);
        // Assigned directly because there is no setter for it, which makes the name read-only once
        // built.
        sceneName = builder.sceneName;
        setSceneIconResId(builder.sceneIconResId);
        setTargetStateDes(builder.targetStateDes);
        setTargetName(builder.targetName);
        setActionType(builder.actionType);
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneIconResId() {
        return sceneIconResId;
    }

    public void setSceneIconResId(int sceneIconResId) {
        this.sceneIconResId = sceneIconResId;
    }

    public String getTargetStateDes() {
        return targetStateDes;
    }

    public void setTargetStateDes(String targetStateDes) {
        this.targetStateDes = targetStateDes;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        // Labels itemType as "type" and leaves sceneType out of the text.
        return "SmartButtonSceneData{" +
                "type=" + itemType +
                ", sceneName='" + sceneName + '\'' +
                ", sceneIconResId=" + sceneIconResId +
                ", targetStateDes='" + targetStateDes + '\'' +
                ", targetName='" + targetName + '\'' +
                ", actionType=" + actionType +
                '}';
    }

    /**
     * Fluent builder: each with method stores one value and returns the same builder so calls
     * chain, and a later call for the same value overwrites the earlier one.
     */
    public static final class Builder {
        private int actionType;
        private int itemType;
        private int sceneType;

        private String sceneName;
        private int sceneIconResId;
        private String targetStateDes;
        private String targetName;

        public Builder withItemType(int type) {
            this.itemType = type;
            return this;
        }

        public Builder withSceneType(int sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public Builder withSceneName(String sceneName) {
            this.sceneName = sceneName;
            return this;
        }

        public Builder withSceneIconResId(int sceneIconResId) {
            this.sceneIconResId = sceneIconResId;
            return this;
        }

        public Builder withTargetStateDes(String targetStateDes) {
            this.targetStateDes = targetStateDes;
            return this;
        }

        public Builder withTargetName(String targetName) {
            this.targetName = targetName;
            return this;
        }

        public Builder withActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        /**
         * Each call creates a new object from the current builder values, so one builder can
         * produce several entries and later changes to it do not reach entries already built.
         */
        public SmartButtonSceneData build() {
            return new SmartButtonSceneData(this);
        }
    }
}
