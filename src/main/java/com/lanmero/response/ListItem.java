/*
 * Holds a head and an image string, set once by the constructor and only read afterwards.
 */
package com.lanmero.response;

public class ListItem {
    private String head;
    private String image;


    public ListItem(String head, String image) {
        this.head = head;
        this.image = image;

    }

    public String getHead() {
        return head;
    }

    public String getImage() {
        return image;
    }
}
