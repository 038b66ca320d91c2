package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/** The week's sign-in: today's date, whether today is signed (signStatus 1), and the seven days. */
public class SignDataNew implements Serializable {
    /**
     * Public and without a getter, so it is read and written directly.
     */
    public String date;
    private int signStatus;
    private List<SignCellInfo> signList;

    public int getSignStatus() {
        return signStatus;
    }

    public List<SignCellInfo> getSignList() {
        return signList;
    }
}
