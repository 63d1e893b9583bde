// Stand-in for the Baidu map SDK (not served; a native map engine and remote service): coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
