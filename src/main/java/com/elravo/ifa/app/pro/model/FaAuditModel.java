/*
 * Holds an audit record: ID card number and images, business card image, salutation, audit status
 * and opinion, plus an int login flag. It implements Serializable, so it can be passed through
 * Java serialization.
 */
package com.elravo.ifa.app.pro.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime computes one from the class shape. Any member
 * change therefore makes earlier serialized instances unreadable.
 */
public class FaAuditModel implements Serializable {
    private String idCardNo;
    private String idCardImg;
    private String idCardImgFull;
    private String businessCardImg;
    private String salutationTitle;
    private String auditingStatus;
    private String auditOpinion;
    /**
     * This is the only non-string field. It starts at 0 unless set, so a freshly built or partly
     * filled instance reports 0.
     */
    private int isNeedLogin=0;

    public int getIsNeedLogin() {
        return isNeedLogin;
    }

    public void setIsNeedLogin(int isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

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

    public String getSalutationTitle() {
        return salutationTitle;
    }

    public void setSalutationTitle(String salutationTitle) {
        this.salutationTitle = salutationTitle;
    }
}
