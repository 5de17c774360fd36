/*
 * Holds a tip and three counts (total, invested and uninvested) as public strings. No arithmetic
 * links them.
 */
package com.elravo.ifa.app.pro.model;

public class CustomerIndexModel {
    public String tip;

    public String getTip() {
        return tip;
    }

    public String getTotal() {
        return total;
    }

    public String getInvested() {
        return invested;
    }

    public String getUninvest() {
        return uninvest;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setInvested(String invested) {
        this.invested = invested;
    }

    public void setUninvest(String uninvest) {
        this.uninvest= uninvest;
    }

    /**
     * Nothing here enforces that total equals invested plus uninvest; each setter stores its value
     * independently.
     */
    public String total;
    public String invested;
    public String uninvest;
}
