/*
 * Orders guard entries for sorting: online (1) before offline (2), then by level from high to low,
 * then by wealth from high to low, and otherwise equal.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.GuardEntity;

import java.util.Comparator;

public class ComparatorUtils implements Comparator<GuardEntity> {

    private final int ONLINE=1;
    private final int OFFLINE=2;

    private static ComparatorUtils instance;

    private ComparatorUtils() {
    }

    public static ComparatorUtils getInstance() {
        if (instance == null) {
            instance = new ComparatorUtils();
        }
        return instance;
    }
    @Override
    public int compare(GuardEntity o1, GuardEntity o2) {
        // Example: an offline level-10 entry against an online level-1 entry returns 1, so the
        // online one sorts first. Online values other than 1 or 2 go straight to the level
        // comparison.
        if(o1.getOnline()==OFFLINE && o2.getOnline() ==ONLINE){
            return 1;
        }
        if (o1.getOnline() == ONLINE && o2.getOnline()==OFFLINE) {
            return -1;
        }
        if(o1.getLevel()> o2.getLevel()) {
            return -1;
        }
        if(o1.getLevel()< o2.getLevel()) {
            return 1;
        }
        if(o1.getWealth() >o2.getWealth()) {
            return -1;
        }

        if(o1.getWealth() < o2.getWealth()) {
            return 1;
        }

        return 0;
    }
}
