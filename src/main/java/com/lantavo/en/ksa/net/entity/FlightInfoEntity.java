/*
 * Types a flight-lookup response in which FlightResultBean holds a State number, two timing
 * strings, an Info text and a list of FlightInfo records. Each FlightInfo keeps every value as a
 * String, including ids, flags, codes and date-times, so callers parse what they need. The sample
 * shows empty strings for gates, board state and the non-plan times, so both "" and null have to
 * be read as no value. Both nested classes are Serializable, so a single record or a whole result
 * can go through Java serialization.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The generic argument has the base class carry a single FlightResultBean, whose own Data list
 * holds the flights.
 */
public class FlightInfoEntity extends BaseResponseEntity<FlightInfoEntity.FlightResultBean> {

    public static class FlightResultBean implements Serializable {
        /**
         * State : 1
         * Data : [{"FD_ID":1508988321,"FlightDep":"JUB","FlightArr":"ADD","FlightDep_ENG":"JUBA","FlightArr_ENG":"ADDIS ABABA","FlightDepcode":"JUB","FlightArrcode":"ADD","FlightDate":"20220112","FlightNo":"ET914","FillFlightNo":"ET914","ShareFlag":1,"FlightState":"320","FlightCompany":"埃塞俄比亚航空","FlightTerminal":"3","FlightHTerminal":"","BoardGate":"","BoardGateTime":"","Fcategory":"","StopFlag":"","BoardState":"","FlightDeptimePlanDate":"2022-01-12 14:35","FlightArrtimePlanDate":"2022-01-12 18:30","FlightDeptimeDate":"","FlightArrtimeDate":"","FlightDeptimeReadyDate":"","FlightArrtimeReadyDate":"","ShareFlightNo":[]}]
         * Vtime : 50
         * DPtime : 10:04:59
         * Info : 正常
         */

        private int State;
        /**
         * Vtime and DPtime are kept as text exactly as received; the sample gives a bare number
         * for one and a clock time for the other.
         */
        private String Vtime;
        private String DPtime;
        /**
         * Free text next to State; no rule here links their values.
         */
        private String Info;
        /**
         * Null until set; callers should handle both a null and an empty list.
         */
        private List<FlightInfo> Data;

        public String getDPtime() {
            return DPtime;
        }

        public List<FlightInfo> getData() {
            return Data;
        }

        public String getInfo() {
            return Info;
        }

        public int getState() {
            return State;
        }

        public String getVtime() {
            return Vtime;
        }

        /**
         * The parameter has the same name as the field, so this is required; without it the
         * assignment would write the parameter to itself.
         */
        public void setDPtime(String DPtime) {
            this.DPtime = DPtime;
        }

        public void setData(List<FlightInfo> data) {
            // The parameter differs from the field only in case, so the bare name Data already
            // refers to the field.
            Data = data;
        }

        public void setInfo(String info) {
            Info = info;
        }

        public void setState(int state) {
            State = state;
        }

        public void setVtime(String vtime) {
            this.Vtime = vtime;
        }

        /**
         * One flight whose fields mirror the sample keys. Departure and arrival are each split
         * into a name field, a code field and an airport field.
         */
        public static class FlightInfo implements Serializable {
            /**
             * FD_ID : 1508988321
             * FlightDep : JUB
             * FlightArr : ADD
             * FlightDep_ENG : JUBA
             * FlightArr_ENG : ADDIS ABABA
             * FlightDepcode : JUB
             * FlightArrcode : ADD
             * FlightDate : 20220112
             * FlightNo : ET914
             * FillFlightNo : ET914
             * ShareFlag : 1
             * FlightState : 320
             * FlightCompany : 埃塞俄比亚航空
             * FlightTerminal : 3
             * FlightHTerminal :
             * BoardGate :
             * BoardGateTime :
             * Fcategory :
             * StopFlag :
             * BoardState :
             * FlightDeptimePlanDate : 2022-01-12 14:35
             * FlightArrtimePlanDate : 2022-01-12 18:30
             * FlightDeptimeDate :
             * FlightArrtimeDate :
             * FlightDeptimeReadyDate :
             * FlightArrtimeReadyDate :
             * ShareFlightNo : []
             */

            private String FD_ID;
            /**
             * In the sample FlightDep and FlightDepcode hold the same code, and the sample's _ENG
             * keys have no field here, so those English names are not kept.
             */
            private String FlightDep;
            private String FlightArr;
            private String FlightDepcode;
            private String FlightArrcode;
            /**
             * Compact year-month-day digits in the sample, unlike the dashed date-and-time form of
             * the plan fields.
             */
            private String FlightDate;
            /**
             * FlightNo and FillFlightNo hold the same value in the sample; both are kept.
             */
            private String FlightNo;
            private String FillFlightNo;
            private String ShareFlag;
            /**
             * A code string; its values are not interpreted anywhere in this class.
             */
            private String FlightState;
            private String FlightCompany;
            /**
             * FlightTerminal is filled and FlightHTerminal is empty in the sample, so an empty
             * terminal is an expected case.
             */
            private String FlightTerminal;
            private String FlightHTerminal;
            /**
             * BoardGate and BoardGateTime are empty in the sample, so callers must cope with an
             * empty string here.
             */
            private String BoardGate;
            private String BoardGateTime;
            /**
             * Fcategory and StopFlag are empty in the sample; no meaning is assigned to them here.
             */
            private String Fcategory;
            private String StopFlag;
            private String BoardState;
            /**
             * Plan times use year-month-day hour:minute in the sample and are the only times
             * filled there; the unsuffixed and Ready variants below are empty.
             */
            private String FlightDeptimePlanDate;
            private String FlightArrtimePlanDate;
            private String FlightDeptimeDate;
            private String FlightArrtimeDate;
            private String FlightDeptimeReadyDate;
            private String FlightArrtimeReadyDate;
            private String ShareFlightNo;
            /**
             * FlightArrAirport and FlightDepAirport are not in the sample, so they stay null
             * unless set.
             */
            private String FlightArrAirport;
            private String FlightDepAirport;

            public String getBoardGate() {
                return BoardGate;
            }

            public String getBoardGateTime() {
                return BoardGateTime;
            }

            public String getBoardState() {
                return BoardState;
            }

            /**
             * Returned as text while the sample value is numeric, so compare it as a string or
             * parse it first.
             */
            public String getFD_ID() {
                return FD_ID;
            }

            public String getFcategory() {
                return Fcategory;
            }

            public String getFillFlightNo() {
                return FillFlightNo;
            }

            public String getFlightArr() {
                return FlightArr;
            }

            public String getFlightArrAirport() {
                return FlightArrAirport;
            }

            public String getFlightArrcode() {
                return FlightArrcode;
            }

            public String getFlightArrtimeDate() {
                return FlightArrtimeDate;
            }

            public String getFlightArrtimePlanDate() {
                return FlightArrtimePlanDate;
            }

            public String getFlightArrtimeReadyDate() {
                return FlightArrtimeReadyDate;
            }

            public String getFlightCompany() {
                return FlightCompany;
            }

            public String getFlightDate() {
                return FlightDate;
            }

            public String getFlightDep() {
                return FlightDep;
            }

            public String getFlightDepAirport() {
                return FlightDepAirport;
            }

            public String getFlightDepcode() {
                return FlightDepcode;
            }

            public String getFlightDeptimeDate() {
                return FlightDeptimeDate;
            }

            public String getFlightDeptimePlanDate() {
                return FlightDeptimePlanDate;
            }

            public String getFlightDeptimeReadyDate() {
                return FlightDeptimeReadyDate;
            }

            public String getFlightHTerminal() {
                return FlightHTerminal;
            }

            public String getFlightNo() {
                return FlightNo;
            }

            public String getFlightState() {
                return FlightState;
            }

            public String getFlightTerminal() {
                return FlightTerminal;
            }

            public String getShareFlightNo() {
                return ShareFlightNo;
            }

            public String getStopFlag() {
                return StopFlag;
            }

            public void setBoardGate(String boardGate) {
                // Like every FlightInfo setter except setFD_ID, it assigns the capitalized field
                // directly, because the parameter name differs in case.
                BoardGate = boardGate;
            }

            public void setBoardGateTime(String boardGateTime) {
                BoardGateTime = boardGateTime;
            }

            public void setBoardState(String boardState) {
                BoardState = boardState;
            }

            public void setFD_ID(String FD_ID) {
                // The only FlightInfo setter that needs this, since its parameter shares the
                // field's exact name.
                this.FD_ID = FD_ID;
            }

            public void setFcategory(String fcategory) {
                Fcategory = fcategory;
            }

            public void setFillFlightNo(String fillFlightNo) {
                FillFlightNo = fillFlightNo;
            }

            public void setFlightArr(String flightArr) {
                FlightArr = flightArr;
            }

            public void setFlightArrAirport(String flightArrAirport) {
                FlightArrAirport = flightArrAirport;
            }

            public void setFlightArrcode(String flightArrcode) {
                FlightArrcode = flightArrcode;
            }

            public void setFlightArrtimeDate(String flightArrtimeDate) {
                FlightArrtimeDate = flightArrtimeDate;
            }

            public void setFlightArrtimePlanDate(String flightArrtimePlanDate) {
                FlightArrtimePlanDate = flightArrtimePlanDate;
            }

            public void setFlightArrtimeReadyDate(String flightArrtimeReadyDate) {
                FlightArrtimeReadyDate = flightArrtimeReadyDate;
            }

            public void setFlightCompany(String flightCompany) {
                FlightCompany = flightCompany;
            }

            public void setFlightDate(String flightDate) {
                FlightDate = flightDate;
            }

            public void setFlightDep(String flightDep) {
                FlightDep = flightDep;
            }

            public void setFlightDepAirport(String flightDepAirport) {
                FlightDepAirport = flightDepAirport;
            }

            public void setFlightDepcode(String flightDepcode) {
                FlightDepcode = flightDepcode;
            }

            public void setFlightDeptimeDate(String flightDeptimeDate) {
                FlightDeptimeDate = flightDeptimeDate;
            }

            public void setFlightDeptimePlanDate(String flightDeptimePlanDate) {
                FlightDeptimePlanDate = flightDeptimePlanDate;
            }

            public void setFlightDeptimeReadyDate(String flightDeptimeReadyDate) {
                FlightDeptimeReadyDate = flightDeptimeReadyDate;
            }

            public void setFlightHTerminal(String flightHTerminal) {
                FlightHTerminal = flightHTerminal;
            }

            public void setFlightNo(String flightNo) {
                FlightNo = flightNo;
            }

            public void setFlightState(String flightState) {
                FlightState = flightState;
            }

            public void setFlightTerminal(String flightTerminal) {
                FlightTerminal = flightTerminal;
            }

            public void setShareFlightNo(String shareFlightNo) {
                ShareFlightNo = shareFlightNo;
            }

            public void setStopFlag(String stopFlag) {
                StopFlag = stopFlag;
            }

            public String getShareFlag() {
                return ShareFlag;
            }

            public void setShareFlag(String shareFlag) {
                ShareFlag = shareFlag;
            }
        }
    }
}
