package com.ixvavel.sixninexiu.common.util;

/**
 * The view a room host may offer for its PK state (ChatHost.getPkStatusView). No caller asks
 * anything of it yet, so it holds no members.
 */
public interface PkStatusView {
}
