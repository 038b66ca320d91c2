/*
 * A named entry with a nested list of CityBean names. The picker shows each entry by its name, as
 * getPickerViewText returns that field directly.
 */
package com.ixvavel.sixninexiu.common.pickerutil;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

// 实现该接口，选择器显示时使用 getPickerViewText
public class JsonBean implements IPickerViewData {

    private String name;
    /**
     * Reached through getCityList and setCityList, whose names differ from the field's.
     */
    private List<CityBean> city;


    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        // A null name gives a null label.
        return this.name;
    }

    public static class CityBean {


        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
