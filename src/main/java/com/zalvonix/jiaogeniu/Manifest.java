/*
 * Exposes custom permission names as string constants for code that checks or requests them.
 */
package com.zalvonix.jiaogeniu;

public final class Manifest {
    public static final class permission {
        /**
         * 百度地图定位权限
         */
        public static final java.lang.String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
