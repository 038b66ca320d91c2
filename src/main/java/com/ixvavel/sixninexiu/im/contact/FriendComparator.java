/*
 * Applies the same ordering as the contact comparator to Friend rows from the database layer,
 * using their first_case value: "@" first, "#" last, other keys in natural String order.
 */
package com.ixvavel.sixninexiu.im.contact;

import com.ixvavel.sixninexiu.im.db.Friend;

import java.util.Comparator;

public class FriendComparator implements Comparator<Friend> {
    public static FriendComparator instance;
    public static FriendComparator getInstance(){
        if (instance == null){
            instance = new FriendComparator();
        }
        return instance;
    }

    @Override
    public int compare(Friend o1, Friend o2) {
        //按首字母排序，同时将“@”排到最前，“#”放到最后。
        if(o1.getFirst_case().equals(o2.getFirst_case()))
            return 0;
        // Both values must be non-null, and equal values have already returned 0.
        if(o1.getFirst_case().equals("@")||o2.getFirst_case().equals("#"))
            return -1;
        if(o1.getFirst_case().equals("#") ||o2.getFirst_case().equals("@"))
            return 1;
        else
            return o1.getFirst_case().compareTo(o2.getFirst_case());
    }
}
