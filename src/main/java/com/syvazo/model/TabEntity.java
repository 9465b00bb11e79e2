package com.syvazo.model;

public class TabEntity {
}
