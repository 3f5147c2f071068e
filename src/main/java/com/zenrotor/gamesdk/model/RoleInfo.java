/*
 * Serializable description of the player's role. uploadRole sends it to the server and, once it is
 * accepted, stores its JSON in roleInfoJson and SessionStore.roleInfo. It also travels inside
 * CustomPayParam to the preorder request and to the pay screen.
 */
package com.zenrotor.gamesdk.model;

import java.io.Serializable;

/**
 * The game's role: event 2 is role creation, 3 a level-up.
 */
public class RoleInfo implements Serializable {
    private String role_id;
    /**
     * role_level, role_vip, server_id and event have setters but no getters, so in this code only
     * toString and the JSON conversion in uploadRole read them.
     */
    private int role_level;
    private String role_name;
    private int role_vip;
    private String server_id;
    private String server_name;
    /**
     * No setter checks its argument; any int given to setEvent is kept and printed as it is.
     */
    private int event;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_vip(int role_vip) {
        this.role_vip = role_vip;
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

    public void setEvent(int event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "RoleInfo{" +
                "role_id='" + role_id + '\'' +
                ", role_level=" + role_level +
                ", role_name='" + role_name + '\'' +
                ", role_vip=" + role_vip +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", event=" + event +
                '}';
    }
}
