/*
 * Orders users by weight from highest to lowest, with equal weights comparing as 0, through one
 * lazily created shared comparator.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.Comparator;

public class UserComparators implements Comparator<UserBase> {
	private static UserComparators instance = null;

	private UserComparators() {
	}

	public static UserComparators getInstance() {
		if (instance == null) {
			instance = new UserComparators();
		}
		return instance;
	}
	@Override
	public int compare(UserBase lhs, UserBase rhs) {
		// Weights 9 and 3 give -1, which puts the weight-9 user first.
		return lhs.getWeight() > rhs.getWeight() ? -1 : (lhs.getWeight() < rhs.getWeight() ? 1 : 0);
	}

	
}
