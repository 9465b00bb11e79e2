package com.syvazo.model;

public class UnCloseDoorEntry {
}
