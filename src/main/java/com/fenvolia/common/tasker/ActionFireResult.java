package com.fenvolia.common.tasker;

/**
 * Outcome of firing an action. A failure carries the message Tasker gets as %errmsg.
 */
public class ActionFireResult {
    public boolean success;
    public String errorMessage;

    public ActionFireResult(boolean success) {
        this.success = success;
    }

    public ActionFireResult(String errorMessage) {
        this.success = false;
        this.errorMessage = errorMessage;
    }
}
