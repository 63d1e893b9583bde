/*
 * Holds two public string lists, imgs and tips, both null until assigned.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class BannerModel {
    public List<String> imgs;
    public List<String> tips;
}
