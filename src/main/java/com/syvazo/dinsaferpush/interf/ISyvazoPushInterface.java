/*
 * Extends IThirdPartyPushInterface with one method that takes an alias type and reports the
 * outcome through an AliasCallback.
 */
package com.syvazo.dinsaferpush.interf;

import com.syvazo.dinsaferpush.core.AliasCallback;

public interface ISyvazoPushInterface extends IThirdPartyPushInterface {

    void setAlias(String type, AliasCallback callback);

}
