/*
 * Plain Gson target for role info. Field names must match the JSON keys, and every value, level
 * and ids included, is kept as a string.
 */
package com.dh.platform.entities;

/**
 * 游戏角色信息 (uploadGameRoleInfo 的 JSON 经 Gson 转成本类)。type 取下列常量之一。
 */
public class DHPlatformGameUserInfo {
	public static final String CREATE_ROLE = "createRole";
	public static final String LOGIN_GAME = "loginGame";
	public static final String LEVEL_UP = "levelUp";
	public static final String EXIT_GAME = "exitGame";

	public String type;
	public String roleId;
	public String roleName;
	public String roleLevel;
	public String serverId;
	public String serverName;
}
