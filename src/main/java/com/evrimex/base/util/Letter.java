/*
 * Constants: the SharedPreferences file name and keys used by SPUtil, a permission request code,
 * and integer ids for banner gravity, size and margins.
 */
package com.evrimex.base.util;

/**
 * ✔ 功能 : 关键数据管理
 */

public final class Letter {

    /*** web和sp键值 start */
    protected static final String BETTER_KEY = "better_count";
    protected static final String ZY_LOG = "zyLog";
    /**
     * File name passed to getSharedPreferences in SPUtil.initSp; changing it starts from empty
     * stored values.
     */
    protected static final String SpName = "sp_zy_config";
    protected static final String FIRST_KEY = "first_game";
    protected static final String PRIVACY_KEY = "privacy";
    /*** web和sp键值 end */

    /*** 权限PK */
    public static final int PERMISSION_CODE = 12;

    /*** banner配置 */
    public static final int BnrGravity = 21;
    public static final int BnrWidth = 22;
    public static final int BnrHeight = 23;

    public static final int BnrLeftMargin = 32;
    public static final int BnrRightMargin = 33;
    public static final int BnrTopMargin = 34;
    public static final int BnrBottomMargin = 31;

}
