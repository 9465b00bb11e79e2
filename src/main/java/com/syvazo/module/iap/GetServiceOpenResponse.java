/*
 * Holds a per-product "service open" response. Result carries one boolean flag for each of four
 * device kinds. DataBean can also copy the flags of another instance into itself through
 * updateFrom, so a long-lived copy can be refreshed in place instead of being replaced.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

@Keep
public class GetServiceOpenResponse extends BaseHttpEntry {

    private DataBean Result;

    public DataBean getResult() {
        return Result;
    }

    public void setResult(DataBean Result) {
        this.Result = Result;
    }

    @Keep
    public static class DataBean {

        /**
         * All four flags are primitives, so a key missing from the JSON leaves that flag false.
         */
        private boolean DSCAM_V006;
        private boolean zaltatec;
        private boolean DSCAM;
        private boolean DSDOORBELL;

        public void setDSCAM(boolean DSCAM) {
            this.DSCAM = DSCAM;
        }

        public void setDSCAM_V006(boolean dscam_v006) {
            this.DSCAM_V006 = dscam_v006;
        }

        public void setDSDOORBELL(boolean DSDOORBELL) {
            this.DSDOORBELL = DSDOORBELL;
        }

        public void setZaltatec(boolean zaltatec) {
            this.zaltatec = zaltatec;
        }

        public boolean isDSCAM() {
            return DSCAM;
        }

        public boolean isDSCAM_V006() {
            return DSCAM_V006;
        }

        public boolean isDSDOORBELL() {
            return DSDOORBELL;
        }

        public boolean isZaltatec() {
            return zaltatec;
        }

        /**
         * Passing null resets all four flags to false rather than leaving the old values.
         * Otherwise all four are copied, with DSCAM_V006 read straight from the field since it
         * belongs to the same class.
         */
        public void updateFrom(DataBean dataBean){
            if(null == dataBean){
                this.DSCAM = false;
                this.DSCAM_V006 = false;
                this.DSDOORBELL = false;
                this.zaltatec = false;
            }else {
                this.DSCAM = dataBean.isDSCAM();
                this.DSCAM_V006 = dataBean.DSCAM_V006;
                this.DSDOORBELL = dataBean.isDSDOORBELL();
                this.zaltatec = dataBean.isZaltatec();
            }
        }

        /**
         * Lists all four flags, in field order, for logging.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "DSCAM_V006=" + DSCAM_V006 +
                    ", zaltatec=" + zaltatec +
                    ", DSCAM=" + DSCAM +
                    ", DSDOORBELL=" + DSDOORBELL +
                    '}';
        }
    }
}
