/*
 * Carries the login result: the same ID card, business card, salutation and audit fields as
 * FaAuditModel, plus loginNewSid. It has no login flag and is not Serializable.
 */
package com.elravo.ifa.app.pro.model;

/**
 * No type relation links this class to FaAuditModel, so moving data between them means copying
 * each field by hand.
 */
public class FaLoginInfo {

    private String idCardNo;

    private String idCardImg;

    private String idCardImgFull;

    private String businessCardImg;

    private String salutationTitle;

    /**
     * This is the only field FaAuditModel lacks. It is stored and returned as given, with no
     * checking.
     */
    private String loginNewSid;

    private String auditingStatus;
    private String auditOpinion;

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getAuditingStatus() {
        return auditingStatus;
    }

    public void setAuditingStatus(String auditingStatus) {
        this.auditingStatus = auditingStatus;
    }

    public String getBusinessCardImg() {
        return businessCardImg;
    }

    public void setBusinessCardImg(String businessCardImg) {
        this.businessCardImg = businessCardImg;
    }

    public String getIdCardImg() {
        return idCardImg;
    }

    public void setIdCardImg(String idCardImg) {
        this.idCardImg = idCardImg;
    }

    public String getIdCardImgFull() {
        return idCardImgFull;
    }

    public void setIdCardImgFull(String idCardImgFull) {
        this.idCardImgFull = idCardImgFull;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getLoginNewSid() {
        return loginNewSid;
    }

    public void setLoginNewSid(String loginNewSid) {
        this.loginNewSid = loginNewSid;
    }

    public String getSalutationTitle() {
        return salutationTitle;
    }

    public void setSalutationTitle(String salutationTitle) {
        this.salutationTitle = salutationTitle;
    }
}
