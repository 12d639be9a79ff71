package com.lanmero.response;

public class extraIncomeModel {
    private String logo;
    private String title;
    private String ptype;
    private String link;
    private String intro;
    private String content;
    private String offer;


    /**
     * Argument order differs from field order: title comes before logo, and link before ptype. The
     * last argument, offer, is read through getEIoffer.
     */
    public extraIncomeModel(String title, String logo, String link, String ptype, String intro, String content, String offer) {
        this.title = title;
        this.logo = logo;
        this.link = link;
        this.ptype = ptype;
        this.intro = intro;
        this.content = content;
        this.offer = offer;
    }


    public String getEITitle() {
        return title;
    }

    public String getEILogo() {
        return logo;
    }

    public String getEILink() {
        return link;
    }

    public String getEIPtype() {
        return ptype;
    }

    public String getEIIntro() {
        return intro;
    }

    public String getEIContent() {
        return content;
    }

    public String getEIoffer() {
        return offer;
    }
}
