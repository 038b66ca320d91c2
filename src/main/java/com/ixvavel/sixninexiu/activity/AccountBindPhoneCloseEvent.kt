/*
 * An empty class with no fields, constructor parameters or behavior.
 */
package com.ixvavel.sixninexiu.activity

class AccountBindPhoneCloseEvent
