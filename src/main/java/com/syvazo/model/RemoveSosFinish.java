package com.syvazo.model;

public class RemoveSosFinish {
}
