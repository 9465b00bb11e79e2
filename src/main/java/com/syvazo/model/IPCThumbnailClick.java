package com.syvazo.model;

public class IPCThumbnailClick {
}
