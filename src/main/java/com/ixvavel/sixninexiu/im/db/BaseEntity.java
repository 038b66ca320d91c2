package com.ixvavel.sixninexiu.im.db;

import java.io.Serializable;

/**
 * Base of the IM database's entities.
 */
public class BaseEntity implements Serializable {
}
