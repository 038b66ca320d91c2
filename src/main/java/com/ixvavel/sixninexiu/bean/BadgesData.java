/*
 * Groups three badge lists: actBageList holds plain Badge items, while the anchor and user lists
 * hold TaskBadge items. Any of the three can be null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class BadgesData implements Serializable {
    private List<Badge> actBageList;
    private List<TaskBadge> anchorBadgeList;
    private List<TaskBadge> userBadgeList;

    public List<Badge> getActBageList() {
        return actBageList;
    }

    public List<TaskBadge> getAnchorBadgeList() {
        return anchorBadgeList;
    }

    public List<TaskBadge> getUserBadgeList() {
        return userBadgeList;
    }
}
