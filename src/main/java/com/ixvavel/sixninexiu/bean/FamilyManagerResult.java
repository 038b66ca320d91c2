/*
 * Serializable wrapper around a list of FamilyManagerAuditData; it does not extend BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyManagerResult implements Serializable {
    private List<FamilyManagerAuditData> data;

    public List<FamilyManagerAuditData> getData() {
        return data;
    }
}
