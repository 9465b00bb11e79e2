/*
 * Response whose Result is a list of ContactItem entries; identical in shape to ContactListData
 * and MemberListEntry.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsDataV2 extends BaseHttpEntry implements Serializable {
    private List<ContactItem> Result;
    public List<ContactItem> getResult() { return Result; }
    public void setResult(List<ContactItem> Result) { this.Result = Result; }
}
