/*
 * Holder for one String; text is public, so it can also be read or written directly.
 */
package com.sellerel.callbacks;

public class TextHolder {
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String text;
}
