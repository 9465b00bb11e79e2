/*
 * Models an HTTP response whose Result is a ResultBean holding account details: a country code, a
 * server country code, a time value, a password, a uid and a username. Both the outer class and
 * the nested bean carry androidx @Keep, which asks code shrinking to keep these classes and their
 * members. A bean can be cleared in place with reset, or overwritten in place from another bean
 * with updateFrom.
 */
package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

import androidx.annotation.Keep;

@Keep
public class TuyaAccountResponse extends BaseHttpEntry {

    /**
     * Null until it is set; getResult can therefore return null.
     */
    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * A mutable holder for the account fields. It can be reused in place instead of being
     * replaced, because reset and updateFrom rewrite every field.
     */
    @Keep
    public static class ResultBean {

    private String countrycode;
    /**
     * A primitive long, so it reads 0 rather than null when unset or after reset.
     */
    private long gmtime;
    private String password;
    private String server_countrycode;
    private String uid;
    private String username;

        /**
         * Returns every field to its Java default, which makes the bean look freshly constructed:
         * the five strings become null and gmtime becomes 0.
         */
        public void reset() {
            countrycode = null;
            gmtime = 0;
            password = null;
            server_countrycode = null;
            uid = null;
            username = null;
        }

        /**
         * Copies all six fields from result into this bean. A null result clears the bean through
         * reset instead, so callers need no null check. For example, a bean holding uid "a" has a
         * null uid after updateFrom(null).
         */
        public void updateFrom(ResultBean result) {
            if (result == null) {
                reset();
            } else {
                // String references are shared with the source bean, not duplicated. Strings are
                // immutable, so later changes to either bean cannot alter the other's values.
                this.countrycode = result.countrycode;
                this.gmtime = result.gmtime;
                this.password = result.password;
                this.server_countrycode = result.server_countrycode;
                this.uid = result.uid;
                this.username = result.username;
            }
        }

    public String getCountrycode() {
        return countrycode;
    }

    public long getGmtime() {
        return gmtime;
    }

    public String getPassword() {
        return password;
    }

    public String getServer_countrycode() {
        return server_countrycode;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setGmtime(long gmtime) {
        this.gmtime = gmtime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServer_countrycode(String server_countrycode) {
        this.server_countrycode = server_countrycode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "countrycode='" + countrycode + '\'' +
                ", gmtime=" + gmtime +
                ", password='" + password + '\'' +
                ", server_countrycode='" + server_countrycode + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
    }
}
