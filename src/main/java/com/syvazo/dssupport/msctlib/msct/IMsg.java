package com.syvazo.dssupport.msctlib.msct;

/** A received message handed to IRequestCallBack (an MsctResponse). */
public interface IMsg {
}
