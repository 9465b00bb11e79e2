// Stand-in for the HiChip P2P camera SDK: HiManageLib, which loads the SDK's native libraries (none here).
package com.hichip.sdk;

public class HiManageLib {
    public HiManageLib() {
    }
}
