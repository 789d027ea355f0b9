package com.fenrenix.library.util;

/**
 * 单个包的参数，不与外界交互
 */
public class LibraryCfg {

    /**
     * activity与fgm的关联广播
     */
    public static final String ACT_FGM_INTENT = "act-fgm-intent";

}
