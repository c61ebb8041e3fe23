package com.lantavo.en.ksa.net.entity;

/**
 * Response of the welcome push request; only its arrival is used.
 */
public class PushWelcomeMsgEntity {
}
