/*
 * Adds no fields, so loadTaskList sends only what BaseRequest holds.
 */
package com.zalvabex.jubaopen.net.request;

public class TaskListRequest extends BaseRequest {
}
