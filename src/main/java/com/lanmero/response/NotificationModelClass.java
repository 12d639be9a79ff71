package com.lanmero.response;

/**
 * One stored notification as Adapter shows it: title, description (the stored Message) and the
 * link a tap opens.
 */
public class NotificationModelClass {
    private String title;
    private String description;
    private String link;

    public NotificationModelClass(String title, String description, String link) {
        this.title = title;
        this.description = description;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
