/*
 * Static helpers over lists, mostly lists of AnchorInfo: emptiness checks, in-place removal and
 * type setting, filtered copies, random picks, and finding an entry's place relative to a "热门"
 * header. Methods that return the list they were given have changed it in place. subtractList,
 * excludeAndSetType and the pick helpers build new lists, though excludeAndSetType still changes
 * the type of the entries it keeps.
 */
package com.ixvavel.sixninexiu.common;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.AnchorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListUtils {
    /**
     * Returns whether a list is null or empty.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    public static ArrayList<AnchorInfo> setTypeForAll(ArrayList<AnchorInfo> list, int type) {
        for (AnchorInfo obj : list) {
            obj.setType(type);
        }
        return list;
    }

    public static <T> ArrayList<T> removeAtIndex(ArrayList<T> list, int index) {
        // Walking backward keeps lower indexes valid after a removal. An index outside the list
        // removes nothing and throws nothing.
        for (int i = list.size() - 1; i >= 0; i--) {
            T obj = list.get(i);
            if (index == i) {
                list.remove(i);
            }
        }
        return list;
    }


    public static ArrayList<String> removeString(ArrayList<String> list, String str) {
        for (int i = list.size() - 1; i >= 0; i--) {
            String obj = list.get(i);
            if (str.equals(obj)) {
                // This removes the first equal element rather than index i, but one removal per
                // match still clears every copy: [a, b, a] becomes [b, a] and then [b]. A null str
                // throws NullPointerException.
                list.remove(str);
            }
        }
        return list;
    }

    public static AnchorInfo pickRandomExcludingAll(
            ArrayList<AnchorInfo> list, ArrayList<AnchorInfo> excluding) {
        // With nothing excluded the whole list is the pool. An empty pool, including one where
        // every entry is excluded, makes nextInt(0) throw IllegalArgumentException.
        if (excluding.size() <= 0) {
            return list.get(new Random().nextInt(list.size()));
        }
        ArrayList<AnchorInfo> filterList = new ArrayList<>();
        for (AnchorInfo item : list) {
            if (!excluding.contains(item)) {
                filterList.add(item);
            }
        }
        return filterList.get(new Random().nextInt(filterList.size()));

    }

    public static AnchorInfo findFirstWithTagOne(ArrayList<AnchorInfo> list) {
        AnchorInfo ret = null;
        for (AnchorInfo obj : list) {
            // Returns null when no entry has tag id 1.
            if (obj.getTagId() == 1) {
                ret = obj;
                break;
            }
        }
        return ret;
    }

    public static String joinWithCommas(ArrayList<String> up) {
        if (!isEmpty(up)) {
            if (up.size() == 1) {
                return up.get(0);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < up.size(); i++) {
                if (i != 0) {
                    // Each separator is a comma followed by two spaces, so ["a", "b"] gives "a,
                    // b".
                    sb.append(",").append(" ").append(" ");
                }
                sb.append(up.get(i));
            }
            return sb.toString();
        }
        return "";
    }

    public static AnchorInfo pickRandom(ArrayList<AnchorInfo> list) {
        return list.get(new Random().nextInt(list.size()));
    }

    public static ArrayList<AnchorInfo> removeByType(ArrayList<AnchorInfo> list, int type) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getType() == type) {
                list.remove(i);
            }
        }
        return list;
    }

    public static ArrayList<AnchorInfo> excludeAndSetType(ArrayList<AnchorInfo> list, int type, AnchorInfo os1, AnchorInfo os2) {
        ArrayList<AnchorInfo> newList = new ArrayList<>();
        for (AnchorInfo i : list) {
            // Entries are matched by equals, and a null argument matches nothing. Kept entries are
            // the same objects as in the input, now retyped.
            if (i.equals(os1) || i.equals(os2)) {
                continue;
            }
            i.setType(type);
            newList.add(i);
        }
        return newList;
    }

    public static ArrayList<AnchorInfo> subtractList(ArrayList<AnchorInfo> aList, ArrayList<AnchorInfo> bList) {

        ArrayList<AnchorInfo> finalArray = new ArrayList<>();

        for (AnchorInfo object : aList) {
            if (!bList.contains(object)) {
                finalArray.add(object);
            }
        }
        return finalArray;
    }

    public static AnchorInfo pickRandomExcluding(ArrayList<AnchorInfo> list, AnchorInfo excluding) {
        ArrayList<AnchorInfo> filterList = new ArrayList<>();
        for (AnchorInfo item : list) {
            if (!item.equals(excluding)) {
                filterList.add(item);
            }
        }
        return filterList.get(new Random().nextInt(filterList.size()));
    }

    /**
     * 判断当前位置是否处于热门以下
     */
    public static boolean isPositionAfterHot(ArrayList<AnchorInfo> list, int type, AnchorInfo valueList) {
        int stickyIndex = -1;
        int valueIndex = -1;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == type && TextUtils.equals("热门", list.get(i).getNickname())) {
                stickyIndex = i;
                break;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            // this very entry: a room recommended above 热门 may be listed again below it
            if (list.get(i) == valueList) {
                valueIndex = i;
                break;
            }
        }
        // If no header exists, stickyIndex stays -1, so any entry found counts as after it. An
        // entry not found gives -1 and false. Example: a header at 3 and the entry at 5 gives
        // true.
        return valueIndex > stickyIndex;
    }
}
