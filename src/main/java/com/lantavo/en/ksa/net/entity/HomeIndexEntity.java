/*
 * Models the home page response of one airport and also supplies the rows of a mixed grid.
 * IndexInfo, Frame, Product and Flight each implement HomeMultipleEntity and report a fixed item
 * type (7, 6, 8 and 5) plus a span size, so an adapter can choose a layout and a width for each
 * row. The sections in list hold InnerData products, which are also Room rows of
 * t_airport_product. Only InnerData carries Room annotations; the outer class is a plain holder.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.lantavo.en.ksa.entity.HomeMultipleEntity;

import java.io.Serializable;
import java.util.List;

/**
 * An airport's home page: product sections, four frames, the flight card and the limousine and meet and greet entries.
 */
public class HomeIndexEntity {
    /**
     * Product sections in the order received; each is an IndexInfo row whose products sit in
     * innerArray.
     */
    private List<IndexInfo> list;
    /**
     * Flight declares no fields, so this object can only be present or null and carries no flight
     * details.
     */
    private Flight flight;
    /**
     * Each Frame also has its own position value, and this list's order does not have to match it.
     */
    private List<Frame> frameList;
    /**
     * Both entries share the Product type and its item type 8, so they are laid out the same way
     * and only their data tells them apart.
     */
    private Product limousine;
    private Product meetGreet;

    public List<IndexInfo> getList() {
        return list;
    }

    public void setList(List<IndexInfo> list) {
        this.list = list;
    }

    public Flight getFlight() {
        return flight;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;
    }

    public List<Frame> getFrameList() {
        return frameList;
    }

    public void setFrameList(List<Frame> frameList) {
        this.frameList = frameList;
    }

    public Product getLimousine() {
        return limousine;
    }

    public void setLimousine(Product limousine) {
        this.limousine = limousine;
    }

    public Product getMeetGreet() {
        return meetGreet;
    }

    public void setMeetGreet(Product meetGreet) {
        this.meetGreet = meetGreet;
    }

    /**
     * A titled section of products; type is kept as the raw string from the response.
     */
    public static class IndexInfo implements HomeMultipleEntity {
        private String type;
        private String title;
        private List<InnerData> innerArray;

        /**
         * Item types must stay distinct across the HomeMultipleEntity classes (5 flight, 6 frame,
         * 7 section, 8 product), or an adapter keyed on them would bind a row to the wrong layout.
         */
        @Override
        public int getItemType() {
            return 7;
        }

        /**
         * Span 2, the same as Product and Flight, twice the span of a Frame.
         */
        @Override
        public int getSpanSize() {
            return 2;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<InnerData> getInnerArray() {
            return innerArray;
        }

        public void setInnerArray(List<InnerData> innerArray) {
            this.innerArray = innerArray;
        }
    }

    /**
     * One promotional frame; title, desc and discount are display strings, and position is an int
     * index.
     */
    public static class Frame implements HomeMultipleEntity {
        private String title;
        private String desc;
        private String discount;
        /**
         * Primitive int, so it reads 0 when the response omits it, the same value as a real first
         * position.
         */
        private int position;

        @Override
        public int getItemType() {
            return 6;
        }

        /**
         * Span 1 against the 2 of every other row, so in a grid of two spans two frames fill the
         * width that one full row takes.
         */
        @Override
        public int getSpanSize() {
            return 1;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * An entry card such as the limousine or meet and greet product; every field is a string, type
     * included.
     */
    public static class Product implements HomeMultipleEntity {
        private String title;
        private String color;
        private String cover;
        private String description;
        private String script;
        private String slogan;
        private String type;

        /**
         * Both Product fields report 8, so anything that must treat them differently has to read
         * the data, for example type, rather than the item type.
         */
        @Override
        public int getItemType() {
            return 8;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Marker row with no data, only item type 5 and span 2.
     */
    public static class Flight implements HomeMultipleEntity {
        @Override
        public int getItemType() {
            return 5;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }
    }

    /**
     * One product of an airport (lounge, dining, spa, retail...), also a row of t_airport_product.
     */
    @Entity(tableName = "t_airport_product")
    public static class InnerData implements Serializable {
        /**
         * The id is the Room primary key, so two products saved with the same id collide, and the
         * DAO's insert strategy decides the outcome. Serializable lets a whole product be put into
         * an Intent or Bundle, which holds as long as every field stays a string or a primitive.
         */
        @PrimaryKey
        private long id;
        /**
         * Primitive boolean, so it reads false unless the response or the code sets it.
         */
        private boolean isNull;
        private String imgUrl;
        /**
         * Hours, reviews, star, discounts and the support flags are all stored and parsed as
         * strings, so any numeric or boolean use needs converting by the caller.
         */
        private String businesshours;
        private String reviews;
        private String terminal;
        private String name;
        private String star;
        private String code;
        private String boardinggate;
        private String type;
        private String inspection;
        private String producttype;
        private String flashsupport;
        private String freesupport;
        private String freediscount;
        private String couponsupport;
        private String flashdiscount;
        private String actionType;
        private String discount;
        private String voucher;
        private String shortDesc;
        private String title;
        private String publicity;
        private String retailName;
        private String retailCodes;
        private String countInfo;
        private String trafficSiteId;
        private String kinds;
        private String clazz;
        private String language;
        /**
         * Stored with each row, so cached products of t_airport_product can be told apart by
         * airport.
         */
        private String airportId;
        private String url;
        /**
         * Extra value of a banner action, e.g. "transfer"; not stored.
         */
        @Ignore
        private String param;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean isNull) {
            this.isNull = isNull;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public void setBusinesshours(String businesshours) {
            this.businesshours = businesshours;
        }

        public String getReviews() {
            return reviews;
        }

        public void setReviews(String reviews) {
            this.reviews = reviews;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getBoardinggate() {
            return boardinggate;
        }

        public void setBoardinggate(String boardinggate) {
            this.boardinggate = boardinggate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInspection() {
            return inspection;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public String getProducttype() {
            return producttype;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public String getFlashsupport() {
            return flashsupport;
        }

        public void setFlashsupport(String flashsupport) {
            this.flashsupport = flashsupport;
        }

        public String getFreesupport() {
            return freesupport;
        }

        public void setFreesupport(String freesupport) {
            this.freesupport = freesupport;
        }

        public String getFreediscount() {
            return freediscount;
        }

        public void setFreediscount(String freediscount) {
            this.freediscount = freediscount;
        }

        public String getCouponsupport() {
            return couponsupport;
        }

        public void setCouponsupport(String couponsupport) {
            this.couponsupport = couponsupport;
        }

        public String getFlashdiscount() {
            return flashdiscount;
        }

        public void setFlashdiscount(String flashdiscount) {
            this.flashdiscount = flashdiscount;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getVoucher() {
            return voucher;
        }

        public void setVoucher(String voucher) {
            this.voucher = voucher;
        }

        public String getShortDesc() {
            return shortDesc;
        }

        public void setShortDesc(String shortDesc) {
            this.shortDesc = shortDesc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublicity() {
            return publicity;
        }

        public void setPublicity(String publicity) {
            this.publicity = publicity;
        }

        public String getRetailName() {
            return retailName;
        }

        public void setRetailName(String retailName) {
            this.retailName = retailName;
        }

        public String getRetailCodes() {
            return retailCodes;
        }

        public void setRetailCodes(String retailCodes) {
            this.retailCodes = retailCodes;
        }

        public String getCountInfo() {
            return countInfo;
        }

        public void setCountInfo(String countInfo) {
            this.countInfo = countInfo;
        }

        public String getTrafficSiteId() {
            return trafficSiteId;
        }

        public void setTrafficSiteId(String trafficSiteId) {
            this.trafficSiteId = trafficSiteId;
        }

        public String getKinds() {
            return kinds;
        }

        public void setKinds(String kinds) {
            this.kinds = kinds;
        }

        public String getClazz() {
            return clazz;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getAirportId() {
            return airportId;
        }

        public void setAirportId(String airportId) {
            this.airportId = airportId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }
}
