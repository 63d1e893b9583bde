// Stand-in for the Hikvision VMS SDK (not served; a video platform with cameras): the root control centre of the resource tree.
package com.hikvision.sdk.net.bean;

public class RootCtrlCenter {

    private String nodeType = "0";
    private int id = 0;

    public String getNodeType() {
        return nodeType;
    }

    public int getId() {
        return id;
    }
}
