// Stand-in for the photo picker library: the photos picked so far, in the order picked.
package com.selector.picture.result;

import com.selector.picture.entity.Photo;

import java.util.ArrayList;

public class SelectionResult {
    public static final ArrayList<Photo> photos = new ArrayList<>();
}
