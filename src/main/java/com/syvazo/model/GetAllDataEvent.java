package com.syvazo.model;

public class GetAllDataEvent {
}
