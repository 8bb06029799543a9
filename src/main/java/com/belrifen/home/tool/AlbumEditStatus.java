package com.belrifen.home.tool;

/**
 * 相册编辑状态: NORMAL 非编辑; SELECT_ALL 编辑中 (按钮为"全选"); NULL_SELECT 已全选 (按钮为"全不选")
 */
public enum AlbumEditStatus {
    NORMAL, SELECT_ALL, NULL_SELECT
}
