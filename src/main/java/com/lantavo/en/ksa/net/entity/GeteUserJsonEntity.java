/*
 * Holds passenger and booking input as strings: uuid, flight number, first and last name, email,
 * phone, note, exCode, userId and departure date. It can start empty and be filled through
 * setters, or be built at once with the ten-argument constructor.
 */
package com.lantavo.en.ksa.net.entity;

public class GeteUserJsonEntity {
    private String uuid;
    private String flightNo;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String note;
    private String exCode;
    private String userId;
    /**
     * Plain text like the other fields; no date format is checked here.
     */
    private String depDate;
    /**
     * Leaves all ten fields null.
     */
    public GeteUserJsonEntity() {
    }

    /**
     * All ten parameters are strings, so the compiler cannot catch a swapped pair. Keep the order
     * uuid, flightNo, firstName, lastName, email, phone, note, exCode, userId, depDate, with
     * depDate last.
     */
    public GeteUserJsonEntity(String uuid, String flightNo, String firstName, String lastName, String email, String phone, String note, String exCode, String userId ,String depDate) {
        this.uuid = uuid;
        this.flightNo = flightNo;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.note = note;
        this.exCode = exCode;
        this.userId = userId;
        this.depDate=depDate;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getEmail() {
        return email;
    }

    public String getExCode() {
        return exCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExCode(String exCode) {
        this.exCode = exCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
