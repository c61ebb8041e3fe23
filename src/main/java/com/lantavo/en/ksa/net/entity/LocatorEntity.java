package com.lantavo.en.ksa.net.entity;

/**
 * Cached locator settings kept in MMKV under "LocatorEntity"; no member is read yet.
 */
public class LocatorEntity {
}
