/*
 * Serializable holder of one image URL, read-only.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class AttachEntity implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
