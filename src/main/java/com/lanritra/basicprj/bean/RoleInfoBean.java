/*
 * Mutable holder of one role report, passed to csdkUpRoleMsg: the role's id, name and level, the
 * kind of event, and the server the role is on. Setters store values as given, and role_type is
 * not checked against the four listed codes, so any int passes through.
 */
package com.lanritra.basicprj.bean;

/**
 * The game role reported to the channel; role_type 1 login, 2 creation, 3 level-up, 4 server select.
 */
public class RoleInfoBean {
    private String role_id;
    private String role_name;
    /**
     * Starts at 0 when unset, as does role_type.
     */
    private int role_level;
    private int role_type;
    private String server_id;
    private String server_name;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
