package com.syvazo.model;

/**
 * 删除其他用户
 */
public class DeleteMember {
}
