/*
 * Background job that sends the old and new passwords to the server through the service. It then
 * broadcasts whatever reply it got under the modify-password action, leaving receivers to check
 * the result themselves.
 */
package com.torrora.android.sdk.service.binder;

import org.json.JSONObject;

/**
 * 修改密码的任务
 */
public final class ModifyPasswordTask implements Runnable {
    private final UserActionService service;
    private final String oldPassword;
    private final String newPassword;

    public ModifyPasswordTask(UserActionService service, String oldPassword, String newPassword) {
        this.service = service;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        JSONObject response = service.request("/v1/user/modifyPassword", "old_password", oldPassword, "new_password", newPassword);
        service.broadcast("com.torrora.android.sdk.MODIYF_PASSWORD", response);
    }
}
