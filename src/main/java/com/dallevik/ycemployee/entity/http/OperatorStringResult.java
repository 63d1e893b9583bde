/*
 * Adds nothing to BaseResult, so it carries only code, success and message.
 */
package com.dallevik.ycemployee.entity.http;

public class OperatorStringResult extends BaseResult {
}
