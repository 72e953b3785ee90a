/*
 * Describes a speed-dating session on top of BaseProtocol: id and type, a backend wait with its
 * tip, a list of users and a list of content strings, all through plain accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A speed-dating session.
 */
public class SpeedDating extends BaseProtocol {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * backend_wait is an int whose unit is not set here; backend_wait_tip is the text that goes
     * with it.
     */
    public int backend_wait;

    public int getBackend_wait() {
        return backend_wait;
    }

    public void setBackend_wait(int backend_wait) {
        this.backend_wait = backend_wait;
    }

    public String backend_wait_tip;

    public String getBackend_wait_tip() {
        return backend_wait_tip;
    }

    public void setBackend_wait_tip(String backend_wait_tip) {
        this.backend_wait_tip = backend_wait_tip;
    }

    /**
     * java.util.List is written out in full because the file does not import it; both lists are
     * null until set.
     */
    public java.util.List<User> users;

    public java.util.List<User> getUsers() {
        return users;
    }

    public void setUsers(java.util.List<User> users) {
        this.users = users;
    }

    public java.util.List<String> contents;

    public java.util.List<String> getContents() {
        return contents;
    }

    public void setContents(java.util.List<String> contents) {
        this.contents = contents;
    }
}
