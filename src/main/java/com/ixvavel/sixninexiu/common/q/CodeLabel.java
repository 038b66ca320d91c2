/*
 * Pairs an integer code with a text label; both are set in the constructor and can be replaced
 * later through setters.
 */
package com.ixvavel.sixninexiu.common.q;

public class CodeLabel {
    private int code;
    private String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
