/*
 * Read-only record of one offer or news entry with title, link, content type and content, all set
 * by the constructor.
 */
package com.lanmero.response;

public class OfferNewsModel {
    private String title;
    private String link;
    private String contype;
    private String content;


    /**
     * Arguments put content before contype, the reverse of the field order, and the getters all
     * carry an ON prefix.
     */
    public OfferNewsModel(String title, String link, String content, String contype) {
        this.title = title;
        this.link = link;
        this.contype = contype;
        this.content = content;
    }


    public String getONTitle() {
        return title;
    }

    public String getONLink() {
        return link;
    }

    public String getONcontype() {
        return contype;
    }

    public String getONContent() {
        return content;
    }
}
