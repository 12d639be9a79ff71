package com.lanmero.response;

public class extraTaskListModel {
    private String sno;
    private String tskno;
    private String title;
    private String price;
    private String active;
    private String tskid;

    /**
     * The fourth argument, act, is stored as active and the fifth as price, the reverse of the
     * field order. active is read through getTLETactive.
     */
    public extraTaskListModel(String sno, String tskno, String title, String act, String price, String tskid) {
        this.sno = sno;
        this.tskno = tskno;
        this.title = title;
        this.price = price;
        this.active = act;
        this.tskid = tskid;
    }

    public String getTLETsno() {
        return sno;
    }

    public String getTLETtskno() {
        return tskno;
    }

    public String getTLETtitle() {
        return title;
    }

    public String getTLETactive() {return active; }

    public String getTLETprice() {
        return price;
    }

    public String getTLETtskid() {
        return tskid;
    }
}
