/*
 * Stand-in for the vivo union SDK's role info, as reported by reportRoleInfo.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    private final String roleId, roleLevel, roleName, serviceAreaId, serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    public String getRoleId() { return roleId; }
    public String getRoleLevel() { return roleLevel; }
    public String getRoleName() { return roleName; }
    public String getServiceAreaId() { return serviceAreaId; }
    public String getServiceAreaName() { return serviceAreaName; }
}
