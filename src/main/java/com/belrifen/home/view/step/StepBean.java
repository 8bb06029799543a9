package com.belrifen.home.view.step;

/**
 * One step of a StepView: -1 not reached yet, 0 in progress, 1 done.
 */
public class StepBean {
    private int state;

    public StepBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
