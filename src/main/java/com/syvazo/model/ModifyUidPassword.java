package com.syvazo.model;

public class ModifyUidPassword {
}
