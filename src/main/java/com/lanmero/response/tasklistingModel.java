/*
 * Read-only record of one task listing with serial, title, demo URL, active flag, price and show
 * value, all strings.
 */
package com.lanmero.response;

public class tasklistingModel {
    private String sno;
    private String demourl;
    private String title;
    private String active;
    private String price;
    private String show;

    /**
     * title comes before demourl here, the reverse of the field order.
     */
    public tasklistingModel(String sno, String title, String demourl, String active, String price, String show) {
        this.sno = sno;
        this.title = title;
        this.demourl = demourl;
        this.active = active;
        this.price = price;
        this.show = show;
    }

    public String getTLsno() {
        return sno;
    }

    public String getTLtitle() {
        return title;
    }

    public String getTLdemourl() {
        return demourl;
    }

    /**
     * Unlike the other getters, this one lacks the TL prefix.
     */
    public String getTactive() {
        return active;
    }

    public String getTLprice() {
        return price;
    }

    public String getTLshow() {
        return show;
    }
}
