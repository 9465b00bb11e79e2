/*
 * Carries a command string and a nested ResultBean of SIM values, signal quality text, pin and a
 * time value, and turns that signal text into an icon resource. Values arrive through the setters;
 * getCsqIcon then parses the part of csq before the first comma, converts it to an rssi with a
 * fixed formula and maps it onto one of six signal drawables, falling back to the lowest icon when
 * csq is missing, has no comma or cannot be parsed.
 */
package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

import android.text.TextUtils;

import com.syvazo.util.Logger;
import com.iget.m4app.R;

public class SimDataEntry extends BaseHttpEntry {

    private String Cmd;
    private ResultBean Result;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String Cmd) {
        this.Cmd = Cmd;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Plain holder for the result values; every field starts at null or 0 until its setter runs,
     * so isSimNormal is false and getCsqIcon gives the lowest icon on a fresh object.
     */
    public static class ResultBean {
        private String imei;
        private String imsi;
        private String csq;
        private String pin;
        private long gmtime;
        private int sim;
        private String d_phone;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public String getCsq() {
            return csq;
        }

        public void setCsq(String csq) {
            this.csq = csq;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public long getGmtime() {
            return gmtime;
        }

        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }

        /**
         * Maps csq to a drawable id; the ranges below are contiguous for integer rssi, so every
         * parsed value lands in exactly one branch.
         */
        public int getCsqIcon() {
            // Null, empty or comma-free csq skips parsing and falls through to the lowest icon.
            if(!TextUtils.isEmpty(getCsq())&&getCsq().contains(",")){
                // the first number of the csq value is the signal strength, only that one is used
                String[] sq = getCsq().split(",");
                // Stays 0 if parsing fails, which gives rssi -113 and therefore the lowest icon.
                float strength = 0;
                try {
                    strength = Float.valueOf(sq[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Example: csq "20,99" gives 20*2-113 = -73, which is at least -82 and picks
                // csq_5; "10,0" gives -93 and picks csq_2. The int cast truncates toward zero, so
                // 15.3 gives -82.4 and becomes -82.
                int rssi = (int) (strength*2 - 113 );
                Logger.d("Device","getCsqIcon: "+rssi);
                if(rssi <= -99){
                    return R.drawable.icon_device_status_page_sim_csq_0;
                } else if(rssi >= -98 && rssi <= -95){
                    return R.drawable.icon_device_status_page_sim_csq_1;
                } else if(rssi >= -94 && rssi <= -90){
                    return R.drawable.icon_device_status_page_sim_csq_2;
                } else if(rssi >= -89 && rssi <= -85){
                    return R.drawable.icon_device_status_page_sim_csq_3;
                }  else if(rssi >= -84 && rssi <= -83){
                    return R.drawable.icon_device_status_page_sim_csq_4;
                } else if(rssi >= -82){
                    return R.drawable.icon_device_status_page_sim_csq_5;
                }
            }
            // Reached when csq is unusable; the ladder above always returns once a value is
            // parsed.
            return R.drawable.icon_device_status_page_sim_csq_0;
        }

        public String getD_phone() {
            return d_phone;
        }

        public void setD_phone(String d_phone) {
            this.d_phone = d_phone;
        }
        public int getSim() {
            return sim;
        }

        public void setSim(int sim) {
            this.sim = sim;
        }
        /**
         * Only a sim value of exactly 1 counts as normal; the default 0 and any other code return
         * false.
         */
        public boolean isSimNormal(){
            return getSim()==1;
        }

        @Override
        public String toString() {
            // Lists imei, imsi, csq, pin and gmtime only; sim and d_phone do not appear in this
            // text.
            return "ResultBean{" +
                    "imei='" + imei + '\'' +
                    ", imsi='" + imsi + '\'' +
                    ", csq='" + csq + '\'' +
                    ", pin='" + pin + '\'' +
                    ", gmtime=" + gmtime +
                    '}';
        }
    }
}
