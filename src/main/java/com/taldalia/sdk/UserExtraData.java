/*
 * Carries one role's report from the game: its kind in dataType, the role's id, name and level,
 * and the server it plays on, all read through getters.
 */
package com.taldalia.sdk;

/**
 * Role data the game submits; dataType 2 is role creation, 3 is entering the game.
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private int roleLevel;
    private int serverID;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }
}
