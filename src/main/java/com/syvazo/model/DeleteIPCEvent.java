package com.syvazo.model;

public class DeleteIPCEvent {
}
