package com.syvazo.model;

public class DoorBell {
}
