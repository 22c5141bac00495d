package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
    }
}
