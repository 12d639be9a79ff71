/*
 * Read-only record of one task section: serial number, name, task count, price and subsection, all
 * kept as strings.
 */
package com.lanmero.response;

public class extraTaskModel {
    private String name;
    private String sno;
    private String count;
    private String price;
    private String subsection;

    /**
     * Argument names differ from the fields: taskcount goes to count, taskprice to price and
     * section to subsection, and sno comes before name.
     */
    public extraTaskModel(String sno, String name, String taskcount, String taskprice, String section) {
        this.sno = sno;
        this.name = name;
        this.count = taskcount;
        this.price = taskprice;
        this.subsection = section;
    }


    public String getET_name() {
        return name;
    }

    public String getET_sno() {
        return sno;
    }

    public String getET_count() {
        return count;
    }

    public String getET_price() {
        return price;
    }

    public String getET_subsection() {
        return subsection;
    }
}
