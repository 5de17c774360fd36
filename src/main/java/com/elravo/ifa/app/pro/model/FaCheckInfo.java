/*
 * Holds a person's name, company, position, phone, id and invite code as private strings. Each has
 * a getter and setter that pass the value straight through. It is not Serializable, unlike
 * FaAuditModel.
 */
package com.elravo.ifa.app.pro.model;

public class FaCheckInfo {
    private String realName;
    private String company;
    private String position;
    private String tel;
    private String faId;
    private String inviteCode;

    public String getCompany() {
        return company;
    }

    public String getFaId() {
        return faId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getPosition() {
        return position;
    }

    public String getRealName() {
        return realName;
    }

    public String getTel() {
        return tel;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setFaId(String faId) {
        this.faId = faId;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
