package com.syvazo.model;

public class MainSectionHeaderViewHolder {
}
