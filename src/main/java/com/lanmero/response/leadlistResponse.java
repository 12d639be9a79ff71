/*
 * Read-only record of one campaign offer as listed, with original and shown amounts, preview
 * images, link and status, all held as strings.
 */
package com.lanmero.response;

public class leadlistResponse {
    private String campid;
    private String instruction;
    private String title;
    private String amount_org;
    private String amount;
    private String conversion;
    private String mobile_app;
    private String preview_small;
    private String preview;
    private String link;
    private String status;

    /**
     * Eleven string arguments, with title before instruction, the reverse of the field order; all
     * others follow the fields. Swapping two neighbours still compiles, since every parameter is a
     * String.
     */
    public leadlistResponse(String campid, String title, String instruction, String amount_org, String amount, String conversion, String mobile_app, String preview_small, String preview, String link, String status) {
        this.campid = campid;
        this.instruction = instruction;
        this.title = title;
        this.amount_org = amount_org;
        this.amount = amount;
        this.conversion = conversion;
        this.mobile_app = mobile_app;
        this.preview_small = preview_small;
        this.preview = preview;
        this.link = link;
        this.status = status;
    }

    public String get_CPA_campid() {
        return campid;
    }

    public String get_CPA_title() {
        return title;
    }

    public String get_CPA_instruction() {
        return instruction;
    }

    /**
     * amount_org and amount are separate values kept side by side; nothing here relates them or
     * computes one from the other.
     */
    public String get_CPA_amount_org() {
        return amount_org;
    }

    public String get_CPA_amount() {
        return amount;
    }


    public String get_CPA_conversion() {
        return conversion;
    }

    public String get_CPA_mobile_app() {
        return mobile_app;
    }

    public String get_CPA_preview_small() {
        return preview_small;
    }

    public String get_CPA_preview() {
        return preview;
    }

    public String get_CPA_link() {
        return link;
    }

    public String get_CPA_status() {
        return status;
    }
}
