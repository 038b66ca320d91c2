package com.contrarywind.interfaces;

/**
 * Stand-in for the picker's wheel library (com.contrarywind): an option that gives its own text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
