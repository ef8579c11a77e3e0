/*
 * Plain holder for share-card data: business ids and types, doctor and title names, share title,
 * remark, image, link and description, and meal-type text. It has public mutable fields and no
 * logic apart from a toString that prints every field.
 */
package com.daltalix.fhrinstruments.im.model;

public class PackageInfo {
    public int busId;
    public int shareId;
    public int type;
    public String doctorName;
    public String titleName;
    public String shareTitle;
    public String shareRemark;
    public String shareImgUrl;
    public String shareUrl;
    public String majorName;
    public int id;
    public int busType;
    public String shareDesc;
    public String mealTypeInfo;

    /**
     * String fields are printed inside single quotes, and a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "PackageInfo{" +
            "busId=" + busId +
            ", shareId=" + shareId +
            ", type=" + type +
            ", doctorName='" + doctorName + '\'' +
            ", titleName='" + titleName + '\'' +
            ", shareTitle='" + shareTitle + '\'' +
            ", shareRemark='" + shareRemark + '\'' +
            ", shareImgUrl='" + shareImgUrl + '\'' +
            ", shareUrl='" + shareUrl + '\'' +
            ", majorName='" + majorName + '\'' +
            ", id=" + id +
            ", busType=" + busType +
            ", shareDesc='" + shareDesc + '\'' +
            ", mealTypeInfo='" + mealTypeInfo + '\'' +
            '}';
    }
}
