/*
 * Serializable holder of an int limit and a list of Integer master values. They start at 0 and an
 * empty list, so getters return non-null until a setter passes null.
 */
package com.belrifen.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PowerMasterInfo implements Serializable {
    private int limit = 0;
    private List<Integer> master = new ArrayList<>();

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<Integer> getMaster() {
        return master;
    }

    public void setMaster(List<Integer> master) {
        this.master = master;
    }

    @Override
    public String toString() {
        return "PowerMasterInfo{" +
                "limit=" + limit +
                ", master=" + master +
                '}';
    }
}
