/*
 * Holds a response whose Result is a single string, alongside whatever BaseHttpEntry adds.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewAskPlugInfo extends BaseHttpEntry implements Serializable {
    private String Result;
    public String getResult() { return Result; }
    public void setResult(String Result) { this.Result = Result; }
}
