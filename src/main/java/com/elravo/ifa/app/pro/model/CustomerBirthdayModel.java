/*
 * Pairs a title with a customers string, both public and exposed again through plain accessors.
 */
package com.elravo.ifa.app.pro.model;

public class CustomerBirthdayModel {
    public String title;
    public String customers;

    public String getCustomers() {
        return customers;
    }

    public String getTitle() {
        return title;
    }

    public void setCustomers(String customers) {
        this.customers = customers;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
