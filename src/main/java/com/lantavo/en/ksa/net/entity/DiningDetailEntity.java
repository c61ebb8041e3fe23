/*
 * Holds a dining detail reply: a currentTime value, a note, and a DiningInfo record with many text
 * attributes and a list of ImageInfo pictures. DiningInfo and ImageInfo are static nested
 * Serializable types, so a DiningInfo can be serialized on its own without the enclosing response.
 * Flag-like fields are kept as strings, and three of them start at "0" instead of null. No method
 * validates or converts anything; getters return the stored references as they are.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class DiningDetailEntity extends BaseResponseEntity {

    /**
     * Primitive long, 0 until set; the unit and clock are whatever the setter's caller supplies.
     */
    private long          currentTime;
    private DiningInfo detail;
    private String        note;

    public long getCurrentTime() {
        return currentTime;
    }

    public DiningInfo getDetail() {
        return detail;
    }

    /**
     * These override the base accessors, so calls to getNote or setNote on this object, even
     * through a BaseResponseEntity reference, read and write this class's own note field.
     */
    @Override
    public String getNote() {
        return note;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDetail(DiningInfo detail) {
        this.detail = detail;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Static, so it holds no reference to DiningDetailEntity. Java serialization of a DiningInfo
     * therefore needs only its own fields, the images list and each ImageInfo element to be
     * serializable.
     */
    public static class DiningInfo implements Serializable {

        /**
         * Primitive int that reads 0 when unset; what each number means is not decided here.
         */
        private int adtype;
        /**
         * Serializing this object also serializes the list, so the List implementation assigned
         * here must itself be serializable, or writing fails with NotSerializableException.
         */
        private List<ImageInfo> imagesList;
        private String boardinggate;
        private String businesshours;
        private String city;
        /**
         * Named clazz because class is a reserved word in Java and cannot be used as a field name.
         */
        private String clazz;
        private String code;
        private String couponsupport;
        private String discount;
        private String discountNote;
        /**
         * Kept as text, not a number; a caller needing arithmetic must parse it and handle null or
         * malformed values.
         */
        private String discountNum;
        private String flashId;
        /**
         * Starts as "0", so a fresh instance reports this flag as the string "0" rather than null
         * until setFlashSale replaces it.
         */
        private String flashSale = "0";
        private String flashDiscount;
        private String flashsupport;
        private String freediscount;
        /**
         * Has the same "0" start as flashSale, while the neighbouring support and discount strings
         * start null.
         */
        private String freeoffer = "0";
        private String freesupport;
        /**
         * Primitive long id, 0 until set, unlike code and flashId, which are text.
         */
        private long   id;
        private String imgUrl;
        private String inspection;
        private String location;
        /**
         * Also starts at "0"; together with flashSale and freeoffer, these are the only String
         * fields with a non-null start.
         */
        private String mealCoupon = "0";
        private String name;
        private String overview;
        private String region;
        private String remark;
        private String rule;
        private String tel;
        private String terminal;
        /**
         * Text type, separate from adtype, which is an int.
         */
        private String type;
        private String voucher;
        private String voucherNote;

        public int getAdtype() {
            return adtype;
        }

        public String getBoardinggate() {
            return boardinggate;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public String getCity() {
            return city;
        }

        public String getClazz() {
            return clazz;
        }

        public String getCode() {
            return code;
        }

        public String getCouponsupport() {
            return couponsupport;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscountNote() {
            return discountNote;
        }

        public String getDiscountNum() {
            return discountNum;
        }

        public String getFlashDiscount() {
            return flashDiscount;
        }

        public String getFlashId() {
            return flashId;
        }

        public String getFlashSale() {
            return flashSale;
        }

        public String getFlashsupport() {
            return flashsupport;
        }

        public String getFreediscount() {
            return freediscount;
        }

        public String getFreeoffer() {
            return freeoffer;
        }

        public String getFreesupport() {
            return freesupport;
        }

        public long getId() {
            return id;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this object.
         */
        public List<ImageInfo> getImagesList() {
            return imagesList;
        }

        /**
         * Single image url kept separately from imagesList; nothing here keeps the two in step.
         */
        public String getImgUrl() {
            return imgUrl;
        }

        public String getInspection() {
            return inspection;
        }

        public String getLocation() {
            return location;
        }

        public String getMealCoupon() {
            return mealCoupon;
        }

        public String getName() {
            return name;
        }

        public String getOverview() {
            return overview;
        }

        public String getRegion() {
            return region;
        }

        public String getRemark() {
            return remark;
        }

        public String getRule() {
            return rule;
        }

        public String getTel() {
            return tel;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getType() {
            return type;
        }

        public String getVoucher() {
            return voucher;
        }

        public String getVoucherNote() {
            return voucherNote;
        }

        public void setAdtype(int adtype) {
            this.adtype = adtype;
        }

        public void setBoardinggate(String boardinggate) {
            this.boardinggate = boardinggate;
        }

        public void setBusinesshours(String businesshours) {
            this.businesshours = businesshours;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCouponsupport(String couponsupport) {
            this.couponsupport = couponsupport;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscountNote(String discountNote) {
            this.discountNote = discountNote;
        }

        public void setDiscountNum(String discountNum) {
            this.discountNum = discountNum;
        }

        public void setFlashDiscount(String flashDiscount) {
            this.flashDiscount = flashDiscount;
        }

        public void setFlashId(String flashId) {
            this.flashId = flashId;
        }

        /**
         * Accepts any string, including null, which undoes the "0" start value.
         */
        public void setFlashSale(String flashSale) {
            this.flashSale = flashSale;
        }

        public void setFlashsupport(String flashsupport) {
            this.flashsupport = flashsupport;
        }

        public void setFreediscount(String freediscount) {
            this.freediscount = freediscount;
        }

        public void setFreeoffer(String freeoffer) {
            this.freeoffer = freeoffer;
        }

        public void setFreesupport(String freesupport) {
            this.freesupport = freesupport;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImagesList(List<ImageInfo> imagesList) {
            this.imagesList = imagesList;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMealCoupon(String mealCoupon) {
            this.mealCoupon = mealCoupon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVoucher(String voucher) {
            this.voucher = voucher;
        }

        public void setVoucherNote(String voucherNote) {
            this.voucherNote = voucherNote;
        }
    }

    /**
     * Picture entry with an int category, 0 when unset, and a url string; the category numbers
     * carry no meaning in this class.
     */
    public static class ImageInfo implements Serializable {

        private int    category;
        private String url;

        public int getCategory() {
            return category;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Stores the int as given; no range is enforced.
         */
        public void setCategory(int category) {
            this.category = category;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
