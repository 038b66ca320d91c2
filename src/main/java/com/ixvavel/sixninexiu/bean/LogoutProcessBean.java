/*
 * Holds one step with a title, content text and int start and end values, all readable and
 * writable. No check ties start to end, so any ordering between them is left to the code that sets
 * them.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LogoutProcessBean implements Serializable {
    private String content;
    private int end;
    private int start;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
