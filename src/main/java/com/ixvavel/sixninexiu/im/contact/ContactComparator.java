/*
 * Orders contact entries by their first-case string: "@" sorts before every other value, "#" after
 * every other value, and the rest in natural String order. getInstance lazily creates one shared
 * comparator.
 */
package com.ixvavel.sixninexiu.im.contact;

import java.util.Comparator;

public class ContactComparator implements Comparator<ContactEntry>{

    public static ContactComparator instance;
    public static ContactComparator getInstance(){
        if (instance == null){
            instance = new ContactComparator();
        }
        return instance;
    }
    @Override
    public int compare(ContactEntry b1, ContactEntry b2) {

        //按首字母排序，同时将“@”排到最前，“#”放到最后。
        if(b1.getFirstCase().equals(b2.getFirstCase()))
            return 0;
        // Reached only when the values differ, so "@" against "#" gives -1.
        if(b1.getFirstCase().equals("@")||b2.getFirstCase().equals("#"))
            return -1;
        if(b1.getFirstCase().equals("#") || b2.getFirstCase().equals("@"))
            return 1;
        else
            return b1.getFirstCase().compareTo(b2.getFirstCase());
    }
}
