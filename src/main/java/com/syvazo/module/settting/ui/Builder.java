/*
 * Holds the settings for one entry as plain strings, booleans and an int, set through fluent
 * setters that each return the same instance so calls can be chained. The object is Parcelable:
 * writeToParcel writes every field in a fixed order and the protected Parcel constructor reads
 * them back in that same order, which is not the declaration order (isShowDelete goes second,
 * isShowAp near the end). Any field added or moved must change both methods together, or later
 * fields get the wrong values. The static CREATOR is what Android uses to rebuild instances from a
 * Parcel.
 */
package com.syvazo.module.settting.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Builder implements Parcelable {
    private String id;
    private boolean isOffical;
    private boolean isShowwave;
    private String name;
    private boolean isAdd;
    private String Messageid;
    /**
     * Kept as a String even when given JSON, so it can be written to a Parcel with writeString.
     */
    private String data;
    private String type;
    private boolean isShowDelete;
    private int messageIndex;
    private boolean isLowPower;
    private boolean isOffline;
    private boolean isShowSiren;
    private boolean isShowAp;
    private boolean isBtnOne;
    private boolean isShowMoreSetting;
    private boolean isShowSirenTest;
    private boolean isRelay;


    public Builder() {
    }

    public String getId() {
        return id;
    }

    public Builder setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isOffical() {
        return isOffical;
    }

    public Builder setOffical(boolean offical) {
        isOffical = offical;
        return this;
    }

    public boolean isShowwave() {
        return isShowwave;
    }

    public Builder setShowwave(boolean showwave) {
        isShowwave = showwave;
        return this;
    }

    public String getName() {
        return name;
    }

    public Builder setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public Builder setAdd(boolean add) {
        isAdd = add;
        return this;
    }

    public String getMessageid() {
        return Messageid;
    }

    public Builder setMessageid(String messageid) {
        Messageid = messageid;
        return this;
    }

    public String getData() {
        return data;
    }

    /**
     * Stores the JSON text rather than the object, so getData returns a String; a null argument
     * throws NullPointerException from the toString call.
     */
    public Builder setData(JSONObject data) {
        this.data = data.toString();
        return this;
    }

    public Builder setData(String data) {
        this.data = data;
        return this;
    }

    public String getType() {
        return type;
    }

    public Builder setType(String type) {
        this.type = type;
        return this;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public Builder setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
        return this;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    public Builder setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
        return this;
    }

    public boolean isLowPower() {
        return isLowPower;
    }

    public Builder setLowPower(boolean lowPower) {
        isLowPower = lowPower;
        return this;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public Builder setOffline(boolean offline) {
        isOffline = offline;
        return this;
    }

    public boolean isShowSiren() {
        return isShowSiren;
    }

    public Builder setShowSiren(boolean showSiren) {
        isShowSiren = showSiren;
        return this;
    }

    public Builder setShowMoreSetting(boolean showMoreSetting) {
        isShowMoreSetting = showMoreSetting;
        return this;
    }

    public boolean isShowMoreSetting() {
        return isShowMoreSetting;
    }

    public boolean isShowSirenTest() {
        return isShowSirenTest;
    }

    public Builder setShowSirenTest(boolean showSirenTest) {
        isShowSirenTest = showSirenTest;
        return this;
    }

    public boolean isRelay() {
        return isRelay;
    }

    public Builder setRelay(boolean relay) {
        isRelay = relay;
        return this;
    }


    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: string id, then bytes for isOffical, isShowDelete and
        // isShowwave, then name, and so on; booleans become one byte, 1 for true and 0 for false.
        dest.writeString(this.id);
        dest.writeByte(this.isOffical ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowwave ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        dest.writeString(this.Messageid);
        dest.writeString(this.data);
        dest.writeString(this.type);
        dest.writeInt(this.messageIndex);
        dest.writeByte(this.isLowPower ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOffline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSiren ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSirenTest ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowAp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowMoreSetting ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRelay ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order writeToParcel wrote; with isOffical true and isShowDelete
     * false the bytes 1 then 0 come back as true then false only while both sides keep the same
     * sequence.
     */
    protected Builder(Parcel in) {
        this.id = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 bytes written above.
        this.isOffical = in.readByte() != 0;
        this.isShowDelete = in.readByte() != 0;
        this.isShowwave = in.readByte() != 0;
        this.name = in.readString();
        this.isAdd = in.readByte() != 0;
        this.Messageid = in.readString();
        this.data = in.readString();
        this.type = in.readString();
        this.messageIndex = in.readInt();
        this.isLowPower = in.readByte() != 0;
        this.isOffline = in.readByte() != 0;
        this.isShowSiren = in.readByte() != 0;
        this.isShowSirenTest = in.readByte() != 0;
        this.isShowAp = in.readByte() != 0;
        this.isShowMoreSetting = in.readByte() != 0;
        this.isRelay = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to turn a Parcel back into a Builder, for
     * example when it is passed in a Bundle.
     */
    public static final Creator<Builder> CREATOR = new Creator<Builder>() {
        @Override
        public Builder createFromParcel(Parcel source) {
            return new Builder(source);
        }

        @Override
        public Builder[] newArray(int size) {
            // Only allocates the array; its slots stay null until filled by the caller.
            return new Builder[size];
        }
    };

    /**
     * Declared after CREATOR but still part of the parcel, written and read between
     * isShowSirenTest and isShowMoreSetting.
     */
    public boolean isShowAp() {
        return isShowAp;
    }

    public Builder setShowAp(boolean showAp) {
        isShowAp = showAp;
        return this;
    }


}
