/*
 * Response whose Result is a list of ContactItem entries, the same shape as ContactsDataV2 and
 * MemberListEntry.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactListData extends BaseHttpEntry implements Serializable {
    private List<ContactItem> Result;
    public List<ContactItem> getResult() { return Result; }
    public void setResult(List<ContactItem> Result) { this.Result = Result; }
}
