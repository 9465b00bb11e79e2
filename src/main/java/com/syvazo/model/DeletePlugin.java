package com.syvazo.model;

public class DeletePlugin {
}
