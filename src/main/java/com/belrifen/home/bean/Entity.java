package com.belrifen.home.bean;

/**
 * Base of the stored beans: id is the primary key of their table.
 */
public class Entity {
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
