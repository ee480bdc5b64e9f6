// Stand-in for the custom-service plug-in's user and role record (the plug-in is not served here).
package com.qk.plugin.customservice;

public class CustomServiceBean {
    private String uid, username, roleBalance, roleId, roleName, rolePartyName, roleServerName, productCode,
            vipLevel, mainColor, xgPushToken;

    public void setUid(String uid) { this.uid = uid; }
    public void setUsername(String username) { this.username = username; }
    public void setRoleBalance(String roleBalance) { this.roleBalance = roleBalance; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRolePartyName(String rolePartyName) { this.rolePartyName = rolePartyName; }
    public void setRoleServerName(String roleServerName) { this.roleServerName = roleServerName; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setMainColor(String mainColor) { this.mainColor = mainColor; }
    public void setXgPushToken(String xgPushToken) { this.xgPushToken = xgPushToken; }

    @Override
    public String toString() {
        return "user " + uid + " " + username + ", role " + roleName + " (" + roleId + ") vip " + vipLevel
                + " balance " + roleBalance + " party " + rolePartyName + " on " + roleServerName + ", product "
                + productCode + ", colour " + mainColor + ", push token " + xgPushToken;
    }
}
