package com.ixvavel.sixninexiu.fragment;

/**
 * An event of the dynamics pages, taken by DynamicSquareFragment.handleEvent.
 */
public class DynamicEvent {
}
