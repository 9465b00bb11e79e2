package com.syvazo.model;

public class MemberListEntry {
}
