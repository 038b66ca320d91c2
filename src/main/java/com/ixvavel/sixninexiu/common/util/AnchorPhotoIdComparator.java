/*
 * Sorts anchor photos by id from largest to smallest, through one lazily created shared instance.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;

import java.util.Comparator;

/**
 * 
 * @ClassName: AnchorPhotoIdComparator 
 * @Description: 主播大头贴排序(降序)
 *
 */
public class AnchorPhotoIdComparator implements Comparator<AnchorPhotoInfo> {
	
	private static AnchorPhotoIdComparator  instance;
	private AnchorPhotoIdComparator() {}
	public static AnchorPhotoIdComparator getInstance() {
		if ( instance == null ) {
			instance = new AnchorPhotoIdComparator(); 
		}
		return instance;
	} 
	
	@Override
	public int compare(AnchorPhotoInfo lhs, AnchorPhotoInfo rhs) {
		// Compares with > and < rather than by subtracting ids. For ids 5 and 9 it returns 1, so 9
		// comes first.
		if ( lhs.getId() > rhs.getId() ) {
			return -1;
		} else if ( lhs.getId() < rhs .getId() ) {
			return 1;
		} else {
		  return 0;
		}
	}
}
