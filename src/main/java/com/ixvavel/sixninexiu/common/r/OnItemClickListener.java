package com.ixvavel.sixninexiu.common.r;

/**
     * 公共数据选择接口
     */
    public interface OnItemClickListener<T> {
        /**
         * 选中
         *
         * @param position 位置
         * @param data     数据
         */
        void onSelected(int position, T data);
    }
