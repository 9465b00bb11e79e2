package com.syvazo.model;

public class MainSectionItemViewHolder {
}
