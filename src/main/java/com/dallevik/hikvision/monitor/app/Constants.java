/*
 * Holds the SharedPreferences file name and keys for the saved login fields, plus the Intent extra
 * keys that the monitor screens use to pass tree-navigation parameters and the selected camera.
 */
package com.dallevik.hikvision.monitor.app;

/**
 * 常量
 */
public final class Constants {

    /**
     * 数据本地存储
     */
    public static String APP_DATA = "app_data";
    public static String USER_NAME = "user_name" ;
    public static String PASSWORD = "password" ;
    public static String ADDRESS_NET = "address_net" ;

    private Constants() {
    }

    public interface IntentKey {
        String PARENT_NODE_TYPE = "parentNodeType";

        String PARENT_ID = "parentId";

        String GET_ROOT_NODE = "getRootNode";

        String GET_SUB_NODE = "getChildNode";

        String CAMERA = "Camera";
    }

}
