/*
 * Holds a financial company's name, type code, type name and id, plus its shop's name, intro,
 * profile and logo URL. All eight fields are strings that are set and read back directly. The
 * class implements Serializable, so instances can pass through Java serialization, for example
 * inside an Intent or Bundle.
 */
package com.elravo.ifa.app.pro.model;

import java.io.Serializable;

public class CompanyFinancialDetail implements Serializable {

    /**
     * Fixing the serial version keeps previously serialized instances readable after compatible
     * field changes. Without it, the JVM derives the version from the class structure, so any
     * member change would break deserialization.
     */
    private static final long serialVersionUID = 1L;

    private String company_financial_name;
    private String company_financial_type;
    private String company_financial_type_name;
    private String financial_id;
    private String shop_intro;
    private String shop_logo_url;
    private String shop_name;
    private String shop_profile;

    public String getCompany_financial_name() {
        return company_financial_name;
    }

    public String getCompany_financial_type() {
        return company_financial_type;
    }

    public String getCompany_financial_type_name() {
        return company_financial_type_name;
    }

    public String getFinancial_id() {
        return financial_id;
    }

    public String getShop_intro() {
        return shop_intro;
    }

    public String getShop_logo_url() {
        return shop_logo_url;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_profile() {
        return shop_profile;
    }

    public void setCompany_financial_name(String company_financial_name) {
        this.company_financial_name = company_financial_name;
    }

    public void setCompany_financial_type(String company_financial_type) {
        this.company_financial_type = company_financial_type;
    }

    public void setCompany_financial_type_name(String company_financial_type_name) {
        this.company_financial_type_name = company_financial_type_name;
    }

    public void setFinancial_id(String financial_id) {
        this.financial_id = financial_id;
    }

    public void setShop_intro(String shop_intro) {
        this.shop_intro = shop_intro;
    }

    public void setShop_logo_url(String shop_logo_url) {
        this.shop_logo_url = shop_logo_url;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_profile(String shop_profile) {
        this.shop_profile = shop_profile;
    }
}
