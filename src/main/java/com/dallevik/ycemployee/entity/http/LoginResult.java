/*
 * Result whose data is a single User, beside BaseResult's code, success and message.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.User;

public class LoginResult extends BaseResult {
    private User data;

    public User getData() {
        return data;
    }
}
