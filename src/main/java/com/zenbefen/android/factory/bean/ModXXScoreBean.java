package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One score of a finished live, such as the coins received.
 */
public class ModXXScoreBean implements Serializable {
    private int value;

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
