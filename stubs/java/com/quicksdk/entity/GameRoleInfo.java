// Stand-in for the sign-in SDK's game role (the SDK is not served here): the fields SexySDK uses.
package com.quicksdk.entity;

public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel, vipLevel, gameBalance,
            partyName, roleCreateTime;

    public String getServerName() { return serverName; }
    public String getGameRoleName() { return gameRoleName; }
    public String getGameRoleID() { return gameRoleID; }
    public String getVipLevel() { return vipLevel; }
    public String getGameBalance() { return gameBalance; }
    public String getPartyName() { return partyName; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setGameRoleName(String gameRoleName) { this.gameRoleName = gameRoleName; }
    public void setGameRoleID(String gameRoleID) { this.gameRoleID = gameRoleID; }
    public void setGameUserLevel(String gameUserLevel) { this.gameUserLevel = gameUserLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setGameBalance(String gameBalance) { this.gameBalance = gameBalance; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    @Override
    public String toString() {
        return gameRoleName + " (" + gameRoleID + ") level " + gameUserLevel + " vip " + vipLevel + " balance "
                + gameBalance + " party " + partyName + " on " + serverName + " (" + serverID + ") created "
                + roleCreateTime;
    }
}
