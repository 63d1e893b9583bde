// Stand-in for the Hikvision VMS SDK (not served; a video platform with cameras): a node of the resource tree (type 3 is a camera).
package com.hikvision.sdk.net.bean;

import java.io.Serializable;

public class SubResourceNodeBean implements Serializable {

    private int nodeType;
    private int id;
    private int isOnline;
    private String name;

    public int getNodeType() {
        return nodeType;
    }

    public int getId() {
        return id;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getName() {
        return name;
    }
}
