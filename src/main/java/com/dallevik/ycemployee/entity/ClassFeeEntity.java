/*
 * Serializable fee line with a name, a price kept as a string and an int feeType. This class does
 * not define feeType's values.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class ClassFeeEntity implements Serializable {
    private String name;
    private String price;
    private int feeType;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getFeeType() {
        return feeType;
    }
}
