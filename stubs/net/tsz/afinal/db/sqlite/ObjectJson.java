package net.tsz.afinal.db.sqlite;

import com.google.gson.Gson;

/**
 * Stand-in for afinal's ObjectJson: a base for entities that serialise themselves with Gson.
 */
public class ObjectJson {
    public ObjectJson() {
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
