package com.syvazo.model;

public class CmsProtocolModel {
}
