package com.syvazo.model;

/** The model-package name of the common response head; the fields are in the dincore one. */
public class BaseHttpEntry extends com.syvazo.dincore.http.BaseHttpEntry {
}
