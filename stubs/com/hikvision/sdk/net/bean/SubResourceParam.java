// Stand-in for the Hikvision VMS SDK (not served; a video platform with cameras): the child nodes of a node.
package com.hikvision.sdk.net.bean;

import java.util.ArrayList;
import java.util.List;

public class SubResourceParam {

    private final List<SubResourceNodeBean> nodeList = new ArrayList<SubResourceNodeBean>();

    public List<SubResourceNodeBean> getNodeList() {
        return nodeList;
    }
}
