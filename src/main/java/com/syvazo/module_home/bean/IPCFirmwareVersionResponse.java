/*
 * Models a firmware response in three levels: ResultBean has one CAMBean slot per key, each
 * CAMBean holds two lists of FirmwareInfo, and each FirmwareInfo carries version strings, a url, a
 * type and an md5 string. A caller reaches one entry by picking a slot, then a list, then an
 * element, and any level may be null when its field was never set. The outer class and all three
 * nested classes carry @Keep, which stops shrinking tools from removing or renaming them.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

@Keep
public class IPCFirmwareVersionResponse extends BaseHttpEntry {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    @Keep
    public static class ResultBean {
        /**
         * Field names are kept exactly as written, uppercase and underscore included, and the
         * getters and setters repeat them, so renaming a field means renaming its accessor pair
         * too.
         */
        private CAMBean DSCAM;
        private CAMBean DSCAM_V006;
        private CAMBean DSDOORBELL;

        public CAMBean getDSCAM() {
            return DSCAM;
        }

        public void setDSCAM(CAMBean DSCAM) {
            this.DSCAM = DSCAM;
        }

        public CAMBean getDSCAM_V006() {
            return DSCAM_V006;
        }

        public void setDSCAM_V006(CAMBean DSCAM_V006) {
            this.DSCAM_V006 = DSCAM_V006;
        }

        public CAMBean getDSDOORBELL() {
            return DSDOORBELL;
        }

        public void setDSDOORBELL(CAMBean DSDOORBELL) {
            this.DSDOORBELL = DSDOORBELL;
        }
    }

    @Keep
    public static class CAMBean {

        /**
         * Both lists start null rather than empty, so code that iterates them must check for null
         * first; an unset field and an empty list are different cases here.
         */
        private List<FirmwareInfo> gk7202v300;
        private List<FirmwareInfo> hi3518ev300;

        public List<FirmwareInfo> getGk7202v300() {
            return gk7202v300;
        }

        public void setGk7202v300(List<FirmwareInfo> gk7202v300) {
            this.gk7202v300 = gk7202v300;
        }

        public List<FirmwareInfo> getHi3518ev300() {
            return hi3518ev300;
        }

        public void setHi3518ev300(List<FirmwareInfo> hi3518ev300) {
            this.hi3518ev300 = hi3518ev300;
        }

    }

    @Keep
    public static class FirmwareInfo {

        /**
         * All five values are plain strings; this class does not compare last_version with
         * min_version or check md5 against anything.
         */
        private String last_version;
        private String url;
        private String min_version;
        private String type;
        private String md5;

        public String getLast_version() {
            return last_version;
        }

        public void setLast_version(String last_version) {
            this.last_version = last_version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMin_version() {
            return min_version;
        }

        public void setMin_version(String min_version) {
            this.min_version = min_version;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }


}
