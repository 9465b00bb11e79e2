/*
 * Holds an account's fields in one Parcelable object so it can be passed through an Android
 * Parcel. Two static from methods build it from a login or a registration response. The protected
 * constructor and readFromParcel rebuild it from a Parcel, and writeToParcel writes it out. All
 * three use one fixed order: user_id, uid, avatar, email, phone, token, password, reg_time,
 * gmtime. Any change must be made in all three at once, or later fields are read into the wrong
 * slots.
 */
package com.syvazo.dincore.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class DinUser implements Parcelable {

    private String user_id;
    private String password;
    private String uid;
    private String phone;
    private String email;
    private String avatar;
    private String gmtime;
    private long reg_time;
    private String token;

    public DinUser() {

    }

    protected DinUser(Parcel in) {
        user_id = in.readString();
        uid = in.readString();
        avatar = in.readString();
        email = in.readString();
        phone = in.readString();
        token = in.readString();
        password = in.readString();
        reg_time = in.readLong();
        gmtime = in.readString();
    }

    /**
     * Parcelable requires this object; createFromParcel hands the Parcel to the protected
     * constructor, which reads it in the shared field order.
     */
    public static final Creator<DinUser> CREATOR = new Creator<DinUser>() {
        @Override
        public DinUser createFromParcel(Parcel in) {
            return new DinUser(in);
        }

        @Override
        public DinUser[] newArray(int size) {
            return new DinUser[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getGmtime() {
        return gmtime;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public long getReg_time() {
        return reg_time;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGmtime(String gmtime) {
        this.gmtime = gmtime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Copies the seven fields a login result carries. password and gmtime stay null, since the
     * response has no password and holds gmtime as a long while this class keeps a String. Throws
     * NullPointerException if getResult() returns null.
     */
    public static DinUser from(DinUserLoginResponse response) {
        DinUser user = new DinUser();
        user.setUser_id(response.getResult().getUser_id());
        user.setUid(response.getResult().getUid());
        user.setAvatar(response.getResult().getAvatar());
        user.setEmail(response.getResult().getEmail());
        user.setPhone(response.getResult().getPhone());
        user.setToken(response.getResult().getToken());
        user.setReg_time(response.getResult().getReg_time());
        return user;
    }

    /**
     * Only user_id, reg_time and token are copied; the result's gmtime is ignored. So uid, avatar,
     * email, phone, password and gmtime stay null on the returned user, and a null getResult()
     * throws NullPointerException.
     */
    public static DinUser from(RegisterResponse response) {
        DinUser user = new DinUser();
        user.setUser_id(response.getResult().getUser_id());
        user.setReg_time(response.getResult().getReg_time());
        user.setToken(response.getResult().getToken());
        return user;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites this instance in place rather than making a new one, reading in the same order as
     * the constructor and writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.user_id = source.readString();
        this.uid = source.readString();
        this.avatar = source.readString();
        this.email = source.readString();
        this.phone = source.readString();
        this.token = source.readString();
        this.password = source.readString();
        this.reg_time = source.readLong();
        this.gmtime = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields left unset by the from methods come back as null
        // after a round trip.
        dest.writeString(this.user_id);
        dest.writeString(this.uid);
        dest.writeString(this.avatar);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.token);
        dest.writeString(this.password);
        dest.writeLong(this.reg_time);
        dest.writeString(this.gmtime);
    }

}
