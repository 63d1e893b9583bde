/*
 * Serializable department record that holds only a name.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class PlatformDepartmentEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
