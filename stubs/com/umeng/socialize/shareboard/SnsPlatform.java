// Stand-in for the Umeng share SDK (not served; it hands content to other apps and their services): an entry of the share board, by its label.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mShowWord;
}
